// Stand-in for the host platform: the usual base of a language's file element; parses with the language's parser definition.
package com.intellij.extapi.psi;

import com.intellij.lang.Language;
import com.intellij.lang.LanguageParserDefinitions;
import com.intellij.lang.ParserDefinition;
import com.intellij.psi.FileViewProvider;
import com.intellij.psi.impl.source.PsiFileImpl;
import org.jetbrains.annotations.NotNull;

public abstract class PsiFileBase extends PsiFileImpl {
  @NotNull private final Language myLanguage;
  @NotNull private final ParserDefinition myParserDefinition;

  protected PsiFileBase(@NotNull FileViewProvider viewProvider, @NotNull Language language) {
    super(viewProvider);
    myLanguage = findLanguage(language, viewProvider);
    ParserDefinition parserDefinition = LanguageParserDefinitions.INSTANCE.forLanguage(myLanguage);
    if (parserDefinition == null) {
      throw new RuntimeException("PsiFileBase: language.getParserDefinition() returned null for: " + myLanguage);
    }
    myParserDefinition = parserDefinition;
    init(parserDefinition.getFileNodeType(), parserDefinition.getFileNodeType());
  }

  private static Language findLanguage(Language baseLanguage, FileViewProvider viewProvider) {
    Language providerLanguage = viewProvider.getBaseLanguage();
    if (providerLanguage.isKindOf(baseLanguage)) return providerLanguage;
    for (Language actualLanguage : viewProvider.getLanguages()) {
      if (actualLanguage.isKindOf(baseLanguage)) return actualLanguage;
    }
    // Falls back to the given language, where the platform throws AssertionError instead.
    return baseLanguage;
  }

  @NotNull
  @Override
  public final Language getLanguage() {
    return myLanguage;
  }

  @NotNull
  public ParserDefinition getParserDefinition() {
    return myParserDefinition;
  }
}
