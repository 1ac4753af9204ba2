// Stand-in for the host platform: ModuleOrderEntry, a module's dependency on another module.
package com.intellij.openapi.roots;

import com.intellij.openapi.module.Module;
import org.jetbrains.annotations.Nullable;

public interface ModuleOrderEntry extends ExportableOrderEntry {
  /** The module, or null when the entry names one that does not exist. */
  @Nullable
  Module getModule();
}
