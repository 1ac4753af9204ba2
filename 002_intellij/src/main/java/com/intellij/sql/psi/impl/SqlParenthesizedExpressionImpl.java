/*
 * Gives SQL types to parenthesized expressions. A single expression in plain parentheses takes the
 * type of its content. A list, an empty pair, or any tuple under VALUES or after the ROW keyword
 * becomes a table type whose columns are the child expressions, read again on each call.
 */
package com.intellij.sql.psi.impl;

import com.intellij.database.model.DataType;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;
import com.intellij.psi.util.PsiUtilCore;
import com.intellij.sql.psi.SqlCommonKeywords;
import com.intellij.sql.psi.SqlExpression;
import com.intellij.sql.psi.SqlParenthesizedExpression;
import com.intellij.sql.psi.SqlType;
import com.intellij.sql.psi.SqlValuesExpression;
import com.intellij.sql.psi.SqlVisitor;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class SqlParenthesizedExpressionImpl extends SqlExpressionImpl implements SqlParenthesizedExpression {
    public SqlParenthesizedExpressionImpl(@NotNull ASTNode node) {
        super(node);
    }

    @Override
    public void accept(SqlVisitor visitor) {
        visitor.visitSqlParenthesizedExpression(this);
    }

    @Override
    @NotNull
    public List<SqlExpression> getExpressionList() {
        return SqlImplUtil.sqlChildren(this).filter(SqlExpression.class).toList();
    }

    @Override
    @NotNull
    public SqlType getSqlType() {
        List<SqlExpression> expressionList = getExpressionList();
        // A tuple is a row either when its parent is a VALUES expression or when the element
        // begins with the ROW keyword.
        boolean values = getParent() instanceof SqlValuesExpression || PsiUtilCore.getElementType(getFirstChild()) == SqlCommonKeywords.SQL_ROW;

        // Empty parentheses give an empty table for a row and an unknown type otherwise.
        if (expressionList.size() == 0) return values ? SqlTableTypeBase.EMPTY_TABLE : SqlType.UNKNOWN;
        // For example, (a + 1) in a WHERE clause has the type of its inner expression, but VALUES
        // (a + 1) is a one-column table.
        if (expressionList.size() == 1 && !values) return expressionList.get(0).getSqlType();

        return new ValuesTableType();
    }

    /**
     * Each call re-reads the child expressions, so the columns follow the current tree. Columns
     * are named by their index, so (x, y) gives columns 0 and 1, and each is qualified by this
     * expression.
     */
    private class ValuesTableType extends SqlTableTypeBase {
        @Override
        @NotNull
        public DataType getDataType() {
            return DataType.UNKNOWN;
        }

        @Override
        public int getColumnCount() {
            return getExpressionList().size();
        }

        @Override
        public String getColumnName(int i) {
            return String.valueOf(i);
        }

        @Override
        public SqlType getColumnType(int i) {
            return getExpressionList().get(i).getSqlType();
        }

        @Nullable
        @Override
        public PsiElement getColumnQualifier(int index) {
            return SqlParenthesizedExpressionImpl.this;
        }

        @NotNull
        @Override
        public PsiElement getColumnElement(int i) {
            return getExpressionList().get(i);
        }

        @Override
        @Nullable
        public PsiElement getSourceColumnElement(int i) {
            return getExpressionList().get(i);
        }
    }
}
