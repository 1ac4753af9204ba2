/*
 * A variable definition that always reports the object-attribute kind. It can be built from a
 * syntax node or from a stub, and its type element comes from getTypeElementSimple.
 */
package com.intellij.sql.psi.impl;

import com.intellij.database.model.ObjectKind;
import com.intellij.lang.ASTNode;
import com.intellij.sql.psi.SqlTypeElement;
import com.intellij.sql.psi.SqlVariableDefinition;
import com.intellij.sql.psi.stubs.SqlTypedDefinitionStub;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class SqlObjectAttributeDefinitionImpl extends SqlVariableDefinitionImpl {
  public SqlObjectAttributeDefinitionImpl(@NotNull final ASTNode node) {
    super(node);
  }

  public SqlObjectAttributeDefinitionImpl(@NotNull SqlTypedDefinitionStub<SqlVariableDefinition> stub) {super(stub);}

  @Override
  public @NotNull ObjectKind getKind() {
    // The kind is fixed; it does not depend on context or on stub content.
    return ObjectKind.OBJECT_ATTRIBUTE;
  }

  @Override
  public @Nullable SqlTypeElement getTypeElement() {
    return getTypeElementSimple();
  }
}
