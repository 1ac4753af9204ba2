/*
 * Models a SELECT ... INTO clause that creates a new table, and exposes that table as a definition
 * whose columns come from the enclosing query. The query expression is read from the stub when one
 * exists, otherwise from the parent element. That query's table type, renamed through an optional
 * reference list, becomes the column list, which is cached until the next out-of-code-block
 * change. During resolution the table is offered to references outside its own query, so later
 * statements can see it while the query that fills it cannot.
 */
package com.intellij.sql.psi.impl;

import com.intellij.database.model.DasColumn;
import com.intellij.database.model.DasObject;
import com.intellij.database.model.DatabaseSystem;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.model.PsiColumn;
import com.intellij.database.util.DasUtil;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;
import com.intellij.psi.ResolveState;
import com.intellij.psi.scope.PsiScopeProcessor;
import com.intellij.psi.util.CachedValueProvider;
import com.intellij.psi.util.CachedValuesManager;
import com.intellij.psi.util.PsiModificationTracker;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.sql.psi.SqlCommonKeywords;
import com.intellij.sql.psi.SqlCompositeElementTypes;
import com.intellij.sql.psi.SqlExpression;
import com.intellij.sql.psi.SqlQueryExpression;
import com.intellij.sql.psi.SqlReferenceElementType;
import com.intellij.sql.psi.SqlReferenceExpression;
import com.intellij.sql.psi.SqlReferenceList;
import com.intellij.sql.psi.SqlSelectIntoClause;
import com.intellij.sql.psi.SqlTableDefinition;
import com.intellij.sql.psi.SqlTableType;
import com.intellij.sql.psi.SqlVisitor;
import com.intellij.sql.psi.stubs.SqlStubbedDefinitionImpl;
import com.intellij.sql.psi.stubs.SqlTableStub;
import com.intellij.util.ObjectUtils;
import com.intellij.util.containers.JBIterable;

import icons.DatabaseIcons;

import java.util.Collections;
import java.util.List;
import java.util.Set;

import javax.swing.Icon;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class SqlSelectIntoNewTableClauseImpl
        extends SqlStubbedDefinitionImpl<SqlTableStub>
        implements SqlSelectIntoClause, SqlTableDefinition {

    public SqlSelectIntoNewTableClauseImpl(@NotNull ASTNode node) {
        super(node);
    }

    public SqlSelectIntoNewTableClauseImpl(SqlTableStub stub) {
        super(stub, SqlCompositeElementTypes.SQL_SELECT_INTO_NEW_TABLE_CLAUSE);
    }

    @Override
    protected SqlReferenceElementType getExpectedNameReferenceElementType() {
        return SqlCompositeElementTypes.SQL_TABLE_REFERENCE;
    }

    /**
     * Finds the column-name list, if any, on the first clause of this type directly under the
     * query expression; null when there is no query, no such clause, or no list.
     */
    @Nullable
    private SqlReferenceList getReferenceList() {
        SqlExpression expression = getQueryExpression();
        if (expression == null)
            return null;
        SqlSelectIntoNewTableClauseImpl definition = PsiTreeUtil.getChildOfType(expression, SqlSelectIntoNewTableClauseImpl.class);
        if (definition == null)
            return null;
        return PsiTreeUtil.getChildOfType(definition, SqlReferenceList.class);
    }

    @Override
    public SqlReferenceExpression getNameElement() {
        return (SqlReferenceExpression) super.getNameElement();
    }

    @Override
    public void accept(SqlVisitor visitor) {
        visitor.visitSqlSelectIntoClause(this);
    }

    public DatabaseSystem getDataSource() {
        return null;
    }

    @Override
    @NotNull
    public ObjectKind getKind() {
        return ObjectKind.TABLE;
    }

    /**
     * Only the COLUMN and NONE kinds yield anything, so a request for INDEX gives an empty result;
     * the final filter also drops items that are not instances of the requested class.
     */
    @NotNull
    @Override
    public <C extends DasObject> JBIterable<C> getDbChildren(@NotNull Class<C> clazz, @NotNull ObjectKind kind) {
        JBIterable<Object> result = JBIterable.empty();
        if (kind == ObjectKind.COLUMN || kind == ObjectKind.NONE) {
            result = result.append(getColumns());
        }
        return result.filter(clazz);
    }

    @NotNull
    public List<PsiColumn> getColumns() {
        // The column list is rebuilt only after the out-of-code-block modification counter
        // changes, so edits inside code blocks reuse the cached list.
        return CachedValuesManager.getCachedValue(this, () ->
                CachedValueProvider.Result.create(calcColumns(), PsiModificationTracker.OUT_OF_CODE_BLOCK_MODIFICATION_COUNT)
        );
    }

    @NotNull
    private List<PsiColumn> calcColumns() {
        SqlExpression expression = getQueryExpression();
        // The query's type must be a table type; a scalar or unknown type, or a missing query,
        // yields no columns.
        SqlTableType tableType = expression == null ? null : ObjectUtils.tryCast(expression.getSqlType(), SqlTableType.class);
        if (tableType == null)
            return Collections.emptyList();
        SqlReferenceList list = getReferenceList();
        // With a list such as INTO t(x, y), the query's table type is aliased under this table's
        // name using those references, so the columns follow the listed names rather than the
        // selected ones.
        if (list != null) {
            tableType = tableType.alias(getName(), this, list.getReferenceList());
        }
        return SqlImplUtil.createColumnInfos(this, tableType);
    }

    @Nullable
    @Override
    public SqlExpression getQueryExpression() {
        // The stub path answers without loading the syntax tree; otherwise the parent must be a
        // query expression, or the result is null.
        SqlTableStub stub = getStub();
        if (stub != null)
            return stub.getQueryExpression();

        return ObjectUtils.tryCast(getParent(), SqlQueryExpression.class);
    }

    @Override
    public Icon getIcon() {
        return DatabaseIcons.Table;
    }

    @Override
    public boolean isSystem() {
        return false;
    }

    @Override
    public boolean isTemporary() {
        // Temporary only when a TEMPORARY keyword is a direct child of this clause.
        return findChildByType(SqlCommonKeywords.SQL_TEMPORARY) != null;
    }

    @Override
    @NotNull
    public Set<DasColumn.Attribute> getColumnAttrs(@Nullable DasColumn c) {
        return DasUtil.NO_ATTRS;
    }

    @Override
    public boolean processDeclarations(@NotNull PsiScopeProcessor processor, @NotNull ResolveState state, PsiElement lastParent, @NotNull PsiElement place) {
        // A reference placed anywhere inside this clause's context, i.e. its own query, gets no
        // declaration here and resolution continues, so the query cannot see the table it creates.
        if (PsiTreeUtil.isContextAncestor(getContext(), place, false)) {
            return true;
        }

        // The clause itself is the declared table; a false from the processor means it found what
        // it wanted and the search stops.
        if (!processor.execute(this, state)) {
            return false;
        }

        return super.processDeclarations(processor, state, lastParent, place);
    }
}
