/*
 * Tree element for a PARTITION BY clause, with all behaviour inherited from the clause base.
 */
package com.intellij.sql.psi.impl;

import com.intellij.lang.ASTNode;

import org.jetbrains.annotations.NotNull;

public class SqlPartitionByClauseImpl extends SqlClauseImpl {
    public SqlPartitionByClauseImpl(@NotNull ASTNode node) {
        super(node);
    }
}
