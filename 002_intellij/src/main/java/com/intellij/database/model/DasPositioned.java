package com.intellij.database.model;

import org.jetbrains.annotations.NotNull;

/**
 * An object with an ordinal position in its parent (columns, arguments); 0 when unknown.
 */
public interface DasPositioned {
  short getPosition();

  /** What objects are sorted by for display: the position, zero-padded to five digits (7 gives "00007"). */
  default @NotNull String getDisplayOrder() {
    // Five digits hold any non-negative short (at most 32767), so text order matches number order.
    String s = Short.toString(getPosition());
    return s.length() >= 5 ? s : "00000".substring(s.length()) + s;
  }
}
