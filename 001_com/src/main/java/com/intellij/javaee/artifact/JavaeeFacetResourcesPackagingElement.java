package com.intellij.javaee.artifact;

import com.intellij.javaee.facet.JavaeeFacet;
import com.intellij.openapi.project.Project;
import com.intellij.packaging.artifacts.Artifact;
import com.intellij.packaging.elements.CompositePackagingElement;
import com.intellij.packaging.elements.PackagingElement;
import com.intellij.packaging.elements.PackagingElementType;
import com.intellij.packaging.ui.ArtifactEditorContext;
import com.intellij.packaging.ui.PackagingElementPresentation;
import org.jetbrains.annotations.NotNull;

import java.util.Collections;
import java.util.List;

/**
 * The resources of a Java EE facet (its deployment descriptors) in an artifact's layout; made for a facet by
 * JavaeeArtifactUtil, not chosen in the editor.
 */
public class JavaeeFacetResourcesPackagingElement extends PackagingElement<String> {
  private static final PackagingElementType<JavaeeFacetResourcesPackagingElement> TYPE =
    new PackagingElementType<JavaeeFacetResourcesPackagingElement>("javaee-facet-resources", "Java EE Facet Resources") {
      public boolean canCreate(@NotNull ArtifactEditorContext context, @NotNull Artifact artifact) {
        return false;
      }

      @NotNull
      public List<? extends JavaeeFacetResourcesPackagingElement> chooseAndCreate(@NotNull ArtifactEditorContext context, @NotNull Artifact artifact,
                                                                                  @NotNull CompositePackagingElement<?> parent) {
        return Collections.emptyList();
      }

      @NotNull
      public JavaeeFacetResourcesPackagingElement createEmpty(@NotNull Project project) {
        return new JavaeeFacetResourcesPackagingElement(null);
      }
    };
  private final JavaeeFacet myFacet;

  public JavaeeFacetResourcesPackagingElement(JavaeeFacet facet) {
    super(TYPE);
    myFacet = facet;
  }

  public JavaeeFacet getFacet() {
    return myFacet;
  }

  @NotNull
  public PackagingElementPresentation createPresentation(@NotNull ArtifactEditorContext context) {
    return new PackagingElementPresentation() {
      public String getPresentableName() {
        return "'" + getState() + "' facet resources";
      }
    };
  }

  @Override
  public boolean isEqualTo(@NotNull PackagingElement<?> element) {
    return element instanceof JavaeeFacetResourcesPackagingElement && ((JavaeeFacetResourcesPackagingElement)element).myFacet == myFacet;
  }

  public String getState() {
    return myFacet == null ? null : myFacet.getName() + "(" + myFacet.getModule().getName() + ")";
  }

  public void loadState(String state) {
  }

  @Override
  public String toString() {
    return "javaee-facet-resources:" + getState();
  }
}
