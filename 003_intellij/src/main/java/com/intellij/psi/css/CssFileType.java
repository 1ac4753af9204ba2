/*
 * Registers the .css file type as one shared instance bound to the CSS language, with a fixed
 * name, a bundle description and the default extension.
 */
package com.intellij.psi.css;

import com.intellij.lang.css.CSSLanguage;
import com.intellij.openapi.fileTypes.LanguageFileType;

import javax.swing.Icon;

import org.jetbrains.annotations.NotNull;

/**
 * File type of .css files.
 */
public class CssFileType extends LanguageFileType {
  public static final CssFileType INSTANCE = new CssFileType();
  public static final String DEFAULT_EXTENSION = "css";

  /**
   * Private so INSTANCE stays the only object; the superclass ties it to the CSS language.
   */
  private CssFileType() {
    super(CSSLanguage.INSTANCE);
  }

  @Override
  @NotNull
  public String getName() {
    return "CSS";
  }

  @Override
  @NotNull
  public String getDescription() {
    return CssBundle.message("filetype.description.css");
  }

  @Override
  @NotNull
  public String getDefaultExtension() {
    return DEFAULT_EXTENSION;
  }

  @Override
  public Icon getIcon() {
    return null;
  }
}
