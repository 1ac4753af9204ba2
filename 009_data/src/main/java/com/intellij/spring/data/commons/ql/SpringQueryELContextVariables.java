/*
 * Supplies Spring EL context variables for expressions inside Spring Data query annotations.
 * getQueryAnnotationContext climbs from the element's context to the nearest enclosing annotation.
 * It accepts that annotation only if the project has Spring Data support and its name is in
 * SpringDataQLInjector.QUERY_ANNOTATIONS. Every parameter of the method carrying the annotation
 * then becomes a variable; in every other case the result is empty.
 */
package com.intellij.spring.data.commons.ql;

import com.intellij.psi.PsiAnnotation;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiMethod;
import com.intellij.psi.PsiVariable;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.spring.data.commons.util.SpringDataUtil;
import com.intellij.spring.el.contextProviders.SpringElContextsExtension;
import com.intellij.util.containers.ContainerUtil;

import java.util.Collection;
import java.util.Collections;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class SpringQueryELContextVariables extends SpringElContextsExtension {
  @NotNull
  @Override
  public Collection<? extends PsiVariable> getContextVariables(@NotNull PsiElement context) {
    final PsiAnnotation annotation = getQueryAnnotationContext(context);
    if (annotation == null) {
      return Collections.emptyList();
    }

    Collection<PsiVariable> variables = ContainerUtil.newSmartList();

    // An annotation that is not on a method gives an empty list, not an error.
    final PsiMethod method = PsiTreeUtil.getParentOfType(annotation, PsiMethod.class);
    if (method != null) {
      Collections.addAll(variables, method.getParameterList().getParameters());
    }

    return variables;
  }

  @Nullable
  private static PsiAnnotation getQueryAnnotationContext(@NotNull PsiElement context) {
    // The search starts from getContext() rather than the element itself; a null context yields no
    // variables.
    final PsiElement element = context.getContext();
    if (element == null) return null;

    final PsiAnnotation annotation = PsiTreeUtil.getParentOfType(element, PsiAnnotation.class);
    if (annotation == null) return null;

    // The project-wide support check runs only after the cheaper tree walk has found an
    // annotation.
    if (!SpringDataUtil.hasSpringDataSupport(context.getProject())) {
      return null;
    }

    final String annoFqn = annotation.getQualifiedName();
    return (annoFqn != null && SpringDataQLInjector.QUERY_ANNOTATIONS.contains(annoFqn)) ? annotation : null;
  }
}
