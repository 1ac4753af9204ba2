package com.intellij.javaee.module.view.web;

import com.intellij.javaee.facet.JavaeeFacetUtil;
import com.intellij.javaee.web.CommonFilter;
import com.intellij.javaee.web.facet.WebFacet;

import org.jetbrains.annotations.NotNull;

/**
 * The path of a filter's node in the Web tool window: the project, its web facet, the filter.
 */
public class FilterUrl {
  private FilterUrl() {
  }

  @NotNull
  public static Object[] getPath(@NotNull CommonFilter filter) {
    WebFacet facet = JavaeeFacetUtil.getInstance().getJavaeeFacet(filter, WebFacet.ID);
    // Empty, never null, when the filter has no web facet; otherwise ordered from the tree root
    // down.
    return facet == null ? new Object[0] : new Object[]{facet.getModule().getProject(), facet, filter};
  }
}
