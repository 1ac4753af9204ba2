/*
 * Keyword leaf of a value grammar. It holds an optional keyword text and a case-sensitivity flag,
 * both fixed at construction; how the flag is applied is left to the code that reads it.
 */
package com.intellij.psi.css.impl.descriptor.value;

import com.intellij.psi.css.descriptor.value.CssValueDescriptorVisitor;
import com.intellij.psi.css.impl.descriptor.CssCommonDescriptorData;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Value node matching a keyword; with a null value, any identifier (&lt;custom-ident&gt;).
 */
public class CssNameValue extends CssValueDescriptorBase {
  private final String myValue;
  /**
   * This flag is only stored here; nothing in this class compares text.
   */
  private final boolean myCaseSensitive;

  public CssNameValue(@Nullable String value, boolean caseSensitive, @NotNull CssCommonDescriptorData commonData,
                      @NotNull CssValueDescriptorData valueData) {
    super(commonData, valueData);
    myValue = value;
    myCaseSensitive = caseSensitive;
  }

  @Nullable
  public String getValue() {
    // Null is a legal result, so callers must handle it.
    return myValue;
  }

  public boolean isCaseSensitive() {
    return myCaseSensitive;
  }

  @Override
  public void accept(@NotNull CssValueDescriptorVisitor visitor) {
    visitor.visitNameValue(this);
  }
}
