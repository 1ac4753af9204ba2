package com.intellij.database.model;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.EnumSet;
import java.util.Set;

/**
 * An event that fires a trigger (or a rule). The code is the event's letter in serialized models.
 */
public enum TrigEvent {
  /**
   * Letters must stay unique and upper case, because of(char) upper-cases its input and returns
   * the first match.
   */
  SELECT('S'), INSERT('I'), UPDATE('U'), DELETE('D'), TRUNCATE('T');

  public final char code;

  TrigEvent(char code) {
    this.code = code;
  }

  /** The event with the letter (case-insensitive); null for any other character. */
  @Nullable
  public static TrigEvent of(char code) {
    char u = Character.toUpperCase(code);
    for (TrigEvent e : values()) {
      if (e.code == u) return e;
    }
    return null;
  }

  /** The events whose letters the text holds, e.g. "IU" gives INSERT and UPDATE. */
  @NotNull
  public static Set<TrigEvent> of(@Nullable String codes) {
    EnumSet<TrigEvent> set = EnumSet.noneOf(TrigEvent.class);
    // Null text gives an empty set, never null.
    if (codes == null) return set;
    for (int i = 0; i < codes.length(); i++) {
      TrigEvent e = of(codes.charAt(i));
      // Unknown letters are skipped and repeats collapse, e.g. "IIx" gives only INSERT.
      if (e != null) set.add(e);
    }
    return set;
  }
}
