/*
 * Static helpers for CTE extraction. They find the result-set expression at the caret and the
 * query that encloses it, read or remove WITH definitions, and build parenthesized or aliased
 * copies of a query. They also start SqlCteInplaceIntroducer inside a write command. The copy
 * builders put the query text after a "select * from " prefix and parse it in the query's dialect.
 * They then take the node whose start offset equals the recorded prefix length.
 */
package com.intellij.sql.refactoring;

import com.intellij.database.util.DdlBuilder;
import com.intellij.openapi.command.WriteCommandAction;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.impl.source.PostprocessReformattingAspect;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.sql.dialects.SqlLanguageDialectEx;
import com.intellij.sql.psi.SqlAsExpression;
import com.intellij.sql.psi.SqlExpression;
import com.intellij.sql.psi.SqlParenthesizedExpression;
import com.intellij.sql.psi.SqlResultSetExpression;
import com.intellij.sql.psi.SqlWithClause;
import com.intellij.sql.psi.SqlWithQueryExpression;
import com.intellij.sql.psi.impl.SqlImplUtil;
import com.intellij.sql.psi.impl.SqlNamedQueryDefinitionImpl;
import com.intellij.sql.psi.impl.SqlPsiElementFactory;
import com.intellij.util.ObjectUtils;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class SqlSubqueryUtils {
  public static SqlExpression smartFindQuery(Editor editor, PsiFile file) {
    return findCteAbleParent(file.findElementAt(editor.getCaretModel().getOffset()), false);
  }

  public static @Nullable SqlExpression findCteAbleParent(@Nullable PsiElement el, boolean strict) {
    // In strict mode the starting element itself is skipped.
    if (strict && el != null) el = el.getParent();

    for (; el != null; el = el.getParent()) {
      // Nearest SqlResultSetExpression, counting el itself when not strict.
      if (el instanceof SqlResultSetExpression) return (SqlExpression)el;
    }

    return null;
  }

  /**
   * Null unless the query is a WITH query.
   */
  public static SqlWithClause extractWithClause(SqlExpression query) {
    SqlWithQueryExpression withQuery = ObjectUtils.tryCast(query, SqlWithQueryExpression.class);
    return withQuery != null ? withQuery.getWithClause() : null;
  }

  /**
   * Removes one named query from its WITH clause and returns the expression that now stands where
   * the WITH query was.
   */
  public static SqlExpression removeCteDefinition(SqlNamedQueryDefinitionImpl q) {
    SqlWithClause with = ObjectUtils.tryCast(q.getParent(), SqlWithClause.class);
    assert with != null;

    SqlWithQueryExpression withEx = ObjectUtils.tryCast(with.getParent(), SqlWithQueryExpression.class);
    assert withEx != null;

    SqlNamedQueryDefinitionImpl sibling = PsiTreeUtil.getNextSiblingOfType(q, SqlNamedQueryDefinitionImpl.class);
    if (sibling != null) {
      // When a later definition follows, q is deleted up to just before that definition, which
      // takes out the separator between them.
      with.deleteChildRange(q, sibling.getPrevSibling());
      return withEx;
    }

    sibling = PsiTreeUtil.getPrevSiblingOfType(q, SqlNamedQueryDefinitionImpl.class);
    if (sibling != null) {
      // For the last definition, deletion starts right after the previous definition so the
      // preceding separator goes too.
      with.deleteChildRange(sibling.getNextSibling(), q);
      return withEx;
    }

    SqlExpression query = withEx.getExpression();
    if (query != null) {
      // Sole definition: the main query is copied after the WITH query, the WITH query is deleted,
      // and the copy is returned.
      query = (SqlExpression)withEx.getParent().addAfter(query, withEx);
      withEx.delete();
      return query;
    }
    else {
      // With no main query the tree is left unchanged.
      return withEx;
    }
  }

  /**
   * Returns the query that can host the CTE for el, or null. If el is the main expression of a
   * WITH query, the search starts from that WITH query. If el is any other child of it, the result
   * is null. The nearest strict result-set ancestor is then taken, and null is returned when that
   * ancestor is itself a WITH query. Otherwise the result is that ancestor's WITH-query parent if
   * there is one, or the ancestor itself.
   */
  public static SqlExpression findEnclosingQueryWithContext(PsiElement el) {
    if (el == null) return null;

    SqlWithQueryExpression withEx = ObjectUtils.tryCast(el.getParent(), SqlWithQueryExpression.class);
    if (withEx != null) {
      if (withEx.getExpression() != el) return null;
      el = el.getParent();
    }

    SqlExpression ex = findCteAbleParent(el, true);
    if (ex != null && ObjectUtils.tryCast(ex, SqlWithQueryExpression.class) == null) {
      withEx = ObjectUtils.tryCast(ex.getParent(), SqlWithQueryExpression.class);
      return withEx != null ? withEx : ex;
    }
    return null;
  }

  public static SqlParenthesizedExpression parenthesized(@NotNull SqlExpression q) {
    // Already parenthesized queries are returned as they are.
    if (q instanceof SqlParenthesizedExpression) return (SqlParenthesizedExpression)q;

    SqlLanguageDialectEx dialect = SqlImplUtil.getSqlDialectSafe(q);
    DdlBuilder ddl = new DdlBuilder().applyCodeStyle(q.getProject()).withDialect(dialect.getDatabaseDialect());
    ddl.applyCodeStyle(q.getProject());
    ddl.keyword("select").space().symbol("*").space().keyword("from").space();
    // Offset of the opening parenthesis; the assert uses it to make sure the found node is the
    // wrapper and not a parenthesized expression nested inside the query.
    int check = ddl.length();
    ddl.symbol("(").plain(q.getText()).symbol(")");
    PsiElement el = SqlPsiElementFactory.createStatementFromText(ddl.getStatement(), dialect, q.getProject(), q);
    SqlParenthesizedExpression res = PsiTreeUtil.findChildOfType(el, SqlParenthesizedExpression.class);
    assert res != null && res.getTextRange().getStartOffset() == check;
    return res;
  }

  public static SqlAsExpression aliased(@NotNull SqlExpression q, @NotNull String alias) {
    // Parentheses are added only when the query lacks them, so the text never gets a doubled pair.
    boolean appendParentheses = !(q instanceof SqlParenthesizedExpression);

    SqlLanguageDialectEx dialect = SqlImplUtil.getSqlDialectSafe(q);
    DdlBuilder ddl = new DdlBuilder().applyCodeStyle(q.getProject()).withDialect(dialect.getDatabaseDialect());
    ddl.keyword("select").space().symbol("*").space().keyword("from").space();
    int check = ddl.length();
    if (appendParentheses) ddl.symbol("(");
    ddl.plain(q.getText());
    if (appendParentheses) ddl.symbol(")");
    ddl.space().alias(alias);

    PsiElement el = SqlPsiElementFactory.createStatementFromText(ddl.getStatement(), dialect, q.getProject(), q);
    SqlAsExpression res = PsiTreeUtil.findChildOfType(el, SqlAsExpression.class);
    // The start-offset check keeps an alias expression nested inside the query from being taken
    // instead of the new one.
    assert res != null && res.getTextRange().getStartOffset() == check;
    return res;
  }

  public static boolean isSubquery(SqlExpression query, SqlExpression el) {
    // Strict ancestor check: a query is never its own subquery, and a null query gives false.
    return query != null && PsiTreeUtil.isAncestor(query, el, true);
  }

  public static void extractCte(Project project, Editor editor, PsiFile file, SqlExpression subquery, SqlExpression query) {
    // The introducer runs in a write command named "Extract CTE", with post-process reformatting
    // disabled around it.
    PostprocessReformattingAspect.getInstance(project).disablePostprocessFormattingInside((Runnable)() ->
                                                                                            WriteCommandAction.runWriteCommandAction(
                                                                                              project, "Extract CTE", "Extract CTE",
                                                                                              () -> new SqlCteInplaceIntroducer(
                                                                                                project, editor, subquery, query, file.getFileType()
                                                                                                ).startInplaceIntroduceTemplate(), file
                                                                                            ));
  }

  public static SqlExpression expanded(SqlExpression query) {
    // Widens only one level: a query wrapped in two sets of parentheses returns the inner
    // parenthesized expression.
    if (query.getParent() instanceof SqlParenthesizedExpression) return (SqlExpression)query.getParent();
    return query;
  }
}
