// Stand-in for the host platform: ModulePointer, a module by name (resolved when asked).
package com.intellij.openapi.module;

import org.jetbrains.annotations.Nullable;

public interface ModulePointer {
  @Nullable
  Module getModule();

  String getModuleName();
}
