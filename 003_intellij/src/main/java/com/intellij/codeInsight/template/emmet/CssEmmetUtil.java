/*
 * Static helpers for expanding CSS Emmet abbreviations: they map one-letter vendor-prefix codes,
 * keyword aliases and unit aliases to full CSS text, and they rewrite shorthand values such as hex
 * colors and bare numbers. PREPARE_VALUE turns a raw value token into a color, a name with its
 * dash removed, or an expanded keyword. normalizeValue adds or expands units on numbers, and
 * getSinglePropertyName checks a template's text to decide whether it holds exactly one property.
 * All shared state is unmodifiable static maps plus constant arrays, so no call order is required.
 */
package com.intellij.codeInsight.template.emmet;

import com.google.common.base.Preconditions;
import com.intellij.codeInsight.template.emmet.configuration.CssPrefix;
import com.intellij.codeInsight.template.impl.TemplateImpl;
import com.intellij.openapi.util.Pair;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.css.impl.util.CssPsiColorUtil;
import com.intellij.ui.ColorUtil;
import com.intellij.util.ArrayUtil;
import com.intellij.util.Function;
import com.intellij.util.containers.ContainerUtil;

import java.awt.Color;
import java.util.Collection;
import java.util.Collections;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class CssEmmetUtil {
  public static final Set<CssPrefix> ALL_PREFIXES = ContainerUtil.newHashSet(CssPrefix.values());
  /**
   * Maps one-character codes to vendor prefixes; any other character looks up to null.
   */
  public static final Map<Character, CssPrefix> KNOWN_PREFIXES =
    Collections.unmodifiableMap(ContainerUtil.newHashMap(Pair.pair('w', CssPrefix.WEBKIT), Pair.pair('m', CssPrefix.MOZ),
                                                         Pair.pair('s', CssPrefix.MS), Pair.pair('o', CssPrefix.O),
                                                         Pair.pair('k', CssPrefix.KHTML)));
  private static final Map<String, String> KEYWORD_ALIASES =
    Collections.unmodifiableMap(ContainerUtil.<String, String>newHashMap(Pair.pair("a", "auto"), Pair.pair("i", "inherit"),
                                                                         Pair.pair("s", "solid"), Pair.pair("da", "dashed"),
                                                                         Pair.pair("do", "dotted"), Pair.pair("t", "transparent")));
  private static final Map<String, String> UNIT_ALIASES =
    Collections.unmodifiableMap(ContainerUtil.newHashMap(Pair.pair("p", "%"), Pair.pair("e", "em"), Pair.pair("x", "ex"),
                                                         Pair.pair("r", "rem")));
  private static final String[] KEYWORDS = {"auto", "all", "inherit"};
  public static final Function<String, String> PREPARE_VALUE = new Function<String, String>() {
    @Override
    public String fun(String input) {
      // A lone "#" becomes black.
      if ("#".equals(input)) {
        return "#000000";
      }
      if (StringUtil.startsWithChar(input, '#')) {
        if ("#t".equals(input)) {
          return "transparent";
        }

        // -1 means "no opacity given"; an unparsable fraction also resets to -1, so the color
        // stays plain hex.
        double opacity = -1;
        int charIndex = input.indexOf('.');
        if (charIndex > -1) {
          try {
            // Prepending "0" makes ".5" parse as 0.5 and "." parse as 0.0; e.g. "#f.5" yields
            // opacity 0.5 and hex input "#f".
            opacity = Double.parseDouble("0" + input.substring(charIndex));
          }
          catch (NumberFormatException e) {
            opacity = -1;
          }
          input = input.substring(0, charIndex);
        }

        String normalizedHexColor = CssPsiColorUtil.normalizeHexColor(input);
        if (opacity > -1) {
          // If the hex cannot be turned into a Color, the opacity is dropped and the normalized
          // hex is returned.
          Color color = ColorUtil.fromHex(normalizedHexColor, null);
          if (color != null) {
            return CssPsiColorUtil.toRgbColor(ColorUtil.withAlpha(color, opacity));
          }
        }

        return normalizedHexColor;
      }
      // A dash before a non-digit is stripped ("-foo" gives "foo", "-" gives ""), while "-5" or
      // "-.5" stay negative numbers and fall through to the keyword lookup unchanged.
      if (StringUtil.startsWithChar(input, '-') && (input.length() <= 1 || !isNumeric(input.charAt(1)))) {
        return input.substring(1);
      }
      return getKeyword(input);
    }
  };
  private static final Pattern SINGLE_PROPERTY_PATTERN = Pattern.compile("^[A-z0-9-]+\\s*:");

  private static final String FLOAT_UNIT = "em";
  private static final String INT_UNIT = "px";

  public static boolean isNumeric(char ch) {
    return Character.isDigit(ch) || '.' == ch;
  }

  public static boolean isValidKeyword(@NotNull String string) {
    // The alias is expanded first, so "a" and "i" pass as "auto" and "inherit", while "s" expands
    // to "solid" and fails.
    return ArrayUtil.contains(getKeyword(string), KEYWORDS);
  }

  @NotNull
  private static String getKeyword(@NotNull String alias) {
    return KEYWORD_ALIASES.containsKey(alias) ? KEYWORD_ALIASES.get(alias) : alias;
  }

  /**
   * Searches pattern in the substring of string starting at offset.
   * @see Matcher#find()
   */
  @Nullable
  public static String findPatternInSubstring(Pattern pattern, String string, int offset) {
    // An offset equal to the length is allowed and searches an empty string; a larger or negative
    // offset throws IndexOutOfBoundsException.
    Preconditions.checkPositionIndex(offset, string.length());

    Matcher matcher = pattern.matcher(string.substring(offset));

    return matcher.find() ? matcher.group() : null;
  }

  private CssEmmetUtil() {
  }

  public static boolean isSingleProperty(@NotNull TemplateImpl template) {
    return getSinglePropertyName(template) != null;
  }

  @Nullable
  public static String getSinglePropertyName(@NotNull TemplateImpl template) {
    String string = template.getString();
    // Multi-line text, comments or more than one semicolon rule out a single property:
    // "color:red;" passes, "a:b;c:d;" does not.
    if (string.contains("\n")
        || string.contains("/*")
        || StringUtil.countChars(string, ';') > 1) {
      return null;
    }

    if (!SINGLE_PROPERTY_PATTERN.matcher(string).find()) {
      return null;
    }

    // Returns the text before the first colon.
    return ContainerUtil.getFirstItem(StringUtil.split(string, ":"));
  }

  public static String getUnit(String unit) {
    return UNIT_ALIASES.containsKey(unit) ? UNIT_ALIASES.get(unit) : unit;
  }

  /**
   * Expands unit aliases and adds a default unit to numbers without one,
   * except for zero and for unitless properties (font-weight, z-index, etc.).
   */
  @NotNull
  public static String normalizeValue(@Nullable String value, boolean unitlessProperty) {
    value = StringUtil.notNullize(value).trim().toLowerCase(Locale.US);

    // Traces: "10" gives "10px", "1.5" gives "1.5em", "3." gives "3em", "0" stays "0", "5p" gives
    // "5%", "10px" stays. Only exactly "0" skips the default unit, so "0.0" gives "0.0em". Text
    // that is not a number, like "auto", comes back trimmed and lowercased.
    final Matcher matcher = Pattern.compile("^(-?[0-9.]+)([a-z]*)$").matcher(value);
    if (matcher.find() && matcher.groupCount() > 1) {
      String result = matcher.group(1);
      String unit = matcher.group(2);
      if (unit.isEmpty() && ("0".equals(result) || unitlessProperty)) {
        return result;
      }

      if (unit.isEmpty()) {
        return StringUtil.endsWithChar(result, '.')
               ? result.substring(0, result.length() - 1) + FLOAT_UNIT
               : result + (StringUtil.containsChar(result, '.') ? FLOAT_UNIT : INT_UNIT);
      }

      return result + getUnit(unit);
    }

    return value;
  }

  public static Collection<CssPrefix> filterPrefixes(Collection<CssPrefix> prefixes) {
    // Walks CssPrefix.values(), so the result follows declaration order and lists each prefix at
    // most once, however often the input repeats it.
    Collection<CssPrefix> result = ContainerUtil.newArrayList();
    for (CssPrefix prefix : CssPrefix.values()) {
      if (prefixes.contains(prefix)) {
        result.add(prefix);
      }
    }
    return result;
  }
}
