/*
 * The factory methods choose a Kind, a printed fraction scale, an offset pattern, era handling, an
 * optional resolver for infinite values and an optional delegate, and build a TemporalFormatter
 * from them. The zoned-timestamp methods pair a zoned and a plain timestamp formatter in a
 * CompositeFormatter. Each TemporalFormatter keeps a strict printer and a lenient parser built
 * from the same Kind. Parsing tries infinity, strips an era suffix, normalizes the text, parses
 * with java.time and converts to JDBC classes. Formatting goes the other way and writes years up
 * to 0 as positive years followed by BC.
 */
package com.intellij.database.extractors;

import com.intellij.database.DatabaseFamilyId;
import com.intellij.database.datagrid.DataConsumer;
import com.intellij.database.extractors.tz.TimeZonedTime;
import com.intellij.database.run.ui.grid.editors.BoundaryValueResolver;
import com.intellij.database.run.ui.grid.editors.CompositeFormatter;
import com.intellij.database.run.ui.grid.editors.DataGridFormattersUtil;
import com.intellij.database.run.ui.grid.editors.Formatter;
import com.intellij.database.run.ui.grid.editors.NumberFormatter;
import com.intellij.database.run.ui.grid.editors.ZonedTimestampDelegate;

import java.sql.Time;
import java.sql.Timestamp;
import java.text.ParseException;
import java.text.ParsePosition;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.OffsetDateTime;
import java.time.OffsetTime;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeFormatterBuilder;
import java.time.format.DateTimeParseException;
import java.time.temporal.ChronoField;
import java.time.temporal.Temporal;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Makes the formatters the grid and the extractors show and read values with: numbers as plain
 * digits, dates as 2020-01-31, times as 10:15:30, timestamps as 2020-01-31 10:15:30 with up to
 * {@code scale} fraction digits (trailing zeros dropped), zoned values with their offset
 * (+02:00, short form +02). With era support (PostgreSQL) years before year 1 are written as the
 * database does, "0044-03-15 BC", and PostgreSQL's infinite values as "infinity"/"-infinity".
 * Parsing is lenient: 'T' or blank between date and time, any number of fraction digits, offsets
 * as Z, +02, +0200 or +02:00, an optional AD/BC at the end.
 */
public final class FormatterCreator {
  private static final int MAX_FRACTION_DIGITS = 340;

  private FormatterCreator() {
  }

  /** Plain digits, as many fraction digits as the value has (the grid narrows it per column). */
  @NotNull
  public static NumberFormatter newDecimalFormat() {
    NumberFormatter formatter = new NumberFormatter("0.#");
    formatter.setMaximumFractionDigits(MAX_FRACTION_DIGITS);
    return formatter;
  }

  /** As {@link #newDecimalFormat()}; floating point values never get fixed fraction digits. */
  @NotNull
  public static NumberFormatter newFloatFormat() {
    return newDecimalFormat();
  }

  /** Whether the family writes dates before year 1 with an era (BC) and has infinite dates. */
  public static boolean supportsEra(@NotNull DatabaseFamilyId familyId) {
    return familyId.isPostgres() || familyId.isRedshift();
  }

  @NotNull
  public static Formatter newDateFormatter() {
    // A date formatter with no fraction, no offset, no era and no infinite values.
    return new TemporalFormatter(Kind.DATE, 0, null, false, null, null);
  }

  @NotNull
  public static Formatter newEraDateFormatter(@NotNull DatabaseFamilyId familyId, @Nullable DataConsumer.Column column) {
    return new TemporalFormatter(Kind.DATE, 0, null, true, forColumn(familyId, column, BoundaryValueResolver.DATE), null);
  }

  @NotNull
  public static Formatter newTimeFormat() {
    // Times print up to 9 fraction digits, that is nanoseconds.
    return new TemporalFormatter(Kind.TIME, 9, null, false, null, null);
  }

  @NotNull
  public static Formatter newZonedTimeFormat() {
    // The "xxx" pattern prints the offset with a colon and never as Z, e.g. +02:00 or +00:00.
    return new TemporalFormatter(Kind.ZONED_TIME, 9, "xxx", false, null, null);
  }

