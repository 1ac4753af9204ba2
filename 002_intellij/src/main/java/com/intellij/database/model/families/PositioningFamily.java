package com.intellij.database.model.families;

import com.intellij.database.model.basic.BasicArrangedElement;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Children with positions (e.g. columns, arguments), kept in the order of the positions.
 */
public interface PositioningFamily<E extends BasicArrangedElement> extends Family<E> {
  /** The child at the position (as the database numbers it), or null. */
  @Nullable
  E getByNaturalPosition(short position);

  /** As {@link #getByNaturalPosition(short)}, for positions held as int. */
  @Nullable
  default E getByNaturalPosition(int position) {
    // The cast narrows: positions beyond the short range wrap, e.g. 32768 becomes -32768.
    return getByNaturalPosition((short)position);
  }
}
