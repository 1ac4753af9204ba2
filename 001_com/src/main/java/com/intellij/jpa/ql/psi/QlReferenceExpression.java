package com.intellij.jpa.ql.psi;

import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiPolyVariantReference;
import com.intellij.psi.PsiType;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A name or a dotted path: an alias, an entity or class name, or a path through the attributes of
 * an entity. The qualifier of "e.address.city" is "e.address".
 */
public interface QlReferenceExpression extends QlExpression {

  /**
   * The last name, or null where it is still to be typed ("c.").
   */
  @Nullable
  QlIdentifier getIdentifier();

  /**
   * Null for a single name; for "e.address.city" the qualifier is "e.address".
   */
  @Nullable
  QlReferenceExpression getQualifier();

  /**
   * Declared not null even when getIdentifier returns null.
   */
  @NotNull
  String getReferenceName();

  /**
   * A poly-variant reference, so one name may resolve to several targets.
   */
  @NotNull
  PsiPolyVariantReference getReference();

  /**
   * The element the last name resolves to, or null.
   */
  @Nullable
  PsiElement resolve();

  /**
   * The Java type of what the path denotes: the entity class of an alias or entity name, the type
   * of an attribute, or the package marker type for a package name.
   */
  @Nullable
  PsiType getPsiType();
}
