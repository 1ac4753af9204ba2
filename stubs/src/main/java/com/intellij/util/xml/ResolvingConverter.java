// Stand-in for the host platform: a converter that resolves the text to something and offers the candidates.
package com.intellij.util.xml;

import org.jetbrains.annotations.NotNull;

import java.util.Collection;
import java.util.Collections;

public abstract class ResolvingConverter<T> extends Converter<T> {
  /**
   * Empty by default here; the platform declares getVariants abstract.
   */
  @NotNull
  public Collection<? extends T> getVariants(ConvertContext context) {
    return Collections.emptyList();
  }

  /** The completion item of a variant; null lets the host build the default one from the variant's string form. */
  @org.jetbrains.annotations.Nullable
  public com.intellij.codeInsight.lookup.LookupElement createLookupElement(T t) {
    return null;
  }
}
