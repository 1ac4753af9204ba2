/*
 * PSI for a media feature name, which reads its name from its own text and finds descriptors by
 * that name.
 */
package com.intellij.psi.css.impl;

import com.intellij.psi.PsiElement;
import com.intellij.psi.css.CssMediaFeature;
import com.intellij.psi.css.descriptor.CssElementDescriptor;
import com.intellij.psi.css.impl.util.table.CssDescriptorsUtil;

import java.util.Collection;

import org.jetbrains.annotations.NotNull;

/**
 * The feature name inside "(min-width: 10px)".
 */
public class CssMediaFeatureImpl extends CssElementImpl implements CssMediaFeature {
  public CssMediaFeatureImpl() {
    super(CssElementTypes.CSS_MEDIA_FEATURE);
  }

  @NotNull
  @Override
  public String getName() {
    // Trimmed so that whitespace around the name inside the parentheses does not break the
    // descriptor lookup.
    return getText().trim();
  }

  @NotNull
  @Override
  public Collection<? extends CssElementDescriptor> getDescriptors() {
    return getDescriptors(this);
  }

  @NotNull
  @Override
  public Collection<? extends CssElementDescriptor> getDescriptors(@NotNull PsiElement context) {
    // The lookup depends on the context element as well as the name, so the same feature can
    // resolve differently in different files.
    return CssDescriptorsUtil.findMediaFeatureDescriptors(getName(), context);
  }
}
