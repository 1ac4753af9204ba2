/*
 * Reports comparisons in WHERE, HAVING and join conditions whose sides are column references
 * resolving to the same single column, such as a = a, as always true or always false. Two counters
 * track nesting: inQuery for open query expressions and inConditionClause for open condition
 * clauses. The visit methods raise them on entry, elementFinished lowers them on exit, and each
 * statement restarts inQuery at zero. A binary expression is examined only when both counters
 * share parity.
 */
package com.intellij.sql.inspections;

import com.intellij.codeInspection.InspectionManager;
import com.intellij.codeInspection.LocalQuickFix;
import com.intellij.codeInspection.ProblemDescriptor;
import com.intellij.codeInspection.ProblemHighlightType;
import com.intellij.database.model.ObjectKind;
import com.intellij.openapi.util.Comparing;
import com.intellij.openapi.util.Pair;
import com.intellij.psi.PsiElement;
import com.intellij.psi.tree.IElementType;
import com.intellij.sql.SqlMessages;
import com.intellij.sql.dialects.SqlLanguageDialectEx;
import com.intellij.sql.psi.SqlBinaryExpression;
import com.intellij.sql.psi.SqlElement;
import com.intellij.sql.psi.SqlExpression;
import com.intellij.sql.psi.SqlHavingClause;
import com.intellij.sql.psi.SqlJoinExpression;
import com.intellij.sql.psi.SqlQueryExpression;
import com.intellij.sql.psi.SqlReferenceExpression;
import com.intellij.sql.psi.SqlStatement;
import com.intellij.sql.psi.SqlTokens;
import com.intellij.sql.psi.SqlWhereClause;
import com.intellij.sql.psi.impl.SqlImplUtil;
import com.intellij.util.ObjectUtils;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class SqlConstantConditionInspection extends SqlInspectionBase {
  @Override
  protected SqlAnnotationVisitor createAnnotationVisitor(@NotNull SqlLanguageDialectEx dialect, @NotNull InspectionManager manager, @NotNull List<ProblemDescriptor> result, boolean onTheFly) {
    return new SqlAnnotationVisitor(manager, dialect, result) {
      int inQuery;
      int inConditionClause;

      @Override
      public void visitSqlStatement(SqlStatement statement) {
        super.visitSqlStatement(statement);
        // Resetting after the superclass visit clears any count left from the previous statement,
        // including the increment added for statements without a query.
        inQuery = 0;
      }

      @Override
      public void visitSqlQueryExpression(SqlQueryExpression expression) {
        super.visitSqlElement(expression);
        inQuery++;
      }

      private void inConditionClause(SqlElement element) {
        super.visitSqlElement(element);
        // With a WHERE but no query expression, inQuery becomes 1 here so the parity test still
        // matches; elementFinished never takes this increment back.
        if (inQuery == 0) { // queries without select
          inQuery++;
        }
        inConditionClause++;
      }

      @Override
      public void visitSqlWhereClause(SqlWhereClause clause) {
        inConditionClause(clause);
      }

      @Override
      public void visitSqlHavingClause(SqlHavingClause clause) {
        inConditionClause(clause);
      }

      @Override
      public void visitSqlJoinExpression(SqlJoinExpression expression) {
        inConditionClause(expression);
      }

      @Override
      public void elementFinished(PsiElement element) {
        // Mirrors the increments made on entry so the counters describe only the elements still
        // open.
        if (element instanceof SqlQueryExpression) {
          inQuery--;
        }
        else if (element instanceof SqlWhereClause || element instanceof SqlHavingClause || element instanceof SqlJoinExpression) {
          inConditionClause--;
        }
      }

      @Override
      public void visitSqlBinaryExpression(SqlBinaryExpression expression) {
        super.visitSqlElement(expression);
        if (inConditionClause == 0) return;
        // Example: in SELECT ... WHERE x IN (SELECT a = a ...), the inner select list sees inQuery
        // 2 and inConditionClause 1, so it is skipped; the inner query's own WHERE raises the
        // clause count to 2 and is checked.
        if ((inConditionClause % 2) != (inQuery % 2)) return; // subquery under clause

        SqlExpression left = expression.getLOperand();
        SqlExpression right = expression.getROperand();

        if (!(left instanceof SqlReferenceExpression) || !(right instanceof SqlReferenceExpression)) return;

        SqlReferenceExpression lRef = (SqlReferenceExpression)left;
        SqlReferenceExpression rRef = (SqlReferenceExpression)right;
        IElementType sign = expression.getOpSign();

        if (lRef.getReferenceElementType().getTargetKind() == ObjectKind.COLUMN &&
            rRef.getReferenceElementType().getTargetKind() == ObjectKind.COLUMN &&
            isComparisonOperator(sign) &&
            sameTargets(lRef, rRef)) {

          // =, <= and >= are reported as always true; <, > and both not-equal tokens as always
          // false.
          boolean messageTrue = sign == SqlTokens.SQL_OP_EQ ||
                                sign == SqlTokens.SQL_OP_LE ||
                                sign == SqlTokens.SQL_OP_GE;

          String message = SqlMessages.message(messageTrue ? "condition.always.true" : "condition.always.false", expression.getText());

          addDescriptor(myManager.createProblemDescriptor(expression, message, (LocalQuickFix)null,
                                                          ProblemHighlightType.GENERIC_ERROR_OR_WARNING, onTheFly));
        }
      }
    };
  }

  /**
   * tryCast turns a non-reference argument into null before resolving; both sides must resolve to
   * exactly one result and the two resolved pairs must be equal.
   */
  private static boolean sameTargets(@Nullable PsiElement left, @Nullable PsiElement right) {
    List<Pair<PsiElement, PsiElement>> leftResolve = SqlImplUtil.resolveQualified(ObjectUtils.tryCast(left, SqlReferenceExpression.class));
    List<Pair<PsiElement, PsiElement>> rightResolve = SqlImplUtil.resolveQualified(ObjectUtils.tryCast(right, SqlReferenceExpression.class));

    return leftResolve.size() == 1 && rightResolve.size() == 1 && Comparing.equal(leftResolve.get(0), rightResolve.get(0));
  }

  /**
   * Accepts seven comparison tokens; any other operator leaves the binary expression unreported.
   */
  private static boolean isComparisonOperator(IElementType sign) {
    return sign == SqlTokens.SQL_OP_EQ ||
           sign == SqlTokens.SQL_OP_LE ||
           sign == SqlTokens.SQL_OP_GE ||
           sign == SqlTokens.SQL_OP_LT ||
           sign == SqlTokens.SQL_OP_GT ||
           sign == SqlTokens.SQL_OP_NEQ ||
           sign == SqlTokens.SQL_OP_NEQ2;
  }
}
