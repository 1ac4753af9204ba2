// Stand-in for the host platform: dekaf's Sqlite identity.
package org.jetbrains.dekaf;

public final class Sqlite {
  public static final Rdbms RDBMS = Rdbms.of("SQLITE");

  private Sqlite() {
  }
}
