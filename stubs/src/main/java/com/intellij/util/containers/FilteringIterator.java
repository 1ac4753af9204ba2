// Stand-in for the host platform: filtering helpers (the condition factories).
package com.intellij.util.containers;

import com.intellij.openapi.util.Condition;
import org.jetbrains.annotations.NotNull;

public class FilteringIterator {
  /** A condition that holds for the instances of a class. */
  public static class InstanceOf<T> implements Condition<Object> {
    private final Class<T> myInstancesClass;

    public InstanceOf(@NotNull Class<T> aClass) {
      myInstancesClass = aClass;
    }

    @Override
    public boolean value(Object o) {
      return myInstancesClass.isInstance(o);
    }
  }

  @NotNull
  public static <T> Condition<T> instanceOf(@NotNull Class<?> aClass) {
    return aClass::isInstance;
  }
}
