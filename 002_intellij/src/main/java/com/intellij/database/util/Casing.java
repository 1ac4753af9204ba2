package com.intellij.database.util;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.Locale;

/**
 * The casing rules of a database for one kind of object: how plain (unquoted) names and quoted names are folded.
 * Instances are shared: {@link #create} returns one instance per pair.
 */
public final class Casing {
  /**
   * One slot for each (plain, quoted) pair. The static block must stay above EXACT: create reads
   * this table, and static fields initialise in text order.
   */
  private static final Casing[][] ourCache = new Casing[Case.values().length][Case.values().length];

  static {
    for (Case p : Case.values()) {
      for (Case q : Case.values()) {
        ourCache[p.ordinal()][q.ordinal()] = new Casing(p, q);
      }
    }
  }

  /** Names are kept as written, quoted or not. */
  public static final Casing EXACT = create(Case.EXACT, Case.EXACT);

  @NotNull public final Case plain;
  @NotNull public final Case quoted;

  private Casing(@NotNull Case plain, @NotNull Case quoted) {
    this.plain = plain;
    this.quoted = quoted;
  }

  @NotNull
  public static Casing create(@NotNull Case plain, @NotNull Case quoted) {
    // The same pair always gives the same instance, so two casings can be compared with ==.
    return ourCache[plain.ordinal()][quoted.ordinal()];
  }

  /** The case of plain names when {@code isPlain}, else that of quoted names. */
  @NotNull
  public Case choose(boolean isPlain) {
    return isPlain ? plain : quoted;
  }

  /** Text form, "plain/quoted" in lower case, e.g. "upper/exact"; {@link #of} reads it back. */
  @NotNull
  public String specification() {
    return plain.name().toLowerCase(Locale.ENGLISH) + '/' + quoted.name().toLowerCase(Locale.ENGLISH);
  }

  /** Reads a {@link #specification()}; null for text of another form. */
  @Nullable
  public static Casing of(@Nullable String specification) {
    if (specification == null) return null;
    int slash = specification.indexOf('/');
    // Text without a slash is not a specification.
    if (slash < 0) return null;
    // Both halves must name a case, so "upper/" or "x/exact" give null; "Upper/EXACT" reads like
    // "upper/exact".
    Case p = Case.fromString(specification.substring(0, slash), null);
    Case q = Case.fromString(specification.substring(slash + 1), null);
    return p == null || q == null ? null : create(p, q);
  }

  @Override
  public String toString() {
    return specification();
  }
}
