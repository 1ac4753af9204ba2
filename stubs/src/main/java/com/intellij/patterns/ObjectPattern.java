// Stand-in for the host platform: a pattern that accepts objects of a class meeting all its conditions.
package com.intellij.patterns;

import com.intellij.openapi.util.Key;
import com.intellij.util.ProcessingContext;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BiPredicate;

public abstract class ObjectPattern<T, Self extends ObjectPattern<T, Self>> implements ElementPattern<T>, Cloneable {
  private final Class<T> myAcceptedClass;
  private List<PatternCondition<? super T>> myConditions;
  @Nullable private final InitialPatternCondition<T> myInitialCondition;

  protected ObjectPattern(@NotNull Class<T> aClass) {
    myAcceptedClass = aClass;
    myConditions = new ArrayList<>();
    myInitialCondition = null;
  }

  /** A pattern whose first test is the given condition instead of the class check. */
  protected ObjectPattern(@NotNull InitialPatternCondition<T> initialCondition) {
    myAcceptedClass = initialCondition.getAcceptedClass();
    myConditions = new ArrayList<>();
    myInitialCondition = initialCondition;
  }

  @NotNull
  public Class<T> getAcceptedClass() {
    return myAcceptedClass;
  }

  @Override
  public boolean accepts(@Nullable Object o) {
    return accepts(o, new ProcessingContext());
  }

  @Override
  @SuppressWarnings("unchecked")
  public boolean accepts(@Nullable Object o, ProcessingContext context) {
    if (myInitialCondition != null ? !myInitialCondition.accepts(o, context) : !myAcceptedClass.isInstance(o)) return false;
    for (PatternCondition<? super T> condition : myConditions) {
      if (!((PatternCondition<Object>)condition).accepts(o, context)) return false;
    }
    return true;
  }

  /** A copy of this pattern with one more condition. */
  @SuppressWarnings("unchecked")
  @NotNull
  public Self with(@NotNull PatternCondition<? super T> condition) {
    Self copy = copy();
    ((ObjectPattern<T, Self>)copy).myConditions.addAll(myConditions);
    ((ObjectPattern<T, Self>)copy).myConditions.add(condition);
    return copy;
  }

  /** A new pattern of the same kind and class, with no conditions; by default a clone without conditions. */
  @NotNull
  @SuppressWarnings("unchecked")
  protected Self copy() {
    try {
      ObjectPattern<T, Self> copy = (ObjectPattern<T, Self>)super.clone();
      copy.myConditions = new ArrayList<>();
      return (Self)copy;
    }
    catch (CloneNotSupportedException e) {
      throw new IllegalStateException(e);
    }
  }

  @NotNull
  protected Self with(@NotNull String name, @NotNull BiPredicate<T, ProcessingContext> condition) {
    return with(new PatternCondition<T>(name) {
      @Override
      public boolean accepts(@NotNull T t, ProcessingContext context) {
        return condition.test(t, context);
      }
    });
  }

  /** Remembers the accepted object in the context under the key. */
  @NotNull
  public Self save(@NotNull Key<? super T> key) {
    return with("save", (t, context) -> {
      context.put(keyAsObject(key), t);
      return true;
    });
  }

  @SuppressWarnings("unchecked")
  private static Key<Object> keyAsObject(Key<?> key) {
    return (Key<Object>)key;
  }

  @NotNull
  public Self save(@NotNull String key) {
    return with("save", (t, context) -> {
      context.put(key, t);
      return true;
    });
  }

  @NotNull
  public Self andNot(@NotNull ElementPattern<?> pattern) {
    return with("andNot", (t, context) -> !pattern.accepts(t, context));
  }

  @NotNull
  public Self and(@NotNull ElementPattern<?> pattern) {
    return with("and", (t, context) -> pattern.accepts(t, context));
  }

  @NotNull
  public Self andOr(@NotNull ElementPattern<?>... patterns) {
    return with("andOr", (t, context) -> {
      for (ElementPattern<?> pattern : patterns) if (pattern.accepts(t, context)) return true;
      return false;
    });
  }

  @SafeVarargs
  @NotNull
  public final Self oneOf(@NotNull T... values) {
    List<T> list = Arrays.asList(values);
    return with("oneOf", (t, context) -> list.contains(t));
  }

  @NotNull
  public Self equalTo(@NotNull T value) {
    return with("equalTo", (t, context) -> value.equals(t));
  }

  /**
   * In this stub the pattern accepts nothing, since null already fails the class check and any
   * other object fails this condition, unlike the platform, whose isNull accepts exactly null.
   */
  @NotNull
  public Self isNull() {
    return with("isNull", (t, context) -> false);
  }

  @NotNull
  public Self notNull() {
    return with("notNull", (t, context) -> true);
  }

  /** An object pattern for a class. */
  public static class Capture<T> extends ObjectPattern<T, Capture<T>> {
    public Capture(@NotNull Class<T> aClass) {
      super(aClass);
    }

    @NotNull
    @Override
    protected Capture<T> copy() {
      return new Capture<>(getAcceptedClass());
    }
  }
}
