/*
 * Declares a library type of kind "app-server-framework" whose properties are
 * AppServerFrameworkLibraryProperties. It returns null for the create action name, the new-library
 * configuration, the properties editor and the icon. The type therefore contributes no UI of its
 * own for creating or editing such libraries, and the kind mainly lets their properties be
 * recognised and persisted.
 */
package com.intellij.javaee.appServers.library;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.roots.libraries.LibraryType;
import com.intellij.openapi.roots.libraries.NewLibraryConfiguration;
import com.intellij.openapi.roots.libraries.PersistentLibraryKind;
import com.intellij.openapi.roots.libraries.ui.LibraryEditorComponent;
import com.intellij.openapi.roots.libraries.ui.LibraryPropertiesEditor;
import com.intellij.openapi.vfs.VirtualFile;

import javax.swing.Icon;
import javax.swing.JComponent;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class AppServerFrameworkLibraryType extends LibraryType<AppServerFrameworkLibraryProperties> {
  /**
   * The kind id is what gets persisted with each library. Its default properties have both fields
   * null until they are set or loaded.
   */
  public static final PersistentLibraryKind<AppServerFrameworkLibraryProperties> LIBRARY_KIND =
    new PersistentLibraryKind<AppServerFrameworkLibraryProperties>("app-server-framework") {
      @NotNull
      public AppServerFrameworkLibraryProperties createDefaultProperties() {
        return new AppServerFrameworkLibraryProperties();
      }
    };

  public AppServerFrameworkLibraryType() {
    super(LIBRARY_KIND);
  }

  @Nullable
  @Override
  public String getCreateActionName() {
    // With a null action name there is no create action for this type in the library UI.
    return null;
  }

  @Nullable
  public NewLibraryConfiguration createNewLibrary(@NotNull JComponent parentComponent, @Nullable VirtualFile contextDirectory, @NotNull Project project) {
    return null;
  }

  @Nullable
  public LibraryPropertiesEditor createPropertiesEditor(@NotNull LibraryEditorComponent<AppServerFrameworkLibraryProperties> editorComponent) {
    return null;
  }

  @Nullable
  public Icon getIcon() {
    return null;
  }
}
