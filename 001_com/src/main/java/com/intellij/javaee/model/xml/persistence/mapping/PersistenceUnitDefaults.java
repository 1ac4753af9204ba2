/*
 * Maps the persistence-unit-defaults tag, which holds the unit-wide default settings and the
 * default entity listeners.
 */
package com.intellij.javaee.model.xml.persistence.mapping;

import com.intellij.jam.model.common.CommonDomModelElement;
import com.intellij.util.xml.GenericDomValue;
import com.intellij.util.xml.SubTag;

/**
 * Defaults for the whole persistence unit.
 */
public interface PersistenceUnitDefaults extends CommonDomModelElement {

  @SubTag("access")
  GenericDomValue<AccessType> getAccess();

  @SubTag("schema")
  GenericDomValue<String> getSchema();

  @SubTag("catalog")
  GenericDomValue<String> getCatalog();

  /**
   * Indicator tag: true when it is present, false when it is absent.
   */
  @SubTag(value = "cascade-persist", indicator = true)
  GenericDomValue<Boolean> getCascadePersist();

  @SubTag("entity-listeners")
  EntityListeners getEntityListeners();

}
