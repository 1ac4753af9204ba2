package com.intellij.sql.psi;

import com.intellij.lang.ASTNode;
import com.intellij.openapi.util.TextRange;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * An identifier, plain or quoted.
 */
public interface SqlIdentifier extends SqlNameElement, SqlCompositeElement, SqlPrefixedElement {
  @NotNull
  TextRange getNameRange();

  @Nullable
  ASTNode getIdentifierNode();
}
