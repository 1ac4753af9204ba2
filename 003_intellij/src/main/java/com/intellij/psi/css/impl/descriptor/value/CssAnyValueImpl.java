/*
 * Catch-all value-grammar leaf with no state of its own. It also implements the public CssAnyValue
 * interface, so callers can recognise it by that type.
 */
package com.intellij.psi.css.impl.descriptor.value;

import com.intellij.psi.css.descriptor.value.CssAnyValue;
import com.intellij.psi.css.descriptor.value.CssValueDescriptorVisitor;
import com.intellij.psi.css.impl.descriptor.CssCommonDescriptorData;

import org.jetbrains.annotations.NotNull;

/**
 * Value node matching any non-empty term (custom properties, unknown grammars).
 */
public class CssAnyValueImpl extends CssValueDescriptorBase implements CssAnyValue {
  public CssAnyValueImpl(@NotNull CssCommonDescriptorData commonData, @NotNull CssValueDescriptorData valueData) {
    super(commonData, valueData);
  }

  @Override
  public void accept(@NotNull CssValueDescriptorVisitor visitor) {
    // Visitors see it through visitAnyValue, not through a generic callback.
    visitor.visitAnyValue(this);
  }
}
