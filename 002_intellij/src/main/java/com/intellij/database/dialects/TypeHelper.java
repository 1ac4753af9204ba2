/*
 * Maps between JDBC type codes from java.sql.Types and native type templates, one table per
 * database, all kept in the TypeNames instance myTypes. A helper is filled once in its constructor
 * through the final put methods and afterwards only read through getTypeName,
 * getTypeWithSubstitution and findJdbcType, which all delegate to myTypes. There are two
 * construction paths: the public no-argument constructor first registers the standard SQL names,
 * and a subclass that calls it implicitly adds or re-registers only the codes that differ, while
 * super(false) starts empty and the subclass lists everything itself. Where one code has several
 * capped templates, they are listed in ascending capacity.
 */
package com.intellij.database.dialects;

import java.sql.Types;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The column types of a database by JDBC type code: which native type to write for a JDBC type of a
 * given length, precision and scale, and which JDBC type a native type name stands for. Templates
 * may hold $l (length), $p (precision) and $s (scale; "[,$s]" is left out for scale 0), see
 * {@link TypeNames}. Where a type holds only so much, the template is registered with that capacity
 * and a bigger type follows without one. The plain TypeHelper knows the SQL standard types; the
 * helpers of databases that build on them start from those, the others list all their own.
 */
public class TypeHelper {
  /**
   * Created by the field initialiser, which runs before any constructor body, so putStandardTypes
   * and every subclass put find it in place.
   */
  protected final TypeNames myTypes = new TypeNames();

  public TypeHelper() {
    // Subclasses that don't call super(false) get these registrations implicitly, before their own
    // puts.
    putStandardTypes();
  }

  /** For subclasses that list every type themselves. */
  protected TypeHelper(@SuppressWarnings("unused") boolean noStandardTypes) {
  }

  protected final void putStandardTypes() {
    // Final, so calling it from the constructor cannot run a subclass override before the subclass
    // is initialised. TINYINT is written as smallint here, and LONGVARCHAR and LONGVARBINARY share
    // the varchar($l) and varbinary($l) templates.
    put(Types.BIT, "bit");
    put(Types.BOOLEAN, "boolean");
    put(Types.TINYINT, "smallint");
    put(Types.SMALLINT, "smallint");
    put(Types.INTEGER, "integer");
    put(Types.BIGINT, "bigint");
    put(Types.REAL, "real");
    put(Types.FLOAT, "float");
    put(Types.DOUBLE, "double precision");
    put(Types.NUMERIC, "numeric($p[,$s])");
    put(Types.DECIMAL, "decimal($p[,$s])");
    put(Types.CHAR, "char($l)");
    put(Types.VARCHAR, "varchar($l)");
    put(Types.LONGVARCHAR, "varchar($l)");
    put(Types.NCHAR, "nchar($l)");
    put(Types.NVARCHAR, "nvarchar($l)");
    put(Types.CLOB, "clob");
    put(Types.NCLOB, "nclob");
    put(Types.DATE, "date");
    put(Types.TIME, "time");
    put(Types.TIMESTAMP, "timestamp");
    put(Types.BINARY, "binary($l)");
    put(Types.VARBINARY, "varbinary($l)");
    put(Types.LONGVARBINARY, "varbinary($l)");
    put(Types.BLOB, "blob");
  }

  protected final void put(int jdbcType, @NotNull String template) {
    // Both overloads are final and only forward to myTypes; the capacity overload passes a size
    // limit along with the template.
    myTypes.put(jdbcType, template);
  }

  protected final void put(int jdbcType, int capacity, @NotNull String template) {
    myTypes.put(jdbcType, capacity, template);
  }

  /** The native type for the JDBC type, null when the database has none (or the template needs an unknown value). */
  @Nullable
  public String getTypeName(int jdbcType, int length, int precision, int scale) {
    // All three size values are passed even when the template uses none of them, as with the
    // standard INTEGER template integer.
    return myTypes.get(jdbcType, length, precision, scale);
  }

  /** The type name completed with length, precision and scale where a template of that name wants them. */
  @NotNull
  public String getTypeWithSubstitution(@NotNull String typeName, int length, int precision, int scale) {
    // Unlike getTypeName this starts from a native name and never returns null.
    return myTypes.getType(typeName, length, precision, scale);
  }

