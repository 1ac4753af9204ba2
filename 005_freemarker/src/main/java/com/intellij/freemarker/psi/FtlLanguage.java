package com.intellij.freemarker.psi;

import com.intellij.lang.Language;
import com.intellij.psi.templateLanguages.TemplateLanguage;

import org.jetbrains.annotations.NonNls;

/**
 * The FreeMarker template language. Templates written with square-bracket tags are parsed as the
 * dialect SQUARE_INSTANCE, so code that asks isKindOf(INSTANCE) covers both syntaxes.
 */
public class FtlLanguage extends Language implements TemplateLanguage {
  public static final FtlLanguage INSTANCE = new FtlLanguage();
  /**
   * Must follow INSTANCE. SquareFtlLanguage passes INSTANCE as its base, which would still be null
   * if this field were initialized first.
   */
  public static final FtlLanguage SQUARE_INSTANCE = new SquareFtlLanguage();

  /**
   * Private, so these two instances are the only ones.
   */
  private FtlLanguage() {
    super("FTL", "text/x-freemarker");
  }

  /**
   * Used only by the square dialect, which this makes a kind of INSTANCE.
   */
  private FtlLanguage(Language baseLanguage, @NonNls String id) {
    super(baseLanguage, id);
  }

  @Override
  public String getDisplayName() {
    return "FreeMarker";
  }

  @Override
  public boolean isCaseSensitive() {
    return true;
  }

  private static class SquareFtlLanguage extends FtlLanguage {
    SquareFtlLanguage() {
      super(INSTANCE, "FTL_SQUARE");
    }
  }
}
