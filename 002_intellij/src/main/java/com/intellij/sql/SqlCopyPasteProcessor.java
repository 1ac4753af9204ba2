/*
 * Unescapes text copied from inside an SQL string literal and escapes text pasted into one. On
 * copy, the text is unescaped only when every selected range lies strictly inside a string token,
 * using the token type of the last range checked. On paste, the caret must be inside a string
 * token; the clipboard's raw text is then preferred, and otherwise the text is escaped for that
 * token's type.
 */
package com.intellij.sql;

import com.intellij.codeInsight.editorActions.CopyPastePreProcessor;
import com.intellij.openapi.editor.Document;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.editor.RawText;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiDocumentManager;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.tree.IElementType;
import com.intellij.sql.psi.SqlTokens;
import com.intellij.sql.psi.impl.SqlStringLiteralManipulator;
import com.intellij.sql.psi.impl.SqlStringTokenElement;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class SqlCopyPasteProcessor implements CopyPastePreProcessor {
  @Nullable
  @Override
  public String preprocessOnCopy(PsiFile file, int[] startOffsets, int[] endOffsets, String text) {
    // The type starts as a non-null value so that the loop runs. It becomes null as soon as one
    // range fails and the loop stops. With zero ranges it stays SQL_STRING_TOKEN, so the text is
    // still unescaped.
    IElementType type = SqlTokens.SQL_STRING_TOKEN;
    for (int i = 0; i < startOffsets.length && type != null; ++i) {
      int start = startOffsets[i];
      PsiElement atStart = file.findElementAt(start);
      // Both ends of the copied range must fall between the quotes of this token, so a selection
      // that takes in a quote is copied unchanged.
      if (!(atStart instanceof SqlStringTokenElement) ||
          start <= atStart.getTextRange().getStartOffset() ||
                endOffsets[i] >= atStart.getTextRange().getEndOffset()) type = null;
      else type = ((SqlStringTokenElement) atStart).getElementType();
    }
    // Null is returned when any range touched a quote or lay outside a string token.
    return type == null ? null : SqlStringLiteralManipulator.unescapeSqlStringCharacters(text, type);
  }

  @NotNull
  @Override
  public String preprocessOnPaste(Project project, PsiFile file, Editor editor, String text, RawText rawText) {
    final Document document = editor.getDocument();
    // The document is committed first so that findElementAt works on a PSI tree that matches the
    // current editor text.
    PsiDocumentManager.getInstance(project).commitDocument(document);

    int offset = editor.getCaretModel().getOffset();
    PsiElement atOffset = file.findElementAt(offset);

    // The caret must come after the token's first offset, so a paste just before the opening quote
    // is left unescaped.
    if (atOffset instanceof SqlStringTokenElement && offset > atOffset.getTextOffset()) {
      // When raw text came with the clipboard contents, it is returned as is and nothing is
      // escaped.
      if (rawText != null && rawText.rawText != null) return rawText.rawText;
      final IElementType type = ((SqlStringTokenElement) atOffset).getElementType();
      text = SqlStringLiteralManipulator.escapeSqlStringCharacters(text, type);
    }

    return text;
  }
}
