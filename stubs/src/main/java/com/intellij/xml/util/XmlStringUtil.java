// Stand-in for the host platform: XML/HTML text helpers.
package com.intellij.xml.util;

import org.jetbrains.annotations.NotNull;

public final class XmlStringUtil {
  private XmlStringUtil() {
  }

  /** The text with &amp;, &lt;, &gt; and quotes escaped for XML/HTML. */
  @NotNull
  public static String escapeString(@NotNull String text) {
    StringBuilder result = new StringBuilder(text.length());
    for (char c : text.toCharArray()) {
      switch (c) {
        case '&': result.append("&amp;"); break;
        case '<': result.append("&lt;"); break;
        case '>': result.append("&gt;"); break;
        case '"': result.append("&quot;"); break;
        case '\'': result.append("&#39;"); break;
        default: result.append(c);
      }
    }
    return result.toString();
  }

  @NotNull
  public static String wrapInHtml(@NotNull String text) {
    return "<html>" + text + "</html>";
  }
}
