package com.intellij.database.model;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.Locale;

/**
 * The unit a type size is measured in, as in {@code varchar2(10 char)}.
 */
public enum LengthUnit {
  NONE(""), CHAR("char"), BYTE("byte"), DIGIT("digit");

  /** The word written after the size. */
  @NotNull
  public final String suffix;

  LengthUnit(@NotNull String suffix) {
    this.suffix = suffix;
  }

  /** Reads "char", "chars", "BYTE", "digits"...; null for text that names no unit. */
  @Nullable
  public static LengthUnit of(@Nullable String text) {
    if (text == null) return null;
    // English lower-casing keeps the match independent of the default locale.
    String t = text.trim().toLowerCase(Locale.ENGLISH);
    // Blank text means no unit, so it maps to NONE rather than null.
    if (t.isEmpty()) return NONE;
    for (LengthUnit unit : values()) {
      // NONE is skipped so it never matches an empty suffix here; plurals such as "bytes" are
      // accepted too.
      if (unit != NONE && (t.equals(unit.suffix) || t.equals(unit.suffix + "s"))) return unit;
    }
    return null;
  }
}
