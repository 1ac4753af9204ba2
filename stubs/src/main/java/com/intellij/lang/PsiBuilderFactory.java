// Stand-in for the host platform: creates tree builders.
package com.intellij.lang;

import com.intellij.lang.impl.PsiBuilderImpl;
import com.intellij.lexer.Lexer;
import com.intellij.openapi.project.Project;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class PsiBuilderFactory {
  /**
   * The stub keeps one shared instance in a static field, while the platform's getInstance gets
   * the factory as an application service.
   */
  private static final PsiBuilderFactory INSTANCE = new PsiBuilderFactory();

  public static PsiBuilderFactory getInstance() {
    return INSTANCE;
  }

  @NotNull
  public PsiBuilder createBuilder(@NotNull Project project, @NotNull ASTNode chameleon) {
    return createBuilder(project, chameleon, null, chameleon.getElementType().getLanguage(), chameleon.getChars());
  }

  @NotNull
  public PsiBuilder createBuilder(@NotNull Project project, @NotNull ASTNode chameleon, @Nullable Lexer lexer,
                                  @NotNull Language lang, @NotNull CharSequence seq) {
    ParserDefinition definition = LanguageParserDefinitions.INSTANCE.forLanguage(lang);
    if (definition == null) throw new IllegalStateException("No parser definition for " + lang);
    return new PsiBuilderImpl(project, definition, lexer != null ? lexer : definition.createLexer(project), chameleon, seq);
  }

  @NotNull
  public PsiBuilder createBuilder(@NotNull ParserDefinition parserDefinition, @NotNull Lexer lexer, @NotNull CharSequence seq) {
    return new PsiBuilderImpl(null, parserDefinition, lexer, null, seq);
  }

  @NotNull
  public PsiBuilder createBuilder(@Nullable Project project, @NotNull ParserDefinition parserDefinition, @NotNull Lexer lexer,
                                  @NotNull CharSequence seq) {
    return new PsiBuilderImpl(project, parserDefinition, lexer, null, seq);
  }
}
