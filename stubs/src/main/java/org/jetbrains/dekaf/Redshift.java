// Stand-in for the host platform: dekaf's Redshift identity.
package org.jetbrains.dekaf;

public final class Redshift {
  public static final Rdbms RDBMS = Rdbms.of("REDSHIFT");

  private Redshift() {
  }
}
