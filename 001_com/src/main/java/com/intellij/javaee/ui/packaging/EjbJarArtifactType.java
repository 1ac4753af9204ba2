/*
 * Defines the archive EJB artifact type with id "ejb-jar". It is paired with the exploded EJB
 * type, and its root element is a ".jar" archive named after the artifact.
 */
package com.intellij.javaee.ui.packaging;

import com.intellij.packaging.artifacts.ArtifactType;
import com.intellij.packaging.elements.CompositePackagingElement;
import com.intellij.packaging.elements.PackagingElementFactory;
import com.intellij.packaging.impl.artifacts.ArtifactUtil;
import com.intellij.util.containers.ContainerUtil;

import org.jetbrains.annotations.NotNull;

public class EjbJarArtifactType extends EjbArtifactType {
  public EjbJarArtifactType() {
    super("ejb-jar", "EJB Application: Archive", true);
  }

  public static EjbJarArtifactType getInstance() {
    // Looks the type up among all registered artifact types rather than creating a new one.
    return ContainerUtil.findInstance(getAllTypes(), EjbJarArtifactType.class);
  }

  protected ArtifactType getExplodedArtifactType() {
    return ExplodedEjbArtifactType.getInstance();
  }

  @NotNull
  public CompositePackagingElement<?> createRootElement(@NotNull String artifactName) {
    // The archive file name is the suggested file name for the artifact name, followed by ".jar".
    return PackagingElementFactory.getInstance().createArchive(ArtifactUtil.suggestArtifactFileName(artifactName) + ".jar");
  }
}
