package com.intellij.database.model.families;

import com.intellij.database.model.basic.BasicModElement;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A singleton family that can be changed.
 */
public interface ModSingletonFamily<E extends BasicModElement> extends SingletonFamily<E>, ModFamily<E> {
  /** The element; created when there is none. */
  @NotNull
  E createOrGet();
}