  @NotNull
  public static Formatter newShortZonedTimeFormat() {
    // The "x" pattern prints hours only unless the minutes are non-zero, e.g. +02 or +0530.
    return new TemporalFormatter(Kind.ZONED_TIME, 9, "x", false, null, null);
  }

  @NotNull
  public static Formatter newTimestampFormat(int scale) {
    return new TemporalFormatter(Kind.TIMESTAMP, scale, null, false, null, null);
  }

  @NotNull
  public static Formatter newEraTimestampFormat(@NotNull DatabaseFamilyId familyId, @Nullable DataConsumer.Column column, int scale) {
    return new TemporalFormatter(Kind.TIMESTAMP, scale, null, true, forColumn(familyId, column, BoundaryValueResolver.TIMESTAMP), null);
  }

  @NotNull
  public static Formatter newShortEraZonedTimestampFormat(int scale) {
    // Era handling and the TIMESTAMP_TZ resolver are on here whatever the database family.
    return new TemporalFormatter(Kind.ZONED_TIMESTAMP, scale, "x", true, BoundaryValueResolver.TIMESTAMP_TZ, new ZonedTimestampDelegate());
  }

  @NotNull
  public static CompositeFormatter newZonedTimestampFormat(@NotNull DatabaseFamilyId familyId, @Nullable DataConsumer.Column column, int scale) {
    // Infinite values are recognised only for families with era support; for the others the
    // resolver is null and era is off.
    BoundaryValueResolver resolver = supportsEra(familyId) ? forColumn(familyId, column, BoundaryValueResolver.TIMESTAMP_TZ) : null;
    return newZonedTimestampFormat(new ZonedTimestampDelegate(), resolver, scale, supportsEra(familyId));
  }

  @NotNull
  public static CompositeFormatter newZonedTimestampFormat(@NotNull ZonedTimestampDelegate delegate, @Nullable BoundaryValueResolver resolver, int scale) {
    // This public overload always turns era handling on.
    return newZonedTimestampFormat(delegate, resolver, scale, true);
  }

  @NotNull
  private static CompositeFormatter newZonedTimestampFormat(@NotNull ZonedTimestampDelegate delegate, @Nullable BoundaryValueResolver resolver,
                                                            int scale, boolean era) {
    // values without an offset are read in the default one
    return new CompositeFormatter(new TemporalFormatter(Kind.ZONED_TIMESTAMP, scale, "xxx", era, resolver, delegate),
                                  new TemporalFormatter(Kind.TIMESTAMP, scale, null, era, null, null) {
                                    @Nullable
                                    @Override
                                    Object fromTemporal(@NotNull Temporal temporal) {
                                      // A parsed offset-less timestamp is placed at the default
                                      // offset and handed to the same delegate, so both halves of
                                      // the composite return the same value class.
                                      OffsetDateTime value = ((LocalDateTime)temporal).atOffset(DataGridFormattersUtil.getDefaultOffset());
                                      return delegate.fromOffsetDateTime(value);
                                    }
                                  });
  }

  /** The column's own resolver when it has one (PostgreSQL), else the given one when the family has infinite values. */
  @Nullable
  private static BoundaryValueResolver forColumn(@NotNull DatabaseFamilyId familyId, @Nullable DataConsumer.Column column,
                                                 @NotNull BoundaryValueResolver fallback) {
    BoundaryValueResolver resolver = BoundaryValueResolver.forColumn(familyId, column);
    // The fallback is used only for era families, so other families without a column resolver get
    // none.
    return resolver != null ? resolver : supportsEra(familyId) ? fallback : null;
  }

  private enum Kind {
    /**
     * Kind decides which parts build writes and which java.time class is parsed. The zoned kinds
     * differ from TIME and TIMESTAMP only in the offset pattern their callers pass.
     */
    DATE(true, false), TIME(false, true), TIMESTAMP(true, true), ZONED_TIME(false, true), ZONED_TIMESTAMP(true, true);

    final boolean hasDate;
    final boolean hasTime;

    Kind(boolean hasDate, boolean hasTime) {
      this.hasDate = hasDate;
      this.hasTime = hasTime;
    }
  }

