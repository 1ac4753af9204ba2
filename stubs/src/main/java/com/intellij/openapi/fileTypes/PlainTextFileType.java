// Stand-in for the host platform: the plain text file type.
package com.intellij.openapi.fileTypes;

import org.jetbrains.annotations.NotNull;

import javax.swing.Icon;

/**
 * Singleton plain text type; getIcon gives null here, unlike the platform's text icon.
 */
public class PlainTextFileType extends LanguageFileType {
  public static final PlainTextFileType INSTANCE = new PlainTextFileType();

  private PlainTextFileType() {
    super(PlainTextLanguage.INSTANCE);
  }

  @NotNull @Override public String getName() { return "PLAIN_TEXT"; }
  @NotNull @Override public String getDescription() { return "Text files"; }
  @NotNull @Override public String getDefaultExtension() { return "txt"; }
  @Override public Icon getIcon() { return null; }
}
