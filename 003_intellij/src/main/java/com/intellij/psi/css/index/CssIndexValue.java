package com.intellij.psi.css.index;

import org.jetbrains.annotations.NotNull;

/**
 * Kinds of value kept in the CSS index. A key is the kind's prefix followed by the value; colours (hex digits,
 * lower case as written) have no prefix.
 */
public enum CssIndexValue {
  /**
   * The empty prefix makes COLOR the fallback of keyType. No other kind may have an empty prefix.
   */
  COLOR(""),
  COLOR_RGB("rgb:"),
  FONT_FAMILY("font:"),
  FONT_FAMILY_PACK("fontpack:"),
  ANIMATION("animation:"),
  KEYFRAMES("keyframes:");

  private final String myPrefix;

  CssIndexValue(String prefix) {
    myPrefix = prefix;
  }

  @NotNull
  public String indexKey(@NotNull String value) {
    return myPrefix + value;
  }

  /** The kind of an index key. */
  @NotNull
  public static CssIndexValue keyType(@NotNull String key) {
    for (CssIndexValue value : values()) {
      // An empty prefix is skipped because every key starts with "". Without this check each key
      // would count as COLOR.
      if (!value.myPrefix.isEmpty() && key.startsWith(value.myPrefix)) return value;
    }
    return COLOR;
  }

  /** The value of an index key, without the kind's prefix. */
  @NotNull
  public static String realKey(@NotNull String key) {
    // "rgb:255" gives "255". A colour key such as "ff0000" has no prefix and comes back unchanged.
    return key.substring(keyType(key).myPrefix.length());
  }
}
