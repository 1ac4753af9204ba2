// Stand-in for the host platform: dekaf's H2db identity.
package org.jetbrains.dekaf;

public final class H2db {
  public static final Rdbms RDBMS = Rdbms.of("H2");

  private H2db() {
  }
}
