/*
 * Base DOM converter whose allowed values are NamedEnum constants that a subclass picks per
 * context. Completion variants, string resolution and lookup items all come from
 * getSuitableValues, and each constant is matched and shown by its getValue() string.
 */
package com.intellij.spring.security.model.xml.converters;

import com.intellij.codeInsight.CodeInsightBundle;
import com.intellij.codeInsight.lookup.LookupElement;
import com.intellij.codeInsight.lookup.LookupElementBuilder;
import com.intellij.openapi.util.Comparing;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.xml.ConvertContext;
import com.intellij.util.xml.NamedEnum;
import com.intellij.util.xml.ResolvingConverter;

import java.util.Collection;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class NamedEnumCustomConverter<T extends NamedEnum> extends ResolvingConverter<T> {

  /**
   * Queried anew on each getVariants and fromString call, so the result may depend on the element
   * being converted.
   */
  protected abstract Collection<T> getSuitableValues(ConvertContext context);

  @NotNull
  public Collection<T> getVariants(ConvertContext context) {
    return getSuitableValues(context);
  }
  
  public T fromString(@Nullable @NonNls String s, ConvertContext context) {
    // Returns the first suitable item whose value equals s, or null when none does.
    return ContainerUtil.find(getSuitableValues(context), item -> Comparing.strEqual(item.getValue(), s));
  }

  public String toString(@Nullable T t, ConvertContext context) {
    return t == null ? null : t.getValue();
  }

  @Override
  public LookupElement createLookupElement(T object) {
    return LookupElementBuilder.create(object.getValue());
  }

  public String getErrorMessage(@Nullable String o, ConvertContext context) {
    return CodeInsightBundle.message("error.unknown.enum.value.message", o);
  }
}
