package com.intellij.jpa.ql.psi;

import com.intellij.jpa.ql.JpqlLanguage;
import com.intellij.psi.tree.IElementType;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;

/**
 * Leaf token of the query languages. All dialects share one set of token types, owned by the
 * base JPQL language.
 */
public class QlTokenType extends IElementType {
  public QlTokenType(@NotNull @NonNls String debugName) {
    // Each call registers a new element type, so create one per token and keep it.
    super(debugName, JpqlLanguage.JPQL);
  }
}
