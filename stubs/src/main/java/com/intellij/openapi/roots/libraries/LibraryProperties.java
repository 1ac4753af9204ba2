// Stand-in for the host platform: the properties of a library of a persistent kind (saved through getState as a bean).
package com.intellij.openapi.roots.libraries;

import com.intellij.openapi.components.PersistentStateComponent;

public abstract class LibraryProperties<T> implements PersistentStateComponent<T> {
  @Override
  public abstract boolean equals(Object obj);

  @Override
  public abstract int hashCode();
}
