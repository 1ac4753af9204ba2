/*
 * Turns raw JDBC cell values into normalized objects and into display or literal strings. Two
 * class-keyed converter maps drive this: the static ourToObject (used by objectToObject and
 * convertRows) and the per-instance myToString (used by objectToString). When a converter is
 * missing or returns null, both entry points retry with the value's String.valueOf text, which
 * then goes through the String converter. Formatters are built lazily: time and number formats by
 * initFormats, the date and short zoned timestamp formats on first use, and per-column timestamp
 * and decimal formats in myFormatCache. Byte data is probed for images with ImageIO and for text,
 * and LOBs are capped at the configured maximum LOB length.
 */
package com.intellij.database.extractors;

import com.intellij.database.DatabaseFamilyId;
import com.intellij.database.datagrid.DataConsumer;
import com.intellij.database.dialects.DatabaseDialect;
import com.intellij.database.dialects.DialectUtils;
import com.intellij.database.dialects.GenericDialect;
import com.intellij.database.dialects.PostgresDialect;
import com.intellij.database.extractors.tz.TimeZonedTime;
import com.intellij.database.extractors.tz.TimeZonedTimestamp;
import com.intellij.database.extractors.tz.TimeZonedValue;
import com.intellij.database.model.DataType;
import com.intellij.database.remote.jdbc.LobInfo;
import com.intellij.database.remote.jdbc.impl.BitString;
import com.intellij.database.remote.jdbc.impl.ZonedValue;
import com.intellij.database.run.ReservedCellValue;
import com.intellij.database.run.ui.grid.editors.BoundaryValueResolver;
import com.intellij.database.run.ui.grid.editors.CompositeFormatter;
import com.intellij.database.run.ui.grid.editors.Formatter;
import com.intellij.database.run.ui.grid.editors.NumberFormatter;
import com.intellij.database.settings.DatabaseSettings;
import com.intellij.database.util.CharOut;
import com.intellij.database.util.DbImplUtil;
import com.intellij.openapi.application.Application;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.fileEditor.impl.LoadTextUtil;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.CharsetToolkit;
import com.intellij.util.ArrayUtil;
import com.intellij.util.ObjectUtils;
import com.intellij.util.containers.ConcurrentClassMap;
import com.intellij.util.containers.ContainerUtil;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.nio.ByteBuffer;
import java.nio.CharBuffer;
import java.nio.charset.CharacterCodingException;
import java.nio.charset.Charset;
import java.nio.charset.CharsetDecoder;
import java.nio.charset.CodingErrorAction;
import java.sql.Blob;
import java.sql.Clob;
import java.sql.Time;
import java.sql.Timestamp;
import java.text.ParsePosition;
import java.util.Arrays;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;
import javax.imageio.ImageReader;
import javax.imageio.stream.ImageInputStream;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import static java.sql.Types.ARRAY;
import static java.sql.Types.BIGINT;
import static java.sql.Types.BIT;
import static java.sql.Types.BOOLEAN;
import static java.sql.Types.DECIMAL;
import static java.sql.Types.DOUBLE;
import static java.sql.Types.FLOAT;
import static java.sql.Types.INTEGER;
import static java.sql.Types.NUMERIC;
import static java.sql.Types.REAL;
import static java.sql.Types.SMALLINT;
import static java.sql.Types.TIMESTAMP;
import static java.sql.Types.TINYINT;

public class ObjectFormatter {
  /**
   * Byte arrays shorter than this are never handed to ImageIO by extractImageData, so short binary
   * values skip image probing.
   */
  private static final int MIN_IMAGE_BYTES = 100;
  /**
   * Used as the maximum fraction digits of every decimal formatter, so fractional digits beyond
   * the column scale are still shown.
   */
  private static final int MAX_FRACTION_DIGITS = 340;
  /**
   * Together with H2_DEFAULT_PRECISION, this identifies a DECIMAL column declared without
   * precision (see isH2DecimalWithUnspecifiedPrecision); such columns get no forced minimum
   * fraction digits.
   */
  private static final int H2_DEFAULT_SCALE = 32767;
  private static final int H2_DEFAULT_PRECISION = 65535;

  /**
   * A 16-byte RAW value on an Oracle dialect counts as a GUID, and the byte[] display converter
   * then shows it as hex instead of decoding it as text.
   */
  private static boolean isOracleGUID(byte[] o, DataConsumer.Column column, DatabaseDialect dialect) {
    return dialect.getFamilyId().isOracle() && o != null && o.length == 16 && "RAW".equals(column.typeName);
  }

  public static boolean isHstore(@NotNull DataConsumer.Column column) {
    return "hstore".equals(column.typeName) && "java.util.Map".equals(column.clazz);
  }

  /**
   * True only for MySQL or Postgres families whose type name matches json or jsonb, ignoring case.
   */
  public static boolean isJson(@NotNull DataConsumer.Column column, DatabaseFamilyId family) {
    return (family.isMysql() || family.isPostgres()) && StringUtil.findIgnoreCase(column.typeName, "json", "jsonb");
  }

  public static boolean isPostgresArray(@NotNull DataConsumer.Column column) {
    return column.type == ARRAY;
  }

  public static boolean isBinaryTextColumn(@NotNull DataConsumer.Column column) {
    return StringUtil.equals("bytea", column.typeName);
  }

  public static boolean isPostgresRangeType(@NotNull DataConsumer.Column column) {
    return StringUtil.findIgnoreCase(column.typeName, "int4range", "int8range", "numrange", "tsrange", "tstzrange", "daterange");
  }

  /**
   * One cache entry per column, shared by the timestamp, zoned timestamp and decimal getters.
   * putIfAbsent keeps whichever formatter is stored first. getZonedTimestampFormat and
   * getDecimalFormat check the cached instance's type and build an uncached one when the entry is
   * of another kind. The concurrency level equals the processor count.
   */
  private final Map<DataConsumer.Column, Formatter> myFormatCache = ContainerUtil.newConcurrentMap(10,
                                                                                                   0.75f,
                                                                                                   Runtime.getRuntime()
                                                                                                     .availableProcessors());

