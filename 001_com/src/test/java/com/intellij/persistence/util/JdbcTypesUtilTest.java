/*
 * Checks how JDBC type codes, together with precision and scale, map to Java type names. Whole
 * decimals become int or Long below precision limits and BigDecimal above them or with a
 * fractional scale. A one-character CHAR becomes char and a longer one String, and an unmapped
 * type such as STRUCT gives null. Cases with the last argument true expect boxed names, with false
 * primitive ones.
 */
package com.intellij.persistence.util;

import org.junit.Test;

import java.sql.Types;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

public class JdbcTypesUtilTest {
  @Test
  public void wholeDecimalsBecomeIntOrLongByPrecision() {
    assertEquals("int", JdbcTypesUtil.getJavaType(Types.NUMERIC, 9, 0, false));
    assertEquals("java.lang.Long", JdbcTypesUtil.getJavaType(Types.DECIMAL, 12, 0, true));
    assertEquals("java.math.BigDecimal", JdbcTypesUtil.getJavaType(Types.NUMERIC, 10, 2, false));
    assertEquals("java.math.BigDecimal", JdbcTypesUtil.getJavaType(Types.NUMERIC, 30, 0, false));
  }

  @Test
  public void boxingCharsAndUnknownTypes() {
    assertEquals("java.lang.Boolean", JdbcTypesUtil.getJavaType(Types.BOOLEAN, 0, 0, true));
    assertEquals("char", JdbcTypesUtil.getJavaType(Types.CHAR, 1, 0, false));
    assertEquals("java.lang.String", JdbcTypesUtil.getJavaType(Types.CHAR, 10, 0, false));
    assertNull(JdbcTypesUtil.getJavaType(Types.STRUCT, 0, 0, false));
  }
}
