/*
 * Changes line joining in SQL*Plus scripts so that a trailing '-' line-continuation mark inside a
 * SQL*Plus command is dropped rather than kept in the joined text. tryJoinLines returns -1 for
 * other files, for other dialects, and when the element at start has no IsExternal ancestor.
 * Otherwise it passes the text up to and including start to isUnescapedSeparatorAtTheEnd, and that
 * result decides whether the character at start is deleted.
 */
package com.intellij.sql.dialects.oracle.formatter;

import com.intellij.codeInsight.editorActions.JoinLinesHandlerDelegate;
import com.intellij.openapi.editor.Document;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.SyntaxTraverser;
import com.intellij.sql.dialects.SqlLanguageDialect;
import com.intellij.sql.dialects.oracle.plus.OrapDialect;
import com.intellij.sql.psi.IsExternal;
import com.intellij.sql.psi.SqlFile;

public class OrapJoinLinesHandler implements JoinLinesHandlerDelegate {

  /**
   * Counts consecutive '-' characters back from the end and flips the result for each one, so an
   * odd count gives true: "a -" is true, "a --" is false, and "" or "a" is false.
   */
  public static boolean isUnescapedSeparatorAtTheEnd(String text) {
    boolean result = false;
    for (int i = text.length() - 1; i >= 0; i--) {
      if (text.charAt(i) != '-') break;
      result = !result;
    }
    return result;
  }

  @Override
  public int tryJoinLines(Document doc, PsiFile psiFile, int start, int end) {
    if (!(psiFile instanceof SqlFile)) return -1;

    SqlLanguageDialect language = ((SqlFile)psiFile).getSqlLanguage();
    if (!language.equals(OrapDialect.INSTANCE)) return -1;

    PsiElement at = psiFile.findElementAt(start);

    if (SyntaxTraverser.psiApi().parents(at).filter(IsExternal.class).isEmpty()) {
      return -1;
    }

    // avoid inserting '-' character when end line with '-' character followed by line delimiter (sqlplus multiline statement)
    if (OrapJoinLinesHandler.isUnescapedSeparatorAtTheEnd(doc.getText().substring(0, start + 1))) {
      // start is the last offset of the first line, so this removes the final '-'. For "x -" with
      // start=2 the dash is deleted, start becomes 1, and 2 is returned.
      doc.deleteString(start, start + 1);
      start--;
    }
    return start + 1;
  }
}
