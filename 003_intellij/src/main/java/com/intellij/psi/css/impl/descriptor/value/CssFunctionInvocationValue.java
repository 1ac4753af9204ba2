/*
 * Value-grammar leaf bound to one function name. The name is fixed at construction and exposed
 * read-only; everything else lives in the base class.
 */
package com.intellij.psi.css.impl.descriptor.value;

import com.intellij.psi.css.descriptor.value.CssValueDescriptorVisitor;
import com.intellij.psi.css.impl.descriptor.CssCommonDescriptorData;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Value node matching a call of one function (its arguments are not checked here).
 */
public class CssFunctionInvocationValue extends CssValueDescriptorBase {
  /**
   * Set once from the constructor argument and never changed.
   */
  private final String myFunctionname;

  public CssFunctionInvocationValue(@NotNull String functionName, @NotNull CssCommonDescriptorData commonData, @NotNull CssValueDescriptorData valueData) {
    super(commonData, valueData);
    myFunctionname = functionName;
  }

  @NotNull
  public String getFunctionName() {
    return myFunctionname;
  }

  @Override
  public void accept(@NotNull CssValueDescriptorVisitor visitor) {
    // The callback is visitFunctionValue rather than a name following the class name, so visitor
    // overrides must use that method.
    visitor.visitFunctionValue(this);
  }
}
