// Stand-in for the host platform: ArtifactEditor, the editor of one artifact's layout in the settings.
package com.intellij.packaging.ui;

import com.intellij.openapi.module.Module;
import com.intellij.openapi.roots.libraries.Library;
import com.intellij.packaging.elements.CompositePackagingElement;
import org.jetbrains.annotations.NotNull;

import java.util.List;

public interface ArtifactEditor {
  void addToClasspath(@NotNull CompositePackagingElement<?> element, @NotNull List<String> classpath);

  void putModuleIntoDefaultLocation(@NotNull Module module);

  void putLibraryIntoDefaultLocation(@NotNull Library library);
}
