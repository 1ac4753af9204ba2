// Stand-in for the host platform: the kind of element holding a module's production output.
package com.intellij.packaging.impl.elements;

import com.intellij.openapi.module.Module;
import com.intellij.openapi.roots.ModuleRootManager;
import com.intellij.openapi.roots.ui.configuration.ModulesProvider;
import org.jetbrains.annotations.NotNull;

public class ProductionModuleOutputElementType {
  public static final ProductionModuleOutputElementType ELEMENT_TYPE = new ProductionModuleOutputElementType();

  /** A module has production output when it has source roots. */
  public boolean isSuitableModule(@NotNull ModulesProvider modulesProvider, @NotNull Module module) {
    // Ignores modulesProvider, which the host reads the roots through.
    return ModuleRootManager.getInstance(module).getSourceRoots().length > 0;
  }
}
