/*
 * Tells the IDE's unused-code analysis that any element annotated with one of the three servlet
 * annotations in ANNOTATIONS is used, even with no references in code. It never marks anything as
 * implicitly read or written.
 */
package com.intellij.j2ee.web.highlighting;

import com.intellij.codeInsight.AnnotationUtil;
import com.intellij.codeInsight.daemon.ImplicitUsageProvider;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiModifierListOwner;

import java.util.Arrays;
import java.util.Collection;

public class WebImplicitUsageProvider implements ImplicitUsageProvider {

  private static final Collection<String> ANNOTATIONS = Arrays.asList("javax.servlet.annotation.WebServlet",
                                                                      "javax.servlet.annotation.WebFilter",
                                                                      "javax.servlet.annotation.WebListener");

  @Override
  public boolean isImplicitUsage(PsiElement element) {
    // Only modifier-list owners can carry annotations, so every other element is rejected before
    // the lookup.
    return element instanceof PsiModifierListOwner && AnnotationUtil.isAnnotated((PsiModifierListOwner)element, ANNOTATIONS);
  }

  @Override
  public boolean isImplicitRead(PsiElement element) {
    return false;
  }

  @Override
  public boolean isImplicitWrite(PsiElement element) {
    return false;
  }
}
