// Stand-in for the host platform: tells generated files apart (they are not edited or searched like sources).
package com.intellij.openapi.roots;

import com.intellij.openapi.extensions.ExtensionPointName;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;

import org.jetbrains.annotations.NotNull;

public abstract class GeneratedSourcesFilter {
  public static final ExtensionPointName<GeneratedSourcesFilter> EP_NAME = ExtensionPointName.create("com.intellij.generatedSourcesFilter");

  public abstract boolean isGeneratedSource(@NotNull VirtualFile file, @NotNull Project project);

  /** True when a registered filter takes the file for generated. */
  public static boolean isGeneratedSourceByAnyFilter(@NotNull VirtualFile file, @NotNull Project project) {
    for (GeneratedSourcesFilter filter : EP_NAME.getExtensions()) {
      if (filter.isGeneratedSource(file, project)) return true;
    }
    return false;
  }
}
