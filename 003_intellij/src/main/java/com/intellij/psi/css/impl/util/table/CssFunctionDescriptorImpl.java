/*
 * Holds a value function's table entry: the shared name and documentation data through
 * CssTableDescriptorBase, plus a value descriptor and a ready-made arguments string. Both are
 * fixed at construction and returned as given.
 */
package com.intellij.psi.css.impl.util.table;

import com.intellij.psi.css.descriptor.CssFunctionDescriptor;
import com.intellij.psi.css.descriptor.value.CssValueDescriptor;
import com.intellij.psi.css.impl.descriptor.CssCommonDescriptorData;

import org.jetbrains.annotations.NotNull;

/**
 * A value function from the CSS tables, with the grammar of its arguments.
 */
public class CssFunctionDescriptorImpl extends CssTableDescriptorBase implements CssFunctionDescriptor {
  private final CssValueDescriptor myValueDescriptor;
  /**
   * Display text of the argument list; it is not parsed here.
   */
  private final String myArguments;

  public CssFunctionDescriptorImpl(@NotNull CssCommonDescriptorData commonData, @NotNull CssValueDescriptor valueDescriptor,
                                   @NotNull String arguments) {
    super(commonData);
    myValueDescriptor = valueDescriptor;
    myArguments = arguments;
  }

  @NotNull
  @Override
  public CssValueDescriptor getValueDescriptor() {
    return myValueDescriptor;
  }

  @NotNull
  @Override
  public String getArgumentsPresentation() {
    return myArguments;
  }

  @NotNull
  @Override
  public String getElementTypeName() {
    // Also used by CssTableDescriptorBase.toString, which gives "function " followed by the id.
    return "function";
  }
}
