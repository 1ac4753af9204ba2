package com.intellij.psi.css.impl.descriptor.value;

import com.intellij.psi.css.descriptor.value.CssValueDescriptorVisitor;
import com.intellij.psi.css.impl.descriptor.CssCommonDescriptorData;

import org.jetbrains.annotations.NotNull;

/**
 * Value node matching a colour: #hex, a named colour or a colour function.
 */
public class CssColorValue extends CssValueDescriptorBase {
  public CssColorValue(@NotNull CssCommonDescriptorData commonData, @NotNull CssValueDescriptorData valueData) {
    super(commonData, valueData);
  }

  /**
   * Double dispatch: the visitor's colour method handles this node.
   */
  @Override
  public void accept(@NotNull CssValueDescriptorVisitor visitor) {
    visitor.visitColorValue(this);
  }
}
