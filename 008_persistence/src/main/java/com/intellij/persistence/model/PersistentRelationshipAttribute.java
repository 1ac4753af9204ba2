package com.intellij.persistence.model;

import com.intellij.persistence.model.helpers.PersistentRelationshipAttributeModelHelper;
import com.intellij.psi.PsiClass;
import com.intellij.util.xml.GenericValue;

/**
 * An attribute referring to other entities (one-to-one, one-to-many, many-to-one, many-to-many).
 */
public interface PersistentRelationshipAttribute extends PersistentAttribute {
  /**
   * Narrowed so callers get relationship-specific helpers without a cast.
   */
  @Override
  PersistentRelationshipAttributeModelHelper getAttributeModelHelper();

  /**
   * The entity class the attribute refers to.
   */
  GenericValue<PsiClass> getTargetEntityClass();
}
