// Stand-in for the host platform: dekaf's Oracle identity.
package org.jetbrains.dekaf;

public final class Oracle {
  public static final Rdbms RDBMS = Rdbms.of("ORACLE");

  private Oracle() {
  }
}
