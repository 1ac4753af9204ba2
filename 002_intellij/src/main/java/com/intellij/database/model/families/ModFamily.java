package com.intellij.database.model.families;

import com.intellij.database.model.basic.BasicModElement;
import com.intellij.database.model.basic.BasicModModel;

import java.util.function.Predicate;

import org.jetbrains.annotations.NotNull;

/**
 * Family allowing to modify its contents.
 */
public interface ModFamily<E extends BasicModElement> extends Family<E> {
  @NotNull
  @Override
  BasicModModel getModel();

  /**
   * Creates a new element in this family.
   */
  @NotNull
  E createNewOne();

  /**
   * Marks all children as sync pending.
   */
  default void markChildrenAsSyncPending() {
    // Only sets flags. Nothing is removed until removeSyncPendingChildren runs.
    for (E child : this) {
      child.setSyncPending(true);
    }
  }

  default void removeSyncPendingChildren() {
    // Pairs with markChildrenAsSyncPending. Children still flagged after a sync are removed, so
    // every child that survives must clear its flag first.
    remove(BasicModElement::isSyncPending);
  }

  /**
   * Removes all children that match the given predicate.
   */
  void remove(@NotNull Predicate<? super E> predicate);

  /**
   * Reorders the children in place. The ordering rule is left to the implementation.
   */
  void sort();

  /**
   * Removes all children from the family.
   */
  void clear();

  /**
   * Deprecated and always true. Callers should not branch on it.
   */
  @Deprecated
  default boolean isPopulatable() {
    return true;
  }
}
