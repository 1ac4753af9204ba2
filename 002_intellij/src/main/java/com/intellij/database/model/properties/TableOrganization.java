package com.intellij.database.model.properties;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * How the rows of a table are stored: a heap (default), an index (index-organized table), or an Oracle cluster.
 */
public enum TableOrganization {
  /**
   * The code strings are matched by byCode, ignoring case and surrounding blanks.
   */
  DEFAULT("heap"), INDEX("index"), ORA_CLUSTERED_BY_INDEX("cluster-index"), ORA_CLUSTERED_BY_HASH("cluster-hash");

  @NotNull public final String code;

  TableOrganization(@NotNull String code) {
    this.code = code;
  }

  /** The organization with the code; null for null, DEFAULT for an unknown code. */
  @Nullable
  public static TableOrganization byCode(@Nullable String code) {
    if (code == null) return null;
    for (TableOrganization org : values()) {
      if (org.code.equalsIgnoreCase(code.trim())) return org;
    }
    // An unrecognized code, even an empty one, falls back to DEFAULT, so only a null code yields
    // null.
    return DEFAULT;
  }
}