  /**
   * Built on the first getDateFormat call from that call's column and dialect, then reused for
   * every later column.
   */
  private Formatter myDateFormat;
  /**
   * Set by initFormats; it also serves as the guard that tells initFormats it has already run.
   */
  private Formatter myTimeFormat;
  private Formatter myZonedTimeFormat;
  private Formatter myShortZonedTimeFormat;
  /**
   * Built on the first getShortZonedTimestampFormat call with that call's scale, then reused
   * regardless of later columns.
   */
  private Formatter myShortZonedTimestampFormat;
  private NumberFormatter myNumberFormat;
  private NumberFormatter myBigIntFormat;

  /**
   * Static because its converters use no instance formatters; objectToObject always passes
   * GenericDialect.INSTANCE and forDisplay false to them.
   */
  private static final MyMap<Object> ourToObject = new MyMap<>();
  /**
   * Per instance because many of its converters call instance formatters and bytesToStringImpl.
   */
  private final MyMap<String> myToString = new MyMap<>();

  private static boolean isFloat(@NotNull DataConsumer.Column column) {
    return Float.class.getName().equals(column.clazz) || "oracle.sql.BINARY_FLOAT".equals(column.clazz);
  }

  private static boolean isDouble(@NotNull DataConsumer.Column column) {
    return Double.class.getName().equals(column.clazz) || "oracle.sql.BINARY_DOUBLE".equals(column.clazz);
  }

  public static boolean isFloatingPoint(@NotNull DataConsumer.Column column) {
    return isFloat(column) || isDouble(column);
  }

  /**
   * && binds tighter than ||: a BOOLEAN type is always boolean, while a bit type or Boolean class
   * counts only with precision at most 1. For example, BIT(8) has precision 8, so it is not
   * boolean, and isBitString reports it instead.
   */
  public static boolean isBooleanColumn(@NotNull DataConsumer.Column column) {
    int type = ExtractorsUtil.guessJdbcType(column);
    return type == BOOLEAN || (isBit(column.typeName, type) || Boolean.class.getName().equals(column.clazz)) && column.precision <= 1;
  }

  public static boolean isNumericColumn(@NotNull DataConsumer.Column column) {
    int type = ExtractorsUtil.guessJdbcType(column);
    return ArrayUtil.contains(type, INTEGER, FLOAT, DOUBLE, DECIMAL, BIGINT, NUMERIC, REAL, TINYINT, SMALLINT) || isFloatingPoint(column);
  }

  private static boolean isBit(@NotNull String typeName, int type) {
    return type == BIT || StringUtil.findIgnoreCase(typeName, "bit", "bit varying", "varbit");
  }

  /**
   * Precision above 1 separates multi-bit strings from the single-bit columns that isBooleanColumn
   * treats as booleans.
   */
  public static boolean isBitString(@NotNull DataConsumer.Column c) {
    return c.precision > 1 && isBit(c.typeName, c.type);
  }

  @NotNull
  public Formatter getNumberFormat() {
    initFormats();
    return myNumberFormat;
  }

  @NotNull
  public Formatter getBigIntFormat() {
    initFormats();
    return myBigIntFormat;
  }


  /**
   * Returns the payload inside the LOB and detection wrappers (character data for ClobInfo, bytes
   * for the others) and any other value unchanged, null included.
   */
  @Nullable
  public static Object unwrap(@Nullable Object o) {
    if (o instanceof LobInfo.ClobInfo) {
      return ((LobInfo.ClobInfo)o).data;
    }
    if (o instanceof LobInfo.BlobInfo) {
      return ((LobInfo.BlobInfo)o).data;
    }
    if (o instanceof TextInfo) {
      return ((TextInfo)o).bytes;
    }
    if (o instanceof ImageInfo) {
      return ((ImageInfo)o).bytes;
    }
    return o;
  }

  /**
   * Numbers give true only when intValue is exactly 1, so 2 gives false. Strings go through
   * parseBoolean, and any other type or null gives null.
   */
  @Nullable
  public static Boolean getBooleanValue(@Nullable Object value) {
    return value instanceof Boolean
           ? (Boolean)value
           : (value instanceof Number ? Boolean.valueOf(((Number)value).intValue() == 1)
              : (value instanceof String ? parseBoolean((String)value) : null));
  }

  @Nullable
  private static Boolean parseBoolean(@NotNull String value) {
    // The whole value must equal one of the options, ignoring case, so "TRUE" gives true and "yes"
    // gives null.
    if (StringUtil.findIgnoreCase(value, "1", "true")) {
      return Boolean.TRUE;
    } else if (StringUtil.findIgnoreCase(value, "0", "false")) {
      return Boolean.FALSE;
    }
    return null;
  }

  public static void appendHstoreValue(StringBuilder sb, String text, boolean quote, boolean forceQuotation) {
    // Quotes are added when forced or when the text contains whitespace, a comma, '=' or '>'. For
    // example, "a b" becomes "\"a b\"", while "ab" stays bare.
    final boolean requiresQuotation = forceQuotation || PG_HSTORE_REQUIRES_QUOTATION.matcher(text).find();
    if (requiresQuotation) {
      sb.append('"');
    }
    sb.append(quote ? StringUtil.escapeQuotes(text) : text);
    if (requiresQuotation) {
      sb.append('"');
    }
  }

  private static final Pattern PG_HSTORE_REQUIRES_QUOTATION = Pattern.compile("\\s|,|=|>");

  /**
   * Joins entries as key => value, separated by ",\n" for display and ", " otherwise. Inner quotes
   * are escaped only when not for display, and a null value becomes the bare word null. For
   * example, {a=1, b=null} gives "a => 1, b => null".
   */
  private static String hstoreToString(Map<String, String> value, boolean forDisplay) {
    StringBuilder sb = new StringBuilder();
    boolean isFirst = true;
    for (Map.Entry<String, String> entry : value.entrySet()) {
      if (!isFirst) {
        sb.append(',');
        sb.append(forDisplay ? '\n' : ' ');
      }
      appendHstoreValue(sb, entry.getKey(), !forDisplay, false);
      sb.append(" => ");
      appendHstoreValue(sb, StringUtil.notNullize(entry.getValue(), "null"), !forDisplay, false);
      isFirst = false;
    }
    return sb.toString();
  }

