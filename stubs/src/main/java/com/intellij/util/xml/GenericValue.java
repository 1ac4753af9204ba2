// Stand-in for the host platform: a value that has a string form (a DOM tag or attribute value, an annotation value...).
package com.intellij.util.xml;

import org.jetbrains.annotations.Nullable;

public interface GenericValue<T> {
  @Nullable
  String getStringValue();

  @Nullable
  T getValue();
}
