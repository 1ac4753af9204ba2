/*
 * Holds the single shared Rdbms constant that identifies Exasol by name.
 */
package com.intellij.database.model.exasol;

import org.jetbrains.dekaf.Rdbms;

public final class Exasol {
  public static final Rdbms RDBMS = Rdbms.of("EXASOL");
}
