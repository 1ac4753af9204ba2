// Stand-in for the host platform: OrderEntry, one entry of a module's dependencies (its own sources, a library, a module).
package com.intellij.openapi.roots;

import com.intellij.openapi.module.Module;
import org.jetbrains.annotations.NotNull;

public interface OrderEntry extends Comparable<OrderEntry> {
  @NotNull
  Module getOwnerModule();

  @NotNull
  String getPresentableName();
}
