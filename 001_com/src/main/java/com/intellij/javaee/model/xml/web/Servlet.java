/*
 * Models a servlet element of web.xml: a required name, then either a class or a JSP file, plus
 * init params, load-on-startup, run-as and security role references.
 */
package com.intellij.javaee.model.xml.web;

import com.intellij.javaee.model.xml.DescriptionOwner;
import com.intellij.javaee.model.xml.DisplayNameOwner;
import com.intellij.javaee.model.xml.RunAs;
import com.intellij.javaee.model.xml.SecurityRoleRef;
import com.intellij.javaee.web.CommonServlet;
import com.intellij.psi.PsiClass;
import com.intellij.util.xml.*;

import java.util.List;

/**
 * A servlet of web.xml (its class, or a JSP file).
 */
public interface Servlet extends CommonServlet, DescriptionOwner, DisplayNameOwner {
  /**
   * The servlet name is the element's name value, and the other descriptor elements refer to the
   * servlet by it.
   */
  @NameValue
  @Required
  GenericDomValue<String> getServletName();

  /**
   * Neither the class nor the JSP file is marked required, because a servlet gives one or the
   * other.
   */
  GenericDomValue<PsiClass> getServletClass();

  GenericDomValue<String> getJspFile();

  @SubTagList("init-param")
  List<ParamValue> getInitParams();

  /**
   * Load-on-startup is read as a string, so no numeric conversion is applied to it.
   */
  GenericDomValue<String> getLoadOnStartup();

  RunAs getRunAs();

  @SubTagList("security-role-ref")
  List<SecurityRoleRef> getSecurityRoleRefs();
}
