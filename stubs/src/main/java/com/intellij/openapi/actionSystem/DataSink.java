// Stand-in for the host platform: DataSink, where a data provider puts the data asked for.
package com.intellij.openapi.actionSystem;

public interface DataSink {
  <T> void put(DataKey<T> key, T data);
}
