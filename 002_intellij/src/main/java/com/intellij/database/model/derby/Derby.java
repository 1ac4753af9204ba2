/*
 * Holds the single shared Rdbms identifier, built from the name DERBY.
 */
package com.intellij.database.model.derby;

import org.jetbrains.dekaf.Rdbms;

public final class Derby {
  public static final Rdbms RDBMS = Rdbms.of("DERBY");
}
