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

  /** The extensions of a point of a project or module area; the stand-in has one area for all. */
  @NotNull
  public static <T> T[] getExtensions(@NotNull ExtensionPointName<T> name, @org.jetbrains.annotations.Nullable Object areaInstance) {
    return name.getExtensions();
  }

  @NotNull
  @SuppressWarnings("unchecked")
  public static <T> T[] getExtensions(@NotNull String name) {
    return (T[])ExtensionInstances.get(name);
  }

  @Nullable
  public static <T, V extends T> V findExtension(@NotNull ExtensionPointName<T> name, @NotNull Class<V> instanceOf) {
    return name.findExtension(instanceOf);
  }
}
