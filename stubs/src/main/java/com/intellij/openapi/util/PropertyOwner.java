// Stand-in for the host platform: PropertyOwner, something whose state is stored under a property name.
package com.intellij.openapi.util;

import org.jetbrains.annotations.NotNull;

public interface PropertyOwner {
  @NotNull
  String getPropertyName();
}
