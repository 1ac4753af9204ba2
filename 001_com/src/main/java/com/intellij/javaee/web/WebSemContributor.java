/*
 * Registers JAM metadata so that classes annotated with the javax.servlet WebServlet, WebFilter or
 * WebListener annotations become semantic elements. WebModelBase later finds these elements
 * through JamService.
 */
package com.intellij.javaee.web;

import com.intellij.javaee.model.jam.JamFilter;
import com.intellij.javaee.model.jam.JamListener;
import com.intellij.javaee.model.jam.JamServlet;
import com.intellij.patterns.PsiJavaPatterns;
import com.intellij.semantic.SemContributor;
import com.intellij.semantic.SemRegistrar;

public class WebSemContributor extends SemContributor {

  @Override
  public void registerSemProviders(final SemRegistrar registrar) {
    JamServlet.SERVLET_CLASS_META.register(registrar, PsiJavaPatterns.psiClass().withAnnotation("javax.servlet.annotation.WebServlet"));
    JamFilter.FILTER_CLASS_META.register(registrar, PsiJavaPatterns.psiClass().withAnnotation("javax.servlet.annotation.WebFilter"));
    JamListener.LISTENER_CLASS_META.register(registrar, PsiJavaPatterns.psiClass().withAnnotation("javax.servlet.annotation.WebListener"));
  }
}
