// Stand-in for the host platform: dekaf's Postgres identity.
package org.jetbrains.dekaf;

public final class Postgres {
  public static final Rdbms RDBMS = Rdbms.of("POSTGRES");

  private Postgres() {
  }
}
