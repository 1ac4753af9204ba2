/*
 * Table entry for a pseudo-class or pseudo-element, holding the length of its colon prefix and
 * whether it takes arguments. The two nested subclasses supply the type name. PseudoClass always
 * uses a one-colon prefix, while PseudoElement takes its prefix length from the caller.
 */
package com.intellij.psi.css.impl.util.table;

import com.intellij.psi.css.descriptor.CssPseudoClassDescriptor;
import com.intellij.psi.css.descriptor.CssPseudoElementDescriptor;
import com.intellij.psi.css.impl.descriptor.CssCommonDescriptorData;

import org.jetbrains.annotations.NotNull;

/**
 * A pseudo-class or pseudo-element from the CSS tables.
 */
public abstract class CssPseudoSelectorDescriptorImpl extends CssTableDescriptorBase {
  /**
   * Number of leading colons: 1 for ":hover", 2 for "::before". A pseudo-element may be given 1,
   * for its single-colon form.
   */
  private final int myColonPrefixLength;
  private final boolean myHasArguments;

  protected CssPseudoSelectorDescriptorImpl(@NotNull CssCommonDescriptorData commonData, int colonPrefixLength, boolean hasArguments) {
    super(commonData);
    myColonPrefixLength = colonPrefixLength;
    myHasArguments = hasArguments;
  }

  public int getColonPrefixLength() {
    return myColonPrefixLength;
  }

  public boolean hasArguments() {
    // Returns the flag exactly as passed to the constructor.
    return myHasArguments;
  }

  public static class PseudoClass extends CssPseudoSelectorDescriptorImpl implements CssPseudoClassDescriptor {
    public PseudoClass(@NotNull CssCommonDescriptorData commonData, boolean hasArguments) {
      super(commonData, 1, hasArguments);
    }

    @NotNull
    @Override
    public String getElementTypeName() {
      return "pseudo-class";
    }
  }

  public static class PseudoElement extends CssPseudoSelectorDescriptorImpl implements CssPseudoElementDescriptor {
    public PseudoElement(@NotNull CssCommonDescriptorData commonData, int colonPrefixLength, boolean hasArguments) {
      super(commonData, colonPrefixLength, hasArguments);
    }

    @NotNull
    @Override
    public String getElementTypeName() {
      return "pseudo-element";
    }
  }
}
