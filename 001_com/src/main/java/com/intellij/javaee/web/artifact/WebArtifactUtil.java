package com.intellij.javaee.web.artifact;

import com.intellij.openapi.components.ServiceManager;
import com.intellij.packaging.artifacts.ArtifactType;
import org.jetbrains.annotations.NotNull;

/**
 * The web application artifact types (an application service: WebArtifactUtilImpl).
 */
public abstract class WebArtifactUtil {
  public static WebArtifactUtil getInstance() {
    return ServiceManager.getService(WebArtifactUtil.class);
  }

  /** Whether the artifact type is a web application (archive or exploded). */
  public abstract boolean isWebApplication(@NotNull ArtifactType artifactType);
}
