// Stand-in for the host platform: a library with a kind and properties, that knows whether it was disposed.
package com.intellij.openapi.roots.impl.libraries;

import com.intellij.openapi.roots.libraries.Library;
import com.intellij.openapi.roots.libraries.LibraryProperties;
import com.intellij.openapi.roots.libraries.PersistentLibraryKind;
import org.jetbrains.annotations.Nullable;

public interface LibraryEx extends Library {
  boolean isDisposed();

  @Nullable
  PersistentLibraryKind<?> getKind();

  @Nullable
  LibraryProperties getProperties();

  interface ModifiableModelEx extends Library.ModifiableModel {
    void setProperties(LibraryProperties properties);

    LibraryProperties getProperties();

    void setKind(PersistentLibraryKind<?> type);
  }
}
