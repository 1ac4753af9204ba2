/*
 * Resolves method names in named-method elements: getVariants finds the enclosing NamedMethod,
 * collects the methods of the classes the subclass supplies (inherited ones included, through
 * getAllMethods) and filters them by the method-params types when that tag exists; fromString
 * picks the first variant with the given name and toString writes a method's name back.
 */
package com.intellij.javaee.model;

import com.intellij.javaee.model.xml.ejb.MethodParams;
import com.intellij.javaee.model.xml.ejb.NamedMethod;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiMethod;
import com.intellij.psi.PsiParameter;
import com.intellij.util.xml.ConvertContext;
import com.intellij.util.xml.DomElement;
import com.intellij.util.xml.GenericDomValue;
import com.intellij.util.xml.ResolvingConverter;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Resolves the method-name of a named method to the method of that name in the classes the subclass names (with the
 * parameter types of method-params, when they are given).
 */
public abstract class NamedMethodResolveConverter extends ResolvingConverter<PsiMethod> {
  @NotNull
  protected abstract Collection<PsiClass> getPsiClasses(NamedMethod parent, ConvertContext context);

  @Nullable
  protected abstract MethodParams getMethodParams(@NotNull NamedMethod parent);

  @Nullable
  private static NamedMethod getParent(ConvertContext context) {
    final DomElement element = context.getInvocationElement();
    // The true argument makes the search strict, so the invocation element itself is not returned
    // even if it is a NamedMethod; null when no NamedMethod encloses it.
    return element.getParentOfType(NamedMethod.class, true);
  }

  public PsiMethod fromString(@Nullable String s, ConvertContext context) {
    if (s == null) return null;
    // The first match wins, so among overloads that pass the parameter filter the one picked is
    // whichever getAllMethods lists first.
    for (PsiMethod method : getVariants(context)) {
      if (s.equals(method.getName())) return method;
    }
    return null;
  }

  public String toString(@Nullable PsiMethod method, ConvertContext context) {
    return method == null ? null : method.getName();
  }

  /** The methods of the classes that match the parameter types given (all, when none are). */
  @NotNull
  public Collection<PsiMethod> getVariants(ConvertContext context) {
    final NamedMethod parent = getParent(context);
    final List<PsiMethod> result = new ArrayList<PsiMethod>();
    if (parent == null) return result;
    final MethodParams params = getMethodParams(parent);
    for (PsiClass psiClass : getPsiClasses(parent, context)) {
      // Null entries in the subclass's collection are skipped rather than failing.
      if (psiClass == null) continue;
      for (PsiMethod method : psiClass.getAllMethods()) {
        // A missing method-params tag means no filter, while an empty tag present in the XML keeps
        // only no-argument methods, since matches requires equal counts.
        if (params == null || params.getXmlTag() == null || matches(method, params.getMethodParams())) result.add(method);
      }
    }
    return result;
  }

  private static boolean matches(PsiMethod method, List<GenericDomValue<String>> params) {
    final PsiParameter[] parameters = method.getParameterList().getParameters();
    if (parameters.length != params.size()) return false;
    for (int i = 0; i < parameters.length; i++) {
      final String expected = params.get(i).getStringValue();
      // Types compare by canonical text: java.lang.String matches a String parameter but an
      // unqualified String in the XML does not, and a param with no value rejects the method.
      if (expected == null || !expected.equals(parameters[i].getType().getCanonicalText())) return false;
    }
    return true;
  }

  public String getErrorMessage(@Nullable String s, ConvertContext context) {
    return "Cannot resolve method '" + s + "'";
  }
}
