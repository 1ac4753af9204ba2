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
}