  /** The JDBC type of a native type name ({@link Types#OTHER} when unknown). */
  public int findJdbcType(@NotNull String nativeTypeName) {
    // The reverse lookup of getTypeName, also answered by myTypes.
    return myTypes.findTypeCode(nativeTypeName);
  }

  public static class PostgresTypeHelper extends TypeHelper {
    /**
     * Lists every code itself; VARCHAR is capped at 10485760 for varchar($l) with text registered
     * after it, and every binary code maps to bytea.
     */
    public PostgresTypeHelper() {
      super(false);
      // the names the server's format_type gives (as introspected), before the short names written for them
      put(Types.BOOLEAN, "boolean");
      put(Types.SMALLINT, "smallint");
      put(Types.INTEGER, "integer");
      put(Types.BIGINT, "bigint");
      put(Types.REAL, "real");
      put(Types.DOUBLE, "double precision");
      // BIT shares bool with BOOLEAN, and TINYINT is widened to int2 like SMALLINT.
      put(Types.BIT, "bool");
      put(Types.BOOLEAN, "bool");
      put(Types.TINYINT, "int2");
      put(Types.SMALLINT, "int2");
      put(Types.INTEGER, "int4");
      put(Types.BIGINT, "int8");
      put(Types.REAL, "float4");
      put(Types.FLOAT, "float8");
      put(Types.DOUBLE, "float8");
      put(Types.NUMERIC, "numeric($p[,$s])");
      put(Types.DECIMAL, "numeric($p[,$s])");
      put(Types.CHAR, "char($l)");
      put(Types.VARCHAR, 10485760, "varchar($l)");
      put(Types.VARCHAR, "text");
      put(Types.LONGVARCHAR, "text");
      put(Types.CLOB, "text");
      put(Types.DATE, "date");
      put(Types.TIME, "time");
      put(Types.TIMESTAMP, "timestamp");
      put(Types.TIME_WITH_TIMEZONE, "timetz");
      put(Types.TIMESTAMP_WITH_TIMEZONE, "timestamptz");
      put(Types.BINARY, "bytea");
      put(Types.VARBINARY, "bytea");
      put(Types.LONGVARBINARY, "bytea");
      put(Types.BLOB, "bytea");
      put(Types.ARRAY, "anyarray");
      put(Types.OTHER, "uuid");
    }
  }

  public static class MySQLTypeHelper extends TypeHelper {
    /**
     * BOOLEAN is written as tinyint(1). VARCHAR has the most steps of any helper here: up to 65535
     * varchar($l), up to 16777215 mediumtext, then longtext with no cap.
     */
    public MySQLTypeHelper() {
      super(false);
      put(Types.BIT, "bit");
      put(Types.BOOLEAN, "tinyint(1)");
      put(Types.TINYINT, "tinyint");
      put(Types.SMALLINT, "smallint");
      put(Types.INTEGER, "int");
      put(Types.BIGINT, "bigint");
      put(Types.REAL, "float");
      put(Types.FLOAT, "double");
      put(Types.DOUBLE, "double");
      put(Types.NUMERIC, "decimal($p[,$s])");
      put(Types.DECIMAL, "decimal($p[,$s])");
      put(Types.CHAR, 255, "char($l)");
      put(Types.CHAR, "longtext");
      put(Types.VARCHAR, 65535, "varchar($l)");
      put(Types.VARCHAR, 16777215, "mediumtext");
      put(Types.VARCHAR, "longtext");
      put(Types.LONGVARCHAR, "longtext");
      put(Types.CLOB, "longtext");
      put(Types.DATE, "date");
      put(Types.TIME, "time");
      put(Types.TIMESTAMP, "datetime");
      put(Types.BINARY, 255, "binary($l)");
      put(Types.VARBINARY, 65535, "varbinary($l)");
      put(Types.VARBINARY, "longblob");
      put(Types.LONGVARBINARY, "longblob");
      put(Types.BLOB, "longblob");
    }
  }

