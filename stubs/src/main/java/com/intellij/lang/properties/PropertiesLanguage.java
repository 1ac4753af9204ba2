// Stand-in for the host platform: the language of .properties files (properties plug-in).
package com.intellij.lang.properties;

import com.intellij.lang.Language;

public final class PropertiesLanguage extends Language {
  public static final PropertiesLanguage INSTANCE = new PropertiesLanguage();

  private PropertiesLanguage() {
    super("Properties");
  }
}
