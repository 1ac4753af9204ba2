/*
 * A plain record of what one property table says about a property; the constructor stores each
 * argument as passed, and every field is public and final, so readers use the fields directly
 * instead of getters.
 */
package com.intellij.psi.css;

import com.intellij.psi.css.descriptor.CssMediaGroup;
import com.intellij.psi.css.descriptor.value.CssValueDescriptor;
import com.intellij.psi.css.impl.descriptor.CssCommonDescriptorData;

import org.jetbrains.annotations.NotNull;

/**
 * What one CSS table says about a property: its value grammar, whether it is inherited or a shorthand, its media
 * groups and common data.
 */
public class CssPropertyInfo {
  @NotNull public final CssCommonDescriptorData commonData;
  /**
   * Grammar that the property's value terms are matched against.
   */
  @NotNull public final CssValueDescriptor valueDescriptor;
  public final boolean inherited;
  /**
   * True when the property sets other properties; longhands then lists them.
   */
  public final boolean shorthand;
  @NotNull public final CssMediaGroup[] mediaGroups;
  @NotNull public final String initialValue;
  /**
   * Longhand names in specification order; the array is stored as given, not copied, so the caller
   * hands over its ownership.
   */
  @NotNull public final String[] longhands;
  /**
   * Expansion mode of a shorthand, such as "box" or "any".
   */
  @NotNull public final String expansion;

  public CssPropertyInfo(@NotNull CssCommonDescriptorData commonData, @NotNull CssValueDescriptor valueDescriptor,
                         boolean inherited, boolean shorthand, @NotNull CssMediaGroup[] mediaGroups, @NotNull String initialValue,
                         @NotNull String[] longhands, @NotNull String expansion) {
    this.commonData = commonData;
    this.valueDescriptor = valueDescriptor;
    this.inherited = inherited;
    this.shorthand = shorthand;
    this.mediaGroups = mediaGroups;
    this.initialValue = initialValue;
    this.longhands = longhands;
    this.expansion = expansion;
  }
}
