// Stand-in for the host platform: what an action is performed on (project, file, editor...), by data key.
package com.intellij.openapi.actionSystem;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface DataContext {
  DataContext EMPTY_CONTEXT = dataId -> null;

  @Nullable
  Object getData(@NotNull String dataId);

  @Nullable
  @SuppressWarnings("unchecked")
  default <T> T getData(@NotNull DataKey<T> key) {
    return (T)getData(key.getName());
  }
}
