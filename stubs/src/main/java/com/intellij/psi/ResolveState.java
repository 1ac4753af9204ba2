// Stand-in for the host platform: the state handed along while resolving (an immutable key/value map).
package com.intellij.psi;

import com.intellij.openapi.util.Key;
import org.jetbrains.annotations.NotNull;

import java.util.HashMap;
import java.util.Map;

public class ResolveState {
  private static final ResolveState ourInitialState = new ResolveState(new HashMap<>());

  private final Map<Key<?>, Object> myValues;

  private ResolveState(Map<Key<?>, Object> values) {
    myValues = values;
  }

  @NotNull
  public static ResolveState initial() {
    return ourInitialState;
  }

  @NotNull
  public <T> ResolveState put(@NotNull Key<T> key, T value) {
    Map<Key<?>, Object> copy = new HashMap<>(myValues);
    copy.put(key, value);
    return new ResolveState(copy);
  }

  @SuppressWarnings("unchecked")
  public <T> T get(@NotNull Key<T> key) {
    return (T)myValues.get(key);
  }
}
