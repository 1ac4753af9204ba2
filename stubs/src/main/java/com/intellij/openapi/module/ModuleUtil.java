// Stand-in for the host platform: module helpers.
package com.intellij.openapi.module;

public class ModuleUtil extends ModuleUtilCore {
  /** Adds the module and, transitively, the modules it depends on. */
  public static void getDependencies(@org.jetbrains.annotations.NotNull Module module, @org.jetbrains.annotations.NotNull java.util.Set<? super Module> result) {
    if (!result.add(module)) return;
    for (Module dependency : com.intellij.openapi.roots.ModuleRootManager.getInstance(module).getDependencies()) {
      getDependencies(dependency, result);
    }
  }
}
