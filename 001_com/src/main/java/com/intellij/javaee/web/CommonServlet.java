/*
 * A servlet model element is named by its servlet name value and finds its PSI class through its
 * servlet class value.
 */
package com.intellij.javaee.web;

import com.intellij.javaee.model.common.JavaeeModelElement;
import com.intellij.psi.PsiClass;
import com.intellij.util.xml.GenericValue;
import com.intellij.util.xml.NameValue;
import org.jetbrains.annotations.Nullable;

/**
 * A servlet, from web.xml or a @WebServlet class.
 */
public interface CommonServlet extends JavaeeModelElement {
  @NameValue
  GenericValue<String> getServletName();

  GenericValue<PsiClass> getServletClass();

  @Nullable
  default PsiClass getPsiClass() {
    // Null whenever the class value holds no class.
    return getServletClass().getValue();
  }
}
