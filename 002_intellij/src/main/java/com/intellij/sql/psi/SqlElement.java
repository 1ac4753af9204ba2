package com.intellij.sql.psi;

import com.intellij.psi.NavigatablePsiElement;

import org.jetbrains.annotations.Nullable;

/**
 * An element of a SQL tree: a token or a composite node; one the user can go to.
 */
public interface SqlElement extends NavigatablePsiElement {
  /**
   * Visitor entry point: calls the visitor method that matches this element's type.
   */
  void accept(SqlVisitor visitor);

  void acceptChildren(SqlVisitor visitor);

  /** The name of the element when it has one (a definition's name, a reference's text...); none for tokens. */
  @Nullable
  default String getName() {
    // Tokens keep this default; SqlDefinition and SqlFile redeclare getName.
    return null;
  }
}
