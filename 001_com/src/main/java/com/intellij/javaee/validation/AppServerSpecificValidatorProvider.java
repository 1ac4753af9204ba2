/*
 * Decides which artifact types get app-server validator settings and creates those settings. Java
 * EE application, EJB and web artifact types qualify, and each one gets a new properties object
 * bound to its own type.
 */
package com.intellij.javaee.validation;

import com.intellij.javaee.artifact.JavaeeArtifactUtil;
import com.intellij.javaee.web.artifact.WebArtifactUtil;
import com.intellij.packaging.artifacts.ArtifactProperties;
import com.intellij.packaging.artifacts.ArtifactPropertiesProvider;
import com.intellij.packaging.artifacts.ArtifactType;

import org.jetbrains.annotations.NotNull;

public class AppServerSpecificValidatorProvider extends ArtifactPropertiesProvider {
  public AppServerSpecificValidatorProvider() {
    // The id under which the base provider registers these properties.
    super("app-server-validators");
  }

  public boolean isAvailableFor(@NotNull ArtifactType type) {
    return JavaeeArtifactUtil.getInstance().isJavaeeApplication(type) || JavaeeArtifactUtil.getInstance().isEjbApplication(type)
           || WebArtifactUtil.getInstance().isWebApplication(type);
  }

  @NotNull
  public ArtifactProperties<?> createProperties(@NotNull ArtifactType artifactType) {
    return new AppServerSpecificValidatorsProperties(artifactType);
  }
}
