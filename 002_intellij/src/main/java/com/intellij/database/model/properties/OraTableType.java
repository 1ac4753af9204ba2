package com.intellij.database.model.properties;

/**
 * What an Oracle table is there for: a plain table, the container of a materialized view, or a materialized view log.
 */
public enum OraTableType {
  /**
   * BASIC marks a table that serves neither a materialized view nor its log.
   */
  BASIC, MAT_VIEW, MAT_LOG
}
