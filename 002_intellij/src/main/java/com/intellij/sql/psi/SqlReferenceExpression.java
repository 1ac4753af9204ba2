/*
 * Describes a possibly qualified name in an expression, resolved through a poly-variant reference
 * that may yield one target or several.
 */
package com.intellij.sql.psi;

import com.intellij.database.model.ObjectKind;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiPolyVariantReference;
import com.intellij.psi.ResolveResult;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A reference to a database object or a local definition.
 */
public interface SqlReferenceExpression extends SqlExpression, SqlNameElement {
  @Nullable
  SqlExpression getQualifierExpression();

  @Nullable
  @Override
  PsiPolyVariantReference getReference();

  @Nullable
  SqlIdentifier getIdentifier();

  /**
   * The result array is declared non-null, so a failed resolve shows up as an empty array; resolve
   * gives a single element or null instead.
   */
  @NotNull
  ResolveResult[] multiResolve(boolean incompleteCode);

  @Nullable
  PsiElement resolve();

  SqlReferenceElementType getReferenceElementType();

  /**
   * Returns, never null, the part of the written name that matches the given object kind.
   */
  @NotNull
  String getReferencePart(@NotNull ObjectKind kind);
}
