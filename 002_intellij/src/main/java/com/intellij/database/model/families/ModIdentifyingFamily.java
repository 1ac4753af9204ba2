package com.intellij.database.model.families;

import com.intellij.database.model.basic.BasicModIdentifiedElement;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * An identifying family that can be changed.
 */
public interface ModIdentifyingFamily<E extends BasicModIdentifiedElement> extends IdentifyingFamily<E>, ModFamily<E> {
  /** The child with the id; created when there is none. */
  @NotNull
  E createOrGet(long objectId);
}