  private static String dateToString(@NotNull Formatter formatter,
                                     @NotNull Object value,
                                     @Nullable DatabaseDialect dialect,
                                     @Nullable DataConsumer.Column column) {
    // Boundary values such as infinity are rendered by BoundaryValueResolver for the dialect's
    // family instead of by the formatter; the dialect may be null.
    String boundaryString = BoundaryValueResolver.getInfinityString(dialect == null ? null : dialect.getFamilyId(), column, value);
    return boundaryString == null ? formatter.format(value) : boundaryString;
  }

  @NotNull
  private static String charToStringImpl(@NotNull String text, long wholeLength, boolean withSize) {
    // The size header is added only when withSize is set and the text is shorter than the whole
    // value; a fully loaded text is returned bare even with withSize.
    return withSize && text.length() != wholeLength ? valueToString(text, text.length(), wholeLength) : text;
  }

  @NotNull
  protected String bytesToStringImpl(@NotNull byte[] o, long wholeLength, DatabaseDialect dialect, boolean withSize) {
    final boolean isTruncated = wholeLength != o.length;
    final boolean valueLoaded = !isTruncated && o.length < DatabaseSettings.getSettings().getMaxLobLength();

    String text = valueLoaded || withSize ? tryDecodeString(o, CharsetToolkit.UTF8_CHARSET) : null;
    if (valueLoaded && text != null) {
      return text;
    }

    if (withSize) {
      text = text == null ? bytesToString(o, dialect, true) : text;
      return valueToString(text, o.length, wholeLength);
    }
    return bytesToString(o, dialect, false);
  }

  /**
   * Builds a placeholder such as "(BLOB):" followed by the presentable whole size. The type name
   * comes from the dialect, or from the column with "unknown" as fallback, and is upper-cased.
   */
  private static String getValueNotLoadedString(DataConsumer.Column column, DatabaseDialect dialect, long wholeSize) {
    final DataType dt = column.asDataType();
    String typeName = dialect != null ? dialect.getTypeName(dt) : StringUtil.notNullize(column.typeName, "unknown");
    return "(" + StringUtil.toUpperCase(typeName) + "):" + ExtractorsUtil.getPresentableSize(wholeSize);
  }

  /**
   * The header always carries the full size. For example, partSize 1024 with fullSize 4096 gives
   * "<4096 size> (<1024 size> loaded)\n" followed by the text and "...". When nothing is missing,
   * the text follows the size on its own line.
   */
  private static String valueToString(String s, long partSize, long fullSize) {
    final boolean isTruncated = fullSize != partSize;
    CharOut sink = CharOut.Util.newSink();
    sink.append(ExtractorsUtil.getPresentableSize(fullSize));
    if (!isTruncated) {
      sink.append("\n").append(s);
    }
    else {
      sink.append(" (").append(ExtractorsUtil.getPresentableSize(partSize)).append(" loaded)\n")
        .append(s).append("...");
    }
    return sink.toString();
  }

  @Nullable
  public static Object objectToObject(@Nullable Object object, DataConsumer.Column column) {
    if (object == null) {
      return null;
    }

    //noinspection unchecked
    Converter<Object, Object> converter = ourToObject.get(object.getClass());
    Object result = converter != null ? converter.convert(object, column, GenericDialect.INSTANCE, false) : null;
    // When there is no converter or it returns null, the value's text is converted again, this
    // time through the String converter.
    return result != null? result : objectToObject(String.valueOf(object), column);
  }

  /**
   * register lets converters be typed by their own class. The unchecked cast holds because both
   * lookups use the value's own runtime class.
   */
  private static class MyMap<T> extends ConcurrentClassMap<Converter<Object, T>> {
    public <X> void register(@NotNull Class<X> aClass, Converter<X, T> value) {
      //noinspection unchecked
      super.put(aClass, (Converter<Object, T>)value);
    }
  }

