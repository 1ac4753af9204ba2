/*
 * Fills an Oracle-dialect domain registry in its constructor, passing one domain object per type
 * name, with its conversion point and limits, to the inherited add. It covers binary, integer,
 * number, floating-point, date-time, text and XML types. Several names share the same settings,
 * such as varchar and varchar2, or xmltype with and without the sys. prefix.
 */
package com.intellij.database.data.types.registry;

import com.intellij.database.data.types.ConversionPoint;
import com.intellij.database.data.types.DomainRegistry;
import com.intellij.database.data.types.domain.BinaryDomain;
import com.intellij.database.data.types.domain.FloatDomain;
import com.intellij.database.data.types.domain.FractionDomain;
import com.intellij.database.data.types.domain.IntegerDomain;
import com.intellij.database.data.types.domain.OraNumber2Domain;
import com.intellij.database.data.types.domain.PhysicalDomainType;
import com.intellij.database.data.types.domain.TextDomain;
import com.intellij.database.dialects.OracleDialect;

public class OracleDomains extends DomainRegistry {
  private static final int MAX_CHAR = 2000;
  private static final int MAX_RAW = 2000;
  private static final int MAX_PRECISION = 38;
  private static final int MAX_FRACTION = 9;
  private static final int MAX_VARCHAR = 4000;

  public OracleDomains() {
    super(OracleDialect.INSTANCE);
    add(new BinaryDomain("raw", ConversionPoint.BINARY, MAX_RAW, -1, true));
    add(new BinaryDomain("long raw", ConversionPoint.BINARY, Integer.MAX_VALUE));
    add(new BinaryDomain("urowid", ConversionPoint.BINARY_ID, MAX_VARCHAR));
    add(new BinaryDomain("blob", ConversionPoint.BLOB, Integer.MAX_VALUE));
    add(new IntegerDomain("integer", ConversionPoint.NUMBER, Integer.MIN_VALUE, Integer.MAX_VALUE));
    add(new IntegerDomain("smallint", ConversionPoint.NUMBER, Short.MIN_VALUE, Short.MAX_VALUE));
    // Precision and scale both take the limit 38, so number and numeric accept a scale as large as
    // their precision.
    add(new OraNumber2Domain("number", ConversionPoint.BIG_DECIMAL, MAX_PRECISION, MAX_PRECISION, true));
    add(new OraNumber2Domain("numeric", ConversionPoint.BIG_DECIMAL, MAX_PRECISION, MAX_PRECISION, true));
    // These two ranges span the full single-precision range, including zero and negatives, like
    // "double precision" below.
    add(new FloatDomain("real", ConversionPoint.SINGLE_PRECISION, -Float.MAX_VALUE, Float.MAX_VALUE));
    add(new FloatDomain("binary_float", ConversionPoint.SINGLE_PRECISION, -Float.MAX_VALUE, Float.MAX_VALUE));
    add(new FloatDomain("double precision", ConversionPoint.DOUBLE_PRECISION, -Double.MAX_VALUE, Double.MAX_VALUE));
    // float keeps the single-precision conversion point but takes the full double range as its
    // bounds.
    add(new FloatDomain("float", ConversionPoint.SINGLE_PRECISION, -Double.MAX_VALUE, Double.MAX_VALUE));
    // date is built as a timestamp-typed FractionDomain with a limit of 0 rather than MAX_FRACTION
    // (9). It also lacks the -1 and narrowable arguments that timestamp passes.
    add(new FractionDomain("date", ConversionPoint.TIMESTAMP, PhysicalDomainType.TIMESTAMP, 0));
    add(new FractionDomain("timestamp", ConversionPoint.TIMESTAMP, PhysicalDomainType.TIMESTAMP, MAX_FRACTION, -1, true));
    add(new TextDomain("nclob", ConversionPoint.NTEXT, Integer.MAX_VALUE));
    add(new TextDomain("long", ConversionPoint.TEXT, Integer.MAX_VALUE));
    // rowid is textual but sized by MAX_RAW, 2000, the same as char.
    add(new TextDomain("rowid", ConversionPoint.TEXT_ID, MAX_RAW));
    add(new TextDomain("clob", ConversionPoint.CLOB, Integer.MAX_VALUE));
    add(new TextDomain("varchar", ConversionPoint.VARCHAR, MAX_VARCHAR, -1, true));
    add(new TextDomain("varchar2", ConversionPoint.VARCHAR, MAX_VARCHAR, -1, true));
    // nvarchar2 is limited by MAX_CHAR (2000), half of varchar2's 4000. nchar below gets MAX_CHAR
    // / 2 = 1000.
    add(new TextDomain("nvarchar2", ConversionPoint.NVARCHAR, MAX_CHAR, -1, true));
    add(new TextDomain("char", ConversionPoint.CHAR, MAX_CHAR, -1, true));
    add(new TextDomain("nchar", ConversionPoint.NCHAR, MAX_CHAR / 2, -1, true));
    add(new TextDomain("sys.xmltype", ConversionPoint.XML, Integer.MAX_VALUE));
    add(new TextDomain("xmltype", ConversionPoint.XML, Integer.MAX_VALUE));
  }
}