  public static class OracleTypeHelper extends TypeHelper {
    /**
     * Integer codes become number with a fixed digit count, TIME is written as date, the same as
     * DATE, and CHAR and VARCHAR fall back to clob past their 2000 and 4000 caps.
     */
    public OracleTypeHelper() {
      super(false);
      put(Types.BIT, "number(1)");
      put(Types.BOOLEAN, "number(1)");
      put(Types.TINYINT, "number(3)");
      put(Types.SMALLINT, "number(5)");
      put(Types.INTEGER, "number(10)");
      put(Types.BIGINT, "number(19)");
      put(Types.REAL, "binary_float");
      put(Types.FLOAT, "float");
      put(Types.DOUBLE, "binary_double");
      put(Types.NUMERIC, "number($p[,$s])");
      put(Types.DECIMAL, "number($p[,$s])");
      put(Types.CHAR, 2000, "char($l)");
      put(Types.CHAR, "clob");
      put(Types.VARCHAR, 4000, "varchar2($l)");
      put(Types.VARCHAR, "clob");
      put(Types.LONGVARCHAR, "long");
      // The national codes take smaller caps than CHAR and VARCHAR: 1000 for nchar and 2000 for
      // nvarchar2, against 2000 and 4000.
      put(Types.NCHAR, 1000, "nchar($l)");
      put(Types.NVARCHAR, 2000, "nvarchar2($l)");
      put(Types.NVARCHAR, "nclob");
      put(Types.CLOB, "clob");
      put(Types.NCLOB, "nclob");
      put(Types.DATE, "date");
      put(Types.TIME, "date");
      put(Types.TIMESTAMP, "timestamp");
      put(Types.TIMESTAMP_WITH_TIMEZONE, "timestamp with time zone");
      put(Types.BINARY, 2000, "raw($l)");
      put(Types.BINARY, "blob");
      put(Types.VARBINARY, 2000, "raw($l)");
      put(Types.VARBINARY, "blob");
      put(Types.LONGVARBINARY, "long raw");
      put(Types.BLOB, "blob");
    }
  }

  public static class H2TypeHelper extends TypeHelper {
    /**
     * Uses the implicit super(), so it starts from the standard table and only renames BIT,
     * TINYINT, the floating codes, the long and national codes, and adds timestamp with time zone
     * and uuid.
     */
    public H2TypeHelper() {
      put(Types.BIT, "boolean");
      put(Types.TINYINT, "tinyint");
      put(Types.DOUBLE, "double");
      put(Types.FLOAT, "double");
      put(Types.LONGVARCHAR, "clob");
      put(Types.NCHAR, "char($l)");
      put(Types.NVARCHAR, "varchar($l)");
      put(Types.NCLOB, "clob");
      put(Types.TIMESTAMP_WITH_TIMEZONE, "timestamp with time zone");
      put(Types.LONGVARBINARY, "blob");
      put(Types.OTHER, "uuid");
    }
  }

  public static class HSQLTypeHelper extends TypeHelper {
    /**
     * Also built on the standard table; only TINYINT, DOUBLE, the long codes and the national
     * codes get names of their own.
     */
    public HSQLTypeHelper() {
      put(Types.TINYINT, "tinyint");
      put(Types.DOUBLE, "double");
      put(Types.LONGVARCHAR, "longvarchar");
      put(Types.NCHAR, "char($l)");
      put(Types.NVARCHAR, "varchar($l)");
      put(Types.NCLOB, "clob");
      put(Types.LONGVARBINARY, "longvarbinary");
    }
  }

  public static class DerbyTypeHelper extends TypeHelper {
    /**
     * Built on the standard table; the national codes reuse char and varchar with the same 254 and
     * 32672 caps as CHAR and VARCHAR, and BINARY and VARBINARY use the for bit data forms up to
     * those caps before blob.
     */
    public DerbyTypeHelper() {
      put(Types.BIT, "boolean");
      put(Types.DOUBLE, "double");
      put(Types.NUMERIC, "numeric($p[,$s])");
      put(Types.CHAR, 254, "char($l)");
      put(Types.CHAR, "clob");
      put(Types.VARCHAR, 32672, "varchar($l)");
      put(Types.VARCHAR, "clob");
      put(Types.LONGVARCHAR, "long varchar");
      put(Types.NCHAR, 254, "char($l)");
      put(Types.NVARCHAR, 32672, "varchar($l)");
      put(Types.NCLOB, "clob");
      put(Types.BINARY, 254, "char($l) for bit data");
      put(Types.BINARY, "blob");
      put(Types.VARBINARY, 32672, "varchar($l) for bit data");
      put(Types.VARBINARY, "blob");
      put(Types.LONGVARBINARY, "long varchar for bit data");
    }
  }

