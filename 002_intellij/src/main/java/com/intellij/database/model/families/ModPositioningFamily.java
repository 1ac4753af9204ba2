package com.intellij.database.model.families;

import com.intellij.database.model.basic.BasicModArrangedElement;

/**
 * A positioning family that can be changed.
 */
public interface ModPositioningFamily<E extends BasicModArrangedElement> extends PositioningFamily<E>, ModFamily<E> {
  /** The child at the position; created when there is none, otherwise no longer sync-pending. */
  E createOrGetAt(short position);
}
