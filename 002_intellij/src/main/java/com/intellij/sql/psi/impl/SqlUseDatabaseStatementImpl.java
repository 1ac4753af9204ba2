/*
 * Represents a statement that switches the current database or schema, built from a parse tree or
 * a stub, and lists the references it names. The reference kind comes from the statement's element
 * type.
 */
package com.intellij.sql.psi.impl;

import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;
import com.intellij.psi.StubBasedPsiElement;
import com.intellij.sql.psi.SqlCommonKeywords;
import com.intellij.sql.psi.SqlReferenceElementType;
import com.intellij.sql.psi.SqlReferenceExpression;
import com.intellij.sql.psi.SqlUseDatabaseStatement;
import com.intellij.sql.psi.SqlVisitor;
import com.intellij.sql.psi.stubs.SqlNamedElementStub;
import com.intellij.sql.psi.stubs.SqlStubbedElement;
import com.intellij.sql.psi.stubs.SqlUseDatabaseStatementElementType;
import com.intellij.util.ObjectUtils;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class SqlUseDatabaseStatementImpl extends SqlStubbedElement<SqlNamedElementStub<SqlUseDatabaseStatementImpl>>
        implements SqlUseDatabaseStatement, StubBasedPsiElement<SqlNamedElementStub> {
    public SqlUseDatabaseStatementImpl(@NotNull ASTNode node) {
        super(node);
    }

    public SqlUseDatabaseStatementImpl(SqlNamedElementStub<SqlUseDatabaseStatementImpl> stub) {
        super(stub, stub.getStubType());
    }

    @Override
    public void accept(SqlVisitor visitor) {
        // Visitors reach it only through the generic statement hook.
        visitor.visitSqlStatement(this);
    }

    @Override
    public boolean isInclusive() {
        return false;
    }

    @Override
    public @Nullable List<SqlReferenceExpression> getUseReferences() {
        SqlReferenceElementType referenceType = ((SqlUseDatabaseStatementElementType) getElementType()).getReferenceType();
        SqlNamedElementStub<SqlUseDatabaseStatementImpl> stub = getStub();
        // With a stub loaded, the references are rebuilt from stored names without walking the
        // tree.
        if (stub != null) return stub.getNameReferences(referenceType, "||");
        // Otherwise the subtree is traversed, keeping references of the expected kind and DEFAULT
        // keywords; the cast turns each DEFAULT keyword into a null entry, so the list can hold
        // nulls where DEFAULT was written.
        return SqlImplUtil.sqlTraverser(this).traverse()
                .filter(e -> e instanceof SqlReferenceExpression && ((SqlReferenceExpression)e).getReferenceElementType() == referenceType ||
                        e.getNode().getElementType() == SqlCommonKeywords.SQL_DEFAULT)
                .transform(e -> ObjectUtils.tryCast(e, SqlReferenceExpression.class))
                .toList();
    }
}
