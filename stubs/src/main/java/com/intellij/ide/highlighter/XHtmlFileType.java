// Stand-in for the host platform: the XHTML file type (.xhtml). Not registered here: files keep the types the host
// registers.
package com.intellij.ide.highlighter;

import com.intellij.lang.xhtml.XHTMLLanguage;
import com.intellij.openapi.fileTypes.LanguageFileType;
import org.jetbrains.annotations.NotNull;

import javax.swing.Icon;

public class XHtmlFileType extends LanguageFileType {
  public static final XHtmlFileType INSTANCE = new XHtmlFileType();

  private XHtmlFileType() {
    super(XHTMLLanguage.INSTANCE);
  }

  @NotNull
  @Override
  public String getName() {
    return "XHTML";
  }

  @NotNull
  @Override
  public String getDescription() {
    return "XHTML files";
  }

  @NotNull
  @Override
  public String getDefaultExtension() {
    return "xhtml";
  }

  @Override
  public Icon getIcon() {
    // Null here; the platform gives an XHTML icon.
    return null;
  }
}
