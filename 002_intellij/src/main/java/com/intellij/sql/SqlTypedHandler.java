/*
 * Adjusts typing in SQL files only. After a space or an opening parenthesis it may open the
 * completion popup. In Transact-SQL dialects, typing ']' over an existing ']' moves the caret
 * instead of inserting. checkAutoPopup takes the leaf just before the caret and asks goodFor
 * whether that context calls for completion. Files that are not SQL, and contexts that do not
 * match, fall through to the default delegate behavior.
 */
package com.intellij.sql;

import com.intellij.codeInsight.AutoPopupController;
import com.intellij.codeInsight.editorActions.TypedHandlerDelegate;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.editor.EditorModificationUtil;
import com.intellij.openapi.fileTypes.FileType;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.impl.source.tree.LeafPsiElement;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.sql.dialects.SqlLanguageDialectEx;
import com.intellij.sql.psi.SqlCommonKeywords;
import com.intellij.sql.psi.SqlFile;
import com.intellij.sql.psi.SqlFromClause;
import com.intellij.sql.psi.SqlInsertStatement;
import com.intellij.sql.psi.SqlJoinConditionClause;
import com.intellij.sql.psi.SqlJoinExpression;
import com.intellij.sql.psi.SqlReferenceList;
import com.intellij.sql.psi.SqlTableColumnsList;
import com.intellij.sql.psi.SqlWhereClause;
import com.intellij.sql.psi.impl.SqlImplUtil;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class SqlTypedHandler extends TypedHandlerDelegate {
  @Override
  public Result checkAutoPopup(char c, Project project, @NotNull Editor editor, PsiFile file) {
    if (!(file instanceof SqlFile)) return super.checkAutoPopup(c, project, editor, file);

    if (c == ' ' || c == '(') {
      final int offset = editor.getCaretModel().getOffset();
      // At offset 0 nothing precedes the caret, so element is null and goodFor returns false.
      PsiElement element = offset > 0 ? file.findElementAt(offset - 1) : null;
      if (goodFor(element, c)) {
        AutoPopupController.getInstance(project).autoPopupMemberLookup(editor, null);
        // STOP ends handling of this character here, so the default popup logic is not also run.
        return Result.STOP;
      }
    }
    return super.checkAutoPopup(c, project, editor, file);
  }

  @Override
  public Result beforeCharTyped(char c, Project project, Editor editor, PsiFile file, FileType fileType) {
    if (!(file instanceof SqlFile)) return super.beforeCharTyped(c, project, editor, file, fileType);

    if (c == ']') {
      SqlLanguageDialectEx dialect = SqlImplUtil.getSqlDialectSafe(file);
      boolean mssql = dialect.getFamilyId().isTransactSql();
      int offset = editor.getCaretModel().getOffset();
      // The whole document text is read so the character at the caret can be compared; the bounds
      // check below stops a caret at the document end from indexing past it.
      String text = editor.getDocument().getText();
      // in Transact-SQL, typing ']' over an existing ']' just moves the caret past it
      if (mssql && offset < text.length() && c == text.charAt(offset)) {
        EditorModificationUtil.moveCaretRelatively(editor, 1);
        return Result.STOP;
      }
    }
    return super.beforeCharTyped(c, project, editor, file, fileType);
  }

  /**
   * A space qualifies only right after a WHERE, FROM, ON or JOIN keyword whose direct parent is
   * the matching clause, so the same keyword elsewhere does not trigger completion.
   */
  private static boolean goodFor(@Nullable PsiElement element, char c) {
    // Null or composite elements never trigger the popup.
    if (!(element instanceof LeafPsiElement)) return false;
    IElementType elementType = ((LeafPsiElement)element).getElementType();
    PsiElement prevParent = element.getParent();
    if (c == ' ') {
      if (elementType == SqlCommonKeywords.SQL_WHERE && prevParent instanceof SqlWhereClause) {
        return true;
      }
      if (elementType == SqlCommonKeywords.SQL_FROM && prevParent instanceof SqlFromClause) {
        return true;
      }
      if (elementType == SqlCommonKeywords.SQL_ON && prevParent instanceof SqlJoinConditionClause) {
        return true;
      }
      if (elementType == SqlCommonKeywords.SQL_JOIN && prevParent instanceof SqlJoinExpression) {
        return true;
      }
    }
    if (c == '(') {
      // previous is the visible leaf before the one ending at the caret. It must sit in a table
      // column list of an INSERT, and neither it nor the element may be inside a reference list.
      PsiElement previous = PsiTreeUtil.prevVisibleLeaf(element);

      if (PsiTreeUtil.getParentOfType(previous, SqlTableColumnsList.class) != null
        && PsiTreeUtil.getParentOfType(previous, SqlInsertStatement.class) != null
        && PsiTreeUtil.getParentOfType(previous, SqlReferenceList.class) == null
        && PsiTreeUtil.getParentOfType(element, SqlReferenceList.class) == null) {
        return true;
      }
    }
    return false;
  }
}