  /**
   * Matches a trailing AD or BC in any case, preceded by at least one blank, e.g. "0044-03-15 bc".
   */
  private static final Pattern ERA = Pattern.compile("\\s+(AD|BC)$", Pattern.CASE_INSENSITIVE);
  /**
   * A negative year is allowed, e.g. "2020-01-31T10:15" becomes "2020-01-31 10:15" so it matches
   * the builder's single space.
   */
  private static final Pattern DATE_T_TIME = Pattern.compile("^(-?\\d+-\\d{1,2}-\\d{1,2})[Tt]");
  /**
   * Joins a trailing offset to the time, e.g. "10:15:30 +02:00" becomes "10:15:30+02:00"; it
   * accepts +2, +02, +0200, +02:00 and Z.
   */
  private static final Pattern BLANK_BEFORE_OFFSET = Pattern.compile("\\s+([+-]\\d{1,2}(?::?\\d{2})?|[Zz])$");

  /** A date/time formatter over java.time; the value classes are those JDBC gives (java.sql.*) and the grid's zoned values. */
  private static class TemporalFormatter implements Formatter {
    private final Kind myKind;
    private final boolean myEra;
    private final BoundaryValueResolver myResolver;
    private final ZonedTimestampDelegate myDelegate;
    private final DateTimeFormatter myPrinter;
    private final DateTimeFormatter myParser;

    TemporalFormatter(@NotNull Kind kind, int scale, @Nullable String offsetPattern, boolean era,
                      @Nullable BoundaryValueResolver resolver, @Nullable ZonedTimestampDelegate delegate) {
      myKind = kind;
      myEra = era;
      myResolver = resolver;
      myDelegate = delegate;
      // The printed scale is clamped to 0..9, e.g. 12 prints 9 digits and -1 prints none.
      myPrinter = build(kind, Math.max(0, Math.min(9, scale)), offsetPattern, false);
      // The parser always accepts up to 9 fraction digits, whatever scale the printer uses.
      myParser = build(kind, 9, offsetPattern, true);
    }

    @NotNull
    private static DateTimeFormatter build(@NotNull Kind kind, int scale, @Nullable String offsetPattern, boolean parsing) {
      DateTimeFormatterBuilder b = new DateTimeFormatterBuilder().parseCaseInsensitive();
      if (kind.hasDate) {
        // Parsing takes one-digit months and days and years of any length; printing pads, e.g.
        // year 44 becomes "0044". 'u' is the proleptic year, so years up to 0 are handled by the
        // era code, not here.
        b.appendPattern(parsing ? "u-M-d" : "uuuu-MM-dd");
        if (kind.hasTime) b.appendLiteral(' ');
      }
      if (kind.hasTime) {
        // Seconds are optional when parsing, so "10:15" reads as 10:15:00.
        b.appendPattern(parsing ? "H:m" : "HH:mm");
        if (parsing) b.optionalStart().appendPattern(":s").optionalEnd();
        else b.appendPattern(":ss");
        // The fraction is printed without trailing zeros and without a point when it is zero, and
        // extra digits are cut off, not rounded. For example, with scale 3, nanos 120000000 print
        // ".12" and 123456789 print ".123".
        if (scale > 0) b.appendFraction(ChronoField.NANO_OF_SECOND, 0, scale, true);
        if (offsetPattern != null) {
          // All three forms are optional and tried in order. Text with no offset gets through the
          // builder and fails only when the OffsetTime or OffsetDateTime is made.
          if (parsing) b.appendPattern("[XXX][XX][X]");
          else b.appendPattern(offsetPattern);
        }
      }
      // A fixed locale keeps the output the same on every machine.
      return b.toFormatter(Locale.US);
    }

    @Nullable
    @Override
    public Object parse(@NotNull String value) throws ParseException {
      ParsePosition position = new ParsePosition(0);
      Object result = parse(value, position);
      // An unset error index is -1, so it is raised to 0 for the exception.
      if (result == null) throw new ParseException("Cannot parse: " + value, Math.max(0, position.getErrorIndex()));
      return result;
    }

