/*
 * A named-grammar reference fixed to "position". The getRefId method inherited from CssInlineValue
 * returns that name.
 */
package com.intellij.psi.css.impl.descriptor.value;

import com.intellij.psi.css.descriptor.value.CssValueDescriptorVisitor;
import com.intellij.psi.css.impl.descriptor.CssCommonDescriptorData;

import org.jetbrains.annotations.NotNull;

/**
 * Value node for &lt;position&gt;; it stands for the named grammar "position".
 */
public class CssPositionValue extends CssInlineValue {
  public CssPositionValue(@NotNull CssCommonDescriptorData commonData, @NotNull CssValueDescriptorData valueData) {
    super("position", commonData, valueData);
  }

  @Override
  public void accept(@NotNull CssValueDescriptorVisitor visitor) {
    // Overrides the inherited dispatch, so visitors get visitPositionValue instead of
    // visitInlineValue for this node.
    visitor.visitPositionValue(this);
  }
}
