// Stand-in for the host platform: the library editor a properties editor works in (the library's properties and name).
package com.intellij.openapi.roots.libraries.ui;

import com.intellij.openapi.roots.libraries.LibraryProperties;
import org.jetbrains.annotations.NotNull;

public interface LibraryEditorComponent<P extends LibraryProperties> {
  @NotNull
  P getProperties();

  boolean isNewLibrary();
}
