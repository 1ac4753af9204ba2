// Stand-in for the host platform: documentation of Java elements: their signature, and javadoc URLs (none offline).
package com.intellij.lang.java;

import com.intellij.lang.documentation.DocumentationProvider;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiMethod;
import com.intellij.psi.PsiParameter;
import com.intellij.psi.PsiSubstitutor;
import com.intellij.psi.PsiType;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.List;

public class JavaDocumentationProvider implements DocumentationProvider {
  /** "ReturnType name(ParamType p, ...)" of the method, with its class. */
  @NotNull
  public static String generateMethodInfo(@NotNull PsiMethod method, @NotNull PsiSubstitutor substitutor) {
    StringBuilder sb = new StringBuilder();
    PsiClass containingClass = method.getContainingClass();
    if (containingClass != null && containingClass.getQualifiedName() != null) sb.append(containingClass.getQualifiedName()).append('\n');
    PsiType returnType = method.getReturnType();
    if (returnType != null) sb.append(substitutor.substitute(returnType).getPresentableText()).append(' ');
    sb.append(method.getName()).append('(');
    PsiParameter[] parameters = method.getParameterList().getParameters();
    for (int i = 0; i < parameters.length; i++) {
      if (i > 0) sb.append(", ");
      sb.append(substitutor.substitute(parameters[i].getType()).getPresentableText()).append(' ').append(parameters[i].getName());
    }
    return sb.append(')').toString();
  }

  @Nullable
  public static List<String> getExternalJavaDocUrl(PsiElement element) {
    // Always null in this stub; IntelliJ's provider builds javadoc URLs from the documentation
    // paths of the element's JDK or library.
    return null;
  }

  @Nullable
  public static String generateExternalJavadoc(@NotNull PsiElement element) {
    // Null here, as is fetchExternalJavadoc below; IntelliJ's provider fetches and renders
    // external javadoc.
    return null;
  }

  @Nullable
  public static String fetchExternalJavadoc(PsiElement element, Project project, List<String> docUrls) {
    return null;
  }

  @Nullable
  @Override
  public String getQuickNavigateInfo(PsiElement element, PsiElement originalElement) {
    // Only methods get navigation info here; IntelliJ's provider also answers for classes, fields
    // and variables.
    return element instanceof PsiMethod ? generateMethodInfo((PsiMethod)element, PsiSubstitutor.EMPTY) : null;
  }
}
