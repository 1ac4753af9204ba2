// Stand-in for the host platform: filtering helpers (the condition factories).
package com.intellij.util.containers;

import com.intellij.openapi.util.Condition;
import org.jetbrains.annotations.NotNull;

public class FilteringIterator {
  @NotNull
  public static <T> Condition<T> instanceOf(@NotNull Class<?> aClass) {
    return aClass::isInstance;
  }
}
