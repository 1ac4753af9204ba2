// Stand-in for the host platform: dekaf's Mssql identity.
package org.jetbrains.dekaf;

public final class Mssql {
  public static final Rdbms RDBMS = Rdbms.of("MSSQL");

  private Mssql() {
  }
}