  static {
    // Passes through values that are already in normalized form.
    Converter<Object, Object> identity = new Converter<Object, Object>() {
      @Override
      public Object convert(Object o, DataConsumer.Column column, DatabaseDialect dialect, boolean forDisplay) {
        return o;
      }
    };

    ourToObject.put(Object[].class, identity);
    ourToObject.put(TimeZonedValue.class, identity);
    ourToObject.put(LobInfo.ClobInfo.class, identity);

    ourToObject.register(LobInfo.BlobInfo.class, new Converter<LobInfo.BlobInfo, Object>() {
      @Override
      public Object convert(LobInfo.BlobInfo o, DataConsumer.Column column, DatabaseDialect dialect, boolean forDisplay) {
        // A truncated blob is kept as-is, since image or text detection needs the full bytes.
        if (o.isTruncated()) {
          return o;
        }
        // Returns a detected image or text wrapper, or the BlobInfo itself when neither is found.
        return ObjectUtils.chooseNotNull(tryDetectObject(o.data), o);
      }
    });

    ourToObject.put(Boolean.class, identity);
    ourToObject.put(Number.class, identity);
    ourToObject.put(Timestamp.class, identity);
    ourToObject.put(Time.class, identity);

    ourToObject.register(ZonedValue.class, new Converter<ZonedValue, Object>() {
      @Override
      public Object convert(ZonedValue o, DataConsumer.Column column, DatabaseDialect dialect, boolean forDisplay) {
        final String value = o.getStringRepresentation();
        ParsePosition pos = new ParsePosition(0);
        // Parses with Postgres rules: as a zoned time when the column is a zoned time column,
        // otherwise as a zoned timestamp at the column's scale. If parsing yields null, the raw
        // string representation is kept.
        final Object date = DbImplUtil.isZonedTimeColumn(column, PostgresDialect.INSTANCE)
                            ? FormatterCreator.newZonedTimeFormat().parse(value, pos)
                            : FormatterCreator.newZonedTimestampFormat(DatabaseFamilyId.POSTGRES, column, calculateScale(column, dialect)).parse(value, pos);
        return ObjectUtils.notNull(date, value);
      }
    });

    ourToObject.register(BitString.class, new Converter<BitString, Object>() {
      @Override
      public Object convert(BitString o, DataConsumer.Column column, DatabaseDialect dialect, boolean forDisplay) {
        return bitsToString(o, column);
      }
    });

    ourToObject.register(Date.class, new Converter<Date, Object>() {
      @Override
      public Object convert(Date o, DataConsumer.Column column, DatabaseDialect dialect, boolean forDisplay) {
        // Narrows a plain Date to Timestamp or Time according to the column's class-name suffix,
        // keeping its millisecond value.
        if (column != null && column.clazz != null && column.clazz.endsWith("Timestamp")) {
          return new Timestamp(o.getTime());
        }
        else if (column != null && column.clazz != null && column.clazz.endsWith("Time")) {
          return new Time(o.getTime());
        }
        return o;
      }
    });

    ourToObject.register(byte[].class, new Converter<byte[], Object>() {
      @Override
      public Object convert(byte[] o, DataConsumer.Column column, DatabaseDialect dialect, boolean forDisplay) {
        // Tries image detection, then text detection, and otherwise wraps the bytes as a LobInfo
        // capped at the maximum LOB length.
        Object result = tryDetectObject(o);
        return result != null ? result : LobInfo.fromByteArray(o, DatabaseSettings.getSettings().getMaxLobLength());
      }
    });

    ourToObject.register(Clob.class, new Converter<Clob, Object>() {
      @Override
      public Object convert(Clob o, DataConsumer.Column column, DatabaseDialect dialect, boolean forDisplay) {
        try {
          // A read failure becomes the cell value itself, so one bad LOB does not stop convertRows
          // for the rest of the rows.
          return LobInfo.fromClob(o, DatabaseSettings.getSettings().getMaxLobLength());
        } catch (Exception e) {
          return e;
        }
      }
    });

    ourToObject.register(Blob.class, new Converter<Blob, Object>() {
      @Override
      public Object convert(Blob o, DataConsumer.Column column, DatabaseDialect dialect, boolean forDisplay) {
        try {
          return LobInfo.fromBlob(o, DatabaseSettings.getSettings().getMaxLobLength());
        } catch (Exception e) {
          return e;
        }
      }
    });

    ourToObject.register(String.class, new Converter<String, Object>() {
      @Override
      public Object convert(String o, DataConsumer.Column column, DatabaseDialect dialect, boolean forDisplay) {
        return LobInfo.fromString(o, DatabaseSettings.getSettings().getMaxLobLength());
      }
    });

    ourToObject.register(Map.class, new Converter<Map, Object>() {
      @Override
      public Object convert(Map o, DataConsumer.Column column, DatabaseDialect dialect, boolean forDisplay) {
        // A non-hstore map returns null, so objectToObject retries with the map's String.valueOf
        // text.
        return isHstore(column) ? o : null;
      }
    });
    Application application = ApplicationManager.getApplication();
    // ReservedCellValue passes through unchanged only with no Application or in unit test mode;
    // otherwise no dedicated converter is registered for it here.
    if (application == null || application.isUnitTestMode()) {
      ourToObject.register(ReservedCellValue.class, new Converter<ReservedCellValue, Object>() {
        @Override
        public Object convert(ReservedCellValue o, DataConsumer.Column column, DatabaseDialect dialect, boolean forDisplay) {
          return o;
        }
      });
    }
  }

