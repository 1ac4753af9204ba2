package com.intellij.database.model;

import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A trigger of a table or view.
 */
public interface DasTrigger extends DasTableChild {
  /**
   * The events that fire the trigger; one trigger may have several.
   */
  @NotNull
  Set<TrigEvent> getEvents();

  @Nullable
  TrigTurn getTurn();

  @Nullable
  String getCondition();
}
