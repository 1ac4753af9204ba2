// Stand-in for the host platform: the XML file type (.xml and the other XML-syntax extensions).
package com.intellij.ide.highlighter;

import com.intellij.lang.xml.XMLLanguage;
import com.intellij.openapi.fileTypes.LanguageFileType;
import org.jetbrains.annotations.NotNull;

import javax.swing.Icon;

public class XmlFileType extends LanguageFileType {
  public static final XmlFileType INSTANCE = new XmlFileType();
  public static final String DEFAULT_EXTENSION = "xml";
  public static final String DOT_DEFAULT_EXTENSION = ".xml";

  private XmlFileType() {
    super(XMLLanguage.INSTANCE);
  }

  @NotNull
  @Override
  public String getName() {
    return "XML";
  }

  @NotNull
  @Override
  public String getDescription() {
    return "XML files";
  }

  @NotNull
  @Override
  public String getDefaultExtension() {
    return DEFAULT_EXTENSION;
  }

  @Override
  public Icon getIcon() {
    // Null here, unlike the platform's XML file type, which has an icon.
    return null;
  }
}
