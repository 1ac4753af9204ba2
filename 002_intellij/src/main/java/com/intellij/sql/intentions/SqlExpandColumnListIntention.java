/*
 * Replaces a star in a SELECT clause, either `*` or a qualified form such as `e.*`, with an
 * explicit comma-separated list of the columns it stands for. Both isAvailable and invoke find the
 * reference at the caret through getSqlReference and require a table type with at least one
 * column. invoke then builds the column text with DdlBuilder and parses it inside a minimal query
 * under the file's dialect. It splices the parsed select expressions in where the star was.
 * startInWriteAction returning true makes invoke run with PSI write access.
 */
package com.intellij.sql.intentions;

import com.intellij.codeInsight.intention.IntentionAction;
import com.intellij.database.util.DbSqlUtil;
import com.intellij.database.util.DdlBuilder;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiReference;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.sql.dialects.SqlLanguageDialectEx;
import com.intellij.sql.psi.SqlClause;
import com.intellij.sql.psi.SqlElement;
import com.intellij.sql.psi.SqlExpression;
import com.intellij.sql.psi.SqlFile;
import com.intellij.sql.psi.SqlQueryExpression;
import com.intellij.sql.psi.SqlSelectClause;
import com.intellij.sql.psi.SqlStatement;
import com.intellij.sql.psi.SqlTableExpression;
import com.intellij.sql.psi.SqlTableType;
import com.intellij.sql.psi.SqlType;
import com.intellij.sql.psi.impl.SqlImplUtil;
import com.intellij.sql.psi.impl.SqlPsiElementFactory;
import com.intellij.sql.psi.impl.SqlReferenceImpl;
import com.intellij.util.IncorrectOperationException;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public class SqlExpandColumnListIntention implements IntentionAction {
  @Override
  public @NotNull String getText() {
    return getFamilyName();
  }

  @Override
  public @NotNull String getFamilyName() {
    return "Expand column list";
  }

  @Override
  public boolean isAvailable(@NotNull Project project, Editor editor, PsiFile file) {
    if (file == null || editor == null || !(file instanceof SqlFile)) {
      return false;
    }

    SqlReferenceImpl reference = getSqlReference(editor, file);
    if (reference == null) return false;

    String refText = reference.getCanonicalText();
    if (refText == null) return false;
    // Both a bare star and a qualified star such as `e.*` pass; an ordinary column reference like
    // `e.id` is rejected here.
    if (!("*".equals(refText) || refText.endsWith(".*"))) {
      return false;
    }
    PsiElement element = reference.getElement();
    // The first ancestor that is a clause, an expression or a statement must be the select clause
    // itself, so a star nested inside another expression fails this test.
    PsiElement parent = PsiTreeUtil.getParentOfType(element, SqlClause.class, SqlExpression.class, SqlStatement.class);
    if (parent instanceof SqlSelectClause) {
      SqlType type = reference.getSqlType();
      // A table type with zero columns leaves nothing to expand.
      return type instanceof SqlTableType && ((SqlTableType)type).getColumnCount() > 0;
    }
    return false;
  }

  /**
   * Returns the reference under the caret, or null when there is none or it is not a
   * SqlReferenceImpl.
   */
  private static SqlReferenceImpl getSqlReference(Editor editor, PsiFile file) {
    int offset = editor.getCaretModel().getOffset();
    CharSequence text = editor.getDocument().getCharsSequence();
    // caret right after a token: look at that token instead of the following whitespace
    if (offset > 0 && (offset >= text.length() || StringUtil.isWhiteSpace(text.charAt(offset)) && !StringUtil.isWhiteSpace(text.charAt(offset - 1)))) {
      // For the text `select *` with the caret at offset 8, the offset equals the text length, so
      // it moves back to 7, the star.
      --offset;
    }

    PsiReference ref = file.findReferenceAt(offset);
    if (!(ref instanceof SqlReferenceImpl)) return null;
    return (SqlReferenceImpl)ref;
  }

  @Override
  public void invoke(@NotNull Project project, Editor editor, PsiFile file) throws IncorrectOperationException {
    SqlReferenceImpl reference = getSqlReference(editor, file);

    // Repeats the table-type test from isAvailable; a missing reference is first mapped to
    // SqlType.UNKNOWN before the same check.
    SqlType sqlType = reference == null ? SqlType.UNKNOWN : reference.getSqlType();
    if (!(sqlType instanceof SqlTableType) || ((SqlTableType)sqlType).getColumnCount() == 0) return;

    SqlTableType type = (SqlTableType)sqlType;
    SqlLanguageDialectEx sqlDialectImpl = SqlImplUtil.getSqlDialectSafe(file);
    // When the enclosing query has a table expression, its type is passed as extra context when
    // the column names are computed.
    SqlQueryExpression parentOfType = PsiTreeUtil.getParentOfType(reference.getElement(), SqlQueryExpression.class, true);
    SqlTableExpression tableExpression = parentOfType == null ? null : parentOfType.getTableExpression();
    SqlTableType asInfo = tableExpression == null ? null : tableExpression.getSqlType();
    List<String> names =
      asInfo == null ? DbSqlUtil.getUnambiguousColumnNames(project, sqlDialectImpl.getDatabaseDialect(), type)
                     : DbSqlUtil.getUnambiguousColumnNames(project, sqlDialectImpl.getDatabaseDialect(), type, asInfo);

    DdlBuilder builder = new DdlBuilder().applyCodeStyle(project).withDialect(sqlDialectImpl.getDatabaseDialect());
    // names is read by column position, so it must hold one entry per column; for columns id and
    // name this builds `id, name`.
    for (int i = 0, len = type.getColumnCount(); i < len; ++i) {
      if (i > 0) builder.symbol(",").space();
      builder.plain(names.get(i));
    }

    String text = builder.getStatement();
    // Blank builder output means there is nothing to insert.
    if (StringUtil.isEmptyOrSpaces(text)) return;
    // Wrapping the list in a query lets the dialect parser produce real select-clause expressions;
    // only those are kept, and the rest of the parsed query is discarded.
    text = "select " + text + " from t";

    SqlExpression expr = SqlPsiElementFactory.createQueryExpressionFromText(text, sqlDialectImpl, file);
    // Fails loudly, naming the dialect and the text, if that dialect does not parse the text as a
    // query expression.
    if (!(expr instanceof SqlQueryExpression)) {
      throw new IncorrectOperationException("Not a  query expression " + sqlDialectImpl.getDisplayName() + ": " + text);
    }

    List<SqlExpression> columnRefs = ((SqlQueryExpression)expr).getSelectClause().getExpressions();
    PsiElement element = reference.getElement();
    //noinspection ConstantConditions
    element.getParent().addRangeBefore(columnRefs.get(0), columnRefs.get(columnRefs.size() - 1), element);
    // The star is deleted only after the new columns are in place before it.
    element.delete();
  }

  @Override
  public boolean startInWriteAction() {
    return true;
  }
}
