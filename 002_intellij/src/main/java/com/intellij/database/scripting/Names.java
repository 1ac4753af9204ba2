/*
 * Splits a dotted, possibly quoted identifier into its parts with optional case folding, and drops
 * the last element of a name path.
 */
package com.intellij.database.scripting;

import com.intellij.database.util.Case;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.util.ArrayUtil;

import java.util.Arrays;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class Names {
  public Names() {
  }

  @NotNull
  public static String @NotNull [] unpackName(@Nullable String name, @NotNull Case caseChangeMode) {
    // Null, empty, or only dots such as "." (which split turns into zero parts) gives an empty
    // array; split also drops trailing empty parts, so "a." yields just "a".
    if (name != null && name.length() != 0) {
      String[] parts = name.trim().split("\\.");
      int n = parts.length;
      if (n == 0) {
        return ArrayUtil.EMPTY_STRING_ARRAY;
      } else {
        for(int i = 0; i < n; ++i) {
          String part = parts[i];
          if (part != null) {
            int len = part.length();
            // EXACT never changes case; with LOWER, a."B".C becomes a, B, c because the quotes are
            // stripped and folding is switched off for that part only.
            boolean changeCase = caseChangeMode != Case.EXACT && len > 0;
            if (len >= 2) {
              char firstChar = part.charAt(0);
              char lastChar = part.charAt(len - 1);
              // a quoted part keeps its case as written
              if (firstChar == '"' && lastChar == '"') {
                part = part.substring(1, len - 1);
                changeCase = false;
              }
            }

            if (changeCase) {
              if (caseChangeMode == Case.LOWER) {
                part = StringUtil.toLowerCase(part);
              }

              if (caseChangeMode == Case.UPPER) {
                part = StringUtil.toUpperCase(part);
              }
            }
          } else {
            part = "";
          }

          parts[i] = part;
        }

        return parts;
      }
    } else {
      return ArrayUtil.EMPTY_STRING_ARRAY;
    }
  }

  @NotNull
  public static String @NotNull [] headArray(@NotNull String @NotNull ... array) {
    // Drops the last element, e.g. [s, t, u] gives [s, t]; zero or one element gives an empty
    // array.
    return array.length > 1 ? Arrays.copyOf(array, array.length - 1) : new String[0];
  }
}
