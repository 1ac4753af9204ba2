// Stand-in for the host platform: the default typing behaviour.
package com.intellij.codeInsight.editorActions;

import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.fileTypes.FileType;
import org.jetbrains.annotations.NotNull;

public class TypedHandler {
  /** The quote handlers, registered per language (lang.quoteHandler). */
  public static final com.intellij.lang.LanguageExtension<QuoteHandler> QUOTE_HANDLERS =
    new com.intellij.lang.LanguageExtension<>("com.intellij.lang.quoteHandler");

  /** The quote handler of the file's language, or null. */
  @org.jetbrains.annotations.Nullable
  public static QuoteHandler getQuoteHandler(@NotNull com.intellij.psi.PsiFile file, @NotNull Editor editor) {
    return QUOTE_HANDLERS.forLanguage(file.getLanguage());
  }

  /** Types over a closing character that is already at the caret; true when it did. */
  public static boolean handleRParen(@NotNull Editor editor, @NotNull FileType fileType, char charTyped) {
    int offset = editor.getCaretModel().getOffset();
    CharSequence text = editor.getDocument().getCharsSequence();
    // Any equal character is typed over, without the platform's brace matcher and settings checks.
    if (offset < text.length() && text.charAt(offset) == charTyped) {
      editor.getCaretModel().moveToOffset(offset + 1);
      return true;
    }
    return false;
  }
}
