package com.intellij.javaee.ui.packaging;

import com.intellij.javaee.facet.JavaeeFacet;
import com.intellij.packaging.elements.PackagingElement;
import com.intellij.packaging.elements.PackagingElementResolvingContext;
import com.intellij.packaging.ui.ArtifactEditorContext;
import com.intellij.packaging.ui.PackagingElementPresentation;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The resources of a Java EE facet (its deployment descriptors) in an artifact's layout; made for a facet by
 * the templates, not chosen in the editor.
 */
public class JavaeeFacetResourcesPackagingElement extends PackagingElement<String> {
  private final JavaeeFacet myFacet;

  public JavaeeFacetResourcesPackagingElement(JavaeeFacet facet) {
    super(JavaeeFacetResourcesElementType.getInstance());
    myFacet = facet;
  }

  public JavaeeFacet getFacet() {
    return myFacet;
  }

  @Nullable
  public JavaeeFacet findFacet(@NotNull PackagingElementResolvingContext context) {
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
