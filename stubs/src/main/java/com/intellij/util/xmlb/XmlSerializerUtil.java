// Stand-in for the host platform: bean helpers of the XML serializer.
package com.intellij.util.xmlb;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

import org.jetbrains.annotations.NotNull;

public final class XmlSerializerUtil {
  private XmlSerializerUtil() {
  }

  /**
   * Copies the public and private non-static, non-final fields of from onto to (same class or a superclass of it).
   */
  public static <T> void copyBean(@NotNull T from, @NotNull T to) {
    // Copies even @Transient fields, unlike the platform's accessor-based copy.
    for (Class<?> c = from.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
      for (Field field : c.getDeclaredFields()) {
        int modifiers = field.getModifiers();
        if (Modifier.isStatic(modifiers) || Modifier.isFinal(modifiers)) continue;
        try {
          field.setAccessible(true);
          field.set(to, field.get(from));
        }
        catch (IllegalAccessException e) {
          throw new IllegalStateException(e);
        }
      }
    }
  }
}
