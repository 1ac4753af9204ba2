/*
 * Registers the exploded EJB type, id "exploded-ejb", as a non-archive EJB type. getInstance looks
 * it up among all registered artifact types, and a new layout starts from a plain artifact root
 * directory, not an archive.
 */
package com.intellij.javaee.ui.packaging;

import com.intellij.packaging.elements.CompositePackagingElement;
import com.intellij.packaging.elements.PackagingElementFactory;
import com.intellij.util.containers.ContainerUtil;
import org.jetbrains.annotations.NotNull;

/**
 * Exploded (directory) form of the EJB module; the EJB jar is made from it.
 */
public class ExplodedEjbArtifactType extends EjbArtifactType {
  public ExplodedEjbArtifactType() {
    super("exploded-ejb", "EJB Application: Exploded", false);
  }

  public static ExplodedEjbArtifactType getInstance() {
    return ContainerUtil.findInstance(getAllTypes(), ExplodedEjbArtifactType.class);
  }

  @NotNull
  public CompositePackagingElement<?> createRootElement(@NotNull String artifactName) {
    return PackagingElementFactory.getInstance().createArtifactRootElement();
  }
}
