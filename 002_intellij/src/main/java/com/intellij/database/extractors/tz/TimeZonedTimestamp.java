/*
 * Converts an OffsetDateTime into a JDBC injection by formatting it as text and wrapping that text
 * for the target database. The injection method picks one of two stateless converters by database
 * family. Each converter pairs a formatter with the injection class that receives its output, so
 * the text layout must match what that injection expects. Postgres gets a formatter built by
 * FormatterCreator. Every other family gets a fixed-width layout with a signed year and a
 * colon-separated offset.
 */
package com.intellij.database.extractors.tz;

import com.intellij.database.DatabaseFamilyId;
import com.intellij.database.extractors.FormatterCreator;
import com.intellij.database.remote.jdbc.JdbcInjection;
import com.intellij.database.run.ui.grid.editors.BoundaryValueResolver;
import com.intellij.database.run.ui.grid.editors.Formatter;
import com.intellij.database.run.ui.grid.editors.ZonedTimestampDelegate;
import com.intellij.openapi.util.Comparing;

import java.text.ParseException;
import java.text.ParsePosition;
import java.time.OffsetDateTime;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeFormatterBuilder;
import java.time.format.SignStyle;
import java.time.temporal.ChronoField;
import java.util.Locale;

import org.jetbrains.annotations.NotNull;

public class TimeZonedTimestamp extends TimeZonedValue<OffsetDateTime> {
  /**
   * Pairs the text form of a timestamp with the injection that carries it; injection receives
   * exactly the string produced by getFormatter.
   */
  private interface MyConverter {
    @NotNull JdbcInjection injection(@NotNull String value);

    @NotNull Formatter getFormatter();
  }

  private static class PgConverter implements MyConverter {
    private static final PgConverter INSTANCE = new PgConverter();
    /**
     * Built once and shared by every Postgres injection.
     */
    private static final Formatter FORMATTER =
      FormatterCreator.newZonedTimestampFormat(new ZonedTimestampDelegate(), BoundaryValueResolver.TIMESTAMP_TZ, 9);

    @Override
    public @NotNull JdbcInjection injection(@NotNull String timestamp) {
      return new JdbcInjection.PgTimestampInjection(timestamp);
    }

    @Override
    public @NotNull Formatter getFormatter() {
      return FORMATTER;
    }
  }

  private static class OraConverter implements MyConverter {
    private static final OraConverter INSTANCE = new OraConverter();

    @Override
    public @NotNull JdbcInjection injection(@NotNull String timestamp) {
      return new JdbcInjection.OraTimestampInjection(timestamp);
    }

    @Override
    public @NotNull Formatter getFormatter() {
      return MyFormatter.INSTANCE;
    }

    private static class MyFormatter implements Formatter {
      private static final Formatter INSTANCE = new MyFormatter();

      /**
       * Fixed-width fields: a four-digit year of era, nine-digit nanoseconds and a +HH:MM offset;
       * a year of era above 9999 is too wide for its field, so formatting throws.
       */
      private static final DateTimeFormatter FORMATTER = new DateTimeFormatterBuilder()
        .appendValue(ChronoField.YEAR_OF_ERA, 4, 4, SignStyle.NEVER)
        .appendLiteral("-")
        .appendValue(ChronoField.MONTH_OF_YEAR, 2, 2, SignStyle.NEVER)
        .appendLiteral("-")
        .appendValue(ChronoField.DAY_OF_MONTH, 2, 2, SignStyle.NEVER)
        .appendLiteral(" ")
        .appendValue(ChronoField.HOUR_OF_DAY, 2, 2, SignStyle.NEVER)
        .appendLiteral(":")
        .appendValue(ChronoField.MINUTE_OF_HOUR, 2, 2, SignStyle.NEVER)
        .appendLiteral(":")
        .appendValue(ChronoField.SECOND_OF_MINUTE, 2, 2, SignStyle.NEVER)
        .appendLiteral(".")
        .appendValue(ChronoField.NANO_OF_SECOND, 9, 9, SignStyle.NEVER)
        .appendLiteral(" ")
        .appendPattern("xxx") // use "xx" for zone without colon
        .toFormatter(Locale.US);

      @Override
      public Object parse(@NotNull String value) throws ParseException {
        // Only used to produce text for injection; both parse methods always throw.
        throw new UnsupportedOperationException();
      }

      @Override
      public Object parse(@NotNull String value, @NotNull ParsePosition position) {
        throw new UnsupportedOperationException();
      }

      @Override
      public @NotNull String format(@NotNull Object value) {
        // The argument must be a TimeZonedTimestamp; any other object fails the cast.
        OffsetDateTime offsetDateTime = ((TimeZonedTimestamp)value).getValue();
        String stringValue = FORMATTER.format(offsetDateTime);
        // YEAR_OF_ERA counts up from 1 in both eras, so the sign must be added by hand: proleptic
        // year 0 is era 0, year of era 1, and prints as -0001.
        int era = offsetDateTime.get(ChronoField.ERA);
        return (era == 0 ? "-" : "") + stringValue;
      }
    }
  }

  public TimeZonedTimestamp(@NotNull OffsetDateTime timestamp) {
    super(timestamp);
  }

  @Override
  public boolean equals(Object obj) {
    if (!(obj instanceof TimeZonedTimestamp)) return false;

    TimeZonedTimestamp tstz = (TimeZonedTimestamp)obj;
    return Comparing.equal(tstz.getValue(), getValue());
  }

  @Override
  public @NotNull JdbcInjection injection(@NotNull DatabaseFamilyId family) {
    // Every family that is not Postgres takes the Oracle converter.
    MyConverter converter = family.isPostgres() ? PgConverter.INSTANCE : OraConverter.INSTANCE;
    // Passes this because the Oracle formatter reads the OffsetDateTime back out of a
    // TimeZonedTimestamp.
    String timestamp = converter.getFormatter().format(this);
    return converter.injection(timestamp);
  }
}
