/*
 * Tells the highlighter whether an SQL usage reads or writes a definition. Only references to
 * columns and alias expressions are examined. Their access comes from the syntax around the usage:
 * the left side of an assignment, the column list of an INSERT, or a SET clause target. Every
 * other usage is a read.
 */
package com.intellij.sql;

import com.intellij.codeInsight.highlighting.ReadWriteAccessDetector;
import com.intellij.database.model.DasColumn;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiReference;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.sql.psi.SqlAsExpression;
import com.intellij.sql.psi.SqlBinaryExpression;
import com.intellij.sql.psi.SqlDefinition;
import com.intellij.sql.psi.SqlDmlInstruction;
import com.intellij.sql.psi.SqlInsertStatement;
import com.intellij.sql.psi.SqlReferenceList;
import com.intellij.sql.psi.SqlSetClause;
import com.intellij.sql.psi.SqlTableColumnsList;
import com.intellij.sql.psi.SqlTokens;
import com.intellij.sql.psi.SqlVariableDefinition;

import org.jetbrains.annotations.NotNull;

public class SqlReadWriteAccessDetector extends ReadWriteAccessDetector {
  @Override
  public boolean isReadWriteAccessible(@NotNull PsiElement element) {
    return element instanceof SqlDefinition;
  }

  @Override
  public boolean isDeclarationWriteAccess(@NotNull PsiElement element) {
    // A variable declared with an initializer counts as written at its declaration.
    return element instanceof SqlVariableDefinition && ((SqlVariableDefinition)element).getInitializer() != null;
  }

  @Override
  public @NotNull Access getReferenceAccess(@NotNull PsiElement referencedElement, @NotNull PsiReference reference) {
    if (referencedElement instanceof DasColumn || referencedElement instanceof SqlAsExpression) {
      // The reference's own element is analysed, not the column or alias it resolves to.
      return getExpressionAccess(reference.getElement());
    }

    return Access.Read;
  }

  public @NotNull Access getExpressionAccess(@NotNull PsiElement expression) {
    PsiElement parent = expression.getParent();
    if (parent instanceof SqlBinaryExpression) {
      SqlBinaryExpression binaryExpression = (SqlBinaryExpression)parent;
      // Only the left operand of an assignment operator is a write. Both operands of any other
      // binary operator are reads.
      return binaryExpression.getOpSign() == SqlTokens.SQL_OP_ASSIGN && binaryExpression.getLOperand() == expression
             ? Access.Write
             : Access.Read;
    }

    SqlTableColumnsList tableColumnList = PsiTreeUtil.getParentOfType(expression, SqlTableColumnsList.class);
    if (tableColumnList != null) {
      // A column list directly under a DML instruction of an INSERT is written. A column list
      // under any other parent is read.
      return tableColumnList.getParent() instanceof SqlDmlInstruction &&
             tableColumnList.getParent().getParent() instanceof SqlInsertStatement
             ? Access.Write
             : Access.Read;
    }

    SqlSetClause setClause = PsiTreeUtil.getParentOfType(expression, SqlSetClause.class);
    if (setClause != null) {
      // a target column is followed by '=' before any ','
      PsiElement first = parent instanceof SqlReferenceList? parent : expression;
      PsiElement child = first.getNextSibling();
      while (child != null) {
        IElementType elementType = child.getNode().getElementType();
        if (elementType == SqlTokens.SQL_COMMA) {
          return Access.Read;
        }
        if (elementType == SqlTokens.SQL_OP_EQ) {
          return Access.Write;
        }
        child = child.getNextSibling();
      }
    }
    // This read is also returned when the siblings run out before either token is found.
    return Access.Read;
  }
}
