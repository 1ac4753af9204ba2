// Stand-in for the host platform: LibraryPackagingElement, the files of a library in an artifact's layout.
package com.intellij.packaging.impl.elements;

import com.intellij.openapi.roots.OrderRootType;
import com.intellij.openapi.roots.libraries.Library;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.packaging.elements.PackagingElement;
import com.intellij.packaging.elements.PackagingElementOutputKind;
import org.jetbrains.annotations.NotNull;

public class LibraryPackagingElement extends PackagingElement<String> {
  private final Library myLibrary;

  public LibraryPackagingElement(Library library) {
    super(PlainElementType.LIBRARY);
    myLibrary = library;
  }

  @NotNull
  @Override
  public com.intellij.packaging.ui.PackagingElementPresentation createPresentation(@NotNull com.intellij.packaging.ui.ArtifactEditorContext context) {
    return new com.intellij.packaging.ui.PackagingElementPresentation() {
      @Override
      public String getPresentableName() {
        return getState();
      }
    };
  }

  @Override
  public String getState() {
    return myLibrary == null ? null : com.intellij.openapi.roots.libraries.LibraryUtil.getPresentableName(myLibrary);
  }

  /**
   * The saved state is ignored in this stub, so the element keeps the library it was built with,
   * unlike the platform, which copies the saved library name and level into the element.
   */
  @Override
  public void loadState(String state) {
  }

  public Library getLibrary() {
    return myLibrary;
  }

  /** Jar files, class directories, or both, as the library's class roots are. */
  @NotNull
  public static PackagingElementOutputKind getKindForLibrary(@NotNull Library library) {
    boolean jars = false, directories = false;
    // A root counts as a class directory only if it is a directory whose name does not end in
    // ".jar", unlike the platform, which counts any root in the local file system as a directory
    // and every other root as a jar.
    for (VirtualFile root : library.getFiles(OrderRootType.CLASSES)) {
      if (root.isDirectory() && !root.getName().endsWith(".jar")) directories = true;
      else jars = true;
    }
    return new PackagingElementOutputKind(directories, jars);
  }

  @Override
  public boolean isEqualTo(@NotNull PackagingElement<?> element) {
    return element instanceof LibraryPackagingElement && ((LibraryPackagingElement)element).myLibrary.equals(myLibrary);
  }

  @Override
  public String toString() {
    return "library:" + myLibrary.getName();
  }
}
