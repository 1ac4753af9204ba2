/*
 * Pairs a selector list with an optional declaration block, can report its enclosing @media rule,
 * and accepts new declarations through addDeclaration.
 */
package com.intellij.psi.css;

import com.intellij.util.ArrayFactory;
import com.intellij.util.IncorrectOperationException;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A selector list with its declaration block.
 */
public interface CssRuleset extends CssElement {
  CssRuleset[] EMPTY_ARRAY = new CssRuleset[0];
  /**
   * A count of 0 yields the shared EMPTY_ARRAY rather than a new array.
   */
  ArrayFactory<CssRuleset> ARRAY_FACTORY = count -> count == 0 ? EMPTY_ARRAY : new CssRuleset[count];

  @NotNull
  CssSelector[] getSelectors();

  @NotNull
  CssSelectorList getSelectorList();

  @Nullable
  CssBlock getBlock();

  @NotNull
  String getPresentableText();

  int getLineNumber();

  @Nullable
  CssMedia getMedia();

  /**
   * Throws IncorrectOperationException when the PSI change cannot be made.
   */
  CssDeclaration addDeclaration(@NotNull String name, @NotNull String value, boolean important) throws IncorrectOperationException;
}
