package com.intellij.javaee.web.artifact;

import com.intellij.javaee.web.facet.WebFacet;
import com.intellij.openapi.components.ServiceManager;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.roots.libraries.Library;
import com.intellij.packaging.artifacts.Artifact;
import com.intellij.packaging.artifacts.ArtifactType;

import java.util.Collection;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Application service for the web application (WAR) artifacts: their types, the web artifacts of a project, libraries
 * added to them and where a web facet lies inside an enterprise application artifact.
 */
public abstract class WebArtifactUtil {
  public static WebArtifactUtil getInstance() {
    // One instance per application.
    return ServiceManager.getService(WebArtifactUtil.class);
  }

  /**
   * Whether artifacts of the type are web applications.
   */
  public abstract boolean isWebApplication(@NotNull ArtifactType artifactType);

  public abstract ArtifactType getExplodedWarArtifactType();

  public abstract ArtifactType getWarArtifactType();

  /**
   * Adds the library to the web artifact, within the project.
   */
  public abstract void addLibrary(@NotNull Library library, @NotNull Artifact artifact, @NotNull Project project);

  public abstract Collection<? extends ArtifactType> getWebArtifactTypes();

  /** The name of the directory or archive that holds the facet's resources in the artifact; null when it holds none. */
  @Nullable
  public abstract String getModuleWebUri(@NotNull Artifact earArtifact, @NotNull WebFacet webFacet);
}
