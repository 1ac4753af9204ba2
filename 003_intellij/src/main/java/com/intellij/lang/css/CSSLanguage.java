package com.intellij.lang.css;

import com.intellij.lang.Language;
import com.intellij.psi.css.CssFileType;
import com.intellij.openapi.fileTypes.LanguageFileType;

/**
 * The CSS language. Dialects (indent-based preprocessors and the like) extend it and may declare
 * themselves through {@link CssLanguageProperties}.
 */
public class CSSLanguage extends Language implements CssLanguageProperties {
  /**
   * The single plain-CSS language; dialects are matched against it with isKindOf.
   */
  public static final CSSLanguage INSTANCE = new CSSLanguage();

  private CSSLanguage() {
    super("CSS", "text/css");
  }

  /**
   * Dialects pass their base language here, which makes isKindOf(CSSLanguage.INSTANCE) true for
   * them.
   */
  protected CSSLanguage(Language baseLanguage, String id, String... mimeTypes) {
    super(baseLanguage, id, mimeTypes);
  }

  @Override
  public String getDisplayName() {
    return "CSS";
  }

  @Override
  public boolean isCaseSensitive() {
    return false;
  }

  @Override
  public LanguageFileType getAssociatedFileType() {
    return CssFileType.INSTANCE;
  }

  @Override
  public boolean isIndentBased() {
    // Plain CSS uses braces, so declarations are terminated by ";".
    return false;
  }
}
