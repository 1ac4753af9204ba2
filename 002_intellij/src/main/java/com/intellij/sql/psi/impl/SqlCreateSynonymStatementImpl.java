/*
 * Represents CREATE SYNONYM as a create statement whose whole behaviour, including its name and
 * its target, comes from the synonym definition base.
 */
package com.intellij.sql.psi.impl;

import com.intellij.lang.ASTNode;
import com.intellij.sql.psi.SqlCreateStatement;
import com.intellij.sql.psi.stubs.SqlSynonymStub;

import org.jetbrains.annotations.NotNull;

/**
 * CREATE SYNONYM name FOR target.
 */
public class SqlCreateSynonymStatementImpl extends SqlSynonymDefinitionImpl implements SqlCreateStatement {
  public SqlCreateSynonymStatementImpl(@NotNull ASTNode node) {
    super(node);
  }

  public SqlCreateSynonymStatementImpl(SqlSynonymStub<?> stub) {
    super(stub);
  }
}
