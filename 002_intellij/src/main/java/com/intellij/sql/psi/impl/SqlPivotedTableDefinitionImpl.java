/*
 * Models a pivoted table alias: an inner expression whose table type is reshaped by the pivot. Its
 * type takes the inner table's columns and drops those used by the FOR column reference and by the
 * first argument of the aggregate call. It then joins the result with the columns declared
 * directly under this element. As a local definition it resolves to itself through its name, is
 * searchable only within the enclosing statement, and exposes the inner columns to name lookup
 * from outside that expression.
 */
package com.intellij.sql.psi.impl;

import com.intellij.database.model.ObjectKind;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiReference;
import com.intellij.psi.PsiReferenceBase;
import com.intellij.psi.ResolveState;
import com.intellij.psi.scope.PsiScopeProcessor;
import com.intellij.psi.search.LocalSearchScope;
import com.intellij.psi.search.SearchScope;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.sql.psi.SqlCompositeElementTypes;
import com.intellij.sql.psi.SqlDbElementType;
import com.intellij.sql.psi.SqlExpression;
import com.intellij.sql.psi.SqlExpressionList;
import com.intellij.sql.psi.SqlFunctionCallExpression;
import com.intellij.sql.psi.SqlIdentifier;
import com.intellij.sql.psi.SqlLocalDefinition;
import com.intellij.sql.psi.SqlReferenceExpression;
import com.intellij.sql.psi.SqlStatement;
import com.intellij.sql.psi.SqlTableType;
import com.intellij.sql.psi.SqlType;
import com.intellij.util.containers.ContainerUtil;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class SqlPivotedTableDefinitionImpl extends SqlDefinitionImpl implements SqlExpression, SqlLocalDefinition {
    public SqlPivotedTableDefinitionImpl(@NotNull ASTNode node) {
        super(node);
    }

    @Nullable
    public SqlType getExpressionType() {
        SqlExpression expression = getExpression();
        return expression != null ? expression.getSqlType() : null;
    }

    public SqlTableType getColumnBasedType() {
        // Declared columns come only from direct column-definition children of this element.
        return new TableBasedSqlTableTypeImpl(PsiTreeUtil.getChildrenOfTypeAsList(this, SqlColumnDefinitionInTypeImpl.class), this);
    }

    @NotNull
    @Override
    public ObjectKind getKind() {
        return SqlDbElementType.LOCAL_ALIAS;
    }

    @Override
    @Nullable
    public SqlIdentifier getNameElement() {
        return findChildByClass(SqlIdentifier.class);
    }

    @Nullable
    @Override
    public PsiReference getReference() {
        PsiReferenceBase<PsiElement> ref = null;
        SqlIdentifier nameElement = getNameElement();
        if (nameElement != null) {
            // The reference points at this element itself. The name's own range is shifted by the
            // identifier's offset so that it is measured from the start of this element rather
            // than from the identifier.
            ref = PsiReferenceBase.createSelfReference(this, this);
            ref.setRangeInElement(nameElement.getNameRange().shiftRight(nameElement.getStartOffsetInParent()));
        }
        return ref;
    }

    @Nullable
    @Override
    public PsiElement getDefinitionScope() {
        // Passing true skips this element, so the scope is the nearest enclosing statement.
        return PsiTreeUtil.getContextOfType(this, SqlStatement.class, true);
    }

    @NotNull
    @Override
    public SearchScope getUseScope() {
        PsiElement scope = getDefinitionScope();
        // When there is no enclosing statement, usages are searched in the whole file.
        return new LocalSearchScope(scope == null ? getContainingFile() : scope);
    }

    @Nullable
    public SqlExpression getExpression() {
        return findChildByClass(SqlExpression.class);
    }

    @NotNull
    @Override
    public SqlType getSqlType() {
        SqlType type = getExpressionType();

        // A missing expression, or one without a table type, gives an empty table.
        if (type instanceof SqlTableType) {
            SqlTableType columnBasedType = getColumnBasedType();
            PsiElement forClause = getColumnReference();
            // The aggregate is the first function call found anywhere below this element, and its
            // first argument is resolved to the column it names.
            SqlFunctionCallExpression function = PsiTreeUtil.findChildOfType(this, SqlFunctionCallExpression.class);
            PsiElement forClauseName = forClause instanceof SqlReferenceExpression ? ((SqlReferenceExpression)forClause).resolve() : null;
            SqlExpressionList paramList = function != null ? function.getParameterList() : null;
            List<SqlExpression> list = paramList != null ? paramList.getExpressionList() : ContainerUtil.<SqlExpression>emptyList();
            SqlExpression first = ContainerUtil.getFirstItem(list);
            PsiReference firstArgType = first != null ? first.getReference() : null;
            PsiElement resolvedFirst = firstArgType != null ? firstArgType.resolve() : null;

            // columns consumed by the pivot column reference and the aggregate argument are left out
            int count = ((SqlTableType)type).getColumnCount();
            ArrayList<SqlImplUtil.Column> columns = new ArrayList<SqlImplUtil.Column>(count);
            SqlTableType tableType = (SqlTableType)type;
            for (int i = 0; i < count; i++) {
                PsiElement colEl = tableType.getColumnElement(i);
                PsiElement srcCol = tableType.getSourceColumnElement(i);
                // A column stays only when neither its element nor its source element is the
                // resolved FOR column or the resolved aggregate argument. For example, pivoting
                // (id, month, amount) with SUM(amount) FOR month keeps only id before the join.
                if ((colEl == null || colEl != forClauseName && colEl != resolvedFirst) &&
                    (srcCol == null || srcCol != forClauseName && srcCol != resolvedFirst)) {
                    columns.add(new SqlImplUtil.Column(tableType.getColumnName(i), tableType.getColumnType(i), tableType.getColumnElement(i),
                                                       tableType
                                                         .getSourceColumnElement(i)));
                }
            }
            return SqlImplUtil.createType(columns, this).join(columnBasedType);
        }
        else {
            return SqlTableTypeBase.EMPTY_TABLE;
        }
    }

    @Nullable
    public PsiElement getColumnReference() {
        return findChildByType(SqlCompositeElementTypes.SQL_COLUMN_REFERENCE);
    }

    @Nullable
    @Override
    public PsiElement getNameIdentifier() {
        return getNameElement();
    }

    @Override
    public boolean processDeclarations(@NotNull PsiScopeProcessor processor, @NotNull ResolveState state, PsiElement lastParent, @NotNull PsiElement place) {
        SqlExpression expression = getExpression();
        // Lookups from inside the inner expression skip its columns, so names there resolve
        // against their own scopes and not through this alias.
        if (!PsiTreeUtil.isAncestor(expression, place, false)) {
            SqlType exType = expression != null ? expression.getSqlType() : null;
            if (exType instanceof SqlTableType) {
                // Returning false means the processor has stopped, so the search ends without
                // visiting the parent scopes.
                if (!SqlImplUtil.processDeclarationsInType((SqlTableType)exType, processor, state)) return false;
            }
        }
        return super.processDeclarations(processor, state, lastParent, place);
    }
}
