/*
 * Parses type specifications such as "numeric(10,2)" into DataType values and hands out one shared
 * instance per equal value. of(String, int) runs smartSplit to separate name, argument and suffix.
 * It then takes the enum/set value-list form, a size/scale/unit form when the argument matches
 * INNER_PATTERN, or a raw-argument form, and each constructor path ends in intern. serialize and
 * deserialize add and strip a "|jdbcType" tail.
 */
package com.intellij.database.model.properties;

import com.intellij.database.model.DataType;
import com.intellij.database.model.LengthUnit;
import com.intellij.openapi.util.Couple;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.util.ConcurrencyUtil;
import com.intellij.util.containers.ContainerUtil;

import java.util.List;
import java.util.Stack;
import java.util.concurrent.ConcurrentMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.jetbrains.annotations.Contract;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class DataTypeFactory {

  /**
   * Accepts a size of digits, "*" or "max" in any case, an optional comma and signed scale, and an
   * optional char, byte or digit unit; "255 char" gives group 1 "255" and group 4 "char".
   */
  private static final Pattern INNER_PATTERN = Pattern.compile("^\\s*(\\d+|\\*|max)\\s*(,\\s*(-?\\d+))?(chars?|bytes?|digits?)?\\s*$", Pattern.CASE_INSENSITIVE);

  /**
   * Weak keys and values let entries vanish once no caller holds the DataType, so interning does
   * not keep every parsed type alive.
   */
  private static final ConcurrentMap<DataType, DataType> ourInterner = ContainerUtil.createConcurrentWeakKeyWeakValueMap();

  /**
   * Splits a type specification into its parts according to this format:
   * <pre>
   *   package.name(size,scale)suffix
   * </pre>
   * Where:
   * <ul>
   *   <li>{@code package.} is everything before the last dot of the part preceding the parenthesis.
   *   <li>{@code name} is the type name; for {@code enum} and {@code set} the parenthesis contain the value list
   *   <li>{@code size} is the text within the parenthesis
   *   <li>{@code suffix} is the text after the closing parenthesis
   * </ul>
   * The parenthesis argument may contain nested parenthesis, quoted strings and brackets.
   */
  @NotNull
  public static DataType of(@NotNull String specification) {
    return of(specification, 0);
  }


  @NotNull
  public static DataType of(@NotNull String specification, int jdbcType) {
    Trio trio = smartSplit(specification);
    final Couple<String> packAndName;
    if (trio.inner != null) {
      if (trio.primary.equalsIgnoreCase("enum") || trio.primary.equalsIgnoreCase("set")) {
        return createEnumOrRet(specification);
      }
      packAndName = splitPackAndName(trio.primary);
      Matcher m = INNER_PATTERN.matcher(trio.inner);
      boolean ok = m.matches();
      int size;
      int scale;
      LengthUnit unit;
      if (ok) {
        String sizeStr = m.group(1);
        // "*" maps to Integer.MAX_VALUE - 1 and "max" to Integer.MAX_VALUE, keeping the two apart;
        // a digit run too large for int makes parseInt throw.
        size = sizeStr.equals("*") ? Integer.MAX_VALUE - 1 : sizeStr.equalsIgnoreCase("max") ? Integer.MAX_VALUE : Integer.parseInt(sizeStr);
        scale = m.group(3) == null ? 0 : Integer.parseInt(m.group(3));
        unit = m.group(4) == null ? null : LengthUnit.of(m.group(4));
        // A scale without a unit implies digits: "numeric(10,2)" yields size 10, scale 2, unit
        // DIGIT, explicitUnits false.
        if (unit == null && scale != 0) {
          unit = LengthUnit.DIGIT;
        }
        boolean explicitUnits = m.group(4) != null;
        DataType type =
          of(packAndName.first, packAndName.second, size, scale, unit, trio.suffix, explicitUnits, packAndName.first != null, jdbcType);
        return type;
      }
      // Arguments the pattern rejects, such as "Point, 4326", are kept verbatim as the vague
      // argument with size -1.
      return of(packAndName.first, packAndName.second, trio.inner, trio.suffix, jdbcType);
    }
    else {
      packAndName = splitPackAndName(specification);
      return of(packAndName.first, packAndName.second, -1, 0, LengthUnit.NONE, null, false, packAndName.first != null, jdbcType);
    }
  }


  @Contract(pure = true)
  private static Trio smartSplit(@NotNull String specification) {
    int n = specification.length();
    int p1 = Integer.MIN_VALUE;
    int p2 = Integer.MIN_VALUE;
    Stack<Character> stack = new Stack<Character>();
    for (int i = 0; i < n; ++i) {
      char c = specification.charAt(i);
      char x = stack.isEmpty() ? 0 : stack.peek();
      // Only a '(' seen with an empty stack starts the argument, so one inside brackets or quotes
      // does not.
      if (c == '(' && p1 < 0 && stack.isEmpty()) {
        p1 = i;
      }
      // The closing ')' must be the only pending expectation, which skips parentheses nested
      // inside the argument.
      if (c == ')' && p1 >= 0 && p2 < 0 && stack.size() == 1 && x == ')') {
        p2 = i;
      }
      if (c == x) {
        stack.pop();
        if (stack.isEmpty() && p2 > 0) {
          break;
        }
      }
      else {
        switch (c) {
          case '"':
          case '\'':
            stack.push(c);
            break;
          case '(':
            stack.push(')');
            break;
          case '[':
            stack.push(']');
            break;
        }
      }
    }

    Trio trio = new Trio();
    if (p2 > 0) {
      assert p1 >= 0;
      trio.primary = specification.substring(0, p1).trim();
      trio.inner = specification.substring(p1 + 1, p2).trim();
      trio.suffix = specification.substring(p2 + 1).trim();
      if (trio.suffix.length() == 0) {
        trio.suffix = null;
      }
    }
    else {
      trio.primary = specification.trim();
    }
    return trio;
  }

  @NotNull
  private static DataType createEnumOrRet(@NotNull String specification) {
    List<String> res = ContainerUtil.newArrayList();
    final int start = specification.indexOf("(");
    final int end = StringUtil.lastIndexOf(specification, ')', start, specification.length());
    if (end > start && start > 1) {
      final String meat = specification.substring(start + 1, end);
      for (String s : StringUtil.split(meat, ",")) {
        res.add(StringUtil.trim(s));
      }
      return of(specification.substring(0, start), ContainerUtil.immutableList(res));
    }
    return DataType.UNKNOWN;
  }

  /**
   * Parts produced by smartSplit; inner and suffix are null when absent, primary never is.
   */
  private static class Trio {
    String primary;
    String inner;
    String suffix;
  }

  @NotNull
  public static DataType of(@Nullable String schemaName, @NotNull String typeName, @Nullable String vagueArg, @Nullable String suffix,
                            int jdbcType) {
    DataType type = new DataType(schemaName, typeName, -1, 0, null, false, vagueArg, suffix, false, null, jdbcType);
    return intern(type);
  }

  @NotNull
  public static DataType of(@Nullable String schemaName, @NotNull String typeName, @Nullable String vagueArg, @Nullable String suffix) {
    return of(schemaName, typeName, vagueArg, suffix, 0);
  }

  @NotNull
  public static DataType of(@Nullable String schemaName, @NotNull String typeName, int size, int scale, @Nullable LengthUnit sizeUnit,
                            @Nullable String suffix, boolean sizeUnitExplicit, boolean custom, int jdbcType) {
    return intern(new DataType(schemaName, typeName, size, scale, sizeUnit, sizeUnitExplicit, null, suffix, custom, null, jdbcType));
  }

  @NotNull
  public static DataType of(@Nullable String schemaName, @NotNull String typeName, int size, int scale, @Nullable LengthUnit sizeUnit,
                            @Nullable String suffix, boolean sizeUnitExplicit, boolean custom) {
    return of(schemaName, typeName, size, scale, sizeUnit, suffix, sizeUnitExplicit, custom, 0);
  }

  @NotNull
  public static DataType of(@NotNull String typeName, @NotNull List<String> values) {
    DataType type = new DataType(null, typeName, -1, 0, null, false, null, null, false, values, 0);
    return intern(type);
  }

  private static Couple<String> splitPackAndName(@NotNull String string) {
    // Splits at the last dot, so "a.b.c" yields ("a.b", "c"), and text without a dot yields a null
    // package.
    int dot = string.lastIndexOf('.');
    return dot < 0 ? Couple.of(null, string.trim()) : Couple.of(string.substring(0, dot).trim(), string.substring(dot + 1).trim());
  }

  @NotNull
  private static DataType intern(@NotNull DataType dataType) {
    return ConcurrencyUtil.cacheOrGet(ourInterner, dataType, dataType);
  }


  @NotNull
  public static String serialize(@NotNull DataType value) {
    // Appends '|' and the JDBC type to the specification text, so jdbcType 12 gives a string
    // ending in "|12" that deserialize splits off again.
    return value.getSpecification() + '|' + value.jdbcType;
  }

  @NotNull
  public static DataType deserialize(@NotNull String value) {
    // The last '|' is used so a '|' inside the specification stays with it; "varchar(10)|12"
    // parses as "varchar(10)" with jdbcType 12.
    int idx = value.lastIndexOf("|");
    if (idx != -1) {
      try {
        return of(value.substring(0, idx), Integer.parseInt(value.substring(idx + 1)));
      }
      catch (NumberFormatException ignore) {
        // not a jdbc type suffix: parse the whole value as a specification
      }
    }

    // Text with no '|' or a non-numeric tail is parsed whole with jdbcType 0.
    return of(value, 0);
  }

}
