// Stand-in for the host platform: factories of the general patterns and their combinations.
package com.intellij.patterns;

import com.intellij.util.ProcessingContext;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class StandardPatterns {
  @NotNull
  public static StringPattern string() {
    return new StringPattern();
  }

  @NotNull
  public static CharPattern character() {
    return new CharPattern();
  }

  @NotNull
  public static <T> ObjectPattern.Capture<T> instanceOf(@NotNull Class<T> aClass) {
    return new ObjectPattern.Capture<>(aClass);
  }

  @NotNull
  public static ObjectPattern.Capture<Object> object() {
    return new ObjectPattern.Capture<>(Object.class);
  }

  @NotNull
  public static <T> ObjectPattern.Capture<T> object(@NotNull T value) {
    @SuppressWarnings("unchecked") Class<T> aClass = (Class<T>)value.getClass();
    return new ObjectPattern.Capture<>(aClass).equalTo(value);
  }

  @NotNull
  public static <T> CollectionPattern<T> collection(@NotNull Class<T> aClass) {
    return new CollectionPattern<>();
  }

  @NotNull
  public static <T> ElementPattern<T> not(@NotNull ElementPattern<T> pattern) {
    return new Combined<>((o, context) -> !pattern.accepts(o, context));
  }

  @SafeVarargs
  @NotNull
  public static <T> ElementPattern<T> or(@NotNull ElementPattern<? extends T>... patterns) {
    return new Combined<>((o, context) -> {
      for (ElementPattern<? extends T> pattern : patterns) if (pattern.accepts(o, context)) return true;
      return false;
    });
  }

  @SafeVarargs
  @NotNull
  public static <T> ElementPattern<T> and(@NotNull ElementPattern<? extends T>... patterns) {
    return new Combined<>((o, context) -> {
      for (ElementPattern<? extends T> pattern : patterns) if (!pattern.accepts(o, context)) return false;
      return true;
    });
  }

  @NotNull
  public static <T> ElementPattern<T> alwaysFalse() {
    return new Combined<>((o, context) -> false);
  }

  @NotNull
  public static <T> ElementPattern<T> alwaysTrue() {
    return new Combined<>((o, context) -> true);
  }

  private static final class Combined<T> implements ElementPattern<T> {
    private final java.util.function.BiPredicate<Object, ProcessingContext> myCondition;

    Combined(java.util.function.BiPredicate<Object, ProcessingContext> condition) {
      myCondition = condition;
    }

    @Override
    public boolean accepts(@Nullable Object o) {
      return accepts(o, new ProcessingContext());
    }

    @Override
    public boolean accepts(@Nullable Object o, ProcessingContext context) {
      return myCondition.test(o, context);
    }
  }
}
