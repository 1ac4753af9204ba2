/*
 * Registers the archive web type, id "war", for the web facet; a new layout's root is an archive
 * named from the artifact name with ".war" appended. getExplodedArtifactType links it to the
 * registered exploded web type, and default places for output come from the shared getWebPathFor.
 */
package com.intellij.javaee.ui.packaging;

import com.intellij.javaee.web.facet.WebFacet;
import com.intellij.packaging.artifacts.ArtifactType;
import com.intellij.packaging.elements.CompositePackagingElement;
import com.intellij.packaging.elements.PackagingElementFactory;
import com.intellij.packaging.elements.PackagingElementOutputKind;
import com.intellij.packaging.impl.artifacts.ArtifactUtil;
import com.intellij.util.containers.ContainerUtil;

import org.jetbrains.annotations.NotNull;

/**
 * Web application archive type (".war"). Its exploded counterpart is ExplodedWarArtifactType.
 */
public class WarArtifactType extends JavaeeArtifactTypeBase {
  public WarArtifactType() {
    super("war", "Web Application: Archive", true, WebFacet.ID);
  }

  public static WarArtifactType getInstance() {
    // Returns the instance registered among all artifact types rather than a new object, so
    // callers share it.
    return ContainerUtil.findInstance(getAllTypes(), WarArtifactType.class);
  }

  protected ArtifactType getExplodedArtifactType() {
    return ExplodedWarArtifactType.getInstance();
  }

  /** Class directories go to WEB-INF/classes, jars to WEB-INF/lib, as the web facet's libraries are added. */
  public String getDefaultPathFor(@NotNull PackagingElementOutputKind kind) {
    return ExplodedWarArtifactType.getWebPathFor(kind);
  }

  @NotNull
  public CompositePackagingElement<?> createRootElement(@NotNull String artifactName) {
    // The name passes through ArtifactUtil.suggestArtifactFileName before ".war" is appended, so
    // the archive name may differ from the artifact name.
    return PackagingElementFactory.getInstance().createArchive(ArtifactUtil.suggestArtifactFileName(artifactName) + ".war");
  }
}