    /** Reads the text from the position to its end. */
    @Nullable
    @Override
    public Object parse(@NotNull String value, @NotNull ParsePosition position) {
      int start = position.getIndex();
      // Only the text from the position onward is read; a start past the end yields an empty
      // string, and blanks at both ends are dropped.
      String text = value.substring(Math.min(start, value.length())).trim();
      if (myResolver != null) {
        // Infinite values are checked before anything else and consume the whole rest of the text.
        Object boundary = myResolver.parseInfinity(text);
        if (boundary != null) {
          position.setIndex(value.length());
          return boundary;
        }
      }
      boolean bc = false;
      Matcher era = ERA.matcher(text);
      if (era.find()) {
        bc = "BC".equalsIgnoreCase(era.group(1));
        // The suffix is removed before the rewrites below, so the offset pattern's end anchor sees
        // the offset at the end. For example, "2020-01-31T10:15 +02 AD" becomes "2020-01-31
        // 10:15+02".
        text = text.substring(0, era.start());
      }
      text = DATE_T_TIME.matcher(text).replaceFirst("$1 ");
      text = BLANK_BEFORE_OFFSET.matcher(text).replaceFirst("$1");
      try {
        Temporal temporal = parseTemporal(text);
        // A BC year maps to the proleptic year, e.g. 44 BC becomes 1 - 44 = -43, and 1 BC becomes
        // 0.
        if (bc) temporal = withYear(temporal, 1 - temporal.get(ChronoField.YEAR));
        Object result = fromTemporal(temporal);
        // fromTemporal may give null, e.g. through a delegate. The position then stays unmoved
        // with only the error index set.
        if (result == null) {
          position.setErrorIndex(start);
          return null;
        }
        // A success consumes everything up to the end of the original string.
        position.setIndex(value.length());
        return result;
      }
      catch (DateTimeParseException e) {
        // The exception's index counts in the trimmed and rewritten text; it is added to the start
        // position.
        position.setErrorIndex(start + e.getErrorIndex());
        return null;
      }
    }

    @NotNull
    private Temporal parseTemporal(@NotNull String text) {
      switch (myKind) {
        case DATE: return LocalDate.parse(text, myParser);
        case TIME: return LocalTime.parse(text, myParser);
        case TIMESTAMP: return LocalDateTime.parse(text, myParser);
        case ZONED_TIME: return OffsetTime.parse(text, myParser);
        // The default branch covers ZONED_TIMESTAMP.
        default: return OffsetDateTime.parse(text, myParser);
      }
    }

    @Nullable
    Object fromTemporal(@NotNull Temporal temporal) {
      switch (myKind) {
        // The date goes through the calendar so BC years and the Julian range come out as drivers
        // expect.
        case DATE: return new java.sql.Date(toCalendar(((LocalDate)temporal).atStartOfDay()).getTimeInMillis());
        case TIME: return Time.valueOf((LocalTime)temporal);
        case TIMESTAMP: {
          LocalDateTime dateTime = (LocalDateTime)temporal;
          Timestamp timestamp = new Timestamp(toCalendar(dateTime).getTimeInMillis());
          // The calendar holds only milliseconds, so the full nanoseconds are set afterwards.
          timestamp.setNanos(dateTime.getNano());
          return timestamp;
        }
        case ZONED_TIME: return new TimeZonedTime((OffsetTime)temporal);
        default:
          // Without a delegate, the OffsetDateTime itself is the result.
          return myDelegate != null ? myDelegate.fromOffsetDateTime((OffsetDateTime)temporal) : temporal;
      }
    }

    @NotNull
    @Override
    public String format(@NotNull Object value) {
      if (myResolver != null) {
        String infinity = myResolver.toInfinityString(value);
        if (infinity != null) return infinity;
      }
      Temporal temporal = toTemporal(value);
      // A value of an unexpected class is printed with String.valueOf instead of failing.
      if (temporal == null) return String.valueOf(value);
      if (myEra && myKind.hasDate && temporal.get(ChronoField.YEAR) <= 0) {
        // Year 0 prints as year 1 with " BC" after it, and year -43 as "0044-03-15 BC".
        return myPrinter.format(withYear(temporal, 1 - temporal.get(ChronoField.YEAR))) + " BC";
      }
      return myPrinter.format(temporal);
    }

