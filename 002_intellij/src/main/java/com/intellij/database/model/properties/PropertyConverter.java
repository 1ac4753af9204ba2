/*
 * Converts model property values to and from their stored text form: each export method renders a
 * value as a string and the matching import method reads it back, so both sides must keep the same
 * encoding. Collections of numbers are joined by commas and collections of strings by newlines,
 * with an empty collection written as null. Enums travel as lower-case names with dashes.
 * Timestamps use a 19- or 23-character layout, and parsing picks the layout by the text's length,
 * so format and parse must stay in step.
 */
package com.intellij.database.model.properties;

import com.intellij.database.model.ClusterType;
import com.intellij.database.model.DasArgument;
import com.intellij.database.model.DasRoutine;
import com.intellij.database.model.DataType;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.model.SequenceIdentity;
import com.intellij.database.model.TrigEvent;
import com.intellij.database.model.TrigTurn;
import com.intellij.database.util.Casing;
import com.intellij.openapi.util.text.StringUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.EnumSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.TreeSet;

import org.jetbrains.annotations.Contract;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Serialization and deserialization of properties.
 * <p/>
 * Malformed numbers and booleans are imported as default values (like 0, false, nulls, etc).
 */
public interface PropertyConverter {
  /**
   * Written as "1" or "0"; importBoolean reads "1" back as true because any leading digit from 1
   * to 9 counts as true.
   */
  static String export(final boolean v) {
    return v ? "1" : "0";
  }

  static String export(final byte v) {
    return Byte.toString(v);
  }

  static String export(final short v) {
    return Short.toString(v);
  }

  static String export(final int v) {
    return Integer.toString(v);
  }

  static String export(final long v) {
    return Long.toString(v);
  }

  static String export(final float v) {
    return Float.toString(v);
  }

  static String export(final double v) {
    return Double.toString(v);
  }

  @Nullable
  static String export(@NotNull final String string) {
    return StringUtil.nullize(string);
  }

  static String export(@NotNull final Date timestamp) {
    return formatTimestamp(timestamp);
  }

  static String export(@NotNull final ObjectKind kind) {
    return kind.code();
  }

  static String export(@NotNull final DataType dt) {
    return DataTypeFactory.serialize(dt);
  }

  static String export(@NotNull final SequenceIdentity si) {
    return si.getSpecification();
  }

  /**
   * Lower-cases the constant name and turns underscores into dashes, e.g. MY_VALUE becomes
   * "my-value"; importEnum undoes both steps, while importEnumLC only undoes the dashes.
   */
  static String export(@NotNull final Enum item) {
    return item.name().toLowerCase(Locale.ENGLISH).replace('_', '-');
  }

  static String export(@NotNull final DasArgument.Direction dir) {
    return Character.toString(dir.code);
  }

  static String export(@NotNull final Casing casing) {
    return casing.specification();
  }

  static String export(@NotNull final TableOrganization org) {
    return org.code;
  }

  @Nullable
  static String exportListOfShort(@NotNull final List<Short> numbers) {
    return exportCollectionOfNumber(numbers);
  }

  @Nullable
  static String exportListOfLong(@NotNull final List<Long> numbers) {
    return exportCollectionOfNumber(numbers);
  }

  @Nullable
  static String exportSetOfLong(@NotNull final Set<Long> numbers) {
    return exportCollectionOfNumber(numbers);
  }

  /**
   * Returns null for an empty collection, so an absent property and an empty list read back the
   * same, since importListOfLong(null) gives an empty list; one element needs no join, and e.g.
   * [3, 5] becomes "3,5".
   */
  @Nullable
  static String exportCollectionOfNumber(@NotNull Collection<? extends Number> numbers) {
    final int n = numbers.size();
    switch(n) {
      case 0:
        return null; // empty list
      case 1:
        return numbers.iterator().next().toString();
      default:
        return StringUtil.join(numbers, ",");
    }
  }

  @Nullable
  static String exportListOfString(@NotNull final List<String> strings) {
    return exportCollectionOfString(strings);
  }

  @Nullable
  static String exportSetOfString(@NotNull final Set<String> strings) {
    return exportCollectionOfString(strings);
  }

  /**
   * Items are joined by newlines, matching the split in importListOfString and importSetOfString;
   * an empty collection becomes null and a single item is returned unchanged.
   */
  @Nullable
  static String exportCollectionOfString(@NotNull final Collection<String> strings) {
    final int n = strings.size();
    switch(n) {
      case 0:
        return null; // empty list
      case 1:
        return strings.iterator().next();
      default:
        return StringUtil.join(strings, "\n");
    }
  }

