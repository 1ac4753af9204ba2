// Stand-in for the host platform: what a library type's "new library" action produced (name, properties, roots).
package com.intellij.openapi.roots.libraries;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Unlike the platform class, this stub has no abstract method for adding roots.
 */
public abstract class NewLibraryConfiguration {
  private final String myDefaultLibraryName;
  private final LibraryType<?> myLibraryType;
  private final LibraryProperties myProperties;

  protected NewLibraryConfiguration(@NotNull String defaultLibraryName, @Nullable LibraryType<?> libraryType, @Nullable LibraryProperties properties) {
    myDefaultLibraryName = defaultLibraryName;
    myLibraryType = libraryType;
    myProperties = properties;
  }

  @NotNull
  public String getDefaultLibraryName() {
    return myDefaultLibraryName;
  }

  @Nullable
  public LibraryType<?> getLibraryType() {
    return myLibraryType;
  }

  @Nullable
  public LibraryProperties getProperties() {
    return myProperties;
  }
}
