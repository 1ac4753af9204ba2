package com.intellij.database.model.basic;

import com.intellij.database.model.ObjectKind;
import com.intellij.database.model.families.ModFamily;
import com.intellij.util.containers.JBIterable;

import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Mutable model element: children are grouped into families, and elements carry a sync-pending
 * flag and a dropped state.
 */
public interface BasicModElement extends BasicElement {
  @NotNull
  @Override
  BasicModModel getModel();

  @NotNull
  @Override
  List<? extends ModFamily<? extends BasicModElement>> getFamilies();

  @NotNull
  @Override
  default JBIterable<? extends BasicModElement> getDbChildren() {
    // Children are the concatenation of all families, in family order.
    return JBIterable.from(getFamilies()).flatten(o -> o);
  }

  void importProperties(@NotNull Map<String, String> properties);

  @Override
  @Nullable @NotNull ModFamily<? extends BasicModElement> familyOf(@NotNull ObjectKind kind);

  /**
   * Sets the 'sync pending' flag of the element.
   */
  void setSyncPending(boolean pending);

  /**
   * Returns true when element is set to sync pending state.
   */
  boolean isSyncPending();

  /** A semantic way to setSyncPending(true) */
  default void markSyncPending() {
    setSyncPending(true);
  }

  /** A semantic way to setSyncPending(false) */
  default void resetSyncPending() {
    setSyncPending(false);
  }

  /**
   * Clears every family, walking the family list from last to first.
   */
  default void dropChildren() {
    List<? extends ModFamily<? extends BasicModElement>> families = getFamilies();
    for (int i = families.size() - 1; i >= 0; i--) {
      families.get(i).clear();
    }
  }

  void drop();

  boolean isDropped();
}
