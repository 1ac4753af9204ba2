// Stand-in for the host platform: TypeSafeDataProvider, provides data by typed keys.
package com.intellij.openapi.actionSystem;

public interface TypeSafeDataProvider {
  void calcData(DataKey key, DataSink sink);
}
