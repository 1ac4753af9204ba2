/*
 * Holds a media feature's table entry: common data through CssTableDescriptorBase, a value
 * descriptor and a range flag, all fixed at construction.
 */
package com.intellij.psi.css.impl.util.table;

import com.intellij.psi.css.CssMediaFeatureDescriptor;
import com.intellij.psi.css.descriptor.value.CssValueDescriptor;
import com.intellij.psi.css.impl.descriptor.CssCommonDescriptorData;

import org.jetbrains.annotations.NotNull;

/**
 * A media feature from the CSS tables.
 */
public class CssMediaFeatureDescriptorImpl extends CssTableDescriptorBase implements CssMediaFeatureDescriptor {
  private final CssValueDescriptor myValueDescriptor;
  /**
   * When true, CssElementDescriptorProviderImpl also returns this feature for its "min-" and
   * "max-" forms that lack an entry of their own. For example, the "width" feature answers
   * "min-width".
   */
  private final boolean myRange;

  public CssMediaFeatureDescriptorImpl(@NotNull CssCommonDescriptorData commonData, @NotNull CssValueDescriptor valueDescriptor,
                                       boolean range) {
    super(commonData);
    myValueDescriptor = valueDescriptor;
    myRange = range;
  }

  @NotNull
  @Override
  public CssValueDescriptor getValueDescriptor() {
    return myValueDescriptor;
  }

  @Override
  public boolean isRange() {
    return myRange;
  }

  @NotNull
  @Override
  public String getElementTypeName() {
    return "media feature";
  }
}
