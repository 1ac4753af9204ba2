/*
 * getSubstitution expands the element into one file-copy element for each facet descriptor that
 * has a file, placed under the directory path its metadata names. The facet is fixed at
 * construction, and findFacet ignores the context and returns it. The state string, built from the
 * facet and module names, serves only display and toString, since loadState does nothing; equality
 * compares facets by identity.
 */
package com.intellij.javaee.ui.packaging;

import com.intellij.javaee.facet.JavaeeFacet;
import com.intellij.packaging.artifacts.ArtifactType;
import com.intellij.packaging.elements.ComplexPackagingElement;
import com.intellij.packaging.elements.PackagingElement;
import com.intellij.packaging.elements.PackagingElementFactory;
import com.intellij.packaging.elements.PackagingElementResolvingContext;
import com.intellij.packaging.ui.ArtifactEditorContext;
import com.intellij.packaging.ui.PackagingElementPresentation;
import com.intellij.util.descriptors.ConfigFile;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.ArrayList;
import java.util.List;

/**
 * The resources of a Java EE facet (its deployment descriptors) in an artifact's layout; made for a facet by
 * the templates, not chosen in the editor. It stands for copies of the descriptors that exist, each in its directory.
 */
public class JavaeeFacetResourcesPackagingElement extends ComplexPackagingElement<String> {
  /**
   * Null for an element from createEmpty; every method that reads the facet's members checks for
   * that first.
   */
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

  public List<? extends PackagingElement<?>> getSubstitution(@NotNull PackagingElementResolvingContext context, @NotNull ArtifactType artifactType) {
    List<PackagingElement<?>> result = new ArrayList<PackagingElement<?>>();
    // With no facet the loop runs over an empty array, so the result is empty.
    for (ConfigFile file : myFacet == null ? new ConfigFile[0] : myFacet.getDescriptorsContainer().getConfigFiles()) {
      // Descriptors whose file is missing are skipped; e.g. a facet with two descriptors, of which
      // one exists, yields one element.
      if (file.getVirtualFile() != null) {
        result.add(PackagingElementFactory.getInstance().createFileCopyWithParentDirectories(file.getVirtualFile().getPath(),
                   file.getMetaData().getDirectoryPath(), file.getMetaData().getFileName()));
      }
    }
    return result;
  }

  @NotNull
  public PackagingElementPresentation createPresentation(@NotNull ArtifactEditorContext context) {
    return new PackagingElementPresentation() {
      public String getPresentableName() {
        // Shows e.g. 'web(app)' facet resources for facet web in module app; with no facet the
        // state prints as null.
        return "'" + getState() + "' facet resources";
      }
    };
  }

  @Override
  public boolean isEqualTo(@NotNull PackagingElement<?> element) {
    // Two elements are equal only when they hold the same facet object, so two elements with no
    // facet are equal.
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
