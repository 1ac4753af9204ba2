// Stand-in for the host platform: ModuleRootModel, the roots and dependencies (order entries) of a module.
package com.intellij.openapi.roots;

import org.jetbrains.annotations.NotNull;

public interface ModuleRootModel {
  @NotNull
  OrderEnumerator orderEntries();

  @NotNull
  OrderEntry[] getOrderEntries();
}
