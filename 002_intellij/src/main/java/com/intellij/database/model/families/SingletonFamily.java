package com.intellij.database.model.families;

import com.intellij.database.model.basic.BasicElement;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A family of at most one element (e.g. the body of a package).
 */
public interface SingletonFamily<E extends BasicElement> extends Family<E> {
  /** The element, or null when there is none. */
  @Nullable
  E get();
}