  public static class DB2TypeHelper extends TypeHelper {
    /**
     * Same caps as Derby for CHAR, VARCHAR, BINARY and VARBINARY, but BIT becomes smallint and the
     * national codes use graphic up to 127 and vargraphic up to 16336.
     */
    public DB2TypeHelper() {
      put(Types.BIT, "smallint");
      put(Types.BOOLEAN, "boolean");
      put(Types.DOUBLE, "double");
      put(Types.CHAR, 254, "char($l)");
      put(Types.CHAR, "clob");
      put(Types.VARCHAR, 32672, "varchar($l)");
      put(Types.VARCHAR, "clob");
      put(Types.LONGVARCHAR, "long varchar");
      put(Types.NCHAR, 127, "graphic($l)");
      put(Types.NVARCHAR, 16336, "vargraphic($l)");
      put(Types.NCLOB, "dbclob");
      put(Types.BINARY, 254, "char($l) for bit data");
      put(Types.BINARY, "blob");
      put(Types.VARBINARY, 32672, "varchar($l) for bit data");
      put(Types.VARBINARY, "blob");
      put(Types.LONGVARBINARY, "long varchar for bit data");
    }
  }

  public static class MssqlTypeHelper extends TypeHelper {
    /**
     * Lists every code itself; CHAR, VARCHAR, BINARY and VARBINARY are capped at 8000 and NCHAR
     * and NVARCHAR at 4000, each followed by a (max) form, and OTHER is written as
     * uniqueidentifier.
     */
    public MssqlTypeHelper() {
      super(false);
      put(Types.BIT, "bit");
      put(Types.BOOLEAN, "bit");
      put(Types.TINYINT, "tinyint");
      put(Types.SMALLINT, "smallint");
      put(Types.INTEGER, "int");
      put(Types.BIGINT, "bigint");
      put(Types.REAL, "real");
      put(Types.FLOAT, "float");
      put(Types.DOUBLE, "float");
      put(Types.NUMERIC, "numeric($p[,$s])");
      put(Types.DECIMAL, "decimal($p[,$s])");
      put(Types.CHAR, 8000, "char($l)");
      put(Types.CHAR, "varchar(max)");
      put(Types.VARCHAR, 8000, "varchar($l)");
      put(Types.VARCHAR, "varchar(max)");
      put(Types.LONGVARCHAR, "varchar(max)");
      put(Types.NCHAR, 4000, "nchar($l)");
      put(Types.NCHAR, "nvarchar(max)");
      put(Types.NVARCHAR, 4000, "nvarchar($l)");
      put(Types.NVARCHAR, "nvarchar(max)");
      put(Types.CLOB, "varchar(max)");
      put(Types.NCLOB, "nvarchar(max)");
      put(Types.DATE, "date");
      put(Types.TIME, "time");
      put(Types.TIMESTAMP, "datetime2");
      put(Types.TIMESTAMP_WITH_TIMEZONE, "datetimeoffset");
      put(Types.BINARY, 8000, "binary($l)");
      put(Types.BINARY, "varbinary(max)");
      put(Types.VARBINARY, 8000, "varbinary($l)");
      put(Types.VARBINARY, "varbinary(max)");
      put(Types.LONGVARBINARY, "varbinary(max)");
      put(Types.BLOB, "varbinary(max)");
      put(Types.OTHER, "uniqueidentifier");
    }
  }

