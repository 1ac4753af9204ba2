// Stand-in for the host platform: a DOM element whose text (or attribute value) is converted to a value.
package com.intellij.util.xml;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface GenericDomValue<T> extends DomElement, MutableGenericValue<T> {
  @NotNull
  Converter<T> getConverter();

  @Nullable
  String getRawText();
}
