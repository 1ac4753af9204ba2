package com.intellij.persistence.model;

import com.intellij.psi.PsiClass;
import com.intellij.util.xml.GenericValue;

/**
 * An attribute whose value is an embeddable stored with the owner.
 */
public interface PersistentEmbeddedAttribute extends PersistentAttribute {
  /**
   * The embeddable class whose mapping the value is stored by.
   */
  GenericValue<PsiClass> getTargetEmbeddableClass();
}
