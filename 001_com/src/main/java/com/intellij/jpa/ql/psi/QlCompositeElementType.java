package com.intellij.jpa.ql.psi;

import com.intellij.jpa.ql.JpqlLanguage;
import com.intellij.psi.tree.IElementType;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;

/**
 * Composite node type built by the query language parser; QlTypes.Factory turns its nodes into
 * PSI elements.
 */
public class QlCompositeElementType extends IElementType {
  public QlCompositeElementType(@NotNull @NonNls String debugName) {
    // Registers the type under JPQL, so every composite type belongs to that language whatever the
    // dialect.
    super(debugName, JpqlLanguage.JPQL);
  }
}
