// Stand-in for the host platform: dekaf's identity of a database of no known vendor.
package org.jetbrains.dekaf.jdbc;

import org.jetbrains.dekaf.Rdbms;

public final class UnknownDatabase {
  public static final Rdbms RDBMS = Rdbms.of("UNKNOWN");

  private UnknownDatabase() {
  }
}
