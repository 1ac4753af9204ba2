package com.intellij.database.remote.jdbc;

import java.io.Serializable;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Time;
import java.sql.Types;
import java.util.Calendar;

import org.jetbrains.annotations.NotNull;

/**
 * A parameter value that sets itself on the statement the way its database needs (instead of
 * plain setObject), e.g. a timestamp with its offset as text the server converts.
 */
public abstract class JdbcInjection implements Serializable {
  /**
   * index is 1-based, as for JDBC setters; an injection sets exactly one parameter.
   */
  public abstract void inject(@NotNull PreparedStatement statement, int index) throws SQLException;

  /** A PostgreSQL timestamptz literal; the server reads the text. */
  public static class PgTimestampInjection extends JdbcInjection {
    public final String timestamp;

    public PgTimestampInjection(@NotNull String timestamp) {
      this.timestamp = timestamp;
    }

    @Override
    public void inject(@NotNull PreparedStatement statement, int index) throws SQLException {
      // With Types.OTHER the string goes untyped and the server converts it to the column's type
      // instead of taking it as varchar.
      statement.setObject(index, timestamp, Types.OTHER);
    }
  }

  /** An Oracle TIMESTAMP WITH TIME ZONE as text (yyyy-mm-dd hh24:mi:ss.ff tzh:tzm). */
  public static class OraTimestampInjection extends JdbcInjection {
    public final String timestamp;

    public OraTimestampInjection(@NotNull String timestamp) {
      this.timestamp = timestamp;
    }

    @Override
    public void inject(@NotNull PreparedStatement statement, int index) throws SQLException {
      // Plain text the database converts, so it must follow the format above.
      statement.setString(index, timestamp);
    }
  }

  /** A time of day in the calendar's zone. */
  public static class TimeInjection extends JdbcInjection {
    public final Calendar calendar;
    public final Time time;

    public TimeInjection(@NotNull Calendar calendar, @NotNull Time time) {
      this.calendar = calendar;
      this.time = time;
    }

    @Override
    public void inject(@NotNull PreparedStatement statement, int index) throws SQLException {
      // The calendar gives the zone the driver uses to build the value; without it the JVM's
      // default zone would apply.
      statement.setTime(index, time, calendar);
    }
  }
}
