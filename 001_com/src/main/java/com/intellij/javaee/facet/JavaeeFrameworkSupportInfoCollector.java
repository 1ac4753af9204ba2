/*
 * Shares state between framework-support steps that run on the same wizard model. A static
 * registry maps each model to one collector, created on first request. Each collector holds what
 * earlier steps set: artifacts by type, facets by type id, the run configuration and the index JSP
 * file.
 */
package com.intellij.javaee.facet;

import com.intellij.facet.Facet;
import com.intellij.facet.FacetTypeId;
import com.intellij.ide.util.frameworkSupport.FrameworkSupportModel;
import com.intellij.javaee.run.configuration.CommonModel;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.packaging.artifacts.Artifact;
import com.intellij.packaging.artifacts.ArtifactType;

import java.util.HashMap;
import java.util.Map;
import java.util.WeakHashMap;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * What the framework support steps of one wizard model made (artifacts by type, facets, the run configuration, the
 * index JSP), kept with that model for the contributors that run after them.
 */
public class JavaeeFrameworkSupportInfoCollector {
  /**
   * Weak keys let an entry go once its model is no longer referenced elsewhere. WeakHashMap is not
   * thread-safe, so access goes only through the synchronized static methods.
   */
  private static final Map<FrameworkSupportModel, JavaeeFrameworkSupportInfoCollector> ourCollectors =
    new WeakHashMap<FrameworkSupportModel, JavaeeFrameworkSupportInfoCollector>();
  private final Map<ArtifactType, Artifact> myArtifacts = new HashMap<ArtifactType, Artifact>();
  private final Map<FacetTypeId<?>, Facet> myFacets = new HashMap<FacetTypeId<?>, Facet>();
  private CommonModel myRunConfiguration;
  private VirtualFile myIndexJspFile;

  @Nullable
  public static synchronized JavaeeFrameworkSupportInfoCollector getCollector(@NotNull FrameworkSupportModel model) {
    // Returns null when no step has created a collector for this model yet.
    return ourCollectors.get(model);
  }

  @NotNull
  public static synchronized JavaeeFrameworkSupportInfoCollector getOrCreateCollector(@NotNull FrameworkSupportModel model) {
    JavaeeFrameworkSupportInfoCollector collector = ourCollectors.get(model);
    if (collector == null) {
      collector = new JavaeeFrameworkSupportInfoCollector();
      ourCollectors.put(model, collector);
    }
    return collector;
  }

  @Nullable
  public Artifact getArtifact(ArtifactType type) {
    return myArtifacts.get(type);
  }

  public void setArtifact(@NotNull ArtifactType type, Artifact artifact) {
    // Keeps one artifact per type; a later call for the same type replaces the earlier one.
    myArtifacts.put(type, artifact);
  }

  /**
   * The unchecked cast holds as long as the map is filled only by setFacet, which stores each
   * facet under the id of its own type.
   */
  @Nullable
  public <F extends Facet> F getFacet(FacetTypeId<F> id) {
    //noinspection unchecked
    return (F)myFacets.get(id);
  }

  public <F extends Facet> void setFacet(@NotNull FacetTypeId<F> id, F facet) {
    myFacets.put(id, facet);
  }

  @Nullable
  public CommonModel getRunConfiguration() {
    return myRunConfiguration;
  }

  public void setRunConfiguration(CommonModel runConfiguration) {
    myRunConfiguration = runConfiguration;
  }

  @Nullable
  public VirtualFile getIndexJspFile() {
    return myIndexJspFile;
  }

  public void setIndexJspFile(VirtualFile indexJspFile) {
    myIndexJspFile = indexJspFile;
  }
}
