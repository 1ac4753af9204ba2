/*
 * Declares the type id of enterprise application facets and finds a module's facets of that type
 * through its FacetManager; subclasses supply the application.xml file and its parsed model.
 */
package com.intellij.javaee.application.facet;

import com.intellij.facet.Facet;
import com.intellij.facet.FacetManager;
import com.intellij.facet.FacetType;
import com.intellij.facet.FacetTypeId;
import com.intellij.javaee.facet.JavaeeFacet;
import com.intellij.javaee.model.xml.application.JavaeeApplication;
import com.intellij.openapi.module.Module;
import com.intellij.util.descriptors.ConfigFile;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.Collection;

/**
 * An enterprise application (EAR) module's facet, described by application.xml.
 */
public abstract class JavaeeApplicationFacet extends JavaeeFacet<JavaeeApplicationFacetConfiguration> {
  /**
   * The id that getInstances looks facets up by; facets registered under any other id are not
   * returned.
   */
  public static final FacetTypeId<JavaeeApplicationFacet> ID = new FacetTypeId<JavaeeApplicationFacet>("javaeeApplication");

  protected JavaeeApplicationFacet(@NotNull FacetType facetType, @NotNull Module module, @NotNull String name,
                                   @NotNull JavaeeApplicationFacetConfiguration configuration, @Nullable Facet underlyingFacet) {
    super(facetType, module, name, configuration, underlyingFacet);
  }

  @NotNull
  public static Collection<JavaeeApplicationFacet> getInstances(@NotNull Module module) {
    // Returns the facets of this id that the module's facet manager holds; a module may have more
    // than one.
    return FacetManager.getInstance(module).getFacetsByType(ID);
  }

  /** The model of application.xml, if it exists. */
  @Nullable
  public abstract JavaeeApplication getRoot();

  /**
   * The config file of application.xml, or null when the facet has none.
   */
  @Nullable
  public abstract ConfigFile getApplicationDescriptor();
}
