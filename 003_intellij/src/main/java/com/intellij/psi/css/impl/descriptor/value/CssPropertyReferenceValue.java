/*
 * Value-grammar leaf that names another property. It stores only that property name, given at
 * construction, and leaves looking the property up to its users.
 */
package com.intellij.psi.css.impl.descriptor.value;

import com.intellij.psi.css.descriptor.value.CssValueDescriptorVisitor;
import com.intellij.psi.css.impl.descriptor.CssCommonDescriptorData;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Value node matching whatever another property accepts (&lt;'property'&gt; in the grammar).
 */
public class CssPropertyReferenceValue extends CssValueDescriptorBase {
  /**
   * Set once from the constructor argument and never changed.
   */
  private final String myPropertyname;

  public CssPropertyReferenceValue(@NotNull String propertyName, @NotNull CssCommonDescriptorData commonData, @NotNull CssValueDescriptorData valueData) {
    super(commonData, valueData);
    myPropertyname = propertyName;
  }

  @NotNull
  public String getPropertyName() {
    return myPropertyname;
  }

  @Override
  public void accept(@NotNull CssValueDescriptorVisitor visitor) {
    // Visitors reach it through visitPropertyReferenceValue and read the target name with
    // getPropertyName.
    visitor.visitPropertyReferenceValue(this);
  }
}