  {
    myToString.register(String.class, new Converter<String, String>() {
      @Override
      public String convert(String o, DataConsumer.Column column, DatabaseDialect dialect, boolean forDisplay) {
        return o;
      }
    });
    // Elements are formatted recursively with forDisplay always true. Display output stops after
    // 100 elements, so 150 elements show the first 100 followed by ",...}". An empty array gives
    // "{}" for display and "" otherwise.
    myToString.register(Object[].class, new Converter<Object[], String>() {
      @Override
      public String convert(Object[] o, DataConsumer.Column column, DatabaseDialect dialect, boolean forDisplay) {
        if (o.length == 0) return forDisplay ? "{}" : "";
        StringBuilder sb = new StringBuilder();
        sb.append("{");
        final int len = Math.min(o.length, forDisplay ? 100 : o.length);
        for (int i = 0; i < len; i++) {
          if (i > 0) sb.append(",");
          sb.append(objectToString(o[i], column, dialect, true));
        }
        if (len < o.length) sb.append(",...");
        sb.append("}");
        return sb.toString();
      }
    });
    myToString.register(byte[].class, new Converter<byte[], String>() {
      @Override
      public String convert(byte[] o, DataConsumer.Column column, DatabaseDialect dialect, boolean forDisplay) {
        if (forDisplay && isOracleGUID(o, column, dialect)) {
          return DialectUtils.toHexString(o);
        }
        // The whole length is the array length, so the value is never reported as truncated here.
        return bytesToStringImpl(o, o.length, dialect, forDisplay);
      }
    });
    myToString.register(BitString.class, new Converter<BitString, String>() {
      @Override
      public String convert(BitString o, DataConsumer.Column column, DatabaseDialect dialect, boolean forDisplay) {
        return bitsToString(o, column);
      }
    });
    myToString.register(char[].class, new Converter<char[], String>() {
      @Override
      public String convert(char[] o, DataConsumer.Column column, DatabaseDialect dialect, boolean forDisplay) {
        final String val = new String(o);
        // Lengths are equal by construction, so the text is always returned without a size header.
        return charToStringImpl(val, val.length(), forDisplay);
      }
    });

    myToString.register(Clob.class, new Converter<Clob, String>() {
      @Override
      public String convert(Clob o, DataConsumer.Column column, DatabaseDialect dialect, boolean forDisplay) {
        try {
          // Reads at most the maximum LOB length (getSubString is 1-based) and skips the read when
          // that is 0. The full size is passed on so display output notes truncation. The LOB is
          // freed in finally whether or not reading fails, and a failure returns the exception
          // text.
          final long size = o.length();
          int maxLength = trimToMax(size);
          return charToStringImpl(maxLength > 0 ? o.getSubString(1, maxLength) : "", size, forDisplay);
        }
        catch (Exception e) {
          return e.toString();
        }
        finally {
          LobInfo.freeLob(o);
        }
      }
    });

    myToString.register(LobInfo.ClobInfo.class, new Converter<LobInfo.ClobInfo, String>() {
      @Override
      public String convert(LobInfo.ClobInfo o, DataConsumer.Column column, DatabaseDialect dialect, boolean withSize) {
        // When the data was never fetched, only the type and size placeholder can be shown.
        if (o.isTruncated() && o.data == null) {
          return getValueNotLoadedString(column, dialect, o.length);
        }
        return charToStringImpl(o.data, o.length, withSize);
      }
    });

    myToString.register(LobInfo.FileClobInfo.class, new Converter<LobInfo.FileClobInfo, String>() {
      @Override
      public String convert(LobInfo.FileClobInfo o, DataConsumer.Column column, DatabaseDialect dialect, boolean forDisplay) {
        // Shows the size and the backing file path without reading the file.
        return CharOut.Util.newSink().append(ExtractorsUtil.getPresentableSize(o.length)).append(" [").append(o.file.getPath()).append("]")
          .toString();
      }
    });

    myToString.register(Blob.class, new Converter<Blob, String>() {
      @Override
      public String convert(Blob o, DataConsumer.Column column, DatabaseDialect dialect, boolean forDisplay) {
        try {
          // Mirrors the Clob converter: it fetches at most the maximum LOB length of bytes, frees
          // the LOB in finally, and returns exception text on failure.
          long size = o.length();
          int maxLength = trimToMax(size);
          return bytesToStringImpl(o.getBytes(1, maxLength), size, dialect, forDisplay);
        }
        catch (Exception e) {
          return e.toString();
        }
        finally {
          LobInfo.freeLob(o);
        }
      }
    });

    myToString.register(LobInfo.BlobInfo.class, new Converter<LobInfo.BlobInfo, String>() {
      @Override
      public String convert(LobInfo.BlobInfo o, DataConsumer.Column column, DatabaseDialect dialect, boolean forDisplay) {
        if (o.isTruncated() && o.data == null) {
          return getValueNotLoadedString(column, dialect, o.length);
        }
        return bytesToStringImpl(o.data, o.length, dialect, forDisplay);
      }
    });

    myToString.register(LobInfo.FileBlobInfo.class, new Converter<LobInfo.FileBlobInfo, String>() {
      @Override
      public String convert(LobInfo.FileBlobInfo o, DataConsumer.Column column, DatabaseDialect dialect, boolean forDisplay) {
        return CharOut.Util.newSink().append(ExtractorsUtil.getPresentableSize(o.length)).append(" [").append(o.file.getPath()).append("]")
          .toString();
      }
    });

    myToString.register(Timestamp.class, new Converter<Timestamp, String>() {
      @Override
      public String convert(Timestamp o, DataConsumer.Column column, DatabaseDialect dialect, boolean forDisplay) {
        // Uses the per-column cached timestamp format and honors dialect boundary values.
        return dateToString(getTimestampFormat(column, dialect), o, dialect, column);
      }
    });

    myToString.register(Time.class, new Converter<Time, String>() {
      @Override
      public String convert(Time o, DataConsumer.Column column, DatabaseDialect dialect, boolean forDisplay) {
        // Uses the shared time format, ignores the column and skips the boundary value check.
        return getTimeFormat().format(o);
      }
    });

    myToString.register(Date.class, new Converter<Date, String>() {
      @Override
      public String convert(Date o, DataConsumer.Column column, DatabaseDialect dialect, boolean forDisplay) {
        Formatter format;
        // A missing column or column class falls back to the date format; otherwise the class-name
        // suffix picks the timestamp or time format.
        if (column == null || column.clazz == null) {
          format = getDateFormat(column, dialect);
        }
        else if (column.clazz.endsWith("Timestamp")) {
          format = getTimestampFormat(column, dialect);
        }
        else if (column.clazz.endsWith("Time")) {
          format = getTimeFormat();
        }
        else {
          format = getDateFormat(column, dialect);
        }
        return dateToString(format, o, dialect, column);
      }
    });

    myToString.register(BigInteger.class, new Converter<BigInteger, String>() {
      @Override
      public String convert(BigInteger o, DataConsumer.Column column, DatabaseDialect dialect, boolean forDisplay) {
        // BigInteger has its own entry so it gets the integer-parsing big number format rather
        // than the per-column decimal format.
        return getBigIntFormat().format(o);
      }
    });

    myToString.register(Number.class, new Converter<Number, String>() {
      @Override
      public String convert(Number o, DataConsumer.Column column, DatabaseDialect dialect, boolean forDisplay) {
        // Formats with the column's cached decimal formatter, whose minimum fraction digits follow
        // the column scale.
        return getDecimalFormat(column).format(o);
      }
    });

    myToString.register(ImageInfo.class, new Converter<ImageInfo, String>() {
      @Override
      public String convert(ImageInfo o, DataConsumer.Column column, DatabaseDialect dialect, boolean forDisplay) {
        // When not for display, the image's raw bytes are rendered as a literal. For display, the
        // result reads like "640x480 PNG image" followed by the presentable size.
        if (!forDisplay && o.bytes != null) {
          return bytesToStringImpl(o.bytes, o.size, dialect, false);
        }
        return o.width + "x" + o.height + " " + StringUtil.toUpperCase(o.format) + " image " + ExtractorsUtil.getPresentableSize(o.size);
      }
    });

    myToString.register(TextInfo.class, new Converter<TextInfo, String>() {
      @Override
      public String convert(TextInfo o, DataConsumer.Column column, DatabaseDialect dialect, boolean forDisplay) {
        // Display shows the detected text; otherwise the result is the dialect's binary literal of
        // the original bytes, and the dialect must then be non-null.
        return forDisplay ? o.text : bytesToString(o.bytes, dialect, false);
      }
    });

    myToString.register(Map.class, new Converter<Map, String>() {
      @Override
      public String convert(Map o, DataConsumer.Column column, DatabaseDialect dialect, boolean forDisplay) {
        return isHstore(column) ? hstoreToString(o, forDisplay) : null;
      }
    });

    myToString.register(Boolean.class, new Converter<Boolean, String>() {
      @Override
      public String convert(Boolean o, DataConsumer.Column column, DatabaseDialect dialect, boolean isDisplayValue) {
        // Display always gives "true" or "false". Literals for Transact-SQL families become 1 or
        // 0, which requires a non-null dialect.
        if (isDisplayValue) return String.valueOf(o);

        DatabaseFamilyId familyId = dialect.getFamilyId();
        if (familyId.isTransactSql()) {
          return o.booleanValue() ? "1" : "0";
        }
        else {
          return String.valueOf(o);
        }
      }
    });

    myToString.register(TimeZonedTimestamp.class, new Converter<TimeZonedTimestamp, String>() {
      @Override
      public String convert(TimeZonedTimestamp o, DataConsumer.Column column, DatabaseDialect dialect, boolean forDisplay) {
        // Uses the shared short era zoned timestamp format, whose scale was fixed by the first
        // call.
        return dateToString(getShortZonedTimestampFormat(column, dialect), o, dialect, column);
      }
    });

    myToString.register(TimeZonedTime.class, new Converter<TimeZonedTime, String>() {
      @Override
      public String convert(TimeZonedTime o, DataConsumer.Column column, DatabaseDialect dialect, boolean forDisplay) {
        return getShortZonedTimeFormat().format(o);
      }
    });

    myToString.register(ZonedValue.class, new Converter<ZonedValue, String>() {
      @Override
      public String convert(ZonedValue o, DataConsumer.Column column, DatabaseDialect dialect, boolean forDisplay) {
        // Display output parses the server text through objectToObject and formats the parsed
        // result. Otherwise the server's own text is returned unchanged.
        if (forDisplay) {
          Object content = objectToObject(o, column);
          return objectToString(content, column, dialect, true);
        } else {
          return o.getStringRepresentation();
        }
      }
    });
  }

