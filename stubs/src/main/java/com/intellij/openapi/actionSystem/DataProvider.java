// Stand-in for the host platform: a component that gives data to actions.
package com.intellij.openapi.actionSystem;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface DataProvider {
  @Nullable
  Object getData(@NotNull String dataId);
}
