// Stand-in for the host platform: the languages every host has.
package com.intellij.lang;

import com.intellij.lang.html.HTMLLanguage;
import com.intellij.lang.java.JavaLanguage;
import com.intellij.lang.xml.XMLLanguage;

public final class StdLanguages {
  public static final Language JAVA = JavaLanguage.INSTANCE;
  public static final Language XML = XMLLanguage.INSTANCE;
  public static final Language HTML = HTMLLanguage.INSTANCE;
  public static final Language TEXT = com.intellij.openapi.fileTypes.PlainTextLanguage.INSTANCE;
  public static final Language DTD = com.intellij.lang.dtd.DTDLanguage.INSTANCE;
  /** JSP: named only (no JSP support in the stand-in). */
  public static final Language JSP = new Language("JSP") {
  };

  private StdLanguages() {
  }
}
