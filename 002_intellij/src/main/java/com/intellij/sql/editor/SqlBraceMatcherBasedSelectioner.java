/*
 * Adds SQL-specific ranges to the extend-selection steps that come from brace matching. Statements
 * and batch blocks gain ranges widened to whole lines, plus a range running up to and including
 * the next statement separator. String tokens gain the range returned by getRangeInElement, moved
 * into file offsets.
 */
package com.intellij.sql.editor;

import com.intellij.codeInsight.editorActions.BraceMatcherBasedSelectioner;
import com.intellij.lang.ASTNode;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.util.TextRange;
import com.intellij.psi.PsiElement;
import com.intellij.psi.tree.TokenSet;
import com.intellij.sql.dialects.SqlLanguageDialect;
import com.intellij.sql.psi.SqlBatchBlock;
import com.intellij.sql.psi.SqlElement;
import com.intellij.sql.psi.SqlLanguageSubstitutor;
import com.intellij.sql.psi.SqlStatement;
import com.intellij.sql.psi.SqlTokens;
import com.intellij.sql.psi.impl.SqlStringTokenElement;

import java.util.List;

public class SqlBraceMatcherBasedSelectioner extends BraceMatcherBasedSelectioner {
  /**
   * Accepts only SQL PSI elements, so other languages keep their own selectioners.
   */
  public boolean canSelect(PsiElement e) {
    return e instanceof SqlElement;
  }

  @Override
  public List<TextRange> select(final PsiElement e,
                                final CharSequence editorText,
                                final int cursorOffset,
                                final Editor editor) {
    // The ranges from brace matching come first; the SQL ranges are appended after them.
    List<TextRange> result = super.select(e, editorText, cursorOffset, editor);
    if (e instanceof SqlStatement || e instanceof SqlBatchBlock) {
      result.addAll(expandToWholeLine(editorText, e.getTextRange()));
      SqlLanguageDialect dialect =
        SqlLanguageSubstitutor.getSqlLanguageDialect(e.getContainingFile().getVirtualFile(), e.getProject());
      // Falls back to the generic SQL separators when the file has no dialect.
      TokenSet closingTokens = dialect != null ? dialect.getStatementSeparators() : SqlTokens.STATEMENT_SEPARATORS;
      ASTNode eNode = e.getNode();
      // Scans the element's own node and then its following siblings, so a trailing separator such
      // as ";" after "SELECT 1" is found as the statement's next sibling.
      for (ASTNode node = eNode; node != null; node = node.getTreeNext()) {
        if (closingTokens.contains(node.getElementType())) {
          // Runs from the element's start to the end of the separator; for "SELECT 1;" starting at
          // 10, this is 10 to 19.
          final TextRange range = new TextRange(eNode.getStartOffset(), node.getStartOffset() + node.getTextLength());
          result.add(range);
          result.addAll(expandToWholeLine(editorText, range));
          // Only the first separator counts; if none is found, the loop ends and only the
          // whole-line ranges are added.
          return result;
        }
      }
    }
    else if (e instanceof SqlStringTokenElement) {
      final SqlStringTokenElement element = (SqlStringTokenElement)e;
      // getRangeInElement is relative to the token, so adding the token's start offset turns it
      // into document offsets.
      result.add(element.getRangeInElement().shiftRight(element.getStartOffset()));
    }
    return result;
  }
}
