package com.intellij.persistence.model;

import com.intellij.psi.PsiType;
import com.intellij.util.xml.GenericValue;

/**
 * An attribute holding a collection of basic values or embeddables (an element collection).
 */
public interface PersistentCollectionAttribute extends PersistentAttribute {
  /**
   * The type of the collection's elements.
   */
  GenericValue<PsiType> getComponentType();
}
