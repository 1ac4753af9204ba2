// Stand-in for the host platform: the language of plain text.
package com.intellij.openapi.fileTypes;

import com.intellij.lang.Language;

public class PlainTextLanguage extends Language {
  public static final PlainTextLanguage INSTANCE = new PlainTextLanguage();

  private PlainTextLanguage() {
    super("TEXT", "text/plain");
  }

  @Override
  public String getDisplayName() {
    return "Plain text";
  }
}
