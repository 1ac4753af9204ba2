/*
 * Adds the mutators to a trigger-like Postgres element, so code that edits the model can set its
 * comment, state number, turn, events, condition and fire mode, while readers keep the read-only
 * view from the parent interfaces.
 */
package com.intellij.database.model.postgres;

import com.intellij.database.model.TrigEvent;
import com.intellij.database.model.TrigTurn;
import com.intellij.database.model.basic.BasicModIdentifiedElement;
import com.intellij.database.model.basic.BasicModNamedElement;
import com.intellij.database.model.basic.BasicModTrigger;
import com.intellij.database.model.postgresbase.PostgresBaseModCatalogObject;
import com.intellij.database.model.properties.PostgresFireMode;

import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface PostgresModLikeTrigger extends PostgresLikeTrigger, PostgresBaseModCatalogObject, BasicModTrigger, BasicModIdentifiedElement, BasicModNamedElement {
  @Override
  void setComment(@Nullable String comment);

  @Override
  void setStateNumber(long stateNumber);

  @Override
  void setTurn(@Nullable TrigTurn turn);

  /**
   * The events argument is annotated non-null, so callers pass an empty set rather than null.
   */
  @Override
  void setEvents(@NotNull Set<TrigEvent> events);

  @Override
  void setCondition(@Nullable String condition);

  void setFireMode(@Nullable PostgresFireMode fireMode);
}
