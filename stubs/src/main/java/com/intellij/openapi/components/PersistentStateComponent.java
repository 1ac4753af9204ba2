// Stand-in for the host platform: a component whose state the host saves and loads.
package com.intellij.openapi.components;

import org.jetbrains.annotations.Nullable;

public interface PersistentStateComponent<T> {
  @Nullable
  T getState();

  void loadState(T state);
}
