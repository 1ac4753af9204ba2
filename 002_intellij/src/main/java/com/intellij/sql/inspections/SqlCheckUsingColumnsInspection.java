/*
 * Checks that each column named in a join's USING clause exists in both joined tables. The visitor
 * reads the table types of the join's left and right operands, then runs a scope lookup over each
 * table's declarations for every name. The first side where the lookup fails gets one warning on
 * that name.
 */
package com.intellij.sql.inspections;

import com.intellij.codeInspection.InspectionManager;
import com.intellij.codeInspection.LocalQuickFix;
import com.intellij.codeInspection.ProblemDescriptor;
import com.intellij.codeInspection.ProblemHighlightType;
import com.intellij.database.model.DasObject;
import com.intellij.psi.PsiElement;
import com.intellij.psi.ResolveState;
import com.intellij.sql.dialects.SqlLanguageDialectEx;
import com.intellij.sql.psi.SqlExpression;
import com.intellij.sql.psi.SqlJoinExpression;
import com.intellij.sql.psi.SqlReferenceExpression;
import com.intellij.sql.psi.SqlReferenceList;
import com.intellij.sql.psi.SqlTableType;
import com.intellij.sql.psi.SqlType;
import com.intellij.sql.psi.SqlUsingClause;
import com.intellij.sql.psi.impl.NameChecker;
import com.intellij.sql.psi.impl.SqlImplUtil;
import com.intellij.sql.psi.impl.SqlScopeProcessor;
import com.intellij.sql.psi.impl.SqlTableTypeBase;
import com.intellij.util.containers.ContainerUtil;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class SqlCheckUsingColumnsInspection extends SqlInspectionBase {
  @Override
  protected SqlAnnotationVisitor createAnnotationVisitor(@NotNull SqlLanguageDialectEx dialect, @NotNull InspectionManager manager, @NotNull List<ProblemDescriptor> result, boolean onTheFly) {
    return new SqlAnnotationVisitor(manager, dialect, result) {
      @Override
      public void visitSqlUsingClause(SqlUsingClause clause) {
        SqlReferenceList list = clause.getReferenceList();
        // A clause without a reference list yields an empty list, so nothing is reported for it.
        List<SqlReferenceExpression> refs = list != null ? list.getReferenceList() : ContainerUtil.emptyList();
        PsiElement parent = clause.getParent();

        // USING clauses outside a join expression are ignored, as are joins where either operand
        // type is not a table type.
        if (!(parent instanceof SqlJoinExpression)) return;

        SqlExpression left = ((SqlJoinExpression)parent).getLOperand();
        SqlExpression right = ((SqlJoinExpression)parent).getROperand();
        SqlType leftType = left.getSqlType();
        // A missing right operand is replaced by the empty table type rather than left null.
        SqlType rightType = right != null ? right.getSqlType() : SqlTableTypeBase.EMPTY_TABLE;

        if (!(leftType instanceof SqlTableType)) return;
        if (!(rightType instanceof SqlTableType)) return;

        for (SqlReferenceExpression ref : refs) {
          // The left table is tested first, so a name absent from both sides is reported once, as
          // missing from the left table.
          if (!matches((SqlTableType)leftType, ref)) {
            addWarning(ref, "left");
          }
          else if (!matches((SqlTableType)rightType, ref)) {
            addWarning(ref, "right");
          }
        }
      }

      private void addWarning(SqlReferenceExpression ref, String which) {
        // No quick fix is offered; the message names the column and the side that lacks it.
        LocalQuickFix quickFix = null;

        addDescriptor(myManager.createProblemDescriptor(ref, "column '" +
                                                             ref.getName() +
                                                             "' specified in using clause does not exist in " + which + " table", quickFix,
                                                        ProblemHighlightType.GENERIC_ERROR_OR_WARNING, onTheFly));
      }

      private boolean matches(SqlTableType type, SqlReferenceExpression ref) {
        final NameChecker nameChecker = new NameChecker(ref, myDialect, myDialect);

        // The processor hands each candidate declaration to executeTarget and keeps walking while
        // it returns true; isResultEmpty always reports that nothing has been found yet.
        SqlScopeProcessor processor = new SqlScopeProcessor(true, myDialect, SqlImplUtil.getDataSources(ref)) {
          @Override
          public boolean isResultEmpty() {
            return true;
          }

          @Override
          public boolean executeTarget(@Nullable DasObject target,
                                       @NotNull PsiElement element,
                                       @Nullable SqlType sqlType,
                                       Boolean forcedCaseSens,
                                       @NotNull ResolveState state) {
            // Stops the walk as soon as a declaration matches the referenced name, honouring any
            // forced case sensitivity.
            return !nameChecker.checkName(target, forcedCaseSens); //skip column / continue search
          }
        };

        // The walk returns false when the processor stopped it, so a false result means a matching
        // column exists.
        return !SqlImplUtil.processDeclarationsInType(type, processor, ResolveState.initial());
      }

    };
  }
}
