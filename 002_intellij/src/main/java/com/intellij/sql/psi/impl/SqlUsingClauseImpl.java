/*
 * Represents a USING clause, exposing its reference list to visitors and callers.
 */
package com.intellij.sql.psi.impl;

import com.intellij.lang.ASTNode;
import com.intellij.sql.psi.SqlReferenceList;
import com.intellij.sql.psi.SqlUsingClause;
import com.intellij.sql.psi.SqlVisitor;

import org.jetbrains.annotations.NotNull;

public class SqlUsingClauseImpl extends SqlCompositeElementImpl implements SqlUsingClause {
    public SqlUsingClauseImpl(@NotNull ASTNode node) {
        super(node);
    }

    @Override
    public void accept(SqlVisitor visitor) {
        visitor.visitSqlUsingClause(this);
    }

    @Override
    public SqlReferenceList getReferenceList() {
        // Returns the first reference-list child, or null when the clause has none.
        return findChildByClass(SqlReferenceList.class);
    }
}
