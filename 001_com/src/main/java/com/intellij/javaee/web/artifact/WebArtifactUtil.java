package com.intellij.javaee.web.artifact;

import com.intellij.openapi.components.ServiceManager;
import com.intellij.packaging.artifacts.ArtifactType;

import org.jetbrains.annotations.NotNull;

/**
 * The web application artifacts (WAR and exploded WAR) and what goes into them (an application service).
 */
public abstract class WebArtifactUtil {
  public static WebArtifactUtil getInstance() {
    return ServiceManager.getService(WebArtifactUtil.class);
  }

  /** Whether artifacts of the type are web applications. */
  public abstract boolean isWebApplication(@NotNull ArtifactType artifactType);
}
