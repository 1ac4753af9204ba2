/*
 * Represents an expression of operands joined by operators. Operands are the SqlExpression
 * children, and each operator is found by scanning the siblings after an operand, skipping
 * whitespace and comments. getOpSign reports the operator after the left operand, and getSqlType
 * infers the result type from that operator, the left operand's type and the dialect's database
 * family. A missing operator after the left operand raises an AssertionError carrying the dialect
 * and the surrounding text.
 */
package com.intellij.sql.psi.impl;

import com.intellij.database.DatabaseFamilyId;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.TokenType;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.psi.util.PsiUtilCore;
import com.intellij.sql.dialects.SqlLanguageDialectEx;
import com.intellij.sql.psi.SqlCompositeElementType;
import com.intellij.sql.psi.SqlCompositeElementTypes;
import com.intellij.sql.psi.SqlExpression;
import com.intellij.sql.psi.SqlIdentifier;
import com.intellij.sql.psi.SqlNAryExpression;
import com.intellij.sql.psi.SqlReferenceExpression;
import com.intellij.sql.psi.SqlStatement;
import com.intellij.sql.psi.SqlTokens;
import com.intellij.sql.psi.SqlType;
import com.intellij.sql.psi.SqlVisitor;
import com.intellij.util.ObjectUtils;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class SqlNAryExpressionImpl extends SqlExpressionImpl implements SqlNAryExpression {
  public SqlNAryExpressionImpl(@NotNull ASTNode node) {
    super(node);
  }

  @Override
  public void accept(SqlVisitor visitor) {
    visitor.visitSqlExpression(this);
  }

  @Override
  @NotNull
  public List<SqlExpression> getOperands() {
    // Only direct children that are expressions count, in source order; operator tokens,
    // whitespace and comments are left out.
    return SqlImplUtil.childrenIt(this).filter(SqlExpression.class).toList();
  }

  @Nullable
  @Override
  public PsiElement getOpSignElement(int i) {
    SqlExpression element = null;
    // Index 0 uses the left operand, and a larger index returns the operator after operand i. For
    // a + b - c, index 0 gives + and index 1 gives -, while index 2 has no following operator and
    // index 3 is out of range, so both give null.
    if (i == 0) {
      element = getLOperand();
    }
    else {
      List<SqlExpression> operands = getOperands();
      if (i < operands.size()) {
        element = operands.get(i);
      }
    }

    return getOpAfter(element);
  }

  @NotNull
  @Override
  public SqlExpression getLOperand() {
    //noinspection ConstantConditions
    return findNotNullChildByClass(SqlExpression.class);
  }

  @NotNull
  @Override
  public IElementType getOpSign() {
    PsiElement opSignElement = getOpSignElement();
    ASTNode node = opSignElement.getNode();
    assert node != null;
    return node.getElementType();
  }

  @NotNull
  @Override
  public PsiElement getOpSignElement() {
    PsiElement after = getOpAfter(getLOperand());
    if (after != null) {
      return after;
    }
    else {
      PsiElement parent = PsiTreeUtil.getParentOfType(this, SqlStatement.class, PsiFile.class);
      throw new AssertionError(SqlImplUtil.getSqlDialectSafe(this) + ": parent='" + ((parent == null) ? this : getParent()).getText() + "'");
    }
  }

  @Nullable
  private static PsiElement getOpAfter(@Nullable PsiElement el) {
    if (el == null) {
      return null;
    }

    // Siblings are walked at the AST level so that whitespace and comment nodes are visible and
    // can be skipped. The first SQL token or operator reference is the operator. Reaching another
    // composite element, such as the next operand, means there is no operator, and nodes of any
    // other type are stepped over.
    ASTNode cur = el.getNode().getTreeNext();
    while (cur != null) {
      IElementType elementType = cur.getElementType();
      if (elementType == TokenType.WHITE_SPACE ||
          SqlTokens.COMMENT_TOKENS.contains(elementType)) {
        cur = cur.getTreeNext();
        continue;
      }

      if (elementType instanceof SqlTokenType) return cur.getPsi();
      else if (elementType == SqlCompositeElementTypes.SQL_OPERATOR_REFERENCE) {
        return cur.getPsi();
      }
      else if (elementType instanceof SqlCompositeElementType) {
        return null;
      }

      cur = cur.getTreeNext();
    }

    return null;
  }

  @NotNull
  @Override
  public SqlType getSqlType() {
    SqlType lType = getLOperand().getSqlType();
    IElementType opSign = getOpSign();
    SqlLanguageDialectEx dialect = SqlImplUtil.getSqlDialectSafe(this);
    DatabaseFamilyId familyId = dialect.getFamilyId();
    // An operator written as a reference is reduced to the element type of the first leaf of its
    // identifier, so it can match the token checks below. If no leaf is found, the sign stays an
    // operator reference and ends as UNKNOWN.
    if (opSign == SqlCompositeElementTypes.SQL_OPERATOR_REFERENCE) {
      SqlReferenceExpression reference = ObjectUtils.tryCast(getOpSignElement(), SqlReferenceExpression.class);
      SqlIdentifier id = reference == null ? null : reference.getIdentifier();
      PsiElement deep = id == null ? null : PsiTreeUtil.getDeepestFirst(id);
      if (deep != null) {
        opSign = PsiUtilCore.getElementType(deep);
      }
    }
    // Comparisons, LIKE, IS and logical AND are boolean. Because && binds tighter than ||, logical
    // OR is boolean only for the Transact-SQL and MySQL families and otherwise falls through to
    // UNKNOWN.
    if (opSign == SqlTokens.SQL_OP_EQ ||
        opSign == SqlTokens.SQL_OP_NEQ ||
        opSign == SqlTokens.SQL_OP_GT ||
        opSign == SqlTokens.SQL_OP_LT ||
        opSign == SqlTokens.SQL_OP_GE ||
        opSign == SqlTokens.SQL_OP_LE ||
        opSign == SqlTokens.SQL_OP_LOGICAL_AND ||
        opSign == SqlTokens.SQL_OP_NULLSAFE_EQ ||
        opSign == SqlTokens.SQL_OP_LOGICAL_OR && (familyId.isTransactSql() || familyId.isMysql()) ||
        opSign == SqlTokens.SQL_OP_NEQ2 ||
        opSign == SqlTokens.SQL_OP_NEQ3 ||
        opSign == SqlTokens.SQL_OP_NEQ_WS ||
        opSign == SqlTokens.SQL_OP_NEQ2_WS ||
        opSign == SqlTokens.SQL_OP_NEQ3_WS ||
        opSign == SqlTokens.SQL_LIKE ||
        opSign == SqlTokens.SQL_IS) {
      return SqlTypeFactory.defaultType(SqlType.Category.BOOLEAN, dialect);
    }
    else if (opSign == SqlTokens.SQL_OP_PLUS ||
             opSign == SqlTokens.SQL_OP_MINUS ||
             opSign == SqlTokens.SQL_OP_MUL ||
             opSign == SqlTokens.SQL_OP_DIV) {
      // Only the left operand's type is consulted, and a numeric or date/time left side is
      // returned unchanged. So DATE + 1 stays DATE, and 2 + 1.5 gives INTEGER because the left
      // side is an integer. Any other left type, such as a string, defaults to INTEGER.
      return (SqlType.Category.REAL.is(lType) ||
              SqlType.Category.DATE.is(lType) ||
              SqlType.Category.TIME.is(lType) ||
              SqlType.Category.TIMESTAMP.is(lType) ||
              SqlType.Category.DATE_TIME.is(lType) ||
              SqlType.Category.INTEGER.is(lType))
             ? lType
             : SqlTypeFactory.defaultType(SqlType.Category.INTEGER, dialect);
    }
    else if (opSign == SqlTokens.SQL_OP_BITWISE_XOR ||
             opSign == SqlTokens.SQL_OP_BITWISE_AND ||
             opSign == SqlTokens.SQL_OP_BITWISE_OR ||
             opSign == SqlTokens.SQL_OP_INVERT ||
             opSign == SqlTokens.SQL_OP_LEFT_SHIFT ||
             opSign == SqlTokens.SQL_OP_RIGHT_SHIFT ||
             opSign == SqlTokens.SQL_OP_MODULO) {
      return SqlTypeFactory.defaultType(SqlType.Category.INTEGER, dialect);
    }
    else if (opSign == SqlTokens.SQL_OP_CONCAT) {
      return SqlTypeFactory.defaultType(SqlType.Category.STRING, dialect);
    }
    else {
      // Any operator not listed above has no inferred type.
      return SqlType.UNKNOWN;
    }
  }
}
