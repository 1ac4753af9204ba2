// Stand-in for the host platform: names the library a facet's libraries validator asks for.
package com.intellij.facet.ui.libraries;

import org.jetbrains.annotations.NotNull;

public class FacetLibrariesValidatorDescription {
  private final String myDefaultLibraryName;

  public FacetLibrariesValidatorDescription(@NotNull String defaultLibraryName) {
    myDefaultLibraryName = defaultLibraryName;
  }

  @NotNull
  public String getDefaultLibraryName() {
    return myDefaultLibraryName;
  }
}
