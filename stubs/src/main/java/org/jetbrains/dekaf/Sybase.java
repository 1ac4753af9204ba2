// Stand-in for the host platform: dekaf's Sybase identity.
package org.jetbrains.dekaf;

public final class Sybase {
  public static final Rdbms RDBMS = Rdbms.of("SYBASE");

  private Sybase() {
  }
}
