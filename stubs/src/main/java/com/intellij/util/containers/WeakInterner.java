// Stand-in for the host platform: WeakInterner, hands out one shared instance per equal value, holding them weakly.
package com.intellij.util.containers;

import org.jetbrains.annotations.NotNull;

import java.lang.ref.WeakReference;
import java.util.Map;
import java.util.WeakHashMap;

public class WeakInterner<T> {
  private final Map<T, WeakReference<T>> myMap = new WeakHashMap<>();

  /** The instance equal to the value handed out before, else the value itself (kept from now on). */
  @NotNull
  public synchronized T intern(@NotNull T value) {
    WeakReference<T> ref = myMap.get(value);
    T interned = ref == null ? null : ref.get();
    if (interned != null) return interned;
    myMap.put(value, new WeakReference<>(value));
    return value;
  }

  public synchronized void clear() {
    myMap.clear();
  }
}
