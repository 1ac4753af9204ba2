/*
 * For MySQL dialects only, supplies an inspection visitor that flags UNION operators nested inside
 * the operands of an enclosing union chain with the weak warning "MySQL won't be able to parse
 * that". The visitor begins at the outermost union or single-item parenthesized expression and
 * descends through three recursive walkers. markErrorsFirstQ and markErrors stop at the first
 * operand that reports a warning. markErrorsFirstJ follows the leftmost operand without flagging
 * it and checks every later operand. markErrors flags the innermost union it reaches.
 */
package com.intellij.sql.dialects.mysql.inspections;

import com.intellij.codeInspection.InspectionManager;
import com.intellij.codeInspection.LocalQuickFix;
import com.intellij.codeInspection.ProblemDescriptor;
import com.intellij.codeInspection.ProblemHighlightType;
import com.intellij.psi.PsiElement;
import com.intellij.sql.dialects.SqlLanguageDialectEx;
import com.intellij.sql.inspections.SqlInspectionBase;
import com.intellij.sql.psi.SqlAsExpression;
import com.intellij.sql.psi.SqlExpression;
import com.intellij.sql.psi.SqlJoinExpression;
import com.intellij.sql.psi.SqlParenthesizedExpression;
import com.intellij.sql.psi.SqlUnionExpression;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class MysqlParsingInspection extends SqlInspectionBase {
  
  @Override
  @Nullable
  protected SqlAnnotationVisitor createAnnotationVisitor(@NotNull final SqlLanguageDialectEx dialect, 
                                                         @NotNull final InspectionManager manager, 
                                                         @NotNull final List<ProblemDescriptor> result, 
                                                         boolean onTheFly) {
    // Returning null gives no visitor, so the inspection reports nothing for other dialect
    // families.
    if (!dialect.getFamilyId().isMysql()) return null;
    
    return new SqlAnnotationVisitor(manager, dialect, result) {
      @Override
      public void visitSqlExpression(SqlExpression o) {
        // The base visit runs first, so nested expressions are still visited by the base visitor.
        super.visitSqlExpression(o);
        
        // Only the outermost union or paren chain is handled: if the parent is itself such a node,
        // the parent's visit has already walked this subtree.
        if (!isUnionParenExpression(o)) return;
        PsiElement parent = o.getParent();
        if (isUnionParenExpression(parent)) return;
        
        // Under a join or AS, the leftmost chain of operands is left unflagged and only later
        // operands are checked. Otherwise each operand is checked until the first warning.
        if (parent instanceof SqlJoinExpression || parent instanceof SqlAsExpression) {
          markErrorsFirstJ(o);
        }
        else {
          markErrorsFirstQ(o);
        }
      }
  
      private boolean isUnionParenExpression(PsiElement o) {
        // A parenthesized expression counts only when it holds exactly one expression, so a list
        // such as (a, b) ends the descent.
        return o instanceof SqlUnionExpression || o instanceof SqlParenthesizedExpression && ((SqlParenthesizedExpression)o).getExpressionList().size() == 1;
      }
      
      private void markErrorsFirstJ(SqlExpression o) {
        if (!isUnionParenExpression(o)) return;
        
        if (o instanceof SqlUnionExpression) {
          List<SqlExpression> operands = ((SqlUnionExpression)o).getOperands();
          if (!operands.isEmpty()) {
            markErrorsFirstJ(operands.get(0));
            // Every operand after the first goes to markErrors, with no early stop, so each of
            // them can produce its own warning.
            for (int i = 1; i < operands.size(); i++) {
              markErrors(operands.get(i));
            }
          }
        }
        else if (o instanceof SqlParenthesizedExpression) {
          List<SqlExpression> list = ((SqlParenthesizedExpression)o).getExpressionList();
          if (list.size() == 1) {
            markErrorsFirstJ(list.get(0));
          }
        }
      }
  
      private boolean markErrorsFirstQ(SqlExpression o) {
        if (!isUnionParenExpression(o)) return false;
        
        if (o instanceof SqlUnionExpression) {
          List<SqlExpression> operands = ((SqlUnionExpression)o).getOperands();
          for (SqlExpression operand : operands) {
            // Stops after the first operand that produced a warning, so this path gives at most
            // one warning.
            if (markErrors(operand)) return true;
          }
        }
        else if (o instanceof SqlParenthesizedExpression) {
          List<SqlExpression> list = ((SqlParenthesizedExpression)o).getExpressionList();
          if (list.size() == 1) {
            return markErrors(list.get(0));
          }
        }
        return false;
      }
  
      // Returns true once a warning has been added somewhere in the subtree. For A UNION (B UNION
      // C) reached through markErrorsFirstQ: A gives false, the parenthesized operand unwraps to B
      // UNION C, B and C give false, and that inner UNION sign is flagged.
      private boolean markErrors(SqlExpression o) {
        if (!isUnionParenExpression(o)) return false;
        
        if (o instanceof SqlUnionExpression) {
          SqlUnionExpression union = (SqlUnionExpression)o;
          PsiElement wrongUnion = union.getOpSignElement();
          // Operands are searched before this union, so the deepest nested union is the one
          // flagged, and its ancestors are not.
          for (SqlExpression operand : union.getOperands()) {
            if (markErrors(operand)) return true;
          }
          // A union without an operator element produces no warning and falls through to return
          // false.
          if (wrongUnion != null) {
            addDescriptor(
              manager.createProblemDescriptor(wrongUnion, "MySQL won't be able to parse that", true, ProblemHighlightType.WEAK_WARNING, onTheFly, new LocalQuickFix[0])
            );
            return true;
          }
        }
        
        if (o instanceof SqlParenthesizedExpression) {
          List<SqlExpression> list = ((SqlParenthesizedExpression)o).getExpressionList();
          if (list.size() == 1) {
            return markErrors(list.get(0));
          }
        }
        
        return false;
      }
    };
  }
}
