package com.intellij.javaee.model.xml.ejb;

import com.intellij.javaee.model.enums.Multiplicity;
import com.intellij.javaee.model.xml.DescriptionOwner;
import com.intellij.util.xml.*;

/**
 * One role of an ejb-relation: the bean on that side, its multiplicity and its relationship field.
 */
public interface EjbRelationshipRole extends DescriptionOwner {
  @NameValue
  GenericDomValue<String> getEjbRelationshipRoleName();

  @Required
  GenericDomValue<Multiplicity> getMultiplicity();

  /**
   * Indicator tag: an empty cascade-delete element means true, and its absence means false.
   */
  @SubTag(value = "cascade-delete", indicator = true)
  GenericDomValue<Boolean> getCascadeDelete();

  RelationshipRoleSource getRelationshipRoleSource();

  /**
   * The cmr-field element may have no XML tag; CmrField.getOppositeField checks for that.
   */
  CmrField getCmrField();
}
