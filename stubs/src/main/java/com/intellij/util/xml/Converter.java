// Stand-in for the host platform: converts a DOM value's text to its value and back.
package com.intellij.util.xml;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.Nullable;

public abstract class Converter<T> {
  @Nullable
  public abstract T fromString(@Nullable @NonNls String s, ConvertContext context);

  @Nullable
  public abstract String toString(@Nullable T t, ConvertContext context);

  /** The message shown when the text can't be converted. */
  @Nullable
  public String getErrorMessage(@Nullable String s, ConvertContext context) {
    return "Cannot resolve '" + s + "'";
  }
}
