/*
 * Names the table types JDBC metadata reports, parses a reported type string into one of them, and
 * converts it to the model's ObjectKind. findByName does the parsing. getKind collapses the
 * system, temporary and alias variants onto the base kinds.
 */
package com.intellij.database.model.properties;

import com.intellij.database.model.ObjectKind;
import com.intellij.openapi.util.Comparing;

import org.jetbrains.annotations.NotNull;

public enum JdbcTableType {
  TABLE("table"), VIEW("view"), SEQUENCE("sequence"), SYNONYM("synonym"), INDEX("index"), TYPE("type"),
  SYSTEM_TABLE("system table"), SYSTEM_VIEW("system view"), SYSTEM_INDEX("system index"),
  LOCAL_TEMPORARY("local temporary table"), GLOBAL_TEMPORARY("global temporary table"),
  ALIAS("table alias");

  final String myTitle;

  JdbcTableType(String title) {
    myTitle = title;
  }

  public String getTitle() {
    return myTitle;
  }

  /**
   * "BASE TABLE" is checked first and must match exactly. Otherwise titles are compared with case
   * sensitivity off, so "SYSTEM VIEW" finds SYSTEM_VIEW. A null or unmatched name defaults to
   * TABLE.
   */
  @NotNull
  public static JdbcTableType findByName(String name) {
    if ("BASE TABLE".equals(name)) {
      return TABLE;
    }
    for (JdbcTableType jdbcTableType : values()) {
      if (Comparing.equal(jdbcTableType.getTitle(), name, false)) {
        return jdbcTableType;
      }
    }
    return TABLE;
  }

  @NotNull
  public ObjectKind getKind() {
    switch (this) {
      case TABLE: return ObjectKind.TABLE;
      case VIEW: return ObjectKind.VIEW;
      case SEQUENCE: return ObjectKind.SEQUENCE;
      case SYNONYM: return ObjectKind.SYNONYM;
      case INDEX: return ObjectKind.INDEX;
      case TYPE: return ObjectKind.OBJECT_TYPE;
      case SYSTEM_TABLE: return ObjectKind.TABLE;
      case SYSTEM_VIEW: return ObjectKind.VIEW;
      case SYSTEM_INDEX: return ObjectKind.INDEX;
      case LOCAL_TEMPORARY: return ObjectKind.TABLE;
      case GLOBAL_TEMPORARY: return ObjectKind.TABLE;
      case ALIAS: return ObjectKind.SYNONYM;
    }
    return ObjectKind.TABLE;
  }
}
