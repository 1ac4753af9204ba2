// Stand-in for the host platform: the XHTML language.
package com.intellij.lang.xhtml;

import com.intellij.lang.Language;

/**
 * Extends Language here, while the platform class extends XMLLanguage.
 */
public class XHTMLLanguage extends Language {
  public static final XHTMLLanguage INSTANCE = new XHTMLLanguage();

  private XHTMLLanguage() {
    super("XHTML", "text/xhtml", "application/xhtml+xml");
  }
}
