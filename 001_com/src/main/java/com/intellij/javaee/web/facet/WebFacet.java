package com.intellij.javaee.web.facet;

import com.intellij.facet.Facet;
import com.intellij.facet.FacetManager;
import com.intellij.facet.FacetType;
import com.intellij.facet.FacetTypeId;
import com.intellij.javaee.facet.JavaeeFacet;
import com.intellij.javaee.model.xml.web.WebApp;
import com.intellij.javaee.web.WebModel;
import com.intellij.javaee.web.WebRoot;
import com.intellij.openapi.module.Module;
import com.intellij.util.descriptors.ConfigFile;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.Collection;
import java.util.List;

/**
 * A web module's facet: web.xml, the web resource directories, and the web model (web.xml with annotated servlets,
 * filters and listeners).
 */
public abstract class WebFacet extends JavaeeFacet<WebFacetConfiguration> {
  /**
   * The type id web facets are registered under; getInstances looks facets up by it.
   */
  public static final FacetTypeId<WebFacet> ID = new FacetTypeId<WebFacet>("web");

  protected WebFacet(@NotNull FacetType facetType, @NotNull Module module, @NotNull String name, @NotNull WebFacetConfiguration configuration,
                     @Nullable Facet underlyingFacet) {
    super(facetType, module, name, configuration, underlyingFacet);
  }

  @NotNull
  public static Collection<WebFacet> getInstances(@NotNull Module module) {
    // Only facets registered under ID are returned; the collection is empty when the module has
    // none.
    return FacetManager.getInstance(module).getFacetsByType(ID);
  }

  /**
   * The web resource directories, each with the path it takes in the web application.
   */
  @NotNull
  public abstract List<WebRoot> getWebRoots();

  /**
   * The web.xml descriptor, or null when the facet has none configured.
   */
  @Nullable
  public abstract ConfigFile getWebXmlDescriptor();

  /** The model of web.xml, if it exists. */
  @Nullable
  public abstract WebApp getRoot();

  /** The web.xml models of the facet (none, or its web.xml). */
  @NotNull
  public abstract List<WebApp> getWebApps();

  @NotNull
  public abstract WebModel getWebModel();
}
