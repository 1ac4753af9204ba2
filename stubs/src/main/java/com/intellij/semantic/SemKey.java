// Stand-in for the host platform: the key of a kind of semantic element; a sub key's elements are also of its super keys.
package com.intellij.semantic;

import org.jetbrains.annotations.NotNull;

import java.util.Arrays;

/**
 * A key is a kind of itself and of every key reached through its supers, searched depth-first.
 * subKey puts this key first among the new key's supers.
 */
public class SemKey<T> {
  private final String myDebugName;
  private final SemKey<? super T>[] mySupers;

  @SafeVarargs
  private SemKey(@NotNull String debugName, SemKey<? super T>... supers) {
    myDebugName = debugName;
    mySupers = supers;
  }

  @SafeVarargs
  public static <T> SemKey<T> createKey(@NotNull String debugName, SemKey<? super T>... supers) {
    return new SemKey<>(debugName, supers);
  }

  @SuppressWarnings("unchecked")
  public <K extends T> SemKey<K> subKey(@NotNull String debugName) {
    return new SemKey<K>(debugName, (SemKey<? super K>)this);
  }

  @SafeVarargs
  public final <K extends T> SemKey<K> subKey(@NotNull String debugName, SemKey<? super T>... otherSupers) {
    SemKey<? super K>[] supers = Arrays.copyOf(new SemKey[]{this}, otherSupers.length + 1);
    System.arraycopy(otherSupers, 0, supers, 1, otherSupers.length);
    return new SemKey<K>(debugName, supers);
  }

  public boolean isKindOf(@NotNull SemKey<?> other) {
    if (other == this) return true;
    for (SemKey<?> s : mySupers) {
      if (s.isKindOf(other)) return true;
    }
    return false;
  }

  @Override
  public String toString() {
    return myDebugName;
  }
}
