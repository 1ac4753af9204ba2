/*
 * Mutable trigger over named columns; its turn, event set and condition setters all default to
 * doing nothing.
 */
package com.intellij.database.model.basic;

import com.intellij.database.model.TrigEvent;
import com.intellij.database.model.TrigTurn;

import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface BasicModTrigger extends BasicModColumniation, BasicTrigger {
  default void setTurn(@Nullable TrigTurn turn) {
  }

  /**
   * Takes a set, so several trigger events can be given in one call.
   */
  default void setEvents(@NotNull Set<TrigEvent> event) {
  }

  default void setCondition(@Nullable String condition) {
  }
}
