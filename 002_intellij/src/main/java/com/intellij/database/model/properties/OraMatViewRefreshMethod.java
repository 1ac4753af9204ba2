package com.intellij.database.model.properties;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * How an Oracle materialized view is refreshed (ALL_MVIEWS.REFRESH_METHOD).
 */
public enum OraMatViewRefreshMethod {
  REFRESH_COMPLETE("COMPLETE"), REFRESH_FAST("FAST"), REFRESH_FORCE("FORCE"), REFRESH_NEVER("NEVER");

  @NotNull public final String code;

  OraMatViewRefreshMethod(@NotNull String code) {
    this.code = code;
  }

  /** The method with the dictionary code (any case); null for an unknown code. */
  @Nullable
  public static OraMatViewRefreshMethod byCode(@Nullable String code) {
    // Null code gives null.
    if (code == null) return null;
    for (OraMatViewRefreshMethod method : values()) {
      // The code is trimmed and compared ignoring case, e.g. " fast " gives REFRESH_FAST; the
      // constant names carry a prefix, so valueOf would not match.
      if (method.code.equalsIgnoreCase(code.trim())) return method;
    }
    return null;
  }
}
