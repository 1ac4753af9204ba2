// Stand-in for the host platform: per-thread recursion prevention.
package com.intellij.openapi.util;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

public final class RecursionManager {
  private static final ThreadLocal<Map<String, List<Object>>> ourStacks = ThreadLocal.withInitial(HashMap::new);

  private RecursionManager() {
  }

  @Nullable
  public static <T> T doPreventingRecursion(@NotNull Object key, boolean memoize, @NotNull Computable<T> computation) {
    return createGuard(computation.getClass().getName()).doPreventingRecursion(key, memoize, computation);
  }

  @NotNull
  public static <Key> RecursionGuard<Key> createGuard(@NotNull String id) {
    return new RecursionGuard<Key>() {
      @Nullable
      @Override
      public <T> T doPreventingRecursion(@NotNull Key key, boolean memoize, @NotNull Computable<T> computation) {
        // The memoize flag is ignored in this stub, while the platform may reuse results when it
        // is true.
        List<Object> stack = ourStacks.get().computeIfAbsent(id, k -> new ArrayList<>());
        for (Object o : stack) {
          if (Objects.equals(o, key)) return null;
        }
        stack.add(key);
        try {
          return computation.compute();
        }
        finally {
          stack.remove(stack.size() - 1);
        }
      }

      @Override
      public boolean currentStackContains(@NotNull Object key) {
        List<Object> stack = ourStacks.get().get(id);
        return stack != null && stack.contains(key);
      }
    };
  }
}
