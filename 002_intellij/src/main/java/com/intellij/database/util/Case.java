package com.intellij.database.util;

import org.jetbrains.annotations.Contract;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.Locale;

/**
 * How a database folds the letters of a name: keeps them exactly (case-sensitive), keeps them but compares
 * them case-insensitively (mixed), or stores them lower or upper case.
 */
public enum Case {
  EXACT, MIXED, LOWER, UPPER;

  /** The name as the database stores it. */
  @Contract("null -> null; !null -> !null")
  public String apply(@Nullable String name) {
    if (name == null) return null;
    switch (this) {
      // Locale.ENGLISH keeps folding the same on every machine, e.g. there is no dotless i under a
      // Turkish default locale.
      case LOWER: return name.toLowerCase(Locale.ENGLISH);
      case UPPER: return name.toUpperCase(Locale.ENGLISH);
      // EXACT and MIXED keep the name as written.
      default: return name;
    }
  }

  /** Whether two names stored with this case are one name. */
  public boolean equal(@Nullable String a, @Nullable String b) {
    // Two nulls are equal, and a null never equals a name.
    if (a == null || b == null) return a == b;
    // Only EXACT compares case; MIXED, LOWER and UPPER ignore it.
    return this == EXACT ? a.equals(b) : a.equalsIgnoreCase(b);
  }

  /**
   * The case the letters of the text are in: UPPER or LOWER when all its letters are, MIXED when both occur;
   * null when the text has no letters.
   */
  @Nullable
  public static Case forString(@Nullable String text) {
    if (text == null) return null;
    boolean upper = false, lower = false;
    for (int i = 0; i < text.length(); i++) {
      char c = text.charAt(i);
      // Characters without case, such as digits or underscores, count for neither.
      if (Character.isUpperCase(c)) upper = true;
      else if (Character.isLowerCase(c)) lower = true;
    }
    // For example, "Ab" gives MIXED, "A1" gives UPPER, and "12" or "" gives null.
    if (upper && lower) return MIXED;
    if (upper) return UPPER;
    if (lower) return LOWER;
    return null;
  }

  /** Reads a case by its name in any letter case; the default for null or an unknown name. */
  @Contract("_, !null -> !null")
  public static Case fromString(@Nullable String text, @Nullable Case defaultCase) {
    if (text == null) return defaultCase;
    // Surrounding blanks and letter case are ignored, so " lower " reads as LOWER.
    String t = text.trim().toUpperCase(Locale.ENGLISH);
    for (Case c : values()) {
      if (c.name().equals(t)) return c;
    }
    return defaultCase;
  }
}
