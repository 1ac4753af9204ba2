package com.intellij.javaee.web;

import com.intellij.javaee.NewAbstractDataHolder;
import com.intellij.javaee.model.xml.web.Servlet;
import com.intellij.javaee.web.facet.WebFacet;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.util.CreateClassUtil;

/**
 * What the new servlet dialog edits: the servlet's name (unique among the facet's servlets) and its class, named after it
 * in the chosen package.
 */
public class ServletDataHolder extends NewAbstractDataHolder {
  public ServletDataHolder(WebFacet webFacet) {
    super(webFacet.getModule(), webFacet.getWebModel().getServlets(), null);
    // The name is set first because the class name is taken from it.
    setName(getUniqueName());
    // The class starts in the default package until setPackage is called.
    setClassName(getName());
  }

  /** Puts the class into the package (an empty name is the default package). */
  public void setPackage(String packageName) {
    // Keeps the short name when the package changes, e.g. "a.b.MyServlet" with package "c" becomes
    // "c.MyServlet".
    String shortName = StringUtil.getShortName(getClassName());
    setClassName(StringUtil.isEmpty(packageName) ? shortName : packageName + "." + shortName);
  }

  protected String getDefaultName() {
    return "Servlet";
  }

  protected String getObjectName(Object o) {
    // The objects are the facet's servlets passed to the constructor.
    return ((CommonServlet)o).getServletName().getValue();
  }

  /** Fills the new web.xml entry and creates its class. */
  public void installTo(Servlet servlet) {
    servlet.getServletName().setValue(getName());
    servlet.getServletClass().setStringValue(getClassName());
    // The class file comes from the "Servlet Class.java" template, after the entry names it.
    CreateClassUtil.createClassFromCustomTemplate(getClassDirectory(), myModule, getClassName(), "Servlet Class.java");
  }
}
