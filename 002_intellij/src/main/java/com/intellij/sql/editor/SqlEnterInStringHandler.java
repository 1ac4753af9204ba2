/*
 * Splits an SQL string literal when Enter is pressed inside it, so 'abcdef' with the caret after
 * "abc" becomes 'abc' and 'def' joined by the dialect's concatenation operator. With the option
 * turned off, Enter in a string becomes a plain break that is not re-indented. With it on, the
 * closing delimiter, the operator and the opening delimiter are inserted at the caret. The method
 * then tells the default Enter handler where to break the line and how far to advance the caret.
 */
package com.intellij.sql.editor;

import com.intellij.codeInsight.editorActions.JavaLikeQuoteHandler;
import com.intellij.codeInsight.editorActions.enter.EnterInStringLiteralHandler;
import com.intellij.lang.ASTNode;
import com.intellij.openapi.actionSystem.DataContext;
import com.intellij.openapi.editor.Document;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.editor.actionSystem.EditorActionHandler;
import com.intellij.openapi.util.Ref;
import com.intellij.openapi.util.TextRange;
import com.intellij.psi.PsiDocumentManager;
import com.intellij.psi.PsiFile;
import com.intellij.psi.codeStyle.CodeStyleSettingsManager;
import com.intellij.psi.codeStyle.CommonCodeStyleSettings;
import com.intellij.sql.psi.impl.SqlStringTokenElement;
import com.intellij.util.ObjectUtils;

import org.jetbrains.annotations.NotNull;

public class SqlEnterInStringHandler extends EnterInStringLiteralHandler {
  @Override
  public Result preprocessEnter(@NotNull PsiFile file,
                                @NotNull Editor editor,
                                @NotNull Ref<Integer> caretOffsetRef,
                                @NotNull Ref<Integer> caretAdvanceRef,
                                @NotNull DataContext dataContext,
                                EditorActionHandler originalHandler) {
    int caretOffset = caretOffsetRef.get().intValue();
    // This first check uses the PSI as it stands before the commit below and only decides whether
    // a string token lies at the caret.
    if (!isInsideStringLiteral(file, caretOffset)) {
      return Result.Continue;
    }

    final SqlEditorOptions instance = SqlEditorOptions.getInstance();
    if (!instance.isConcatenateStringsOnEnter()) {
      // DefaultSkipIndent lets the default Enter insert the break but skips re-indenting the new
      // line.
      return Result.DefaultSkipIndent;
    }

    // The token is looked up again after the commit so its text and range match the current
    // document.
    PsiDocumentManager.getInstance(file.getProject()).commitDocument(editor.getDocument());

    final SqlStringTokenElement token = ObjectUtils.tryCast(file.findElementAt(caretOffset), SqlStringTokenElement.class);
    // A caret at or before the token's text offset sits before the opening delimiter, so an
    // ordinary Enter happens there.
    if (token == null || token.getTextOffset() >= caretOffset) return Result.Continue;

    final Document document = editor.getDocument();
    final ASTNode n = token.getNode();

    final JavaLikeQuoteHandler handler = getJavaLikeQuoteHandler(editor, token);
    // Only token types that the quote handler lists as concatenatable are split; a null list means
    // none are.
    if (handler == null || handler.getConcatenatableStringTokenTypes() == null ||
        !handler.getConcatenatableStringTokenTypes().contains(n.getElementType())) {
      return Result.Continue;
    }

    final int tokenStart = token.getTextRange().getStartOffset();
    final TextRange insideLiteral = token.getRangeInElement();
    final String text = n.getText();
    // start and end are the delimiter texts around the content range; for 'abcdef' with content
    // range 1 to 7, both are "'".
    final String start = text.substring(0, insideLiteral.getStartOffset());
    final String end = text.substring(insideLiteral.getEndOffset(), text.length());
    // The caret is clamped into the content range so the split never cuts through a delimiter; a
    // caret on the opening quote moves just after it.
    if (caretOffset < insideLiteral.getStartOffset() + tokenStart) {
      caretOffset = insideLiteral.getStartOffset() + tokenStart;
    }
    if (caretOffset >= insideLiteral.getEndOffset() + tokenStart) {
      caretOffset = insideLiteral.getEndOffset() + tokenStart;
    }
    // With operator "||" and "'" delimiters, s is "' ||" and the inserted text is "' || '",
    // turning 'abc' followed by 'def' into 'abc' || 'def'; the caret then moves past s, right
    // after the operator.
    String s = end + " " + handler.getStringConcatenationOperatorRepresentation();
    document.insertString(caretOffset, s + " " + start);
    caretOffset += s.length();

    int advance = 1;
    final CommonCodeStyleSettings settings =
      CodeStyleSettingsManager.getSettings(file.getProject()).getCommonSettings(file.getLanguage());
    // When operators go at line start, the break moves left by the operator's length so the operator
    // starts the new line. The larger advance makes up for it.
    if (settings.BINARY_OPERATION_SIGN_ON_NEXT_LINE) {
      final int opLength = handler.getStringConcatenationOperatorRepresentation().length();
      // For "||" and start "'", the break moves back 2 characters to sit just before the operator,
      // and advance becomes 2 + 1 + 1 = 4.
      caretOffset -= opLength;
      advance = opLength + 1 + start.length();
    }
    caretOffsetRef.set(caretOffset);
    caretAdvanceRef.set(advance);
    // DefaultForceIndent makes the default Enter break at the adjusted offset, advance the caret
    // and indent the new line.
    return Result.DefaultForceIndent;
  }

  private static boolean isInsideStringLiteral(@NotNull PsiFile file, int offset) {
    // Any string token found at the offset counts here, including one that begins exactly at the
    // caret; preprocessEnter rules that case out later.
    final SqlStringTokenElement token = ObjectUtils.tryCast(file.findElementAt(offset), SqlStringTokenElement.class);
    return token != null;
  }
}
