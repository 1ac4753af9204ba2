package com.intellij.psi.css.impl.util.table;

import com.intellij.psi.css.CssDeclaration;
import com.intellij.psi.css.CssPropertyDescriptor;
import com.intellij.psi.css.CssTerm;
import com.intellij.psi.css.CssTermList;
import com.intellij.psi.css.descriptor.value.CssValueMatchData;
import com.intellij.psi.css.impl.descriptor.value.CssValueDescriptorMapper;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import java.util.Locale;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Property names: vendor prefixes and CSS modules' "composes".
 */
public final class CssPropertyUtil {
  private CssPropertyUtil() {
  }

  /**
   * True for names with a vendor prefix: "-moz-", "-ms-", "-webkit-", "-o-", "-khtml-".
   */
  public static boolean isVendorSpecificElement(@Nullable String name) {
    return getVendorPrefix(name) != null;
  }

  @Nullable
  public static String getVendorPrefix(@Nullable String name) {
    if (name == null) return null;
    String lower = name.toLowerCase(Locale.US);
    for (String prefix : CssElementDescriptorConstants.VENDOR_SPECIFIC_ELEMENT_PREFIXES) {
      // The name must be longer than the prefix, so "-webkit-" alone has none. The first matching
      // prefix in the constants' order wins.
      if (lower.startsWith(prefix) && lower.length() > prefix.length()) return prefix;
    }
    return null;
  }

  /**
   * "-webkit-transition" gives "transition"; names without a vendor prefix are returned as they are.
   */
  @NotNull
  public static String getElementNameWithoutVendorPrefix(@NotNull String name) {
    String prefix = getVendorPrefix(name);
    // The prefix is cut by length from the original name, so the rest keeps its case:
    // "-WEBKIT-Box" gives "Box".
    return prefix != null ? name.substring(prefix.length()) : name;
  }

  /**
   * The longhand values of a shorthand declaration, longhand name to value terms. A "box" shorthand takes 1 to 4
   * terms for top, right, bottom and left (a missing right repeats top, bottom repeats top, left repeats right);
   * the terms of an "any" shorthand each go to the longhand that took the term before when it accepts this one too,
   * else to the first longhand not yet set whose value accepts it. Longhands
   * the value does not set are left out. A value with a term that fits no longhand gives an empty map.
   */
  @NotNull
  public static Map<String, String[]> expandShorthand(@NotNull CssDeclaration declaration) {
    Map<String, String[]> result = new LinkedHashMap<>();
    CssPropertyDescriptor descriptor = declaration.getDescriptor();
    CssTermList value = declaration.getValue();
    // A missing descriptor, a property that is not a shorthand, or a missing value gives an empty
    // map.
    if (descriptor == null || !descriptor.isShorthandValue() || value == null) return result;
    String[] longhands = descriptor.getLonghands();
    CssTerm[] terms = value.getTerms();
    if ("box".equals(descriptor.getExpansion())) {
      // A "box" expansion needs exactly four longhands, in the order top, right, bottom, left.
      if (terms.length == 0 || terms.length > 4 || longhands.length != 4) return result;
      // Term index per side, for each term count. 1 term gives {0,0,0,0}, 2 give {0,1,0,1}, 3 give
      // {0,1,2,1} and 4 give {0,1,2,3}. So "margin: 1px 2px 3px" sets left to "2px".
      int[] source = {0, terms.length > 1 ? 1 : 0, terms.length > 2 ? 2 : 0, terms.length > 3 ? 3 : terms.length > 1 ? 1 : 0};
      for (int i = 0; i < 4; i++) {
        result.put(longhands[i], new String[]{terms[source[i]].getText()});
      }
      return result;
    }
    Map<String, List<String>> assigned = new LinkedHashMap<>();
    String open = null;
    for (CssTerm term : terms) {
      // a longhand that took the previous term goes on taking terms it accepts ("left top" for a position)
      String target = open != null && acceptsTerm(open, term, declaration) ? open : null;
      // Skipped when the open longhand takes the term. Otherwise longhands already set are passed
      // over, and the first one that accepts the term in the descriptor's order wins.
      for (String longhand : target != null ? new String[0] : longhands) {
        if (assigned.containsKey(longhand)) continue;
        if (acceptsTerm(longhand, term, declaration)) {
          target = longhand;
          break;
        }
      }
      // One term that no longhand takes discards the whole expansion; result is still empty at
      // this point.
      if (target == null) return result;
      assigned.computeIfAbsent(target, k -> new ArrayList<>()).add(term.getText());
      open = target;
    }
    // The output follows the descriptor's longhand order, not the order of the terms.
    for (String longhand : longhands) {
      List<String> values = assigned.get(longhand);
      if (values != null) result.put(longhand, values.toArray(new String[0]));
    }
    return result;
  }

  private static boolean acceptsTerm(@NotNull String longhand, @NotNull CssTerm term, @NotNull CssDeclaration context) {
    for (CssPropertyDescriptor descriptor : CssDescriptorsUtil.findPropertyDescriptors(longhand, context)) {
      CssValueMatchData data = new CssValueDescriptorMapper(term, term).mapValue(descriptor.getValueDescriptor());
      // The term is matched alone against each descriptor of the longhand. It counts only when the
      // match succeeds and actually consumes an element, and any one descriptor accepting it is
      // enough.
      if (data.isMatched() && data.getLastMatchedElement() != null) return true;
    }
    return false;
  }

  /**
   * The shorthand's longhand values joined with spaces, for the given longhands that it sets.
   */
  @NotNull
  public static Map<String, String> getExpandedShorthandValues(@NotNull CssDeclaration declaration, @NotNull String[] longhands) {
    Map<String, String[]> expanded = expandShorthand(declaration);
    Map<String, String> result = new LinkedHashMap<>();
    for (String longhand : longhands) {
      String[] values = expanded.get(longhand);
      // "!important" is appended to every longhand value. Longhands the shorthand does not set are
      // left out of the map.
      if (values != null) result.put(longhand, String.join(" ", values) + (declaration.isImportant() ? " !important" : ""));
    }
    return result;
  }

  /**
   * True for CSS modules' "composes: a b from './x.css'" declarations.
   */
  public static boolean isComposesProperty(@NotNull CssDeclaration declaration) {
    // Case-insensitive name test only; the descriptor is not consulted.
    return "composes".equalsIgnoreCase(declaration.getPropertyName());
  }
}
