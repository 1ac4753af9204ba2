package com.intellij.javaee.supportProvider;

import com.intellij.facet.Facet;
import com.intellij.facet.FacetTypeId;
import com.intellij.javaee.run.configuration.CommonModel;
import com.intellij.openapi.project.Project;
import com.intellij.packaging.artifacts.Artifact;
import com.intellij.packaging.artifacts.ModifiableArtifact;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * What the contributors of a new Java EE module see: the artifacts and run configuration made for it, and its facets.
 */
public interface JavaeeFrameworkSupportContributionModel {
  @NotNull
  Project getProject();

  /**
   * The artifacts as still being edited. Each getter returns null when no artifact of that kind
   * was made.
   */
  @Nullable
  ModifiableArtifact getModifiableExplodedWarArtifact();

  @Nullable
  ModifiableArtifact getModifiableExplodedEjbArtifact();

  @Nullable
  ModifiableArtifact getModifiableExplodedEarArtifact();

  /**
   * The artifacts themselves. Null when none of that kind was made.
   */
  @Nullable
  Artifact getExplodedWarArtifact();

  @Nullable
  Artifact getExplodedEarArtifact();

  @Nullable
  Artifact getExplodedEjbArtifact();

  /**
   * Null when no application server was chosen; AppServerSupportConfigurable sets it only when one
   * was.
   */
  @Nullable
  CommonModel getRunConfiguration();

  /**
   * Null when the module has no facet of that type.
   */
  @Nullable
  <F extends Facet> F getFacet(FacetTypeId<F> id);
}
