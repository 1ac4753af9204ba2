/*
 * A value-grammar node for one fixed piece of text. The constructor stores the text unchanged and
 * getValue returns it. Every other descriptor property is read from the shared data held by the
 * base class, and accept calls visitTextValue.
 */
package com.intellij.psi.css.impl.descriptor.value;

import com.intellij.psi.css.descriptor.value.CssValueDescriptorVisitor;
import com.intellij.psi.css.impl.descriptor.CssCommonDescriptorData;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Value node matching one literal token such as "," or "/".
 */
public class CssTextValue extends CssValueDescriptorBase {
  private final String myValue;

  public CssTextValue(@NotNull String value, @NotNull CssCommonDescriptorData commonData, @NotNull CssValueDescriptorData valueData) {
    super(commonData, valueData);
    myValue = value;
  }

  @NotNull
  public String getValue() {
    return myValue;
  }

  @Override
  public void accept(@NotNull CssValueDescriptorVisitor visitor) {
    visitor.visitTextValue(this);
  }
}
