package com.intellij.persistence.model;

import com.intellij.jam.model.common.CommonModelElement;
import com.intellij.psi.PsiClass;
import com.intellij.util.xml.GenericValue;

/**
 * An entity listener class, declared for an entity or as a default listener of the mappings.
 */
public interface PersistenceListener extends CommonModelElement {
  /**
   * The class whose callbacks handle the entity events.
   */
  GenericValue<PsiClass> getClazz();
}
