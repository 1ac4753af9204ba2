package com.intellij.database.model;

import org.jetbrains.annotations.Nullable;

import java.util.Locale;

/**
 * How the rows of a cluster are placed: by an index or by a hash.
 */
public enum ClusterType {
  INDEX, HASH;

  /** Reads "index" or "hash" (any case); null for anything else. */
  @Nullable
  public static ClusterType of(@Nullable String text) {
    if (text == null) return null;
    // Locale.ENGLISH keeps upper-casing stable under locales such as Turkish, where "i" would not
    // become "I".
    String t = text.trim().toUpperCase(Locale.ENGLISH);
    for (ClusterType type : values()) {
      if (type.name().equals(t)) return type;
    }
    return null;
  }
}
