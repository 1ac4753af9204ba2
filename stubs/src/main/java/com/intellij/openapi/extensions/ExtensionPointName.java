// Stand-in for the host platform: the name of an extension point, and the way to its extensions.
package com.intellij.openapi.extensions;

import com.intellij.openapi.extensions.impl.ExtensionInstances;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.Arrays;
import java.util.List;

public class ExtensionPointName<T> {
  private final String myName;

  public ExtensionPointName(@NotNull String name) {
    myName = name;
  }

  @NotNull
  public static <T> ExtensionPointName<T> create(@NotNull String name) {
    return new ExtensionPointName<>(name);
  }

  @NotNull
  public String getName() {
    return myName;
  }

  @NotNull
  @SuppressWarnings("unchecked")
  public T[] getExtensions() {
    // An unregistered point gives an empty array here; the host throws.
    return (T[])ExtensionInstances.get(myName);
  }

  /** The extensions (the same for every project here). */
  @NotNull
  public T[] getExtensions(@Nullable com.intellij.openapi.project.Project project) {
    return getExtensions();
  }

  @NotNull
  @SuppressWarnings("unchecked")
  public List<T> getExtensionList() {
    return Arrays.asList((T[])ExtensionInstances.get(myName));
  }

  @Nullable
  public <V extends T> V findExtension(@NotNull Class<V> instanceOf) {
    for (Object o : ExtensionInstances.get(myName)) {
      if (instanceOf.isInstance(o)) return instanceOf.cast(o);
    }
    return null;
  }

  @Override
  public String toString() {
    return myName;
  }
}
