// Stand-in for the host platform: basic collection helpers.
package com.intellij.util.containers;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public class ContainerUtilRt {
  @NotNull
  public static <K, V> HashMap<K, V> newHashMap(int initialCapacity) {
    return new HashMap<>(initialCapacity);
  }

  public static <K, V> HashMap<K, V> newHashMap() {
    return new HashMap<>();
  }

  @NotNull
  public static <K, V> HashMap<K, V> newHashMap(@NotNull Map<? extends K, ? extends V> map) {
    return new HashMap<>(map);
  }

  @NotNull
  public static <K, V> LinkedHashMap<K, V> newLinkedHashMap() {
    return new LinkedHashMap<>();
  }

  public static <T> void addIfNotNull(@NotNull Collection<? super T> result, @Nullable T element) {
    if (element != null) result.add(element);
  }
}
