package com.intellij.persistence.model;

import com.intellij.jam.model.common.CommonModelElement;
import com.intellij.persistence.model.helpers.PersistenceUnitModelHelper;
import com.intellij.openapi.util.UserDataHolder;
import com.intellij.util.xml.GenericValue;

/**
 * A persistence unit: a named set of mappings with its provider, data source and properties.
 */
public interface PersistencePackage extends CommonModelElement, UserDataHolder {
  /**
   * The unit's name, which pointers use to find the unit again.
   */
  GenericValue<String> getName();

  /**
   * Gives the unit's classes, mapping files, provider and properties.
   */
  PersistenceUnitModelHelper getModelHelper();
}
