package com.intellij.database.model.mssql;

import com.intellij.database.model.basic.BasicConstraint;

import java.util.Collections;
import java.util.Date;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * MSSQL constraint object.
 */
@SuppressWarnings("unused")
public interface MsConstraint extends BasicConstraint, MsSchemaObject {

  /**
   * Returns a comment.
   *
   * @return a comment.
   */
  @Override
  default @Nullable String getComment() {
    // Constraints default to no comment and no timestamps; null values are omitted from export by
    // subtypes.
    return null;
  }

  /**
   * Returns a date object of the object's creation.
   *
   * @return a date object of the object's creation.
   */
  @Override
  default @Nullable Date getCreatedTimestamp() {
    return null;
  }

  /**
   * Returns Date object of the object's last modification.
   *
   * @return Date object of the object's last modification.
   */
  @Override
  default @Nullable Date getModifiedTimestamp() {
    return null;
  }

  /**
   * Returns columns of this object.
   *
   * @return columns of this object.
   */
  @Override
  default @NotNull List<String> getColNames() {
    // Empty means no columns; subtypes skip exporting an empty list.
    return Collections.emptyList();
  }

  /**
   * Returns true if the constraint may be deferred.
   *
   * @return true if the constraint may be deferred.
   */
  @Override
  default boolean isDeferrable() {
    // Both deferral flags default to false, and InitiallyDeferred applies only when Deferrable is
    // true.
    return false;
  }

  /**
   * Returns true if the constraint by default is deferred at the start of each transaction (only if {@link #isDeferrable} is true).
   *
   * @return true if the constraint by default is deferred at the start of each transaction.
   */
  @Override
  default boolean isInitiallyDeferred() {
    return false;
  }
}
