/*
 * Holds the DB2 RDBMS identifier, created once through Rdbms.of.
 */
package com.intellij.database.model.db2;

import org.jetbrains.dekaf.Rdbms;

public final class Db2 {
  public static final Rdbms RDBMS = Rdbms.of("DB2");
}