  /**
   * Concatenates each event's code with no separator; unlike the other collection exports, an
   * empty set gives an empty string rather than null.
   */
  @Nullable
  static String exportSetOfTrigEvent(@NotNull final Set<TrigEvent> events) {
    final StringBuilder b = new StringBuilder(events.size());
    for (TrigEvent event : events) b.append(event.code);
    return b.toString();
  }

  /**
   * Only the first character is checked, upper-cased: a digit 1-9, Y, T or + means true, so "yes",
   * "true" and "1" are true, while "0", "no", an empty string or null give false.
   */
  static boolean importBoolean(final String text) {
    char c = text==null || text.isEmpty() ? 0 : text.charAt(0);
    c = Character.toUpperCase(c);
    return c >= '1' && c <= '9' || c == 'Y' || c == 'T' || c == '+';
  }

  /**
   * The empty check runs before trimming, so blank text reaches parseByte and lands in the catch;
   * out-of-range text such as "300" also gives 0.
   */
  static byte importByte(final String text) {
    if(text==null || text.isEmpty()) return 0;
    try {
      return Byte.parseByte(text.trim());
    } catch (NumberFormatException e) {
      return 0;
    }
  }

  /**
   * Same rules as importByte, e.g. "40000" is out of short range and gives 0.
   */
  static short importShort(final String text) {
    if(text==null || text.isEmpty()) return 0;
    try {
      return Short.parseShort(text.trim());
    } catch (NumberFormatException e) {
      return 0;
    }
  }

  static int importInt(final String text) {
    if(text==null || text.isEmpty()) return 0;
    try {
      return Integer.parseInt(text.trim());
    } catch (NumberFormatException e) {
      return 0;
    }
  }

  static long importLong(final String text) {
    if(text==null || text.isEmpty()) return 0;
    try {
      return Long.parseLong(text.trim());
    } catch (NumberFormatException e) {
      return 0L;
    }
  }

  /**
   * Unparsable text gives 0; Float.parseFloat also accepts exponent forms such as "1.0E10" that
   * export(float) can produce.
   */
  static float importFloat(final String text) {
    if(text==null || text.isEmpty()) return 0;
    try {
      return Float.parseFloat(text.trim());
    } catch (NumberFormatException e) {
      return 0;
    }
  }

  static double importDouble(final String text) {
    if(text==null || text.isEmpty()) return 0;
    try {
      return Double.parseDouble(text.trim());
    } catch (NumberFormatException e) {
      return 0;
    }
  }

  static String importString(final String text) {
    return text;
  }

  /**
   * The text is trimmed and lower-cased before the ObjectKind.ourKinds lookup, so surrounding
   * spaces and letter case do not matter.
   */
  static ObjectKind importObjectKind(final String text) {
    if (text == null || text.length() == 0) return null;
    return ObjectKind.ourKinds.get(text.trim().toLowerCase(Locale.ENGLISH));
  }

  static DataType importDataType(final String text) {
    if(text==null || text.length()==0) return null;
    return DataTypeFactory.deserialize(text);
  }

  /**
   * Only the first character is passed on; the rest of the text is ignored.
   */
  static DasRoutine.Kind importDasRoutineKind(final String text) {
    if (text == null || text.length() == 0) return null;
    return DasRoutine.Kind.byChar(text.charAt(0));
  }

  static DasArgument.Direction importDasArgumentDirection(final String text) {
    if (text == null || text.length() == 0) return null;
    return DasArgument.Direction.of(text.charAt(0));
  }

  static Date importDate(final String text) {
    return parseTimestamp(text);
  }

  /**
   * Parses the text as longs first, then drops any value outside the short range, e.g. "1,70000"
   * yields [1].
   */
  @NotNull
  static List<Short> importListOfShort(final String text) {
    final List<Long> listOfLong = importListOfLong(text);
    final List<Short> listOfShort = new ArrayList<Short>(listOfLong.size());
    for (long value : listOfLong) {
      if (value >= Short.MIN_VALUE && value <= Short.MAX_VALUE) {
        listOfShort.add(new Short((short)value));
      }
    }
    return listOfShort;
  }

  @NotNull
  static Set<Long> importSetOfLong(final String text) {
    return convertListToSet(importListOfLong(text));
  }

