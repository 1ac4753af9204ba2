// Stand-in for the host platform: the HTML file type (.html). Not registered here: files keep the types the host
// registers.
package com.intellij.ide.highlighter;

import com.intellij.lang.html.HTMLLanguage;
import com.intellij.openapi.fileTypes.LanguageFileType;
import org.jetbrains.annotations.NotNull;

import javax.swing.Icon;

public class HtmlFileType extends LanguageFileType {
  public static final HtmlFileType INSTANCE = new HtmlFileType();

  private HtmlFileType() {
    super(HTMLLanguage.INSTANCE);
  }

  @NotNull
  @Override
  public String getName() {
    return "HTML";
  }

  @NotNull
  @Override
  public String getDescription() {
    return "HTML files";
  }

  @NotNull
  @Override
  public String getDefaultExtension() {
    return "html";
  }

  @Override
  public Icon getIcon() {
    // Null here; the platform gives the HTML icon.
    return null;
  }
}
