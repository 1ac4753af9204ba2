// Stand-in for the host platform: ModulesProvider, the modules of a project (or of the settings being edited).
package com.intellij.openapi.roots.ui.configuration;

import com.intellij.openapi.module.Module;
import org.jetbrains.annotations.NotNull;

/**
 * Lacks the platform's lookup of a module by name and of a module's facet model.
 */
public interface ModulesProvider {
  @NotNull
  Module[] getModules();

  /** The root model of the module as this provider sees it. */
  @NotNull
  com.intellij.openapi.roots.ModuleRootModel getRootModel(@NotNull Module module);
}
