/*
 * A routine parameter definition that reports the argument kind and a direction. The direction
 * comes from the stub when one is present; otherwise it comes from the IN, OUT and INOUT keyword
 * children of the syntax node.
 */
package com.intellij.sql.psi.impl;

import com.intellij.database.model.DasArgument;
import com.intellij.database.model.DasRoutine;
import com.intellij.database.model.ObjectKind;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;
import com.intellij.sql.psi.SqlCommonKeywords;
import com.intellij.sql.psi.SqlParameterDefinition;
import com.intellij.sql.psi.SqlTypeElement;
import com.intellij.sql.psi.SqlVariableDefinition;
import com.intellij.sql.psi.stubs.SqlParameterStub;
import com.intellij.sql.psi.stubs.SqlTypedDefinitionStub;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class SqlParameterDefinitionImpl extends SqlVariableDefinitionImpl implements SqlParameterDefinition {
  public SqlParameterDefinitionImpl(@NotNull final ASTNode node) {
    super(node);
  }

  public SqlParameterDefinitionImpl(@NotNull SqlTypedDefinitionStub<SqlVariableDefinition> stub) {super(stub);}

  @Override
  public @NotNull ObjectKind getKind() {
    return ObjectKind.ARGUMENT;
  }

  public DasRoutine getRoutine() {
    PsiElement parent = getParent();
    // Null when the direct parent is not a routine.
    return parent instanceof DasRoutine ? (DasRoutine)parent : null;
  }

  @Override
  public @Nullable SqlParameterStub getStub() {
    // The cast assumes every stub attached to this element is a SqlParameterStub.
    return (SqlParameterStub)super.getStub();
  }

  @Override
  public @NotNull DasArgument.Direction getArgumentDirection() {
    SqlParameterStub stub = getStub();
    // Reading the stub avoids parsing the syntax tree when the element is stub-based.
    if (stub != null) return stub.getDirection();

    ASTNode n = getNode();
    boolean in = n.findChildByType(SqlCommonKeywords.SQL_IN) != null, out = n.findChildByType(SqlCommonKeywords.SQL_OUT) != null;

    // IN and OUT together count as INOUT, as in a parameter written IN OUT.
    if (in && out) return DasArgument.Direction.INOUT;
    if (in) return DasArgument.Direction.IN;
    if (out) return DasArgument.Direction.OUT;

    // Without IN or OUT, an INOUT keyword gives INOUT, and no direction keyword at all defaults to
    // IN.
    return n.findChildByType(SqlCommonKeywords.SQL_INOUT) != null ? DasArgument.Direction.INOUT : DasArgument.Direction.IN;
  }

  @Override
  public @Nullable SqlTypeElement getTypeElement() {
    return getTypeElementSimple();
  }
}
