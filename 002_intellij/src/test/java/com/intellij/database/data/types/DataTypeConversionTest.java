/*
 * Checks how DataTypeConversion converts single values that move from a MySQL-dialect column to a
 * PostgreSQL-dialect column. Each case builds a source and a target column descriptor from a JDBC
 * type code, a type name and a Java class name. It then asks for a converter and applies it to the
 * value.
 */
package com.intellij.database.data.types;

import com.intellij.database.datagrid.DataConsumer;
import com.intellij.database.dialects.MysqlDialect;
import com.intellij.database.dialects.PostgresDialect;
import com.intellij.util.Function;
import org.junit.Test;

import java.sql.Types;

import static org.junit.Assert.*;

/**
 * Values moved between databases (paste between grids, copy a table) are converted by the domains of the source
 * and target column types.
 */
public class DataTypeConversionTest {
  /**
   * Every column has index 0 and the name c; only the three type fields differ between cases.
   */
  private static DataConsumer.Column column(int type, String typeName, String clazz) {
    return new DataConsumer.Column(0, "c", type, typeName, clazz);
  }

  private static Object convert(DataConsumer.Column from, DataConsumer.Column to, Object value) {
    Function<Object, Object> converter =
      DataTypeConversion.getConverter(MysqlDialect.INSTANCE, PostgresDialect.INSTANCE, null, null, from, to, value);
    // A missing converter becomes the marker string "no converter", so an assertion shows it
    // plainly instead of throwing a NullPointerException.
    return converter == null ? "no converter" : converter.fun(value);
  }

  @Test
  public void valuesFollowTheTargetType() {
    DataConsumer.Column text = column(Types.VARCHAR, "varchar", "java.lang.String");
    DataConsumer.Column integer = column(Types.INTEGER, "int4", "java.lang.Integer");
    DataConsumer.Column bool = column(Types.BIT, "bool", "java.lang.Boolean");
    DataConsumer.Column tinyint = column(Types.TINYINT, "tinyint", "java.lang.Integer");
    DataConsumer.Column numeric = column(Types.NUMERIC, "numeric", "java.math.BigDecimal");
    DataConsumer.Column date = column(Types.DATE, "date", "java.sql.Date");
    DataConsumer.Column ts = column(Types.TIMESTAMP, "timestamp", "java.sql.Timestamp");
    // Text converted to int4 yields a BigDecimal, not an Integer, so the expected value is new
    // BigDecimal(42).
    assertEquals(new java.math.BigDecimal(42), convert(text, integer, "42"));
    assertEquals("42", convert(integer, text, 42));
    // A tinyint 1 from MySQL becomes TRUE in a bool column.
    assertEquals("MySQL's tinyint flag", Boolean.TRUE, convert(tinyint, bool, 1));
    assertEquals(new java.math.BigDecimal("1.50"), convert(text, numeric, "1.50"));
    // A date becomes a timestamp at midnight of the same day.
    assertEquals(java.sql.Timestamp.valueOf("2020-01-02 00:00:00"), convert(date, ts, java.sql.Date.valueOf("2020-01-02")));
    // Unparseable text still gets a converter, and that converter returns null; a missing
    // converter would have produced the "no converter" marker.
    assertNull("text that is no number", convert(text, integer, "abc"));
  }
}
