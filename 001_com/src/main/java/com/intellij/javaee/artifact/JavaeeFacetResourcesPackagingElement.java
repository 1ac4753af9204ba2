package com.intellij.javaee.artifact;

import com.intellij.javaee.facet.JavaeeFacet;
import com.intellij.packaging.elements.PackagingElement;
import org.jetbrains.annotations.NotNull;

/**
 * The resources of a Java EE facet (its deployment descriptors) in an artifact's layout.
 */
public class JavaeeFacetResourcesPackagingElement extends PackagingElement<Object> {
  private final JavaeeFacet myFacet;

  public JavaeeFacetResourcesPackagingElement(@NotNull JavaeeFacet facet) {
    myFacet = facet;
  }

  @NotNull
  public JavaeeFacet getFacet() {
    return myFacet;
  }

  @Override
  public boolean isEqualTo(@NotNull PackagingElement<?> element) {
    return element instanceof JavaeeFacetResourcesPackagingElement && ((JavaeeFacetResourcesPackagingElement)element).myFacet.equals(myFacet);
  }

  @Override
  public String toString() {
    return "javaee-facet-resources:" + myFacet.getName() + "(" + myFacet.getModule().getName() + ")";
  }
}
