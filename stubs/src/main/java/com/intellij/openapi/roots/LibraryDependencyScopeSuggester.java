// Stand-in for the host platform: suggests the scope a dependency on a library gets (<library.dependencyScopeSuggester>).
package com.intellij.openapi.roots;

import com.intellij.openapi.extensions.ExtensionPointName;
import com.intellij.openapi.roots.libraries.Library;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class LibraryDependencyScopeSuggester {
  public static final ExtensionPointName<LibraryDependencyScopeSuggester> EP_NAME =
    ExtensionPointName.create("com.intellij.library.dependencyScopeSuggester");

  @Nullable
  public abstract DependencyScope getDefaultDependencyScope(@NotNull Library library);

  /** The first suggestion of the registered suggesters, else compile scope. */
  @NotNull
  public static DependencyScope getDefaultScope(@NotNull Library library) {
    for (Object o : com.intellij.openapi.extensions.impl.ExtensionInstances.get(EP_NAME.getName())) {
      if (!(o instanceof LibraryDependencyScopeSuggester)) continue;
      DependencyScope scope = ((LibraryDependencyScopeSuggester)o).getDefaultDependencyScope(library);
      if (scope != null) return scope;
    }
    return DependencyScope.COMPILE;
  }
}
