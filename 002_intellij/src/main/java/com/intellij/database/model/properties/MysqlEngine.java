/*
 * Lists MySQL storage engines, plus NONE and UNKNOWN entries.
 */
package com.intellij.database.model.properties;

public enum MysqlEngine {
  NONE, MY_ISAM, INNO_DB, MEMORY, CSV, MERGE, FEDERATED, BLACK_HOLE, UNKNOWN
}
