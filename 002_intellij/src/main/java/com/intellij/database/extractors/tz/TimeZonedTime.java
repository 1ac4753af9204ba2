/*
 * Wraps an OffsetTime as a time-zoned value, compares instances by that OffsetTime, and turns it
 * into a JDBC time injection whose clock time and calendar zone both come from the value.
 */
package com.intellij.database.extractors.tz;

import com.intellij.database.DatabaseFamilyId;
import com.intellij.database.remote.jdbc.JdbcInjection;
import com.intellij.database.run.ui.grid.editors.DataGridFormattersUtil;
import com.intellij.openapi.util.Comparing;

import java.sql.Time;
import java.time.LocalTime;
import java.time.OffsetTime;
import java.util.Calendar;
import java.util.TimeZone;

import org.jetbrains.annotations.NotNull;

public class TimeZonedTime extends TimeZonedValue<OffsetTime> {
  public TimeZonedTime(@NotNull OffsetTime time) {
    super(time);
  }

  @Override
  public boolean equals(Object obj) {
    if (!(obj instanceof TimeZonedTime)) return false;
    TimeZonedTime ttz = (TimeZonedTime)obj;
    return Comparing.equal(ttz.getValue(), getValue());
  }
  @Override
  public @NotNull JdbcInjection injection(@NotNull DatabaseFamilyId family) {
    OffsetTime value = getValue();
    // The calendar zone is the value's own offset, so the injection carries the original offset
    // even after the clock time is shifted below.
    TimeZone zone = TimeZone.getTimeZone(value.getOffset());
    // Shifts to the default offset keeping the same instant, so 10:00+03:00 with a default of
    // +01:00 gives 08:00; Time.valueOf drops the nanoseconds.
    LocalTime time = value.withOffsetSameInstant(DataGridFormattersUtil.getDefaultOffset()).toLocalTime();
    return new JdbcInjection.TimeInjection(Calendar.getInstance(zone), Time.valueOf(time));
  }
}
