package com.intellij.database.console.evaluation;

import com.intellij.database.DatabaseFamilyId;
import com.intellij.database.datagrid.DataRequest;
import com.intellij.database.dialects.DatabaseDialectEx;
import com.intellij.database.model.DasColumn;
import com.intellij.database.model.DasTable;
import com.intellij.database.psi.DbDataSource;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiDocumentManager;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.SyntaxTraverser;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.sql.psi.SqlElement;
import com.intellij.sql.psi.SqlExpression;
import com.intellij.sql.psi.SqlFunctionCallExpression;
import com.intellij.sql.psi.SqlReferenceExpression;
import com.intellij.sql.psi.SqlResultSetExpression;

import java.util.concurrent.CompletableFuture;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Evaluates an SQL expression of a script on its own: a query as written, any other expression
 * selected by a one-row SELECT of the database family. Expressions that depend on their query
 * (column or table references, unresolved names) cannot be evaluated alone.
 */
public class PsiRequestor extends OwnerBasedEvaluationRequestor {
  private final SqlElement myElement;

  public PsiRequestor(@NotNull Project project, @NotNull DatabaseDialectEx dialect, @NotNull DbDataSource source, @NotNull SqlElement element) {
    super(project, dialect, source);
    myElement = element;
  }

  @Override
  public @Nullable EvaluationRequest createRequest(@NotNull DataRequest.OwnerEx owner,
                                                   @NotNull CompletableFuture<DatabaseExpressionEvaluator.Result> future) {
    // Checked here too, so a caller that skips isEmpty still gets null for an expression that
    // needs its query.
    return isEmpty() ? null : new EvaluationRequest(owner, myProject, myDialect, future, getQuery(), mySource);
  }

  @Override
  public @NotNull String getQuery() {
    // With false the element itself counts when it is an expression; otherwise the nearest
    // enclosing expression decides.
    SqlExpression expression = PsiTreeUtil.getParentOfType(myElement, SqlExpression.class, false);
    String text = myElement.getText();
    // The text is always the element's own. Example: 1 + 2 on Oracle becomes SELECT 1 + 2 FROM
    // DUAL, while a SELECT is sent unchanged.
    return isSufficientExpression(expression) ? text : createSelectStatement(DatabaseFamilyId.forDataSource(mySource), text);
  }

  @Override
  public boolean isEmpty() {
    // Same lookup as getQuery, so the check and the query concern the same expression.
    return isUnsupportedExpression(PsiTreeUtil.getParentOfType(myElement, SqlExpression.class, false));
  }

  /**
   * True for no expression and for one that needs its query: it refers to a column or a table,
   * or to a name that does not resolve (function names excepted).
   */
  public static boolean isUnsupportedExpression(@Nullable SqlExpression expression) {
    if (expression == null) return true;
    for (SqlReferenceExpression reference : SyntaxTraverser.psiTraverser(expression).filter(SqlReferenceExpression.class)) {
      // Only the name of a function call is skipped, so an unresolved function name does not block
      // the call; its arguments are still checked.
      if (reference.getParent() instanceof SqlFunctionCallExpression &&
          ((SqlFunctionCallExpression)reference.getParent()).getNameElement() == reference) {
        continue;
      }
      Object target = reference.resolve();
      // A column or a table needs the FROM of its query. An unresolved name cannot be checked, so
      // it is treated the same way.
      if (target == null || target instanceof DasColumn || target instanceof DasTable) return true;
    }
    return false;
  }

  /** True for an expression that is a query by itself (a SELECT, VALUES...), run as written. */
  public static boolean isSufficientExpression(@Nullable SqlExpression expression) {
    return expression instanceof SqlResultSetExpression;
  }

  /** A SELECT of the expression that returns one row in the family's SQL (with its dummy table where FROM is required). */
  @NotNull
  public static String createSelectStatement(@NotNull DatabaseFamilyId family, @NotNull String expression) {
    // These families require a FROM, so a one-row table is added. Example: HSQLDB gets SELECT x
    // FROM (VALUES(0)).
    if (family.isOracle()) return "SELECT " + expression + " FROM DUAL";
    if (family.isDb2() || family.isDerby()) return "SELECT " + expression + " FROM SYSIBM.SYSDUMMY1";
    if (family.isHsqldb()) return "SELECT " + expression + " FROM (VALUES(0))";
    // All other families get a SELECT without FROM.
    return "SELECT " + expression;
  }

  /**
   * The expression the position points at in the editor's file: the one spanning exactly the
   * selected range, or the innermost one at the offset.
   */
  @Nullable
  public static SqlExpression getExpression(@NotNull Editor editor, @NotNull Project project,
                                            @NotNull JdbcConsoleEvaluationSupport.PositionInfo position) {
    PsiFile file = PsiDocumentManager.getInstance(project).getPsiFile(editor.getDocument());
    if (file == null) return null;
    // A selection takes precedence over the caret offset; a range that no expression spans exactly
    // gives null.
    if (position.range != null) {
      return PsiTreeUtil.findElementOfClassAtRange(file, position.range.getStartOffset(), position.range.getEndOffset(), SqlExpression.class);
    }
    PsiElement element = file.findElementAt(position.offset);
    // Null when no expression encloses the element at the offset.
    return PsiTreeUtil.getParentOfType(element, SqlExpression.class);
  }
}
