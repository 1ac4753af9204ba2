package com.intellij.database.model.properties;

/**
 * A MySQL column: a plain one or a generated one (virtual or stored).
 */
public enum MysqlColumnKind {
  /**
   * NORMAL is a plain column; the generated kinds differ in whether values are stored.
   */
  NORMAL, GENERATED_VIRTUAL, GENERATED_STORED
}
