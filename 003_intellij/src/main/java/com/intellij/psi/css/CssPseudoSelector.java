/*
 * A pseudo-class or pseudo-element suffix that resolves to pseudo-selector descriptors, with its
 * colon prefix and name token exposed separately.
 */
package com.intellij.psi.css;

import com.intellij.openapi.util.TextRange;
import com.intellij.psi.PsiElement;
import com.intellij.psi.css.descriptor.CssPseudoSelectorDescriptor;
import java.util.Collection;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A :pseudo-class or ::pseudo-element.
 */
public interface CssPseudoSelector extends CssSelectorSuffix, CssDescriptorOwner {
  /**
   * Number of colons before the name: 1 or 2.
   */
  int getColonPrefixLength();

  /**
   * Covers the one or two leading colons, before the name.
   */
  @NotNull
  TextRange getColonPrefixRange();

  @Nullable
  PsiElement getNameIdentifier();

  /**
   * Narrows the inherited descriptor collection to pseudo-selector descriptors; the overload below
   * takes a context element.
   */
  @NotNull
  @Override
  Collection<CssPseudoSelectorDescriptor> getDescriptors();

  @NotNull
  @Override
  Collection<CssPseudoSelectorDescriptor> getDescriptors(@NotNull PsiElement context);
}
