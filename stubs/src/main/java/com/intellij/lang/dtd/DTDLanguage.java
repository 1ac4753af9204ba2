// Stand-in for the host platform: the DTD language (its support is another plug-in of the host).
package com.intellij.lang.dtd;

import com.intellij.lang.xml.XMLLanguage;

public class DTDLanguage extends XMLLanguage {
  public static final DTDLanguage INSTANCE = new DTDLanguage();

  private DTDLanguage() {
    super(XMLLanguage.INSTANCE, "DTD", "application/xml-dtd");
  }
}
