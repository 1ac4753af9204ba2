package com.intellij.psi.css.impl.parsing;

import com.intellij.psi.tree.IElementType;

import org.jetbrains.annotations.NotNull;

/**
 * The token types an indent-based preprocessor dialect gives the words its parser looks for (identifiers and the
 * keywords of media queries and @supports conditions).
 */
public interface PreprocessorTokenTypeProvider {
  /**
   * Each getter must return a token type, never null, because the parser compares tokens against
   * these without checks.
   */
  @NotNull
  IElementType getIdentifier();

  @NotNull
  IElementType getNotKeyword();

  @NotNull
  IElementType getOnlyKeyword();

  @NotNull
  IElementType getAndKeyword();

  @NotNull
  IElementType getOrKeyword();
}
