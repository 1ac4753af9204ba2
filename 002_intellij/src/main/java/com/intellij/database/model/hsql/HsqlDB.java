/*
 * Holds the shared Rdbms identifier for HSQLDB, built once through Rdbms.of.
 */
package com.intellij.database.model.hsql;

import org.jetbrains.dekaf.Rdbms;

public final class HsqlDB {
  public static final Rdbms RDBMS = Rdbms.of("HSQLDB");
}