  /**
   * Replaces row values in place. Nothing happens when columns is null. Null rows, and rows whose
   * value count differs from the column count, are left untouched.
   */
  public static void convertRows(@NotNull List<DataConsumer.Row> rows, @Nullable List<DataConsumer.Column> columns) {
    if (columns == null) return;
    for (DataConsumer.Row row : rows) {
      if (row == null || row.values.length != columns.size()) continue;
      for (int i = 0; i < row.values.length; i++) {
        row.values[i] = objectToObject(row.values[i], columns.get(i));
      }
    }
  }

  @Nullable
  @NonNls
  public String objectToString(@Nullable Object o, DataConsumer.Column column, DatabaseDialect dialect, boolean forDisplay) {
    // Unlike objectToObject, any non-null input must end in a non-null string: the fallback sends
    // String.valueOf text to the String converter, and the result is asserted non-null.
    if (o == null) return null;
    //noinspection unchecked
    Converter<Object, String> converter = myToString.get(o.getClass());
    String result = converter != null ? converter.convert(o, column, dialect, forDisplay) : null;
    result = result != null ? result : objectToString(String.valueOf(o), column, dialect, forDisplay);
    return ObjectUtils.assertNotNull(result);
  }

  @Nullable
  public String getValueLiteral(@NotNull DataConsumer.Row row, @NotNull DataConsumer.Column column, DatabaseDialect dialect,
                                boolean isForFilter) {
    Object value = column.getValue(row);
    // isForFilter is passed through as the forDisplay flag.
    return objectToString(value, column, dialect, isForFilter);
  }

  @NotNull
  public String getPlainValue(@NotNull DataConsumer.Column column, @NotNull DataConsumer.Row row, DatabaseDialect dialect) {
    return getPlainValue(column.getValue(row), column, dialect);
  }


  @NotNull
  public String getPlainValue(@Nullable Object object, @NotNull DataConsumer.Column column, DatabaseDialect dialect) {
    String literal = objectToString(object, column, dialect, true);
    // A null value is shown as the word null.
    return literal == null ? "null" : literal;
  }

  @Nullable
  private static Object tryDetectObject(@NotNull byte[] bytes) {
    final ImageInfo image = tryDetectImage(bytes);
    if (image != null) {
      return image;
    }
    TextInfo text = tryDetectString(bytes);
    if (text != null) {
      return text;
    }
    return null;
  }

  @Nullable
  public static TextInfo tryDetectString(@NotNull byte[] bytes) {
    // LoadTextUtil decides whether the bytes are text; a null result means they were not accepted
    // as text.
    final String text = LoadTextUtil.getTextFromBytesOrNull(bytes, 0, bytes.length);
    return text == null ? null : new TextInfo(text, bytes);
  }

  /**
   * Decoding is strict: malformed or unmappable input makes the decoder throw and the method
   * returns null. Decoded control characters below 0x20, other than newline, carriage return and
   * tab, also reject the bytes. For example, 0x41 0x00 decodes to 'A' and NUL, so the result is
   * null.
   */
  @Nullable
  private static String tryDecodeString(@NotNull byte[] bytes, @NotNull Charset charset) {
    final CharsetDecoder d = charset.newDecoder();
    d.onMalformedInput(CodingErrorAction.REPORT);
    d.onUnmappableCharacter(CodingErrorAction.REPORT);
    try {
      final CharBuffer buf = d.decode(ByteBuffer.wrap(bytes));
      boolean bad = false;
      for (int i = 0, len = buf.length(); !bad && i < len; i++) {
        char c = buf.charAt(i);
        bad = c < 0x20 && c != '\n' && c != '\r' && c != '\t';
      }
      if (bad) return null;
      return buf.toString();
    }
    catch (CharacterCodingException e) {
      return null;
    }
  }

  @Nullable
  private static ImageInfo tryDetectImage(@NotNull byte[] bytes) {
    // Reads only the first image's width and height and keeps the original bytes and their length.
    return extractImageData(bytes, new ImageDataExtractor<ImageInfo>() {
      @Override
      public ImageInfo extract(ImageReader reader) throws Exception {
        final String format = reader.getFormatName();
        final int width = reader.getWidth(0);
        final int height = reader.getHeight(0);
        return new ImageInfo(format, width, height, bytes.length, bytes);
      }
    });
  }

