// Stand-in for the host platform: a generic value that holds a fixed value (its string form is toString(), a class's
// qualified name for Java classes).
package com.intellij.util.xml;

import com.intellij.psi.PsiClass;
import org.jetbrains.annotations.Nullable;

public abstract class ReadOnlyGenericValue<T> implements GenericValue<T> {
  private static final ReadOnlyGenericValue NULL = getInstance(null);

  public static <T> ReadOnlyGenericValue<T> getInstance(@Nullable T value) {
    return getInstance(value, null);
  }

  public static <T> ReadOnlyGenericValue<T> getInstance(@Nullable T value, @Nullable String stringValue) {
    return new ReadOnlyGenericValue<T>() {
      @Override
      public T getValue() {
        return value;
      }

      @Override
      public String getStringValue() {
        if (stringValue != null) return stringValue;
        if (value == null) return null;
        if (value instanceof PsiClass) return ((PsiClass)value).getQualifiedName();
        return value.toString();
      }
    };
  }

  @SuppressWarnings("unchecked")
  public static <T> GenericValue<T> nullInstance() {
    return NULL;
  }

  @Override
  public String toString() {
    return "ReadOnlyGenericValue(" + getStringValue() + ")";
  }
}
