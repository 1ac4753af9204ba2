// Stand-in for the host platform: converts an annotation attribute's string to a value.
package com.intellij.jam;

import org.jetbrains.annotations.Nullable;

public abstract class JamConverter<T> {
  public static final JamConverter<Boolean> BOOLEAN_CONVERTER = new JamConverter<Boolean>() {
    @Override
    public Boolean fromString(@Nullable String s, JamStringAttributeElement<Boolean> context) {
      return s == null ? null : Boolean.valueOf(s);
    }
  };

  public static final JamConverter<Integer> INTEGER_CONVERTER = new JamConverter<Integer>() {
    @Override
    public Integer fromString(@Nullable String s, JamStringAttributeElement<Integer> context) {
      try {
        return s == null ? null : Integer.valueOf(s.trim());
      }
      catch (NumberFormatException e) {
        return null;
      }
    }
  };

  public static final JamConverter<String> DUMMY_CONVERTER = new JamConverter<String>() {
    @Override
    public String fromString(@Nullable String s, JamStringAttributeElement<String> context) {
      return s;
    }
  };

  @Nullable
  public abstract T fromString(@Nullable String s, JamStringAttributeElement<T> context);

  @Nullable
  public String toString(@Nullable T value, JamStringAttributeElement<T> context) {
    return value == null ? null : value.toString();
  }
}
