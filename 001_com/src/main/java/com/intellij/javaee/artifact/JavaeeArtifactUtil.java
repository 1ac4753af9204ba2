package com.intellij.javaee.artifact;

import com.intellij.packaging.elements.PackagingElement;
import com.intellij.javaee.facet.JavaeeFacet;
import com.intellij.javaee.facet.JavaeeFacetUtil;
import com.intellij.javaee.ui.packaging.JavaeeFacetResourcesPackagingElement;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.project.Project;
import com.intellij.packaging.artifacts.Artifact;
import com.intellij.packaging.artifacts.ArtifactType;
import com.intellij.packaging.impl.artifacts.ArtifactUtil;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Set;

/**
 * The Java EE artifact types (registered artifact types found by id): enterprise application (ear), EJB module (ejb-jar)
 * and web application (war) archives, and their exploded forms.
 */
public class JavaeeArtifactUtil {
  /**
   * The class holds no state, so one shared instance serves all callers.
   */
  private static final JavaeeArtifactUtil ourInstance = new JavaeeArtifactUtil();

  public static JavaeeArtifactUtil getInstance() {
    return ourInstance;
  }

  @Nullable
  public ArtifactType getEarArtifactType() {
    // Each call looks the type up by id, so null means no artifact type with that id is
    // registered.
    return ArtifactType.findById("ear");
  }

  @Nullable
  public ArtifactType getExplodedEarArtifactType() {
    return ArtifactType.findById("exploded-ear");
  }

  @Nullable
  public ArtifactType getEjbJarArtifactType() {
    return ArtifactType.findById("ejb-jar");
  }

  @Nullable
  public ArtifactType getExplodedEjbArtifactType() {
    return ArtifactType.findById("exploded-ejb");
  }

  @Nullable
  public ArtifactType getWarArtifactType() {
    return ArtifactType.findById("war");
  }

  @Nullable
  public ArtifactType getExplodedWarArtifactType() {
    return ArtifactType.findById("exploded-war");
  }

  /** Whether the artifact type is an enterprise application (archive or exploded). */
  public boolean isJavaeeApplication(@Nullable ArtifactType type) {
    // Compared by identity with the registered types; the null check keeps a null type from
    // matching when a lookup also gives null.
    return type != null && (type == getEarArtifactType() || type == getExplodedEarArtifactType());
  }

  /** Whether the artifact type is an EJB module (archive or exploded). */
  public boolean isEjbApplication(@Nullable ArtifactType type) {
    // The same null guard as for enterprise applications applies here.
    return type != null && (type == getEjbJarArtifactType() || type == getExplodedEjbArtifactType());
  }

  /** The Java EE facets of the modules the artifact includes. */
  public Collection<JavaeeFacet> getFacetsIncludedInArtifact(@NotNull Project project, @NotNull Artifact artifact,
                                                            @Nullable Object resolvingContext) {
    // resolvingContext is not used here; modules come only from the artifact's layout.
    Set<Module> modules = ArtifactUtil.getModulesIncludedInArtifacts(Collections.singletonList(artifact), project);
    // An artifact without Java EE modules gives an empty collection.
    return Arrays.asList(JavaeeFacetUtil.getInstance().getAllJavaeeFacets(modules.toArray(Module.EMPTY_ARRAY)));
  }

  /** The element that puts the facet's descriptors (and other resources) into an artifact. */
  @NotNull
  public PackagingElement<?> createFacetResourcesElement(@NotNull JavaeeFacet facet) {
    return new JavaeeFacetResourcesPackagingElement(facet);
  }
}
