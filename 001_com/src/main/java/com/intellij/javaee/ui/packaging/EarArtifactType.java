/*
 * Defines the archive EAR artifact type with id "ear". It is paired with the exploded EAR type,
 * and its root element is a ".ear" archive named after the artifact.
 */
package com.intellij.javaee.ui.packaging;

import com.intellij.packaging.artifacts.ArtifactType;
import com.intellij.packaging.elements.CompositePackagingElement;
import com.intellij.packaging.elements.PackagingElementFactory;
import com.intellij.packaging.impl.artifacts.ArtifactUtil;
import com.intellij.util.containers.ContainerUtil;

import org.jetbrains.annotations.NotNull;

public class EarArtifactType extends JavaeeApplicationArtifactType {
  public EarArtifactType() {
    super("ear", "JavaEE Application: Archive", true);
  }

  public static EarArtifactType getInstance() {
    // Looks the type up among all registered artifact types rather than creating a new one.
    return ContainerUtil.findInstance(getAllTypes(), EarArtifactType.class);
  }

  protected ArtifactType getExplodedArtifactType() {
    return ExplodedEarArtifactType.getInstance();
  }

  @NotNull
  public CompositePackagingElement<?> createRootElement(@NotNull String artifactName) {
    // The archive file name is the suggested file name for the artifact name, followed by ".ear".
    return PackagingElementFactory.getInstance().createArchive(ArtifactUtil.suggestArtifactFileName(artifactName) + ".ear");
  }
}
