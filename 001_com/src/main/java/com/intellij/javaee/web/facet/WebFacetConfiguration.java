package com.intellij.javaee.web.facet;

import com.intellij.javaee.facet.JavaeeFacetConfiguration;
import com.intellij.javaee.web.WebRoot;
import org.jetbrains.annotations.NotNull;

import java.util.List;

/**
 * The configuration of a web facet: its descriptors, web resource directories and source roots.
 */
public interface WebFacetConfiguration extends JavaeeFacetConfiguration {
  /**
   * Web resource directories, each mapped to a path in the web application.
   */
  @NotNull
  List<WebRoot> getWebRoots();

  @NotNull
  List<String> getSourceRoots();

  /**
   * Replaces the source root URLs as a whole.
   */
  void setSourceRoots(@NotNull List<String> sourceRoots);
}
