// Stand-in for the host platform: ExportableOrderEntry, a dependency (on a library or module) with a scope.
package com.intellij.openapi.roots;

import org.jetbrains.annotations.NotNull;

public interface ExportableOrderEntry extends OrderEntry {
  @NotNull
  DependencyScope getScope();

  void setScope(@NotNull DependencyScope scope);
}
