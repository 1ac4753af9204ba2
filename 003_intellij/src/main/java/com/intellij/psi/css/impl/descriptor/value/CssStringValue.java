/*
 * String leaf of a value grammar. Its only state of its own is an optional literal, set once in
 * the constructor and never changed.
 */
package com.intellij.psi.css.impl.descriptor.value;

import com.intellij.psi.css.descriptor.value.CssValueDescriptorVisitor;
import com.intellij.psi.css.impl.descriptor.CssCommonDescriptorData;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Value node matching a quoted string; with a value, only that string.
 */
public class CssStringValue extends CssValueDescriptorBase {
  private final String myValue;

  public CssStringValue(@Nullable String value, @NotNull CssCommonDescriptorData commonData, @NotNull CssValueDescriptorData valueData) {
    super(commonData, valueData);
    myValue = value;
  }

  @Nullable
  public String getValue() {
    // The result may be null, so readers must check it before comparing text.
    return myValue;
  }

  @Override
  public void accept(@NotNull CssValueDescriptorVisitor visitor) {
    // Visitors tell this node apart through visitStringValue.
    visitor.visitStringValue(this);
  }
}
