// Stand-in for the host platform: merges several implementations of a model interface into one object.
package com.intellij.util.xml;

import org.jetbrains.annotations.NotNull;

public interface ModelMerger {
  @NotNull
  <T> T mergeModels(@NotNull Class<T> aClass, @NotNull T... implementations);

  @NotNull
  <T> T mergeModels(@NotNull Class<T> aClass, @NotNull java.util.Collection<? extends T> implementations);
}
