/*
 * Represents one framework model element as a read-only virtual file with no content, so that an
 * editor can be opened on it. The file's identity is its facet pointer plus an element type and
 * name. getPath joins the pointer's project and id with these through FrameworkVirtualFileSystem,
 * and equals and hashCode compare that path. The file is valid only while the pointer still finds
 * its facet. Subclasses supply the icon and may override findElement.
 */
package com.intellij.javaee.module.components;

import com.intellij.facet.Facet;
import com.intellij.facet.pointers.FacetPointer;
import com.intellij.facet.pointers.FacetPointersManager;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.openapi.vfs.VirtualFileSystem;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import javax.swing.Icon;
import java.io.IOException;
import java.io.OutputStream;

/**
 * A file standing for one element of a facet's framework model (for an editor of it): it has no content, and is valid
 * while its facet exists.
 */
public abstract class FrameworkElementAsVirtualFileImpl<F extends Facet> extends VirtualFile {
  /**
   * A pointer rather than the facet itself, so findFacet and isValid look the facet up again on
   * each call.
   */
  private final FacetPointer<F> myFacetPointer;
  protected final String myElementType;
  private final String myElementName;

  protected FrameworkElementAsVirtualFileImpl(@NotNull FacetPointer<F> facetPointer, @NotNull String elementType, @NotNull String elementName) {
    myFacetPointer = facetPointer;
    myElementType = elementType;
    myElementName = elementName;
  }

  /** The path of the file of an element in the facet. */
  @NotNull
  public static String getPath(@NotNull Facet facet, @NotNull String elementType, @NotNull String elementName) {
    // Static counterpart of the instance getPath for a live facet: the facet id comes from
    // FacetPointersManager.constructId instead of from a pointer.
    return FrameworkVirtualFileSystem.getPath(facet.getModule().getProject(), FacetPointersManager.constructId(facet), elementType, elementName);
  }

  public FacetPointer<F> getFacetPointer() {
    return myFacetPointer;
  }

  public String getElementName() {
    return myElementName;
  }

  @NotNull
  public String getElementType() {
    return myElementType;
  }

  @Nullable
  public F findFacet() {
    return myFacetPointer.getFacet();
  }

  /** The model element the file stands for, or null when it is gone. */
  @Nullable
  public Object findElement(@NotNull Project project) {
    // The base default finds no element; a subclass that can locate its element overrides this.
    return null;
  }

  @Nullable
  public abstract Icon getIcon();

  @NotNull
  @Override
  public String getName() {
    return myElementName;
  }

  @NotNull
  @Override
  public VirtualFileSystem getFileSystem() {
    return FrameworkVirtualFileSystem.getJ2EEInstance();
  }

  @NotNull
  @Override
  public String getPath() {
    // Built on every call from the pointer's project and id, so the path uses the pointer's
    // current project name.
    return FrameworkVirtualFileSystem.getPath(myFacetPointer.getProject(), myFacetPointer.getId(), myElementType, myElementName);
  }

  @Override
  public boolean isWritable() {
    return false;
  }

  @Override
  public boolean isDirectory() {
    return false;
  }

  @Override
  public boolean isValid() {
    // The file becomes invalid as soon as the pointer finds no facet.
    return findFacet() != null;
  }

  @Override
  public VirtualFile getParent() {
    // There is no parent, so the file belongs to no directory tree in its file system.
    return null;
  }

  @Override
  public VirtualFile[] getChildren() {
    return EMPTY_ARRAY;
  }

  @Override
  public byte[] contentsToByteArray() {
    // Empty content, matching the zero length and zero timestamp below.
    return new byte[0];
  }

  @Override
  public OutputStream getOutputStream(Object requestor, long newModificationStamp, long newTimeStamp) throws IOException {
    // Writing is refused with an IOException that names the path, which agrees with isWritable
    // returning false.
    throw new IOException("A framework element file has no content: " + getPath());
  }

  @Override
  public long getTimeStamp() {
    return 0;
  }

  @Override
  public long getLength() {
    return 0;
  }

  @Override
  public boolean equals(Object o) {
    // Equality and hash both use getPath, so two instances with the same project, facet id, type
    // and name are equal even when they are of different subclasses.
    return o instanceof FrameworkElementAsVirtualFileImpl && getPath().equals(((FrameworkElementAsVirtualFileImpl<?>)o).getPath());
  }

  @Override
  public int hashCode() {
    return getPath().hashCode();
  }
}
