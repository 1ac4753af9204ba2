/*
 * Represents an UPDATE statement, dispatching to its own visitor hook and reporting its target
 * columns.
 */
package com.intellij.sql.psi.impl;

import com.intellij.lang.ASTNode;
import com.intellij.sql.psi.SqlReferenceExpression;
import com.intellij.sql.psi.SqlUpdateStatement;
import com.intellij.sql.psi.SqlVisitor;

import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class SqlUpdateStatementImpl extends SqlDmlStatementImpl implements SqlUpdateStatement {
    public SqlUpdateStatementImpl(@NotNull ASTNode node) {
        super(node);
    }

    @Override
    public void accept(SqlVisitor visitor) {
        visitor.visitSqlUpdateStatement(this);
    }

    @Override
    @NotNull
    public List<SqlReferenceExpression> getTargetColumnReferences() {
        // Always an empty immutable list, so callers walking target columns of an UPDATE see none
        // here.
        return Collections.emptyList();
    }
}
