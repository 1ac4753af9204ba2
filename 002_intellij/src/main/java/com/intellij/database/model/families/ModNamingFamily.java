package com.intellij.database.model.families;

import com.intellij.database.model.basic.BasicModNamedElement;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A naming family that can be changed.
 */
public interface ModNamingFamily<E extends BasicModNamedElement> extends NamingFamily<E>, ModFamily<E> {
  /** The child with the name; created when there is none, otherwise no longer sync-pending. */
  E createOrGet(@NotNull String name);
}
