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
