/*
 * Registers the exploded web type, id "exploded-war", for the web facet, as a non-archive type
 * whose new layouts start from a plain artifact root. Default places for packed output come from
 * getWebPathFor, which WarArtifactType also calls, so both web types place output alike.
 */
package com.intellij.javaee.ui.packaging;

import com.intellij.javaee.web.facet.WebFacet;
import com.intellij.packaging.elements.CompositePackagingElement;
import com.intellij.packaging.elements.PackagingElementFactory;
import com.intellij.packaging.elements.PackagingElementOutputKind;
import com.intellij.util.containers.ContainerUtil;

import org.jetbrains.annotations.NotNull;

/**
 * Exploded (directory) form of the web application; the WAR archive is made from it.
 */
public class ExplodedWarArtifactType extends JavaeeArtifactTypeBase {
  public ExplodedWarArtifactType() {
    super("exploded-war", "Web Application: Exploded", false, WebFacet.ID);
  }

  public static ExplodedWarArtifactType getInstance() {
    return ContainerUtil.findInstance(getAllTypes(), ExplodedWarArtifactType.class);
  }

  public String getDefaultPathFor(@NotNull PackagingElementOutputKind kind) {
    return getWebPathFor(kind);
  }

  static String getWebPathFor(PackagingElementOutputKind kind) {
    // Class directories win when a kind has both: a kind with classes gives "/WEB-INF/classes",
    // one with only jars gives "/WEB-INF/lib", and any other kind gets null.
    return kind.containsDirectoriesWithClasses() ? "/WEB-INF/classes" : kind.containsJarFiles() ? "/WEB-INF/lib" : null;
  }

  @NotNull
  public CompositePackagingElement<?> createRootElement(@NotNull String artifactName) {
    return PackagingElementFactory.getInstance().createArtifactRootElement();
  }
}
