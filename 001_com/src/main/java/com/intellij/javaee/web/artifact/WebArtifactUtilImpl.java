/*
 * Implements the web artifact helpers for the exploded WAR and WAR artifact types. It filters
 * project artifacts by those types and places library packaging elements under WEB-INF. It also
 * derives per-facet data for a containing artifact: the context root, through a context provider,
 * and the web URI, by walking the artifact's facet resource elements.
 */
package com.intellij.javaee.web.artifact;

import com.intellij.javaee.context.DefaultWebModuleContextProvider;
import com.intellij.javaee.ui.packaging.ExplodedWarArtifactType;
import com.intellij.javaee.ui.packaging.JavaeeFacetResourcesElementType;
import com.intellij.javaee.ui.packaging.JavaeeFacetResourcesPackagingElement;
import com.intellij.javaee.ui.packaging.WarArtifactType;
import com.intellij.javaee.web.WebFacetContextProvider;
import com.intellij.javaee.web.facet.WebFacet;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.roots.libraries.Library;
import com.intellij.openapi.util.Ref;
import com.intellij.packaging.artifacts.Artifact;
import com.intellij.packaging.artifacts.ArtifactManager;
import com.intellij.packaging.artifacts.ArtifactType;
import com.intellij.packaging.elements.CompositePackagingElement;
import com.intellij.packaging.elements.PackagingElement;
import com.intellij.packaging.elements.PackagingElementFactory;
import com.intellij.packaging.elements.PackagingElementResolvingContext;
import com.intellij.packaging.impl.artifacts.ArtifactUtil;
import com.intellij.packaging.impl.artifacts.PackagingElementPath;
import com.intellij.packaging.impl.artifacts.PackagingElementProcessor;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class WebArtifactUtilImpl extends WebArtifactUtil {
  @Override
  public boolean isWebApplication(@NotNull ArtifactType artifactType) {
    // Exactly these two singleton types count as web applications; every other artifact type is
    // rejected.
    return artifactType.equals(ExplodedWarArtifactType.getInstance()) || artifactType.equals(WarArtifactType.getInstance());
  }

  @Override
  public ArtifactType getExplodedWarArtifactType() {
    return ExplodedWarArtifactType.getInstance();
  }

  @Override
  public ArtifactType getWarArtifactType() {
    return WarArtifactType.getInstance();
  }

  /**
   * Returns a new list in ArtifactManager order, containing only WAR and exploded WAR artifacts.
   */
  public Collection<? extends Artifact> getWebArtifacts(@NotNull Project project) {
    final List<Artifact> result = new ArrayList<>();
    for (Artifact artifact : ArtifactManager.getInstance(project).getArtifacts()) {
      if (isWebApplication(artifact.getArtifactType())) {
        result.add(artifact);
      }
    }
    return result;
  }

  @Override
  public void addLibrary(@NotNull Library library, @NotNull Artifact artifact, @NotNull Project project) {
    final ArtifactManager artifactManager = ArtifactManager.getInstance(project);

    List<? extends PackagingElement<?>> elements = PackagingElementFactory.getInstance().createLibraryElements(library);
    for (PackagingElement<?> element : elements) {
      // Elements whose resolved files include class directories go to WEB-INF/classes, and all
      // others, such as jars, go to WEB-INF/lib.
      String dir = element.getFilesKind(artifactManager.getResolvingContext()).containsDirectoriesWithClasses() ? "classes" : "lib";
      artifactManager.addElementsToDirectory(artifact, "WEB-INF/" + dir, element);
    }
  }

  @Override
  public Collection<? extends ArtifactType> getWebArtifactTypes() {
    // A fresh list each call, exploded WAR first, built from the same getters used by
    // isWebApplication.
    final List<ArtifactType> list = new ArrayList<>();
    list.add(getExplodedWarArtifactType());
    list.add(getWarArtifactType());
    return list;
  }

  @Nullable
  public String getContextRoot(@NotNull Artifact earArtifact, @NotNull WebFacet webFacet) {
    // Delegates with the default web module context provider as the strategy for the given
    // artifact and facet.
    return WebFacetContextProvider.getModuleContext(DefaultWebModuleContextProvider.INSTANCE, earArtifact, webFacet);
  }

  /**
   * The URI is the name of the directory that directly contains this facet's resource element in
   * the artifact layout.
   */
  public String getModuleWebUri(@NotNull Artifact earArtifact, @NotNull final WebFacet webFacet) {
    final Project project = webFacet.getModule().getProject();
    final Ref<String> parentElementNameRef = new Ref<>(null);
    final PackagingElementResolvingContext context = ArtifactManager.getInstance(project).getResolvingContext();
    PackagingElementProcessor<JavaeeFacetResourcesPackagingElement> processor = new PackagingElementProcessor<JavaeeFacetResourcesPackagingElement>() {
      @Override
      public boolean process(@NotNull JavaeeFacetResourcesPackagingElement element, @NotNull PackagingElementPath path) {
        final CompositePackagingElement<?> parent = path.getLastParent();
        // Elements of other facets, or ones with no parent directory, leave the reference
        // untouched.
        if (webFacet.equals(element.findFacet(context)) && parent != null) {
          parentElementNameRef.set(parent.getName());
        }
        // Returning true keeps the walk going, so if the facet appears several times the last
        // matching parent name wins.
        return true;
      }
    };
    ArtifactUtil.processPackagingElements(earArtifact, JavaeeFacetResourcesElementType.getInstance(), processor, context, true);
    // Stays null when no resource element of this facet is found.
    return parentElementNameRef.get();
  }
}
