package com.intellij.openapi.graph.builder.util;

import com.intellij.openapi.actionSystem.DataProvider;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Asks its providers in the order they were added and answers with the first value that is not
 * null.
 */
public class CompositeDataProvider implements DataProvider {
  private final List<DataProvider> myProviders = new ArrayList<DataProvider>();

  public void add(@NotNull DataProvider provider) {
    myProviders.add(provider);
  }

  @Nullable
  public Object getData(@NonNls @NotNull String dataId) {
    // The order of add decides precedence. A provider that answers null passes the question on,
    // and with no providers the answer is null.
    for (DataProvider provider : myProviders) {
      final Object data = provider.getData(dataId);
      if (data != null) return data;
    }
    return null;
  }
}
