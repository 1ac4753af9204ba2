package com.intellij.psi.css.impl.stubs;

import com.intellij.psi.css.CssSelector;
import com.intellij.psi.stubs.StubElement;

import org.jetbrains.annotations.NotNull;

/**
 * Stub of a selector: its combinators and start offset. It counts as an ampersand selector when one of its simple
 * selectors is named "&" (nesting dialects).
 */
public class CssSelectorStub extends CssStub<CssSelector> {
  private final CssSelector.Combinator[] myCombinators;
  private final int myTextOffset;

  public CssSelectorStub(@NotNull CssSelector.Combinator[] combinators, int textOffset, StubElement parent,
                         @NotNull CssSelectorStubElementType elementType) {
    super(parent, elementType);
    myCombinators = combinators;
    myTextOffset = textOffset;
  }

  @NotNull
  public CssSelector.Combinator[] getCombinators() {
    // This returns the stored array itself, so callers must not modify it.
    return myCombinators;
  }

  /**
   * The offset is kept in the stub so it is known without the syntax tree.
   */
  public int getTextOffset() {
    return myTextOffset;
  }

  public boolean isAmpersandSelector() {
    // Only direct child stubs are checked, and any element name containing "&", such as "&-item",
    // counts.
    for (Object child : getChildrenStubs()) {
      if (child instanceof CssSimpleSelectorStub && ((CssSimpleSelectorStub)child).getElementName().contains("&")) {
        return true;
      }
    }
    return false;
  }
}
