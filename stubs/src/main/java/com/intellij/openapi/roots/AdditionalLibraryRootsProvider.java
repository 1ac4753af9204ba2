// Stand-in for the host platform: AdditionalLibraryRootsProvider (com.intellij.openapi.roots), adds libraries to a project besides those of its modules.
package com.intellij.openapi.roots;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.extensions.ExtensionPointName;
import org.jetbrains.annotations.NotNull;

import java.util.Collection;
import java.util.Collections;

public abstract class AdditionalLibraryRootsProvider {
  public static final ExtensionPointName<AdditionalLibraryRootsProvider> EP_NAME =
    ExtensionPointName.create("com.intellij.additionalLibraryRootsProvider");

  @NotNull
  public Collection<SyntheticLibrary> getAdditionalProjectLibraries(@NotNull Project project) {
    return Collections.emptyList();
  }
}
