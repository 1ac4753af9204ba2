// Stand-in for the host platform: the type of libraries of a persistent kind (how they are created and edited in the UI).
package com.intellij.openapi.roots.libraries;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.roots.libraries.ui.LibraryEditorComponent;
import com.intellij.openapi.roots.libraries.ui.LibraryPropertiesEditor;
import com.intellij.openapi.vfs.VirtualFile;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import javax.swing.Icon;
import javax.swing.JComponent;

public abstract class LibraryType<P extends LibraryProperties> {
  private final PersistentLibraryKind<P> myKind;

  protected LibraryType(@NotNull PersistentLibraryKind<P> libraryKind) {
    myKind = libraryKind;
  }

  @NotNull
  public PersistentLibraryKind<P> getKind() {
    return myKind;
  }

  /** The name of the action creating a library of the type, or null when the user can't create one. */
  @Nullable
  public abstract String getCreateActionName();

  @Nullable
  public abstract NewLibraryConfiguration createNewLibrary(@NotNull JComponent parentComponent, @Nullable VirtualFile contextDirectory,
                                                           @NotNull Project project);

  @Nullable
  public abstract LibraryPropertiesEditor createPropertiesEditor(@NotNull LibraryEditorComponent<P> editorComponent);

  @Nullable
  public Icon getIcon() {
    return null;
  }

  public static final com.intellij.openapi.extensions.ExtensionPointName<LibraryType<?>> EP_NAME =
    new com.intellij.openapi.extensions.ExtensionPointName<LibraryType<?>>("com.intellij.library.type") {
      @NotNull
      @Override
      public LibraryType<?>[] getExtensions() {
        return getExtensionList().toArray(new LibraryType<?>[0]);
      }
    };

  /** The registered library type of the kind. */
  public static LibraryType<?> findByKind(@NotNull LibraryKind kind) {
    for (LibraryType<?> type : EP_NAME.getExtensions()) {
      if (type.getKind() == kind) return type;
    }
    throw new IllegalArgumentException("no library type of kind " + kind);
  }

  /** Whether a library of the type may be used by the module: any module unless the type says otherwise. */
  public boolean isSuitableModule(@NotNull com.intellij.openapi.module.Module module, @NotNull com.intellij.facet.ui.FacetsProvider facetsProvider) {
    return true;
  }
}
