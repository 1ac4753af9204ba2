// Stand-in for the host platform: the XML language (its support is another plug-in of the host).
package com.intellij.lang.xml;

import com.intellij.lang.Language;

public class XMLLanguage extends Language {
  public static final XMLLanguage INSTANCE = new XMLLanguage();

  protected XMLLanguage() {
    super("XML", "text/xml");
  }

  protected XMLLanguage(Language baseLanguage, String name, String... mime) {
    super(baseLanguage, name, mime);
  }
}
