package com.intellij.psi.css;

import com.intellij.psi.PsiElement;
import com.intellij.psi.css.descriptor.CssElementDescriptor;
import java.util.Collection;
import org.jetbrains.annotations.NotNull;

/**
 * An element described by CSS descriptors (properties, pseudo selectors, functions...).
 */
public interface CssDescriptorOwner extends CssElement {
  @NotNull
  Collection<? extends CssElementDescriptor> getDescriptors();

  /**
   * Lets the caller name the context in which the descriptors are looked up.
   */
  @NotNull
  Collection<? extends CssElementDescriptor> getDescriptors(@NotNull PsiElement context);
}
