/*
 * Registers the exploded EAR type under id "exploded-ear" as a non-archive Java EE application
 * type. getInstance finds the registered object among all artifact types, and a new layout's root
 * is a plain artifact root rather than an archive.
 */
package com.intellij.javaee.ui.packaging;

import com.intellij.packaging.elements.CompositePackagingElement;
import com.intellij.packaging.elements.PackagingElementFactory;
import com.intellij.util.containers.ContainerUtil;
import org.jetbrains.annotations.NotNull;

/**
 * Exploded (directory) form of the Java EE application; the EAR archive is made from it.
 */
public class ExplodedEarArtifactType extends JavaeeApplicationArtifactType {
  public ExplodedEarArtifactType() {
    super("exploded-ear", "JavaEE Application: Exploded", false);
  }

  public static ExplodedEarArtifactType getInstance() {
    return ContainerUtil.findInstance(getAllTypes(), ExplodedEarArtifactType.class);
  }

  @NotNull
  public CompositePackagingElement<?> createRootElement(@NotNull String artifactName) {
    return PackagingElementFactory.getInstance().createArtifactRootElement();
  }
}
