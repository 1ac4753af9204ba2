/*
 * Value-grammar leaf for decibels. All of its data is held by the base class; it adds no fields.
 */
package com.intellij.psi.css.impl.descriptor.value;

import com.intellij.psi.css.descriptor.value.CssValueDescriptorVisitor;
import com.intellij.psi.css.impl.descriptor.CssCommonDescriptorData;

import org.jetbrains.annotations.NotNull;

/**
 * Value node matching a decibel value.
 */
public class CssDecibelValue extends CssValueDescriptorBase {
  public CssDecibelValue(@NotNull CssCommonDescriptorData commonData, @NotNull CssValueDescriptorData valueData) {
    super(commonData, valueData);
  }

  @Override
  public void accept(@NotNull CssValueDescriptorVisitor visitor) {
    // Visitors single this kind out through the visitDecibelValue callback.
    visitor.visitDecibelValue(this);
  }
}
