// Stand-in for the host platform: the HTML language (its support is another plug-in of the host).
package com.intellij.lang.html;

import com.intellij.lang.Language;
import com.intellij.lang.xml.XMLLanguage;

public class HTMLLanguage extends XMLLanguage {
  public static final HTMLLanguage INSTANCE = new HTMLLanguage();

  private HTMLLanguage() {
    super(XMLLanguage.INSTANCE, "HTML", "text/html");
  }
}
