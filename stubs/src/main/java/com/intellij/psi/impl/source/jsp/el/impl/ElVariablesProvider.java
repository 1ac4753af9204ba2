// Stand-in for the host platform: contributes implicit variables to EL expressions (JSP support).
package com.intellij.psi.impl.source.jsp.el.impl;

import com.intellij.openapi.extensions.ExtensionPointName;
import com.intellij.psi.PsiElement;
import com.intellij.psi.jsp.el.ELExpressionHolder;
import org.jetbrains.annotations.NotNull;

public abstract class ElVariablesProvider {
  public static final ExtensionPointName<ElVariablesProvider> EP_NAME = ExtensionPointName.create("com.intellij.jsp.elVariablesProvider");

  /** Feeds the provider's variables for the context to the processor; false when the processor stopped. */
  public abstract boolean processImplicitVariables(@NotNull PsiElement context, @NotNull ELExpressionHolder expressionHolder,
                                                   @NotNull ELElementProcessor elProcessor);
}
