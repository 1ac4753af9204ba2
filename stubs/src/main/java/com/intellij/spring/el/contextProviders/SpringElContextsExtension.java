// Stand-in for the host's Spring plug-in: supplies the root methods and variables a SpEL expression may use in its context.
// The element given is the expression; its getContext() is where the expression is written (e.g. an annotation string).
package com.intellij.spring.el.contextProviders;

import com.intellij.openapi.extensions.ExtensionPointName;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiMethod;
import com.intellij.psi.PsiVariable;
import org.jetbrains.annotations.NotNull;

import java.util.Collection;
import java.util.Collections;

public abstract class SpringElContextsExtension {
  public static final ExtensionPointName<SpringElContextsExtension> EP_NAME = ExtensionPointName.create("com.intellij.spring.el.contexts");

  @NotNull
  public abstract Collection<? extends PsiVariable> getContextVariables(@NotNull PsiElement context);

  @NotNull
  public Collection<PsiMethod> getRootMethods(@NotNull PsiElement context) {
    return Collections.emptyList();
  }
}
