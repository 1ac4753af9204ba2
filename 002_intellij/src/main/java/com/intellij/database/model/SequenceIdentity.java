/*
 * Holds a sequence's range, next value and step as immutable BigInteger fields, and converts
 * between them and a compact text form such as "1+2..50". The string factory parses that form with
 * a regular expression, and for a negative step swaps its first and last numbers so that min is
 * always the range's low end. getSpecification rebuilds the text from the fields, and toString
 * returns it.
 */
package com.intellij.database.model;

import java.io.Serializable;
import java.math.BigInteger;
import java.util.Objects;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * An object that represents the state of a sequence.
 */
public final class SequenceIdentity implements Cloneable, Serializable {
  @Nullable
  public final BigInteger min;

  @Nullable
  public final BigInteger next;

  @NotNull
  public final BigInteger increment;

  @Nullable
  public final BigInteger max;

  /**
   * Group 1 is the required start, group 3 an optional parenthesised next value, group 5 an
   * optional step whose sign is mandatory, and group 7 an optional "..end" bound.
   */
  private static final Pattern SPECIFICATION_PATTERN =
    Pattern.compile("^\\s*([-+]?\\d+)\\s*(\\(\\s*([-+]?\\d+)\\s*\\)\\s*)?(([-+]\\d+)\\s*)?(\\.\\.([-+]?\\d+)\\s*)?$");

  @NotNull
  public static SequenceIdentity of(@NotNull String specification) {
    Matcher m = SPECIFICATION_PATTERN.matcher(specification);
    if (m.matches()) {
      // Each group is null when its optional part is absent.
      BigInteger grpFrom = grp(m, 1), grpNext = grp(m, 3), grpInc = grp(m, 5), grpTill = grp(m, 7);
      int signum = grpInc == null ? 0 : grpInc.signum();
      // For "100-5..10" the step is -5, so min becomes 10 and max 100; with no step, signum is 0
      // and the order is kept.
      return signum >= 0 ? of(grpFrom, grpNext, grpInc, grpTill) : of(grpTill, grpNext, grpInc, grpFrom);
    }
    else {
      throw new IllegalArgumentException("The string '" + specification + "' is not a valid sequence specification");
    }
  }

  private static BigInteger grp(Matcher matcher, int groupNr) {
    String groupString = matcher.group(groupNr);
    return groupString != null ? new BigInteger(groupString) : null;
  }

  @NotNull
  public static SequenceIdentity of(@Nullable Long min, @Nullable Long next, @Nullable Long increment, @Nullable Long max) {
    // A null argument stays null; the constructor then replaces a null increment with one.
    return new SequenceIdentity(min == null ? null : BigInteger.valueOf(min), next == null ? null : BigInteger.valueOf(next),
                                increment == null ? null : BigInteger.valueOf(increment), max == null ? null : BigInteger.valueOf(max));
  }

  @NotNull
  public static SequenceIdentity of(
    @Nullable BigInteger min,
    @Nullable BigInteger next,
    @Nullable BigInteger increment,
    @Nullable BigInteger max
  ) {
    return new SequenceIdentity(min, next, increment, max);
  }

  private SequenceIdentity(
    @Nullable BigInteger min,
    @Nullable BigInteger next,
    @Nullable BigInteger increment,
    @Nullable BigInteger max
  ) {
    this.min = min;
    this.next = next;
    // A missing step means counting up by one, which keeps increment non-null.
    this.increment = increment == null ? BigInteger.ONE : increment;
    this.max = max;
  }

  public final String getSpecification() {
    StringBuilder b = new StringBuilder(16);
    switch (increment.signum()) {
      case -1:
        // A descending sequence is written from max, so min 10, max 100 and step -5 give
        // "100-5..10", the same text the parser reads.
        b.append(max).append(increment);
        if (min != null) b.append('.').append('.').append(min);
        break;
      case +1:
        if (min != null) b.append(min);
        else b.append("1");
        // A step of one is left out, so min 5, max 9 and step 1 give "5..9".
        if (!increment.equals(BigInteger.ONE)) b.append("+").append(increment);
        if (max != null) b.append('.').append('.').append(max);
        break;
      // A zero step has no sign-specific layout, so only the bounds around ".." are written.
      default:
        if (min != null) b.append(min);
        b.append('.').append('.');
        if (max != null) b.append(max);
    }
    return b.toString();
  }

  @Override
  public String toString() {
    return getSpecification();
  }

  @Override
  protected Object clone() {
    // Every field is final and BigInteger values are immutable, so the same instance serves as the
    // clone.
    return this;
  }

  @Override
  public boolean equals(Object obj) {
    if (this == obj) return true;
    if (obj == null || getClass() != obj.getClass()) return false;
    SequenceIdentity that = (SequenceIdentity)obj;
    // All four fields are compared, including next, which getSpecification never writes.
    return Objects.equals(min, that.min)
           && Objects.equals(next, that.next)
           && Objects.equals(increment, that.increment)
           && Objects.equals(max, that.max);
  }

  @Override
  public int hashCode() {
    return Objects.hash(min, next, increment, max);
  }
}
