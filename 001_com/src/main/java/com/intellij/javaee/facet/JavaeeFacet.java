/*
 * Base of Java EE facets: a facet that supplies roots and has a descriptor container, a
 * modification tracker and change listeners, all left to subclasses. Construction passes straight
 * to the platform Facet.
 */
package com.intellij.javaee.facet;

import com.intellij.facet.Facet;
import com.intellij.facet.FacetRootsProvider;
import com.intellij.facet.FacetType;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.util.ModificationTracker;
import com.intellij.psi.PsiManager;
import com.intellij.util.descriptors.ConfigFileContainer;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A facet of a Java EE module kind (EJB, web, enterprise application): it has deployment descriptors.
 */
public abstract class JavaeeFacet<C extends JavaeeFacetConfiguration> extends Facet<C> implements FacetRootsProvider {
  protected JavaeeFacet(@NotNull FacetType facetType, @NotNull Module module, @NotNull String name, @NotNull C configuration,
                        @Nullable Facet underlyingFacet) {
    super(facetType, module, name, configuration, underlyingFacet);
  }

  @NotNull
  public abstract ConfigFileContainer getDescriptorsContainer();

  @NotNull
  public abstract ModificationTracker getModificationTracker();

  public abstract void addFacetListener(JavaeeFacetListener listener);

  public abstract void removeFacetListener(JavaeeFacetListener listener);

  @NotNull
  public PsiManager getPsiManager() {
    // Looks up the PSI manager from the module's project on each call rather than keeping it.
    return PsiManager.getInstance(getModule().getProject());
  }
}
