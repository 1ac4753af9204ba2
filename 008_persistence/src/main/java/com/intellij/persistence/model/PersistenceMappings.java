package com.intellij.persistence.model;

import com.intellij.jam.model.common.CommonModelElement;
import com.intellij.persistence.model.helpers.PersistenceMappingsModelHelper;
import com.intellij.psi.PsiPackage;
import com.intellij.util.xml.GenericValue;

/**
 * One set of mappings: a mapping file, the annotations of a unit, or several of these merged.
 */
public interface PersistenceMappings extends CommonModelElement {
  /**
   * Lists the entities, superclasses, embeddables, listeners and queries of these mappings.
   */
  PersistenceMappingsModelHelper getModelHelper();

  /**
   * The package unqualified class names of the mappings are relative to.
   */
  GenericValue<PsiPackage> getPackage();
}
