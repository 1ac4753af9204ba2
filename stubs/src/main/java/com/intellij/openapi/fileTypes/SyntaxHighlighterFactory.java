// Stand-in for the host platform: finds the syntax highlighter of a file type (lang.syntaxHighlighterFactory and
// syntaxHighlighter registrations); null when none is registered.
package com.intellij.openapi.fileTypes;

import com.intellij.lang.Language;
import com.intellij.lang.LanguageExtension;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Highlighters come only from language registrations here; the FileType overload falls back to one
 * with an empty lexer and no colours, so it never gives null, while the platform's may.
 */
public abstract class SyntaxHighlighterFactory {
  public static final LanguageExtension<SyntaxHighlighterFactory> LANGUAGE_FACTORY = new LanguageExtension<>("com.intellij.lang.syntaxHighlighterFactory");

  @Nullable
  public static SyntaxHighlighter getSyntaxHighlighter(@NotNull Language language, @Nullable Project project, @Nullable VirtualFile file) {
    SyntaxHighlighterFactory factory = LANGUAGE_FACTORY.forLanguage(language);
    return factory == null ? null : factory.getSyntaxHighlighter(project, file);
  }

  @Nullable
  public static SyntaxHighlighter getSyntaxHighlighter(@NotNull FileType fileType, @Nullable Project project, @Nullable VirtualFile file) {
    if (fileType instanceof LanguageFileType) {
      SyntaxHighlighter highlighter = getSyntaxHighlighter(((LanguageFileType)fileType).getLanguage(), project, file);
      if (highlighter != null) return highlighter;
    }
    return new PlainSyntaxHighlighter();
  }

  @Nullable
  public abstract SyntaxHighlighter getSyntaxHighlighter(@Nullable Project project, @Nullable VirtualFile virtualFile);

  /** Colours nothing: one token per text. */
  private static final class PlainSyntaxHighlighter extends SyntaxHighlighterBase {
    @NotNull
    @Override
    public com.intellij.lexer.Lexer getHighlightingLexer() {
      return new com.intellij.lexer.EmptyLexer();
    }

    @NotNull
    @Override
    public com.intellij.openapi.editor.colors.TextAttributesKey[] getTokenHighlights(com.intellij.psi.tree.IElementType tokenType) {
      return EMPTY;
    }
  }
}
