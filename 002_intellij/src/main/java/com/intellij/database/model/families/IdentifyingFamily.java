package com.intellij.database.model.families;

import com.intellij.database.model.basic.BasicIdentifiedElement;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Children the database identifies by object ids.
 */
public interface IdentifyingFamily<E extends BasicIdentifiedElement> extends Family<E> {
  @Nullable
  E getByObjectId(long objectId);

  /** For ids the database keeps as int (Sybase, SQL Server). */
  @Nullable
  default E getByObjectId(int objectId) {
    // Widening keeps the sign, so an int id finds the same child as the equal long id.
    return getByObjectId((long)objectId);
  }
}
