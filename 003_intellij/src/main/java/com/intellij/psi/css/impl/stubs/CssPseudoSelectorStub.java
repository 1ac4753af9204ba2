/*
 * Stub for a CSS pseudo selector that adds the colon prefix length and the colon prefix text range
 * to the name and text offset kept by the named stub base. Values are set once in a constructor
 * and only read afterwards.
 */
package com.intellij.psi.css.impl.stubs;

import com.intellij.openapi.util.TextRange;
import com.intellij.psi.css.CssPseudoSelector;
import com.intellij.psi.css.impl.stubs.base.CssNamedStub;
import com.intellij.psi.stubs.IStubElementType;
import com.intellij.psi.stubs.StubElement;
import com.intellij.util.io.StringRef;

import org.jetbrains.annotations.NotNull;

public class CssPseudoSelectorStub<T extends CssPseudoSelector> extends CssNamedStub<T> {

  /**
   * Number of leading colons as reported by the PSI element when the stub was built.
   */
  private final int myColonPrefixLength;
  /**
   * Range of the colon prefix as reported by the PSI element; serialized as its start and end
   * offsets.
   */
  @NotNull
  private final TextRange myColonPrefixRange;

  /**
   * Takes the name as a StringRef, the form produced by deserializeNameAndTextOffset when a stub
   * is read back.
   */
  public CssPseudoSelectorStub(final StubElement parent, @NotNull final IStubElementType elementType, @NotNull final StringRef name,
                               final int textOffset, final int colonPrefixLength, @NotNull final TextRange colonPrefixRange) {
    super(parent, elementType, name, textOffset);
    myColonPrefixLength = colonPrefixLength;
    myColonPrefixRange = colonPrefixRange;
  }

  /**
   * Takes the name as a plain String, the form used when createStub builds a stub from a PSI
   * element.
   */
  public CssPseudoSelectorStub(final StubElement parent, @NotNull final IStubElementType elementType, @NotNull final String name,
                               final int textOffset, final int colonPrefixLength, @NotNull final TextRange colonPrefixRange) {
    super(parent, elementType, name, textOffset);
    myColonPrefixLength = colonPrefixLength;
    myColonPrefixRange = colonPrefixRange;
  }

  public int getColonPrefixLength() {
    return myColonPrefixLength;
  }

  public TextRange getColonPrefixRange() {
    return myColonPrefixRange;
  }
}
