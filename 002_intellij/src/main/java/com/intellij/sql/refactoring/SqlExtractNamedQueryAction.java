/*
 * Editor action that extracts the subquery at the caret into a CTE. Both update and invoke find
 * the result-set expression around the caret and then its enclosing query. They require the
 * subquery to lie strictly inside that query and the file's dialect to support common table
 * expressions. When these checks pass, invoke hands off to SqlSubqueryUtils.extractCte.
 */
package com.intellij.sql.refactoring;

import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.actionSystem.CommonDataKeys;
import com.intellij.openapi.actionSystem.Presentation;
import com.intellij.openapi.editor.Editor;
import com.intellij.psi.PsiFile;
import com.intellij.sql.psi.SqlExpression;
import com.intellij.sql.psi.impl.SqlImplUtil;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class SqlExtractNamedQueryAction extends AnAction {
  @Override
  public void actionPerformed(AnActionEvent e) {
    invoke(getEditor(e), getPsiFile(e));
  }

  @Override
  public void update(AnActionEvent e) {
    Presentation presentation = e.getPresentation();
    Editor editor = getEditor(e);
    PsiFile file = getPsiFile(e);

    // Visibility needs only an editor and a file; the subquery and dialect checks affect only
    // whether the action is enabled.
    boolean visible = editor != null && file != null;
    boolean enabled = visible;
    if (enabled) {
      SqlExpression subquery = SqlSubqueryUtils.smartFindQuery(editor, file);
      SqlExpression query = SqlSubqueryUtils.findEnclosingQueryWithContext(subquery);

      // isSubquery is false when no enclosing query was found.
      enabled = SqlSubqueryUtils.isSubquery(query, subquery) && isCTESupported(file);
    }

    presentation.setVisible(visible);
    presentation.setEnabled(enabled);
  }

  public void invoke(Editor editor, PsiFile file) {
    // Repeats update's checks and returns without changes if any of them fails.
    if (!isCTESupported(file)) return;
    SqlExpression subquery = SqlSubqueryUtils.smartFindQuery(editor, file);
    SqlExpression query = SqlSubqueryUtils.findEnclosingQueryWithContext(subquery);
    if (!SqlSubqueryUtils.isSubquery(query, subquery)) return;
    SqlSubqueryUtils.extractCte(editor.getProject(), editor, file, subquery, query);
  }

  private static boolean isCTESupported(@NotNull PsiFile file) {
    return SqlImplUtil.getSqlDialectSafe(file).getDatabaseDialect().supportsCommonTableExpression();
  }

  private static @Nullable Editor getEditor(@NotNull AnActionEvent e) {
    return CommonDataKeys.EDITOR.getData(e.getDataContext());
  }

  private static @Nullable PsiFile getPsiFile(@NotNull AnActionEvent e) {
    return CommonDataKeys.PSI_FILE.getData(e.getDataContext());
  }
}
