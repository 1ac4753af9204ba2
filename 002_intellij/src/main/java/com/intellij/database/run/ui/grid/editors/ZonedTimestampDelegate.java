package com.intellij.database.run.ui.grid.editors;

import com.intellij.database.extractors.tz.TimeZonedTimestamp;

import java.time.OffsetDateTime;
import java.time.ZonedDateTime;
import java.util.Date;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Converts between the values a zoned timestamp formatter sees ({@link TimeZonedTimestamp}, the
 * java.time types, dates) and the {@link OffsetDateTime} it formats and parses.
 */
public class ZonedTimestampDelegate {
  /**
   * Null for values that are not timestamps. Dates without an offset are taken in the default one.
   */
  @Nullable
  public OffsetDateTime toOffsetDateTime(@NotNull Object value) {
    // A TimeZonedTimestamp already carries its offset, so it is used as it is.
    if (value instanceof TimeZonedTimestamp) return ((TimeZonedTimestamp)value).getValue();
    if (value instanceof OffsetDateTime) return (OffsetDateTime)value;
    if (value instanceof ZonedDateTime) return ((ZonedDateTime)value).toOffsetDateTime();
    // A Date holds only an instant, so it is shown at the current default offset. An instant of
    // 12:00Z becomes 14:00+02:00 when the zone is at +02:00 now.
    if (value instanceof Date) return ((Date)value).toInstant().atOffset(DataGridFormattersUtil.getDefaultOffset());
    return null;
  }

  /**
   * What a parsed timestamp becomes in the grid.
   */
  @NotNull
  public Object fromOffsetDateTime(@NotNull OffsetDateTime value) {
    // Every parsed value comes back wrapped. A value that arrived as ZonedDateTime or Date returns
    // as a TimeZonedTimestamp.
    return new TimeZonedTimestamp(value);
  }
}
