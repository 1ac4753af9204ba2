/*
 * Models an authorization identifier whose references are always expected to target a user object,
 * whatever reference element is passed in.
 */
package com.intellij.sql.psi.impl;

import com.intellij.database.model.ObjectKind;
import com.intellij.lang.ASTNode;
import com.intellij.sql.psi.SqlAuthorizationIdentifier;
import com.intellij.sql.psi.SqlDbElementType;
import com.intellij.sql.psi.SqlElement;

import org.jetbrains.annotations.NotNull;

public class SqlAuthorizationIdentifierImpl extends SqlCompositeElementImpl implements SqlAuthorizationIdentifier {
  public SqlAuthorizationIdentifierImpl(@NotNull ASTNode node) {
    super(node);
  }

  @Override
  public ObjectKind getExpectedReferenceTargetType(SqlElement referenceElement) {
    return SqlDbElementType.USER;
  }
}
