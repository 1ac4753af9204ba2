/*
 * Represents, inside an artifact, the JPA descriptor files of one facet. It holds only a pointer
 * to that facet and resolves it on demand through getFacet; at build time getSubstitution swaps
 * the element for plain file copies of the facet's descriptors. The pointer is saved as its id
 * string by getState and rebuilt from that id by loadState, using the project given to the
 * constructor. When the pointer is null or resolves to no facet, the element contributes no files.
 */
package com.intellij.jpa.packaging;

import com.intellij.facet.pointers.FacetPointer;
import com.intellij.facet.pointers.FacetPointersManager;
import com.intellij.jpa.facet.JpaFacet;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.packaging.artifacts.ArtifactType;
import com.intellij.packaging.elements.ComplexPackagingElement;
import com.intellij.packaging.elements.PackagingElement;
import com.intellij.packaging.elements.PackagingElementFactory;
import com.intellij.packaging.elements.PackagingElementOutputKind;
import com.intellij.packaging.elements.PackagingElementResolvingContext;
import com.intellij.packaging.impl.ui.DelegatedPackagingElementPresentation;
import com.intellij.packaging.ui.ArtifactEditorContext;
import com.intellij.packaging.ui.PackagingElementPresentation;
import com.intellij.util.descriptors.ConfigFile;
import com.intellij.util.descriptors.ConfigFileMetaData;
import com.intellij.util.xmlb.annotations.Attribute;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class JpaDescriptorsPackagingElement extends ComplexPackagingElement<JpaDescriptorsPackagingElement.JpaDescriptorsPackagingElementState> {
  /**
   * Not final because loadState replaces it. Null when the element was built with no facet and no
   * state has been loaded, or when the loaded state had no facet id.
   */
  private FacetPointer<JpaFacet> myFacetPointer;
  /**
   * Kept so loadState can rebuild the pointer through this project's FacetPointersManager.
   */
  private final Project myProject;

  public JpaDescriptorsPackagingElement(Project project, JpaFacet facet) {
    super(JpaDescriptorsPackagingElementType.getInstance());
    myProject = project;
    // A null facet gives a null pointer; createEmpty relies on this to build a placeholder that
    // loadState fills later.
    myFacetPointer = facet != null ? FacetPointersManager.getInstance(project).create(facet) : null;
  }

  /**
   * Expands into at most two file copies, persistence descriptor first and default ORM descriptor
   * second. Each is placed under the directory path and file name from its metadata, not at its
   * source location. A descriptor with no ConfigFile or no VirtualFile is skipped, so the result
   * is empty when the facet has neither or the pointer does not resolve.
   */
  @Override
  public List<? extends PackagingElement<?>> getSubstitution(@NotNull PackagingElementResolvingContext context, @NotNull ArtifactType artifactType) {
    final JpaFacet facet = getFacet();
    if (facet != null) {
      List<PackagingElement<?>> descriptors = new ArrayList<PackagingElement<?>>();
      final ConfigFile mainDd = facet.getMainDeploymentDescriptor();
      final ConfigFile defOrmDd = facet.getDefaultORMDescriptor();
      final VirtualFile persistenceXml = mainDd != null ? mainDd.getVirtualFile() : null;
      final VirtualFile defOrmXml = defOrmDd != null ? defOrmDd.getVirtualFile() : null;

      final PackagingElementFactory factory = PackagingElementFactory.getInstance();
      if (persistenceXml != null) {
        final ConfigFileMetaData metaData = mainDd.getMetaData();
        descriptors.add(factory.createFileCopyWithParentDirectories(persistenceXml.getPath(), metaData.getDirectoryPath(), metaData.getFileName()));
      }
      if (defOrmXml != null) {
        final ConfigFileMetaData metaData = defOrmDd.getMetaData();
        descriptors.add(factory.createFileCopyWithParentDirectories(defOrmXml.getPath(), metaData.getDirectoryPath(), metaData.getFileName()));
      }
      return descriptors;
    }
    return Collections.emptyList();
  }

  @Override
  public PackagingElementPresentation createPresentation(@NotNull ArtifactEditorContext context) {
    // Uses the same node presentation as the source items provider, built from the pointer rather
    // than the resolved facet.
    return new DelegatedPackagingElementPresentation(new JpaDescriptorsNodePresentation(myFacetPointer));
  }

  @Override
  public boolean isEqualTo(@NotNull PackagingElement<?> element) {
    // Equality depends only on the facet pointer. An element with a null pointer is never equal to
    // anything, not even another element with no facet.
    return element instanceof JpaDescriptorsPackagingElement && myFacetPointer != null && myFacetPointer.equals(((JpaDescriptorsPackagingElement)element).myFacetPointer);
  }

  public JpaDescriptorsPackagingElementState getState() {
    final JpaDescriptorsPackagingElementState state = new JpaDescriptorsPackagingElementState();
    // Only the pointer id is stored, under the facet attribute; loadState turns it back into a
    // pointer.
    state.myFacetPointer = myFacetPointer != null ? myFacetPointer.getId() : null;
    return state;
  }

  public void loadState(final JpaDescriptorsPackagingElementState state) {
    final String pointer = state.myFacetPointer;
    myFacetPointer = pointer != null? FacetPointersManager.getInstance(myProject).create(pointer) : null;
  }

  /**
   * Reports class-like directory output, the same kind the source items provider declares.
   */
  @NotNull
  public PackagingElementOutputKind getFilesKind(PackagingElementResolvingContext context) {
    return PackagingElementOutputKind.DIRECTORIES_WITH_CLASSES;
  }

  @Override
  public String toString() {
    return "jpa-resources:" + myFacetPointer.getFacetName() + "(" + myFacetPointer.getModuleName() + ")";
  }
  
  /**
   * Null when there is no pointer or the pointer currently resolves to no facet.
   */
  @Nullable
  public JpaFacet getFacet() {
    return myFacetPointer != null ? myFacetPointer.getFacet() : null;
  }

  /**
   * Serialized form of the element; a null id round-trips to a null pointer.
   */
  public static class JpaDescriptorsPackagingElementState {
    @Attribute("facet")
    public String myFacetPointer;
  }
}
