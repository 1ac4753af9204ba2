/*
 * Converts between Boolean and text with a true/false word pair that the subclass picks per
 * context: parsing matches the words exactly, printing returns the word for the value, and
 * completion offers both Boolean values.
 */
package com.intellij.javaee.model;

import com.intellij.openapi.util.Pair;
import com.intellij.util.xml.ConvertContext;
import com.intellij.util.xml.ResolvingConverter;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.Arrays;
import java.util.Collection;

/**
 * Booleans written as the two words the context requires (True/False, or true/false); other spellings don't convert.
 */
public abstract class CapitalizedBooleanConverter extends ResolvingConverter<Boolean> {
  /** The words for true and false. */
  protected abstract Pair<String, String> getRequiredValues(ConvertContext context);

  public Boolean fromString(@Nullable String s, ConvertContext context) {
    if (s == null) return null;
    final Pair<String, String> values = getRequiredValues(context);
    // The comparison is case-sensitive, so with the pair True/False the text "true" yields null,
    // the same as an unknown word.
    if (values.first.equals(s)) return Boolean.TRUE;
    if (values.second.equals(s)) return Boolean.FALSE;
    return null;
  }

  public String toString(@Nullable Boolean b, ConvertContext context) {
    if (b == null) return null;
    final Pair<String, String> values = getRequiredValues(context);
    return b ? values.first : values.second;
  }

  @NotNull
  public Collection<? extends Boolean> getVariants(ConvertContext context) {
    return Arrays.asList(Boolean.TRUE, Boolean.FALSE);
  }

  public String getErrorMessage(@Nullable String s, ConvertContext context) {
    final Pair<String, String> values = getRequiredValues(context);
    // The pair is fetched again here because it can differ by context; a null s is printed as
    // 'null' by string concatenation.
    return "'" + values.first + "' or '" + values.second + "' expected, got '" + s + "'";
  }
}
