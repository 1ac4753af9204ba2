// Stand-in for the host platform: static access to the extensions of a point.
package com.intellij.openapi.extensions;

import com.intellij.openapi.extensions.impl.ExtensionInstances;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class Extensions {
  private Extensions() {
  }

  @NotNull
  public static <T> T[] getExtensions(@NotNull ExtensionPointName<T> name) {
    return name.getExtensions();
  }

  /** The extensions of a point of a project or module area (made by the project), or of the application without an area. */
  @NotNull
  @SuppressWarnings("unchecked")
  public static <T> T[] getExtensions(@NotNull ExtensionPointName<T> name, @org.jetbrains.annotations.Nullable Object areaInstance) {
    // as in the host, a point asked for with a project area is one of that area: its extensions belong to the project
    if (areaInstance instanceof com.intellij.openapi.components.impl.ComponentManagerImpl) {
      return (T[])ExtensionInstances.get(name.getName(), (com.intellij.openapi.components.impl.ComponentManagerImpl)areaInstance);
    }
    return name.getExtensions();
  }

  @NotNull
  @SuppressWarnings("unchecked")
  public static <T> T[] getExtensions(@NotNull String name) {
    // An unknown name gives an empty array here, where the host throws.
    return (T[])ExtensionInstances.get(name);
  }

  @Nullable
  public static <T, V extends T> V findExtension(@NotNull ExtensionPointName<T> name, @NotNull Class<V> instanceOf) {
    return name.findExtension(instanceOf);
  }
}
