// Stand-in for the host platform: dekaf's Mysql identity.
package org.jetbrains.dekaf;

public final class Mysql {
  public static final Rdbms RDBMS = Rdbms.of("MYSQL");

  private Mysql() {
  }
}
