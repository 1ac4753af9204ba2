// Stand-in for the host platform: DataSink, where a component puts the data it offers for data keys.
package com.intellij.openapi.actionSystem;

import org.jetbrains.annotations.NotNull;

public interface DataSink {
  <T> void put(@NotNull DataKey<T> key, T data);
}
