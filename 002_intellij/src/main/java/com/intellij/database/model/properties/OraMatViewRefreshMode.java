package com.intellij.database.model.properties;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * When an Oracle materialized view is refreshed (ALL_MVIEWS.REFRESH_MODE).
 */
public enum OraMatViewRefreshMode {
  /**
   * The code field holds the value as the data dictionary spells it.
   */
  REFRESH_DEMAND("DEMAND"), REFRESH_COMMIT("COMMIT"), REFRESH_NEVER("NEVER");

  @NotNull public final String code;

  OraMatViewRefreshMode(@NotNull String code) {
    this.code = code;
  }

  /** The mode with the dictionary code (any case); null for an unknown code. */
  @Nullable
  public static OraMatViewRefreshMode byCode(@Nullable String code) {
    if (code == null) return null;
    for (OraMatViewRefreshMode mode : values()) {
      // Input is trimmed and compared ignoring case, so " demand " gives REFRESH_DEMAND.
      if (mode.code.equalsIgnoreCase(code.trim())) return mode;
    }
    return null;
  }
}
