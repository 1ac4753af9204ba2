// Stand-in for the host platform: a library kind whose libraries carry properties (saved with the library).
package com.intellij.openapi.roots.libraries;

import org.jetbrains.annotations.NotNull;

public abstract class PersistentLibraryKind<P extends LibraryProperties> extends LibraryKind {
  protected PersistentLibraryKind(@NotNull String kindId) {
    super(kindId);
  }

  @NotNull
  public abstract P createDefaultProperties();
}
