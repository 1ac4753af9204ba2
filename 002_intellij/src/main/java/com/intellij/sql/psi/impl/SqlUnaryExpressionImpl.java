/*
 * Models a prefix operator applied to one SQL expression, finding the operator among the node's
 * children and deriving the result type from that operator and the operand. getSqlType relies on
 * getOpSign, which reads the element type of the node chosen by getOpSignElement, and on
 * getOperand for the arithmetic case.
 */
package com.intellij.sql.psi.impl;

import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;
import com.intellij.psi.TokenType;
import com.intellij.psi.tree.IElementType;
import com.intellij.sql.psi.SqlCompositeElementTypes;
import com.intellij.sql.psi.SqlExpression;
import com.intellij.sql.psi.SqlTokens;
import com.intellij.sql.psi.SqlType;
import com.intellij.sql.psi.SqlUnaryExpression;
import com.intellij.sql.psi.SqlVisitor;

import org.jetbrains.annotations.NotNull;

public class SqlUnaryExpressionImpl extends SqlExpressionImpl implements SqlUnaryExpression {
    public SqlUnaryExpressionImpl(@NotNull ASTNode node) {
        super(node);
    }

    @Override
    public void accept(SqlVisitor visitor) {
        visitor.visitSqlUnaryExpression(this);
    }

    @Override
    @NotNull
    public SqlType getSqlType() {
        // A missing operand is treated as UNKNOWN before any operator check.
        IElementType sign = getOpSign();
        SqlExpression operand = getOperand();
        SqlType type = operand != null ? operand.getSqlType() : SqlType.UNKNOWN;
        // NOT, EXISTS, UNIQUE, IS and the second NOT form always yield the dialect's default
        // boolean type, whatever the operand is.
        if (sign == SqlTokens.SQL_NOT || sign == SqlTokens.SQL_EXISTS || sign == SqlTokens.SQL_UNIQUE || sign == SqlTokens.SQL_IS || sign == SqlTokens.SQL_OP_NOT2) {
            return SqlTypeFactory.defaultType(SqlType.Category.BOOLEAN, SqlImplUtil.getSqlDialectSafe(this));
        }
        else if (sign == SqlTokens.SQL_OP_PLUS || sign == SqlTokens.SQL_OP_MINUS) {
            // Unary plus or minus keeps a real operand's own type, so -x with x in the REAL
            // category stays x's type, while any other operand, UNKNOWN included, gives the
            // dialect's default integer.
            return SqlType.Category.REAL.is(type) ? type : SqlTypeFactory.defaultType(SqlType.Category.INTEGER, SqlImplUtil.getSqlDialectSafe(this));
        }
        else {
            return super.getSqlType();
        }
    }

    @NotNull
    @Override
    public IElementType getOpSign() {
        ASTNode astNode = getOpSignElement().getNode();
        assert astNode != null;
        return astNode.getElementType();
    }

    @NotNull
    @Override
    public PsiElement getOpSignElement() {
        // Whitespace and comments are skipped; an operator reference or COLLATE clause is returned
        // at once, otherwise the first SQL token child that is not itself an expression is the
        // sign.
        for (ASTNode node : getNode().getChildren(null)) {
            IElementType type = node.getElementType();
            if (type == TokenType.WHITE_SPACE || SqlTokens.COMMENT_TOKENS.contains(type))
                continue;
            if (type == SqlCompositeElementTypes.SQL_OPERATOR_REFERENCE)
                return node.getPsi();
            if (type == SqlCompositeElementTypes.SQL_COLLATE_CLAUSE)
                return node.getPsi();
            if (!(type instanceof SqlTokenType))
                continue;

            PsiElement element = node.getPsi();
            if (!(element instanceof SqlExpression)) {
                return element;
            }
        }
        // Reached when no child qualifies, so getOpSign fails for such a node too.
        throw new AssertionError("no opsign found");
    }

    public SqlExpression getOperand() {
        return findChildByClass(SqlExpression.class);
    }
}
