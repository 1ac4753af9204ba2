/*
 * Turns SQL console text into an evaluation requestor. The text is parsed once into a code
 * fragment, and that fragment is offered to each enum constant in declaration order: DAS_OBJECT,
 * EXPRESSION, then SELECT. The first constant that returns a non-null requestor is used. If every
 * constant declines, create falls back to a requestor that keeps the original text, reports itself
 * empty and builds no request. Each constant looks only at the fragment's first child to decide
 * whether the text is a resolvable database object reference, an expression or a single SELECT
 * statement.
 */
package com.intellij.database.console.evaluation;

import com.intellij.database.DatabaseFamilyId;
import com.intellij.database.datagrid.DataRequest;
import com.intellij.database.dialects.DatabaseDialectEx;
import com.intellij.database.model.DasNamespace;
import com.intellij.database.model.DasObject;
import com.intellij.database.psi.DbDataSource;
import com.intellij.database.util.DbSqlUtil;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiCodeFragment;
import com.intellij.psi.PsiElement;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.sql.dialects.SqlLanguageDialect;
import com.intellij.sql.psi.SqlExpression;
import com.intellij.sql.psi.SqlPsiFacade;
import com.intellij.sql.psi.SqlReferenceExpression;
import com.intellij.sql.psi.SqlSelectStatement;
import com.intellij.util.ObjectUtils;

import java.util.List;
import java.util.concurrent.CompletableFuture;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public enum EvaluationRequestorFactory {
  DAS_OBJECT {
    @Override
    @Nullable
    EvaluationRequestor<DataRequest.OwnerEx> getRequestor(@NotNull Project project,
                                                          @NotNull DatabaseDialectEx dialect,
                                                          @NotNull PsiCodeFragment fragment,
                                                          @NotNull DbDataSource source) {
      // A fragment with parse errors is declined at once, so no partial reference is resolved. The
      // later constants still get their turn.
      if (PsiTreeUtil.hasErrorElements(fragment)) return null;

      PsiElement element = fragment.getFirstChild();
      // getChildOfType searches only the direct children of the fragment's first child, not
      // deeper, so a reference nested inside a larger expression is not found here.
      SqlReferenceExpression expression = PsiTreeUtil.getChildOfType(element, SqlReferenceExpression.class);
      // resolve can yield elements that are not database objects, and tryCast turns those into
      // null, so this constant declines.
      DasObject object = expression == null
                         ? null
                         : ObjectUtils.tryCast(expression.resolve(), DasObject.class);

      EvaluationRequestor<DataRequest.OwnerEx> result = object == null
                                                        ? null
                                                        : new DasObjectRequestor(project, dialect, source, object);
      // A requestor that reports itself empty is discarded, so create moves on to EXPRESSION
      // instead of returning something with nothing to run.
      return result != null && !result.isEmpty() ? result : null;
    }
  },
  EXPRESSION {
    @Override
    @Nullable
    EvaluationRequestor<DataRequest.OwnerEx> getRequestor(@NotNull Project project,
                                                          @NotNull DatabaseDialectEx dialect,
                                                          @NotNull PsiCodeFragment fragment,
                                                          @NotNull DbDataSource source) {
      String text = fragment.getText();
      PsiElement element = fragment.getFirstChild();
      SqlExpression expression = PsiTreeUtil.getChildOfType(element, SqlExpression.class);
      // Returning null for an unsupported expression lets SELECT try the same fragment.
      if (PsiRequestor.isUnsupportedExpression(expression)) {
        return null;
      }

      DatabaseFamilyId family = DatabaseFamilyId.forDataSource(source);
      // An expression that can run on its own is sent exactly as typed. Any other expression is
      // wrapped by createSelectStatement, which takes the database family into account when
      // building the select.
      String query = PsiRequestor.isSufficientExpression(expression) ? text : PsiRequestor.createSelectStatement(family, text);

      return new TextRequestor(project, dialect, query, source);
    }
  },
  SELECT {
    @Override
    @Nullable
    EvaluationRequestor<DataRequest.OwnerEx> getRequestor(@NotNull Project project,
                                                          @NotNull DatabaseDialectEx dialect,
                                                          @NotNull PsiCodeFragment fragment,
                                                          @NotNull DbDataSource source) {
      SqlLanguageDialect sqlDialect = DbSqlUtil.getSqlDialect(source);
      String queryText = fragment.getText();
      // The text is split with the data source's SQL dialect. A script of several statements is
      // declined, because one requestor runs one query.
      List<String> splitQueries = DbSqlUtil.getQueries(queryText, project, sqlDialect);
      if (splitQueries.size() > 1) return null;

      PsiElement element = fragment.getFirstChild();
      SqlSelectStatement statement = PsiTreeUtil.getChildOfType(element, SqlSelectStatement.class);
      // The unmodified fragment text is sent, not a rebuilt statement.
      return statement == null ? null : new TextRequestor(project, dialect, queryText, source);
    }
  };

  /**
   * Contract for each constant: return null to decline the fragment, so that create tries the next
   * constant.
   */
  @Nullable
  abstract EvaluationRequestor<DataRequest.OwnerEx> getRequestor(@NotNull Project project,
                                                                 @NotNull DatabaseDialectEx dialect,
                                                                 @NotNull PsiCodeFragment fragment,
                                                                 @NotNull DbDataSource source);

  @NotNull
  public static EvaluationRequestor<DataRequest.OwnerEx> create(@NotNull Project project,
                                                               @NotNull DatabaseDialectEx dialect,
                                                               @NotNull String text,
                                                               @NotNull DbDataSource dataSource,
                                                               @Nullable List<DasNamespace> searchPath) {
    // Trailing semicolons are trimmed and line separators normalised before parsing, so "select
    // 1;" is parsed as "select 1".
    String convertedText = StringUtil.convertLineSeparators(StringUtil.trimTrailing(text, ';'));
    SqlLanguageDialect sqlDialect = DbSqlUtil.getSqlDialect(dataSource);
    SqlPsiFacade facade = SqlPsiFacade.getInstance(project);
    // The search path is passed as given, null included, together with the data source's SQL
    // dialect.
    PsiCodeFragment fragment = facade.createEvaluableExpressionFragment(sqlDialect, dataSource, searchPath, convertedText);
    // values() follows declaration order. Reordering the constants changes which requestor wins
    // for text that more than one of them accepts.
    for (EvaluationRequestorFactory value: values()) {
      EvaluationRequestor<DataRequest.OwnerEx> requestor = value.getRequestor(project, dialect, fragment, dataSource);
      if (requestor != null) return requestor;
    }
    // The fallback keeps the raw input, not the trimmed and converted text.
    return new EmptyRequestor(text);
  }

  /**
   * Null-object requestor: createRequest yields null, getQuery returns the text it was given and
   * isEmpty is always true.
   */
  private static class EmptyRequestor implements EvaluationRequestor<DataRequest.OwnerEx> {
    private final String myExpression;

    private EmptyRequestor(@NotNull String expression) {
      myExpression = expression;
    }

    @Override
    @Nullable
    public EvaluationRequest createRequest(@NotNull DataRequest.OwnerEx base,
                                           @NotNull CompletableFuture<DatabaseExpressionEvaluator.Result> future) {
      return null;
    }

    @Override
    @NotNull
    public String getQuery() {
      return myExpression;
    }

    @Override
    public boolean isEmpty() {
      return true;
    }
  }
}
