// Stand-in for the host platform: TypeSafeDataProviderAdapter, a data provider answering through a TypeSafeDataProvider.
package com.intellij.ide.impl;

import com.intellij.openapi.actionSystem.DataKey;
import com.intellij.openapi.actionSystem.DataProvider;
import com.intellij.openapi.actionSystem.DataSink;
import com.intellij.openapi.actionSystem.TypeSafeDataProvider;
import org.jetbrains.annotations.NotNull;

public class TypeSafeDataProviderAdapter implements DataProvider {
  private final TypeSafeDataProvider myProvider;

  public TypeSafeDataProviderAdapter(@NotNull TypeSafeDataProvider provider) {
    myProvider = provider;
  }

  public Object getData(@NotNull String dataId) {
    Object[] result = new Object[1];
    DataSink sink = new DataSink() {
      public <T> void put(DataKey<T> key, T data) {
        // Keeps data put under any key; the platform keeps only the asked key's.
        result[0] = data;
      }
    };
    myProvider.calcData(DataKey.create(dataId), sink);
    return result[0];
  }
}
