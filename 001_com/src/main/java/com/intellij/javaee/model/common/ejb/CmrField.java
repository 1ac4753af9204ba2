package com.intellij.javaee.model.common.ejb;

import com.intellij.javaee.model.common.JavaeeModelElement;
import com.intellij.javaee.model.enums.Multiplicity;
import com.intellij.util.xml.GenericValue;
import com.intellij.util.xml.NameValue;
import org.jetbrains.annotations.Nullable;

/**
 * A container-managed relationship field: one side of a relationship between entity beans.
 */
public interface CmrField extends JavaeeModelElement {
  /**
   * The field name is the display name; unlike CmpField, it is not a primary key.
   */
  @NameValue
  GenericValue<String> getCmrFieldName();

  EntityBean getEntityBean();

  /** The other side's field, if the relationship is navigable that way. */
  @Nullable
  CmrField getOppositeField();

  @Nullable
  EntityBean getOppositeEntity();

  /** The multiplicity of this side. */
  GenericValue<Multiplicity> getMultiplicity();

  /** The multiplicity of the other side, whether or not it has a field. */
  GenericValue<Multiplicity> getOppositeMultiplicity();

  /** Whether this side is the first role of its relationship. */
  boolean isRelationshipSource();

  /**
   * Whether this side's bean is deleted along with the bean on the other side.
   */
  GenericValue<Boolean> getCascadeDelete();
}
