// Stand-in for the host platform: reflection helpers.
package com.intellij.util;

import org.jetbrains.annotations.NotNull;

public final class ReflectionUtil {
  private ReflectionUtil() {
  }

  /** Whether values of the second class may be assigned to the first (boxed primitives included). */
  public static boolean isAssignable(@NotNull Class<?> ancestor, @NotNull Class<?> descendant) {
    return ancestor == descendant || ancestor.isAssignableFrom(descendant) || wrap(ancestor) == wrap(descendant);
  }

  private static Class<?> wrap(Class<?> c) {
    if (!c.isPrimitive()) return c;
    if (c == int.class) return Integer.class;
    if (c == boolean.class) return Boolean.class;
    if (c == long.class) return Long.class;
    if (c == double.class) return Double.class;
    if (c == float.class) return Float.class;
    if (c == char.class) return Character.class;
    if (c == short.class) return Short.class;
    if (c == byte.class) return Byte.class;
    return Void.class;
  }

  /** The class {@code framesToSkip} frames up the stack (1: the caller of this method), or null. */
  @org.jetbrains.annotations.Nullable
  public static Class<?> findCallerClass(int framesToSkip) {
    StackTraceElement[] stack = new Throwable().getStackTrace();
    int index = framesToSkip;
    if (index >= stack.length) return null;
    try {
      return Class.forName(stack[index].getClassName(), false, ReflectionUtil.class.getClassLoader());
    }
    catch (ClassNotFoundException e) {
      return null;
    }
  }

  @NotNull
  public static <T> T newInstance(@NotNull Class<T> aClass) {
    try {
      java.lang.reflect.Constructor<T> constructor = aClass.getDeclaredConstructor();
      constructor.setAccessible(true);
      return constructor.newInstance();
    }
    catch (ReflectiveOperationException e) {
      throw new RuntimeException(e);
    }
  }
}
