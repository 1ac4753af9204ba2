// Stand-in for the host platform: a component known by its name.
package com.intellij.openapi.components;

import org.jetbrains.annotations.NotNull;

public interface NamedComponent {
  @NotNull
  String getComponentName();
}