  /** Sybase ASE. */
  public static class SybaseTypeHelper extends TypeHelper {
    /**
     * Every template holding $l is capped at 16384; CHAR and VARCHAR fall back to text past it,
     * BINARY and VARBINARY to image, and NCLOB uses unitext.
     */
    public SybaseTypeHelper() {
      super(false);
      put(Types.BIT, "bit");
      put(Types.BOOLEAN, "bit");
      put(Types.TINYINT, "tinyint");
      put(Types.SMALLINT, "smallint");
      put(Types.INTEGER, "int");
      put(Types.BIGINT, "bigint");
      put(Types.REAL, "real");
      put(Types.FLOAT, "float");
      put(Types.DOUBLE, "double precision");
      put(Types.NUMERIC, "numeric($p[,$s])");
      put(Types.DECIMAL, "decimal($p[,$s])");
      put(Types.CHAR, 16384, "char($l)");
      put(Types.CHAR, "text");
      put(Types.VARCHAR, 16384, "varchar($l)");
      put(Types.VARCHAR, "text");
      put(Types.LONGVARCHAR, "text");
      put(Types.NVARCHAR, 16384, "nvarchar($l)");
      put(Types.CLOB, "text");
      put(Types.NCHAR, 16384, "nchar($l)");
      put(Types.NCLOB, "unitext");
      put(Types.DATE, "date");
      put(Types.TIME, "time");
      put(Types.TIMESTAMP, "datetime");
      put(Types.BINARY, 16384, "binary($l)");
      put(Types.BINARY, "image");
      put(Types.VARBINARY, 16384, "varbinary($l)");
      put(Types.VARBINARY, "image");
      put(Types.LONGVARBINARY, "image");
      put(Types.BLOB, "image");
    }
  }

  /** SQLite: every type maps to one of its storage classes' usual names. */
  public static class SqliteTypeHelper extends TypeHelper {
    /**
     * No template here holds $l, $p or $s; sized codes collapse to integer, numeric, real, text or
     * blob, and BIT and BOOLEAN both become boolean.
     */
    public SqliteTypeHelper() {
      super(false);
      put(Types.BIT, "boolean");
      put(Types.BOOLEAN, "boolean");
      put(Types.TINYINT, "integer");
      put(Types.SMALLINT, "integer");
      put(Types.INTEGER, "integer");
      put(Types.BIGINT, "integer");
      put(Types.NUMERIC, "numeric");
      put(Types.DECIMAL, "numeric");
      put(Types.REAL, "real");
      put(Types.FLOAT, "real");
      put(Types.DOUBLE, "real");
      put(Types.CHAR, "text");
      put(Types.VARCHAR, "text");
      put(Types.LONGVARCHAR, "text");
      put(Types.NCHAR, "text");
      put(Types.NVARCHAR, "text");
      put(Types.CLOB, "text");
      put(Types.NCLOB, "text");
      put(Types.DATE, "date");
      put(Types.TIME, "time");
      put(Types.TIMESTAMP, "timestamp");
      put(Types.BINARY, "blob");
      put(Types.BLOB, "blob");
      put(Types.VARBINARY, "blob");
      put(Types.LONGVARBINARY, "blob");
    }
  }

  public static class ExasolTypeHelper extends TypeHelper {
    /**
     * Built on the standard table: the integer codes become decimal with precisions 3, 5, 18 and
     * 36, all floating codes become double, TIME is written as timestamp, and LONGVARCHAR and CLOB
     * use varchar(2000000), the same figure as the VARCHAR cap.
     */
    public ExasolTypeHelper() {
      put(Types.BIT, "boolean");
      put(Types.TINYINT, "decimal(3)");
      put(Types.SMALLINT, "decimal(5)");
      put(Types.INTEGER, "decimal(18)");
      put(Types.BIGINT, "decimal(36)");
      put(Types.REAL, "double");
      put(Types.FLOAT, "double");
      put(Types.DOUBLE, "double");
      put(Types.NUMERIC, "decimal($p[,$s])");
      // CHAR and VARCHAR are registered with caps after the standard uncapped char($l) and
      // varchar($l) that putStandardTypes already put in.
      put(Types.CHAR, 2000, "char($l)");
      put(Types.VARCHAR, 2000000, "varchar($l)");
      put(Types.LONGVARCHAR, "varchar(2000000)");
      put(Types.CLOB, "varchar(2000000)");
      put(Types.TIME, "timestamp");
    }
  }
}