  @Nullable
  private static BufferedImage readImage(@NotNull byte[] bytes) {
    return extractImageData(bytes, new ImageDataExtractor<BufferedImage>() {
      @Override
      public BufferedImage extract(ImageReader reader) throws Exception {
        // Fully decodes the first image with the reader's default parameters.
        return reader.read(0, reader.getDefaultReadParam());
      }
    });
  }

  /**
   * Uses only the first reader ImageIO offers, set to seek forward only and to ignore metadata.
   * The reader is disposed and the stream closed in finally. Any exception, no reader, or too few
   * bytes yields null.
   */
  private static <T> T extractImageData(@NotNull byte[] bytes, @NotNull ImageDataExtractor<T> dataExtractor) {
    if (bytes.length < MIN_IMAGE_BYTES) {
      return null;
    }

    try {
      ImageInputStream iis = ImageIO.createImageInputStream(new ByteArrayInputStream(bytes));
      final Iterator<ImageReader> readers = iis != null ? ImageIO.getImageReaders(iis) : ContainerUtil.emptyIterator();
      final ImageReader reader = readers.hasNext() ? readers.next() : null;
      try {
        if (reader != null) {
          reader.setInput(iis, true, true);
          return dataExtractor.extract(reader);
        }
      }
      finally {
        if (reader != null) {
          reader.dispose();
        }
        if (iis != null) {
          iis.close();
        }
      }
    }
    catch (Exception ignored) {
    }
    return null;
  }

  /**
   * A callback that pulls one result from an ImageReader already bound to the input;
   * extractImageData owns the reader's lifecycle.
   */
  private static abstract class ImageDataExtractor<T> {
    public abstract T extract(ImageReader reader) throws Exception;
  }

  public Formatter getTimeFormat() {
    initFormats();
    return myTimeFormat;
  }

  public Formatter getZonedTimeFormat() {
    initFormats();
    return myZonedTimeFormat;
  }

  public Formatter getShortZonedTimeFormat() {
    initFormats();
    return myShortZonedTimeFormat;
  }

  /**
   * The scale comes from the first caller's column and dialect and is then used for every later
   * column.
   */
  public Formatter getShortZonedTimestampFormat(DataConsumer.Column column, DatabaseDialect dialect) {
    if (myShortZonedTimestampFormat == null) {
      int scale = calculateScale(column, dialect);
      myShortZonedTimestampFormat = FormatterCreator.newShortEraZonedTimestampFormat(scale);
    }
    return myShortZonedTimestampFormat;
  }

  /**
   * Two threads may both build a formatter; putIfAbsent keeps the first in the cache, but each
   * caller returns the one it built.
   */
  public Formatter getTimestampFormat(@NotNull DataConsumer.Column column, @NotNull DatabaseDialect dialect) {
    Formatter format = myFormatCache.get(column);
    if (format != null) {
      return format;
    }
    Formatter result = newTimestampFormat(column, dialect);
    myFormatCache.putIfAbsent(column, result);
    return result;
  }


  public CompositeFormatter getZonedTimestampFormat(@NotNull DataConsumer.Column column, @NotNull DatabaseDialect dialect) {
    Formatter format = myFormatCache.get(column);
    // The cached entry is reused only when it is a composite formatter; otherwise a new one is
    // built, and putIfAbsent does not replace an existing entry.
    if (format instanceof CompositeFormatter) {
      return (CompositeFormatter)format;
    }
    CompositeFormatter result = FormatterCreator.newZonedTimestampFormat(dialect.getFamilyId(), column, calculateScale(column, dialect));
    myFormatCache.putIfAbsent(column, result);
    return result;
  }

  /**
   * The first call's column and dialect decide the format used for all later calls.
   */
  public Formatter getDateFormat(@Nullable DataConsumer.Column column, @NotNull DatabaseDialect dialect) {
    if (myDateFormat != null) return myDateFormat;
    myDateFormat = newDateFormat(column, dialect);
    return myDateFormat;
  }

  @NotNull
  private static Formatter newTimestampFormat(@NotNull DataConsumer.Column column, @NotNull DatabaseDialect dialect) {
    // Era-aware formats are used for families that support eras; both kinds use the clamped scale
    // from calculateScale.
    Formatter formatter = FormatterCreator.supportsEra(dialect.getFamilyId()) ?
                          FormatterCreator.newEraTimestampFormat(dialect.getFamilyId(), column, calculateScale(column, dialect)) :
                          FormatterCreator.newTimestampFormat(calculateScale(column, dialect));
    return ObjectUtils.assertNotNull(formatter);
  }

  @NotNull
  private static Formatter newDateFormat(@Nullable DataConsumer.Column column, @NotNull DatabaseDialect dialect) {
    Formatter formatter = FormatterCreator.supportsEra(dialect.getFamilyId()) ?
                          FormatterCreator.newEraDateFormatter(dialect.getFamilyId(), column) :
                          FormatterCreator.newDateFormatter();
    return ObjectUtils.assertNotNull(formatter);
  }

  /**
   * Bits are read most significant first: bit j comes from byte j/8 with mask 0x80 >>> (j%8),
   * since >>> binds tighter than &. For example, j=9 reads byte 1 with mask 0x40. Leading zeros
   * are then stripped while the text is longer than the precision, so "00000101" with precision 3
   * becomes "101".
   */
  @NotNull
  private static String bitsToString(@NotNull BitString string, @NotNull DataConsumer.Column column) {
    final long len = string.getLength();
    final byte[] bts = string.getBytes();
    final StringBuilder sb = new StringBuilder();
    for (int j = 0; j < len; j++) {
      byte b = bts[j / 8];
      sb.append((b & 0x80 >>> j % 8) != 0 ? '1' : '0');
    }
    while (sb.length() > column.precision && sb.length() > 0 && sb.charAt(0) == '0') {
      sb.delete(0, 1);
    }
    return ObjectUtils.assertNotNull(sb.toString());
  }

