package com.intellij.psi.css.impl.descriptor.value;

import com.intellij.psi.css.descriptor.value.CssValueDescriptorVisitor;
import com.intellij.psi.css.impl.descriptor.CssCommonDescriptorData;

import org.jetbrains.annotations.NotNull;

/**
 * Value node standing for a named value grammar of the tables (&lt;line-style&gt;); the provider resolves the name.
 */
public class CssInlineValue extends CssValueDescriptorBase {
  /**
   * The grammar name to look up, kept as given; nothing here resolves or checks it.
   */
  private final String myRefId;

  public CssInlineValue(@NotNull String refId, @NotNull CssCommonDescriptorData commonData, @NotNull CssValueDescriptorData valueData) {
    super(commonData, valueData);
    myRefId = refId;
  }

  @NotNull
  public String getRefId() {
    return myRefId;
  }

  @Override
  public void accept(@NotNull CssValueDescriptorVisitor visitor) {
    // Visitors built on CssValueDescriptorVisitorImpl send this to visitValue unless they override
    // visitInlineValue.
    visitor.visitInlineValue(this);
  }
}
