/*
 * A leaf tree node holding one SQL token's type and text, passed to visitors as a plain SQL
 * element.
 */
package com.intellij.sql.psi.impl;

import com.intellij.psi.impl.source.tree.LeafPsiElement;
import com.intellij.psi.tree.IElementType;
import com.intellij.sql.psi.SqlElement;
import com.intellij.sql.psi.SqlVisitor;

import org.jetbrains.annotations.NotNull;

public class SqlTokenElement extends LeafPsiElement implements SqlElement {

  public SqlTokenElement(@NotNull IElementType type, CharSequence text) {
    super(type, text);
  }

  @Override
  public void accept(SqlVisitor visitor) {
    visitor.visitSqlElement(this);
  }

  /**
   * Does nothing, because a leaf token has no children to visit.
   */
  public void acceptChildren(SqlVisitor visitor) {
  }
}