    @Nullable
    private Temporal toTemporal(@NotNull Object value) {
      switch (myKind) {
        case DATE:
          // java.sql.Date and Timestamp are java.util.Date subclasses, so this check catches both.
          if (value instanceof Date) return fromDate((Date)value).toLocalDate();
          if (value instanceof LocalDateTime) return ((LocalDateTime)value).toLocalDate();
          return value instanceof LocalDate ? (LocalDate)value : null;
        case TIME:
          // Time and Timestamp are checked before the Date case below because they are Date
          // subclasses too. Any other Date is read at the default offset.
          if (value instanceof Time) return ((Time)value).toLocalTime();
          if (value instanceof Timestamp) return ((Timestamp)value).toLocalDateTime().toLocalTime();
          if (value instanceof Date) return ((Date)value).toInstant().atOffset(DataGridFormattersUtil.getDefaultOffset()).toLocalTime();
          return value instanceof LocalTime ? (LocalTime)value : null;
        case TIMESTAMP:
          if (value instanceof Date) return fromDate((Date)value);
          if (value instanceof LocalDate) return ((LocalDate)value).atStartOfDay();
          return value instanceof LocalDateTime ? (LocalDateTime)value : null;
        case ZONED_TIME:
          if (value instanceof TimeZonedTime) return ((TimeZonedTime)value).getValue();
          return value instanceof OffsetTime ? (OffsetTime)value : null;
        default:
          // A fresh delegate is used when none was given.
          ZonedTimestampDelegate delegate = myDelegate != null ? myDelegate : new ZonedTimestampDelegate();
          return delegate.toOffsetDateTime(value);
      }
    }

    /**
     * The calendar fields of a JDBC date or timestamp, as drivers make them (Julian calendar
     * before 1582, era BC for years up to 0), as a proleptic date-time.
     */
    @NotNull
    private static LocalDateTime fromDate(@NotNull Date date) {
      // A default GregorianCalendar uses the default time zone and switches to the Julian calendar
      // before 1582, as the JDBC classes do.
      GregorianCalendar c = new GregorianCalendar();
      c.setTime(date);
      int year = c.get(Calendar.YEAR);
      // The calendar counts BC years upward, so 44 BC becomes -43 and 1 BC becomes 0.
      if (c.get(Calendar.ERA) == GregorianCalendar.BC) year = 1 - year;
      // A Timestamp carries full nanoseconds; other Dates only have milliseconds.
      int nanos = date instanceof Timestamp ? ((Timestamp)date).getNanos() : c.get(Calendar.MILLISECOND) * 1_000_000;
      return LocalDateTime.of(year, c.get(Calendar.MONTH) + 1, c.get(Calendar.DAY_OF_MONTH),
                              c.get(Calendar.HOUR_OF_DAY), c.get(Calendar.MINUTE), c.get(Calendar.SECOND), nanos);
    }

    /** The reverse of {@link #fromDate}, to the millisecond. */
    @NotNull
    private static GregorianCalendar toCalendar(@NotNull LocalDateTime dateTime) {
      GregorianCalendar c = new GregorianCalendar();
      // Clearing the calendar leaves the fields not set below at their defaults instead of the
      // current time.
      c.clear();
      int year = dateTime.getYear();
      // The era is set together with the year because the calendar year is counted within its era,
      // e.g. year -43 is set as 44 BC.
      c.set(Calendar.ERA, year <= 0 ? GregorianCalendar.BC : GregorianCalendar.AD);
      c.set(year <= 0 ? 1 - year : year, dateTime.getMonthValue() - 1, dateTime.getDayOfMonth(),
            dateTime.getHour(), dateTime.getMinute(), dateTime.getSecond());
      // Nanoseconds are truncated to milliseconds, e.g. 123456789 gives 123.
      c.set(Calendar.MILLISECOND, dateTime.getNano() / 1_000_000);
      return c;
    }

    @NotNull
    private static Temporal withYear(@NotNull Temporal temporal, int year) {
      // Only the year changes; month, day and time stay.
      return temporal.with(ChronoField.YEAR, year);
    }
  }
}
