// Stand-in for the host platform: dekaf's RDBMS identity (one instance per code).
package org.jetbrains.dekaf;

import org.jetbrains.annotations.NotNull;

import java.io.Serializable;
import java.util.Locale;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

public final class Rdbms implements Serializable {
  private static final ConcurrentMap<String, Rdbms> ourInstances = new ConcurrentHashMap<>();

  @NotNull
  public final String code;

  private Rdbms(@NotNull String code) {
    this.code = code;
  }

  /** The one instance for the code (codes are upper-cased). */
  @NotNull
  public static Rdbms of(@NotNull String code) {
    String c = code.trim().toUpperCase(Locale.ENGLISH);
    return ourInstances.computeIfAbsent(c, Rdbms::new);
  }

  private Object readResolve() {
    return of(code);
  }

  @Override
  public String toString() {
    return code;
  }
}
