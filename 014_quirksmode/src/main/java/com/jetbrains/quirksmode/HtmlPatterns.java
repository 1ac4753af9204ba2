/*
 * Static factories, built on PlatformPatterns, for HTML tag patterns limited to the HTML or XHTML
 * namespace, optionally by local name, and for HTML file patterns.
 */
package com.jetbrains.quirksmode;

import com.intellij.patterns.PlatformPatterns;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;

public class HtmlPatterns extends PlatformPatterns {

  private HtmlPatterns() {
  }

  public static HtmlTagPattern htmlTag() {
    // Tags in any other namespace, or in none, do not match.
    return new HtmlTagPattern().withNamespace(string().oneOf("http://www.w3.org/1999/html", "http://www.w3.org/1999/xhtml"));
  }

  @NotNull
  public static HtmlTagPattern htmlTag(@NotNull @NonNls final String name) {
    return htmlTag().withLocalName(name);
  }

  public static HtmlFilePattern htmlFile() {
    return new HtmlFilePattern();
  }
}
