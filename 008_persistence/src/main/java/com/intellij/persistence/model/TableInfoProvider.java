package com.intellij.persistence.model;

import com.intellij.util.xml.GenericValue;

/**
 * Names the table (with catalog and schema) an entity or a relationship is stored in.
 */
public interface TableInfoProvider {
  /**
   * The catalog and schema qualify this name.
   */
  GenericValue<String> getTableName();

  GenericValue<String> getCatalog();

  GenericValue<String> getSchema();
}
