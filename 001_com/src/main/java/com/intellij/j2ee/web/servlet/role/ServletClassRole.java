/*
 * Links a servlet declared in a web application's descriptor to the PSI class it names, so callers
 * can ask which servlet, if any, a given class implements.
 */
package com.intellij.j2ee.web.servlet.role;

import com.intellij.javaee.model.xml.web.Servlet;
import com.intellij.javaee.model.xml.web.WebApp;
import com.intellij.psi.PsiClass;
import com.intellij.util.containers.ContainerUtil;

import org.jetbrains.annotations.Nullable;

public class ServletClassRole {
  private final Servlet myServlet;

  private ServletClassRole(final Servlet servlet) {
    myServlet = servlet;
  }

  public final Servlet getServlet() {
    return myServlet;
  }

  @Nullable
  public static ServletClassRole getClassRole(final PsiClass psiClass, @Nullable WebApp webApp) {
    // A null class or a null web app yields null rather than a role.
    if (psiClass != null && webApp != null) {
      // ContainerUtil.find returns the first servlet whose servlet-class value equals psiClass, so
      // later servlets mapped to the same class are not returned.
      final Servlet servlet = ContainerUtil.find(webApp.getServlets(), servlet1 -> psiClass.equals(servlet1.getServletClass().getValue()));
      return servlet == null ? null : new ServletClassRole(servlet);
    }
    return null;
  }  
}