  @NotNull
  static List<Long> importListOfLong(final String text) {
    if(text == null || text.length() == 0) return Collections.emptyList();
    final List<String> strings = StringUtil.split(text, ",");
    final int n = strings.size();
    if(n==0) return Collections.emptyList();
    final List<Long> numbers = new ArrayList<Long>(n);
    // Each entry is parsed on its own and one that is not a valid long is skipped, so "1,x,3"
    // yields [1, 3]; Long.parseLong does not trim, so an entry with spaces is skipped too.
    for (String string : strings) {
      try {
        final Long value = Long.parseLong(string);
        numbers.add(value);
      } catch (NumberFormatException ignore) {}
    }
    // Empty and single results become immutable Collections forms; only the case with two or more
    // numbers returns the mutable ArrayList.
    switch (numbers.size()) {
      case 0:
        return Collections.emptyList();
      case 1:
        return Collections.singletonList(numbers.get(0));
      default:
        return numbers;
    }
  }

  @NotNull
  static Set<String> importSetOfString(final String text) {
    if(text == null || text.length() == 0) return Collections.emptySet();
    final List<String> items = StringUtil.split(text, "\n");
    return convertListToSet(items);
  }

  /**
   * Two or more items go into a TreeSet, which sorts them by natural order and drops duplicates,
   * so the elements must be Comparable; zero or one item uses the immutable Collections forms.
   */
  @NotNull
  static <T> Set<T> convertListToSet(@NotNull List<T> items) {
    final int n = items.size();
    switch (n) {
      case 0:
        return Collections.emptySet();
      case 1:
        return Collections.singleton(items.get(0));
      default: {
        return new TreeSet<T>(items);
      }
    }
  }

  @NotNull
  static List<String> importListOfString(final String text) {
    if(text == null || text.length() == 0) return Collections.emptyList();
    return StringUtil.split(text, "\n");
  }

  static SequenceIdentity importSequenceIdentity(final String text) {
    if(text == null || text.length() == 0) return null;
    return SequenceIdentity.of(text);
  }

  /**
   * Checks every TrigEvent constant for its code anywhere in the text, so the order of codes in
   * the text does not matter and the EnumSet iterates in enum order.
   */
  @NotNull
  static Set<TrigEvent> importSetOfTrigEvent(final String text) {
    final EnumSet<TrigEvent> events = EnumSet.noneOf(TrigEvent.class);

    for (TrigEvent e : TrigEvent.values()) {
      if (text.indexOf(e.code) >= 0) events.add(e);
    }
    return events;
  }

  static TrigEvent importTrigEvent(final String text) {
    return importEnum(TrigEvent.class, text);
  }

  static TrigTurn importTrigTurn(final String text) {
    return importEnum(TrigTurn.class, text);
  }

  static CascadeRule importCascadeRule(final String text) {
    return importEnumLC(CascadeRule.class, text);
  }

  static Casing importCasing(final String text) {
    return Casing.of(text);
  }

  static TableOrganization importTableOrganization(final String text) {
    return TableOrganization.byCode(text);
  }

  static ClusterType importClusterType(final String text) {
    return ClusterType.of(text);
  }

  static PostgresDataTypeSubKind importPostgresDataTypeSubKind(final String text) {
    return importEnum(PostgresDataTypeSubKind.class, text);
  }

  static PostgresDataTypeSubCategory importPostgresDataTypeSubCategory(final String text) {
    return importEnum(PostgresDataTypeSubCategory.class, text);
  }

  static PostgresCheckOption importPostgresCheckOption(final String text) {
    return importEnum(PostgresCheckOption.class, text);
  }

  static PostgresOperatorKind importPostgresOperatorKind(final String text) {
    return importEnum(PostgresOperatorKind.class, text);
  }

  static PostgresFireMode importPostgresFireMode(final String text) {
    return importEnum(PostgresFireMode.class, text);
  }

  static MysqlEngine importMysqlEngine(final String text) {
    return importEnum(MysqlEngine.class, text);
  }

  static MsServerType importMsServerType(final String text) {
    return importEnum(MsServerType.class, text);
  }

  static MsRoutineType importMsRoutineType(final String text) {
    return importEnum(MsRoutineType.class, text);
  }

  static OraTableType importOraTableType(final String text) {
    return importEnum(OraTableType.class, text);
  }

  static OraMatViewRefreshMode importOraMatViewRefreshMode(final String text) {
    return importEnum(OraMatViewRefreshMode.class, text);
  }

  static OraMatViewRefreshMethod importOraMatViewRefreshMethod(final String text) {
    return importEnum(OraMatViewRefreshMethod.class, text);
  }

  /**
   * Trims, turns dashes into underscores and upper-cases, reversing export(Enum): "my-value"
   * becomes MY_VALUE; a name with no matching constant makes Enum.valueOf throw
   * IllegalArgumentException instead of returning a default.
   */
  static <E extends Enum<E>> E importEnum(Class<E> enumClass, String text) {
    if(text == null || text.length() == 0) return null;
    final String big =  text.trim().replace('-', '_').toUpperCase(Locale.ENGLISH);
    return Enum.valueOf(enumClass, big);
  }

