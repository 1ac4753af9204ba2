package com.intellij.jpa.ql.model;

import com.intellij.psi.PsiElement;

import org.jetbrains.annotations.Nullable;

/**
 * An element of the entity model a query is resolved against: an entity, an embeddable or an
 * attribute.
 */
public abstract class QlElement {
  /**
   * The name queries use for the element: the entity name or the attribute name.
   */
  public abstract String getPersistenceElementName();

  /**
   * The source the element comes from (class, field or accessor), or null.
   */
  @Nullable
  public abstract PsiElement getPsiElement();

  @Override
  public String toString() {
    // Prints the name queries use rather than the Java class or member name, which is what model
    // dumps show.
    return getPersistenceElementName();
  }
}