  /**
   * For MySQL DATETIME or TIMESTAMP columns, the fraction scale is derived from precision minus
   * 20: precision 23 gives 3, and precision 19 gives -1, which clamps to 0. The result is always
   * kept between 0 and 9.
   */
  private static int calculateScale(@NotNull DataConsumer.Column column,
                                    @NotNull DatabaseDialect dialect) {
    int scale = column.scale;
    if (dialect.getFamilyId().isMysql() && column.type == TIMESTAMP &&
        (StringUtil.equalsIgnoreCase("datetime", column.typeName) || StringUtil.equalsIgnoreCase("timestamp", column.typeName))) {
      scale = column.precision - 20;
    }
    return  Math.min(9, Math.max(0, scale));
  }

  /**
   * Float columns get the float format and other columns the decimal format. BigDecimal columns
   * parse to BigDecimal. Exact numeric columns show at least scale fraction digits, so scale 2
   * shows 5 with two fraction digits, while floating-point and H2 unspecified DECIMAL columns get
   * no minimum.
   */
  public NumberFormatter getDecimalFormat(@NotNull DataConsumer.Column column) {
    Formatter format = myFormatCache.get(column);
    if (format instanceof NumberFormatter) {
      return (NumberFormatter)format;
    }

    NumberFormatter result = isFloat(column) ? FormatterCreator.newFloatFormat() : FormatterCreator.newDecimalFormat();
    final int fractionDigits = column.scale;
    result.setParseBigDecimal(BigDecimal.class.getName().equals(column.clazz));
    result.setMinimumFractionDigits(!isFloatingPoint(column) && !isH2DecimalWithUnspecifiedPrecision(column) ? fractionDigits : 0);
    result.setMaximumFractionDigits(MAX_FRACTION_DIGITS);
    myFormatCache.putIfAbsent(column, result);
    return result;
  }

  private static boolean isH2DecimalWithUnspecifiedPrecision(@NotNull DataConsumer.Column column) {
    return "DECIMAL".equals(column.typeName) && H2_DEFAULT_PRECISION == column.precision && H2_DEFAULT_SCALE == column.scale;
  }

  @NotNull
  private static String bytesToString(@NotNull byte[] bytes, DatabaseDialect dialect, boolean forDisplay) {
    // Display gives presentable hex. Otherwise the result is the dialect's binary literal, so the
    // dialect must be non-null here.
    if (forDisplay) {
      return ObjectUtils.assertNotNull(DialectUtils.toPresentableHexString(bytes));
    }
    return ObjectUtils.assertNotNull(dialect.getBinaryLiteralString(bytes));
  }

  /**
   * Returns the smaller of size and the maximum LOB length; the int cast applies only when size
   * fits under that int limit.
   */
  private static int trimToMax(long size) {
    final int maxLobLength = DatabaseSettings.getSettings().getMaxLobLength();
    return maxLobLength < size ? maxLobLength : (int)size;
  }

  /**
   * Creates all formats together on the first call, with myTimeFormat as the done flag.
   */
  private void initFormats() {
    if (myTimeFormat != null) return;

    myTimeFormat = FormatterCreator.newTimeFormat();
    myZonedTimeFormat = FormatterCreator.newZonedTimeFormat();
    myShortZonedTimeFormat = FormatterCreator.newShortZonedTimeFormat();

    myNumberFormat = FormatterCreator.newDecimalFormat();
    // Integer-only parsing makes this format reject fractional input when parsing.
    myNumberFormat.setParseIntegerOnly(true);

    myBigIntFormat = FormatterCreator.newDecimalFormat();
    myBigIntFormat.setParseIntegerOnly(true);
    myBigIntFormat.setParseBigDecimal(true);
  }

  /**
   * Holds what image detection learned about a byte value. bytes may be null, and createImage
   * decodes it again on demand.
   */
  public static class ImageInfo {
    @NotNull public final String format;
    public final int width, height, size;
    public final byte[] bytes;

    public ImageInfo(@NotNull String format, int width, int height, int size, @Nullable byte[] bytes) {
      this.format = format;
      this.width = width;
      this.height = height;
      this.size = size;
      this.bytes = bytes;
    }

    @Nullable
    public BufferedImage createImage() {
      return bytes != null ? readImage(bytes) : null;
    }

    @Override
    public boolean equals(Object o) {
      if (this == o) return true;
      if (o == null || getClass() != o.getClass()) return false;

      ImageInfo imageInfo = (ImageInfo)o;

      if (width != imageInfo.width) return false;
      if (height != imageInfo.height) return false;
      if (size != imageInfo.size) return false;
      if (!format.equals(imageInfo.format)) return false;
      if (!Arrays.equals(bytes, imageInfo.bytes)) return false;

      return true;
    }

    @Override
    public int hashCode() {
      int result = format.hashCode();
      result = 31 * result + width;
      result = 31 * result + height;
      result = 31 * result + size;
      result = 31 * result + (bytes != null ? Arrays.hashCode(bytes) : 0);
      return result;
    }
  }

  /**
   * Pairs the text detected in a byte value with the original bytes, so non-display output can
   * still render the exact binary literal.
   */
  public static class TextInfo {
    @NotNull public final String text;
    @NotNull public final byte[] bytes;

    public TextInfo(@NotNull String text, @NotNull byte[] bytes) {
      this.text = text;
      this.bytes = bytes;
    }

    @Override
    public boolean equals(Object o) {
      if (this == o) return true;
      if (o == null || getClass() != o.getClass()) return false;

      TextInfo info = (TextInfo)o;
      if (!text.equals(info.text)) return false;
      if (!Arrays.equals(bytes, info.bytes)) return false;

      return true;
    }

    @Override
    public int hashCode() {
      int result = text.hashCode();
      result = 31 * result + Arrays.hashCode(bytes);
      return result;
    }
  }

  /**
   * Returning null means the value was not handled, and the caller then retries with the value's
   * String.valueOf text.
   */
  interface Converter<X, V> {
    V convert(X x, DataConsumer.Column column, DatabaseDialect dialect, boolean forDisplay);
  }
}
