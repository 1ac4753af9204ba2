package com.intellij.psi.css.index;

import com.intellij.lang.Language;
import com.intellij.lexer.Lexer;
import com.intellij.openapi.extensions.ExtensionPointName;
import com.intellij.openapi.fileTypes.LanguageFileType;
import org.jetbrains.annotations.NotNull;

/**
 * Extension point: a further file type whose CSS (colours, fonts, keyframes) goes into the CSS index, with the lexer
 * the index reads it with.
 */
public abstract class CssSupportedFileTypesProvider {
  /**
   * Implementations are registered under this name in plugin descriptors.
   */
  public static final ExtensionPointName<CssSupportedFileTypesProvider> EP_NAME =
    ExtensionPointName.create("com.intellij.css.supportedFileTypesProvider");

  @NotNull
  public abstract LanguageFileType getSupportedFileType();

  @NotNull
  public Language getLanguage() {
    // By default the language of the file type. Override this when the indexed language differs
    // from it.
    return getSupportedFileType().getLanguage();
  }

  /**
   * Every provider must supply the lexer that the index reads its files with.
   */
  @NotNull
  public abstract Lexer getIndexingLexer();
}
