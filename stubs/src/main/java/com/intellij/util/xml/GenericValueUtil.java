// Stand-in for the host platform: helpers over collections of generic values.
package com.intellij.util.xml;

import com.intellij.psi.PsiClass;
import org.jetbrains.annotations.NotNull;

import java.util.Collection;

public final class GenericValueUtil {
  private GenericValueUtil() {
  }

  public static boolean containsString(@NotNull Collection<? extends GenericValue<?>> values, String string) {
    for (GenericValue<?> value : values) {
      if (string == null ? value.getStringValue() == null : string.equals(value.getStringValue())) return true;
    }
    return false;
  }

  public static <T> boolean containsValue(@NotNull Collection<? extends GenericValue<? extends T>> values, T object) {
    for (GenericValue<? extends T> value : values) {
      if (object == null ? value.getValue() == null : object.equals(value.getValue())) return true;
    }
    return false;
  }

  @NotNull
  public static <C extends Collection<String>> C getStringCollection(@NotNull Collection<? extends GenericValue<?>> values, @NotNull C result) {
    for (GenericValue<?> value : values) {
      String s = value.getStringValue();
      if (s != null) result.add(s);
    }
    return result;
  }

  /** The qualified names of the classes (or, unresolved, the texts). */
  @NotNull
  public static <C extends Collection<String>> C getClassStringCollection(@NotNull Collection<? extends GenericValue<?>> values, @NotNull C result) {
    for (GenericValue<?> value : values) {
      Object v = value.getValue();
      String s = v instanceof PsiClass ? ((PsiClass)v).getQualifiedName() : value.getStringValue();
      if (s != null) result.add(s);
    }
    return result;
  }
}
