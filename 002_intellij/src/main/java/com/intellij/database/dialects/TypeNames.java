/*
 * Maps JDBC type codes to dialect type-name templates and turns them into concrete type strings.
 * Each put parses the template's type name and records the code under that name. It then files the
 * template in the code's map under a capacity, or under Integer.MAX_VALUE when no capacity is
 * given. Lookups by code walk capacities in ascending order and fill $l, $p and $s with length,
 * precision and scale. getType and findTypeCode work the other way, going from a name or literal
 * back through the codes recorded for it.
 */
package com.intellij.database.dialects;

import com.intellij.database.model.DataType;
import com.intellij.database.model.properties.DataTypeFactory;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.containers.MultiMap;
import com.intellij.util.text.CaseInsensitiveStringHashingStrategy;

import gnu.trove.TIntObjectHashMap;

import java.util.Collection;
import java.util.Map;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class TypeNames {
  /**
   * Matches a bracketed optional section holding $s, such as "[,$s]"; groups 1 and 2 capture the
   * text on either side of the placeholder.
   */
  private static final Pattern SCALE_OPT = Pattern.compile("\\[([^\\[\\]]*)\\$s([^\\[\\]]*)\\]");
  private final MultiMap<String, Integer> myTypeNames = MultiMap.createSet(CaseInsensitiveStringHashingStrategy.INSTANCE);
  private final TIntObjectHashMap<MyMultiMap> myTypeMap = new TIntObjectHashMap<MyMultiMap>();

  protected Collection<String> get(int sqlType) {
    return getImpl(sqlType, false).get(Integer.MAX_VALUE);
  }

  private MultiMap<Integer, String> getImpl(int sqlType, boolean create) {
    MyMultiMap map = myTypeMap.get(sqlType);
    if (map == null && create) {
      map = new MyMultiMap();
      myTypeMap.put(sqlType, map);
    }
    return map == null ? MultiMap.<Integer, String>emptyInstance() : map;
  }

  /**
   * Fills in the last template added at the smallest capacity that is at least size; with
   * templates at 255 and Integer.MAX_VALUE, size 100 picks the 255 one and size 300 picks the
   * default.
   */
  @Nullable
  public String get(int jdbcType, int size, int precision, int scale) {
    MultiMap<Integer, String> map = myTypeMap.get(jdbcType);
    if (map != null && map.size() > 0) {
      for (Map.Entry<Integer, Collection<String>> value : map.entrySet()) {
        if (size <= value.getKey()) {
          return replace(ContainerUtil.iterateAndGetLastItem(value.getValue()), size, precision, scale);
        }
      }
    }
    return replace(ContainerUtil.iterateAndGetLastItem(get(jdbcType)), size, precision, scale);
  }

  /**
   * Scale is handled first so its optional bracket is resolved before the plain placeholders;
   * "decimal($p[,$s])" with precision 10 gives "decimal(10,2)" for scale 2 and "decimal(10)" for
   * scale 0, and null results when a value that is needed is negative.
   */
  @Nullable
  private static String replace(String rule, int size, int precision, int scale) {
    rule = replaceOnceOrOpt(rule, "$s", SCALE_OPT, scale);
    rule = replaceOnce(rule, "$l", size);
    return replaceOnce(rule, "$p", precision);
  }

  public void put(int jdbcType, int capacity, String value) {
    DataType dataType = DataTypeFactory.of(value);
    myTypeNames.putValue(dataType.typeName, jdbcType);
    MyMultiMap map = myTypeMap.get(jdbcType);
    if (map == null) {
      map = new MyMultiMap();
      myTypeMap.put(jdbcType, map);
    }
    map.putValue(capacity, value);
  }

  public void put(int jdbcType, String value) {
    DataType dataType = DataTypeFactory.of(value);
    myTypeNames.putValue(dataType.typeName, jdbcType);
    getImpl(jdbcType, true).putValue(Integer.MAX_VALUE, value);
  }

  /**
   * Falls back to name itself when no registered template yields a matching type.
   */
  public @NotNull String getType(@NotNull String name, int length, int precision, int scale) {
    int minPrecision = Integer.MAX_VALUE;
    String ret = name;
    for (int jdbcType : myTypeNames.get(name)) {
      MultiMap<Integer, String> map = myTypeMap.get(jdbcType);
      for (Map.Entry<Integer, Collection<String>> entry : map.entrySet()) {
        int typePrecision = entry.getKey();
        // A length of zero or less fits any capacity; capacities above the best one found so far
        // are skipped, while an equal capacity from a later code can still replace it.
        if (length > 0 && length > typePrecision || typePrecision > minPrecision) {
          continue;
        }
        for (String rule : entry.getValue()) {
          String type = replace(rule, length, precision, scale);
          // Rejects failed substitutions and outputs that name a different type, e.g. name
          // "varchar" against "varchar2(10)".
          if (type == null || !isSamePrefix(name, type)) {
            continue;
          }
          ret = type;
          minPrecision = typePrecision;
        }
      }
    }
    return ret;
  }

  /**
   * String.replace substitutes each occurrence of what; a negative value yields null only if what
   * occurs in text.
   */
  @Nullable
  static String replaceOnce(@Nullable String text, @NotNull String what, int withWhat) {
    if (text == null) {
      return null;
    }
    if (text.contains(what) && withWhat < 0) {
      return null;
    }
    return text.replace(what, String.valueOf(withWhat));
  }

  @Nullable
  static String replaceOnceOrOpt(@Nullable String text, @NotNull String what, @NotNull Pattern opt, int withWhat) {
    if (text == null) {
      return null;
    }
    Matcher matcher = opt.matcher(text);
    if (!matcher.find()) {
      return replaceOnce(text, what, withWhat);
    }
    // A value of zero or less drops the whole bracketed section; otherwise the brackets are
    // removed and the number is placed between the captured texts.
    return matcher.replaceFirst(withWhat <= 0 ? "" : "$1" + Matcher.quoteReplacement(String.valueOf(withWhat)) + "$2");
  }

  private static boolean isSamePrefix(@NotNull String typeName, @NotNull String replaced) {
    if (!replaced.regionMatches(true, 0, typeName, 0, typeName.length())) {
      return false;
    }
    if (replaced.length() == typeName.length()) {
      return true;
    }
    return replaced.charAt(typeName.length()) == '(';
  }

  /**
   * For each code under the literal's type name, only the first capacity that fits its length is
   * examined. An exact case-insensitive match, or any bounded capacity, returns that code, while a
   * default-only fit is kept as the fallback; "varchar(100)" with a template at 255 returns that
   * code without an exact match.
   */
  public int findTypeCode(@NotNull String literal) {
    DataType dataType = DataTypeFactory.of(literal);
    int precision = dataType.getLength();
    int defTypeCode = 1111; // other
    for (int jdbcType : myTypeNames.get(dataType.typeName)) {
      MultiMap<Integer, String> map = myTypeMap.get(jdbcType);
      for (Map.Entry<Integer, Collection<String>> entry : map.entrySet()) {
        if (precision > 0 && precision > entry.getKey()) {
          continue;
        }
        for (String rule : entry.getValue()) {
          if (StringUtil.equalsIgnoreCase(rule, literal)) {
            return jdbcType;
          }
        }
        if (entry.getKey() == Integer.MAX_VALUE) {
          defTypeCode = jdbcType;
          continue;
        }
        return jdbcType;
      }
    }
    return defTypeCode;
  }

  /**
   * TreeMap keeps capacities ascending, which every lookup loop relies on; LinkedHashSet keeps
   * insertion order and drops repeated templates, so the last item is the latest distinct one.
   */
  private static class MyMultiMap extends MultiMap<Integer, String> {
    @NotNull
    @Override
    protected Collection<String> createCollection() {
      return ContainerUtil.newLinkedHashSet();
    }

    @NotNull
    @Override
    protected Map<Integer, Collection<String>> createMap() {
      return new TreeMap<Integer, Collection<String>>();
    }
  }
}
