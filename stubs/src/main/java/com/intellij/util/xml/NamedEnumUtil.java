// Stand-in for the host platform: lookup of NamedEnum constants by their XML value.
package com.intellij.util.xml;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class NamedEnumUtil {
  /** The constant whose getValue() (for NamedEnums) or name() equals the value, or null. */
  @Nullable
  public static <T extends Enum<T>> T getEnumElementByValue(@NotNull Class<T> enumClass, @Nullable String value) {
    if (value == null) return null;
    for (T constant : enumClass.getEnumConstants()) {
      String constantValue = constant instanceof NamedEnum ? ((NamedEnum)constant).getValue() : constant.name();
      if (value.equals(constantValue)) return constant;
    }
    return null;
  }

  @NotNull
  public static <T extends Enum<T>> String getEnumValueByElement(@NotNull T element) {
    return element instanceof NamedEnum ? ((NamedEnum)element).getValue() : element.name();
  }
}
