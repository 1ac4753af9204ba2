package com.intellij.javaee.module.components;

import com.intellij.facet.Facet;

import org.jetbrains.annotations.NotNull;

/**
 * The path of a facet's node in a framework tool window: the project, then the facet.
 */
public class FacetUrl {
  /**
   * Only static helpers, so no instances.
   */
  private FacetUrl() {
  }

  @NotNull
  public static Object[] getPath(@NotNull Facet facet) {
    // The project comes first, so the path runs from the tree's root down to the facet.
    return new Object[]{facet.getModule().getProject(), facet};
  }
}