  /**
   * Like importEnum but keeps the letter case, so after dashes become underscores the text must
   * match the constant name exactly.
   */
  static <E extends Enum<E>> E importEnumLC(Class<E> enumClass, String text) {
    if(text == null || text.length() == 0) return null;
    final String big =  text.trim().replace('-', '_');
    return Enum.valueOf(enumClass, big);
  }

  /**
   * Interface fields are implicitly public static final and shared; SimpleDateFormat holds mutable
   * state, so the helpers below lock each instance while they use it, and it works in the JVM
   * default time zone.
   */
  SimpleDateFormat FORMAL_TIMESTAMP_FORMAT_19 = new SimpleDateFormat("yyyy-MM-dd.HH:mm:ss");
  SimpleDateFormat FORMAL_TIMESTAMP_FORMAT_23 = new SimpleDateFormat("yyyy-MM-dd.HH:mm:ss.SSS");

  @Contract("!null->!null;null->null")
  static String formatTimestamp(Date timestamp) {
    if(timestamp==null) return null;
    final long t = timestamp.getTime();
    // Integer division drops the millisecond part: t = 1500 gives 1000, which differs, so the
    // 23-character form is used; t = 2000 stays 2000 and gets the 19-character form.
    final boolean withMillis = t / 1000 * 1000 != t;
    return withMillis ? formatTimestampWithMilliSeconds(timestamp) : formatTimestampWithSeconds(timestamp);
  }

  @NotNull
  static String formatTimestampWithSeconds(Date timestamp) {
    synchronized (FORMAL_TIMESTAMP_FORMAT_19) {
      return FORMAL_TIMESTAMP_FORMAT_19.format(timestamp);
    }
  }

  @NotNull
  static String formatTimestampWithMilliSeconds(Date timestamp) {
    synchronized (FORMAL_TIMESTAMP_FORMAT_23) {
      return FORMAL_TIMESTAMP_FORMAT_23.format(timestamp);
    }
  }


  /**
   * Reverses formatTimestamp by length: null or blank text gives null, 19 characters are parsed
   * without milliseconds and 23 with them, and a parse failure is wrapped in
   * TimestampParsingException.
   */
  @Nullable
  static Date parseTimestamp(String string) throws TimestampParsingException {
    if (string == null) return null;
    final String str = string.trim();
    final int l = str.length();
    try {
      // the length of the trimmed string selects the format
      switch(l) {
        case 0:
          return null;
        case 19:
          return parseTimestampWithSeconds(str);
        case 23:
          return parseTimestampWithMilliSeconds(str);
      }
    } catch (ParseException pe) {
      throw new TimestampParsingException("The string '" + str + "' is not a valid date or timestamp: " + pe.getMessage(), pe);
    }
    // Reached only when the trimmed length matched none of the cases, e.g. a 10-character date
    // alone.
    throw new TimestampParsingException("The string '" + str + "' is not a valid date or timestamp: the string length is incorrect");
  }

  static Date parseTimestampWithSeconds(String string) throws ParseException {
    synchronized (FORMAL_TIMESTAMP_FORMAT_19) {
      return FORMAL_TIMESTAMP_FORMAT_19.parse(string);
    }
  }

  static Date parseTimestampWithMilliSeconds(String string) throws ParseException {
    synchronized (FORMAL_TIMESTAMP_FORMAT_23) {
      return FORMAL_TIMESTAMP_FORMAT_23.parse(string);
    }
  }

  /**
   * Goes through importEnum, so null or empty text gives null and an unknown name throws.
   */
  @Nullable
  static RedshiftTableDistStyle importRedshiftTableDistStyle(String style) {
    return importEnum(RedshiftTableDistStyle.class, style);
  }

  @Nullable
  static PostgresVolatilityKind importPostgresVolatilityKind(String kind) {
    return importEnum(PostgresVolatilityKind.class, kind);
  }

  @Nullable
  static RedshiftTableBackupMode importRedshiftTableBackupMode(String kind) {
    return importEnum(RedshiftTableBackupMode.class, kind);
  }

  @Nullable
  static SqliteOnConflictAlgorithm importSqliteOnConflictAlgorithm(String kind) {
    return importEnum(SqliteOnConflictAlgorithm.class, kind);
  }

  @Nullable
  static MysqlColumnKind importMysqlColumnKind(String kind) {
    return importEnum(MysqlColumnKind.class, kind);
  }
}
