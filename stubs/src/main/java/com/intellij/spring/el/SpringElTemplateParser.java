// Stand-in for the host's Spring plug-in: finds the #{...} expressions in a template text.
package com.intellij.spring.el;

import com.intellij.openapi.util.TextRange;
import org.jetbrains.annotations.NotNull;

import java.util.ArrayList;
import java.util.List;

public final class SpringElTemplateParser {
  private SpringElTemplateParser() {
  }

  /** The ranges of the expression bodies (between "#{" and the matching "}"); an unclosed expression runs to the end. */
  @NotNull
  public static List<TextRange> parse(@NotNull String text) {
    List<TextRange> result = new ArrayList<>();
    int i = text.indexOf("#{");
    while (i >= 0) {
      int start = i + 2;
      int depth = 1;
      int j = start;
      char quote = 0;
      for (; j < text.length(); j++) {
        char c = text.charAt(j);
        if (quote != 0) {
          if (c == quote) quote = 0;
        }
        else if (c == '\'' || c == '"') quote = c;
        else if (c == '{') depth++;
        else if (c == '}' && --depth == 0) break;
      }
      result.add(new TextRange(start, j));
      i = j < text.length() ? text.indexOf("#{", j + 1) : -1;
    }
    return result;
  }
}
