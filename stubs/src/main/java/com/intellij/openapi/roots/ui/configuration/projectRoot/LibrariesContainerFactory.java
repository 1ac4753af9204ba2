// Stand-in for the host platform: LibrariesContainerFactory, makes the libraries container of a module being set up.
package com.intellij.openapi.roots.ui.configuration.projectRoot;

import com.intellij.openapi.roots.ModifiableRootModel;
import org.jetbrains.annotations.NotNull;

public final class LibrariesContainerFactory {
  private LibrariesContainerFactory() {
  }

  @NotNull
  public static LibrariesContainer createContainer(@NotNull ModifiableRootModel rootModel) {
    return new LibrariesContainer() {
    };
  }
}
