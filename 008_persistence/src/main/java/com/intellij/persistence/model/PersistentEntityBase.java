package com.intellij.persistence.model;

import com.intellij.persistence.model.helpers.PersistentEntityBaseModelHelper;
import com.intellij.psi.PsiClass;
import com.intellij.util.xml.GenericValue;

/**
 * A persistent object that may carry identity and named queries: an entity or a mapped superclass.
 */
public interface PersistentEntityBase extends PersistentObject {
  /**
   * Narrowed so callers reach named queries without a cast.
   */
  @Override
  PersistentEntityBaseModelHelper getObjectModelHelper();

  /**
   * The class of the composite primary key (@IdClass), when declared.
   */
  GenericValue<PsiClass> getIdClassValue();
}
