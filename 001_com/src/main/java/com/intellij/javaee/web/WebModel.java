package com.intellij.javaee.web;

import com.intellij.javaee.model.CommonListener;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.List;

/**
 * The web model of a web facet: servlets, mappings, filters and listeners from web.xml, contributors and annotated classes.
 */
public interface WebModel {
  List<CommonServlet> getServlets();

  List<CommonServletMapping<CommonServlet>> getServletMappings();

  List<CommonFilter> getFilters();

  List<CommonListener> getListeners();

  /**
   * Null when no servlet has the name.
   */
  @Nullable
  CommonServlet findServlet(@NotNull String name);

  /**
   * Null when no filter has the name.
   */
  @Nullable
  CommonFilter findFilter(@NotNull String name);
}
