package com.intellij.javaee.module.view.web;

import com.intellij.javaee.facet.JavaeeFacetUtil;
import com.intellij.javaee.web.CommonServlet;
import com.intellij.javaee.web.facet.WebFacet;

import org.jetbrains.annotations.NotNull;

/**
 * The path of a servlet's node in the Web tool window: the project, its web facet, the servlet.
 */
public class ServletUrl {
  private ServletUrl() {
  }

  @NotNull
  public static Object[] getPath(@NotNull CommonServlet servlet) {
    WebFacet facet = JavaeeFacetUtil.getInstance().getJavaeeFacet(servlet, WebFacet.ID);
    // Empty, never null, when the servlet has no web facet; otherwise ordered from the tree root
    // down.
    return facet == null ? new Object[0] : new Object[]{facet.getModule().getProject(), facet, servlet};
  }
}
