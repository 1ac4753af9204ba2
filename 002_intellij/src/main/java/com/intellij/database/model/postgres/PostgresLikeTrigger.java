/*
 * Supplies empty defaults for a trigger in a Postgres-like catalog: no comment, state number 0, no
 * turn, no condition and no fire mode, so an implementer only overrides what it actually knows.
 */
package com.intellij.database.model.postgres;

import com.intellij.database.model.TrigEvent;
import com.intellij.database.model.TrigTurn;
import com.intellij.database.model.basic.BasicIdentifiedElement;
import com.intellij.database.model.basic.BasicNamedElement;
import com.intellij.database.model.basic.BasicTrigger;
import com.intellij.database.model.postgresbase.PostgresBaseCatalogObject;
import com.intellij.database.model.properties.PostgresFireMode;

import java.util.Collections;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface PostgresLikeTrigger extends PostgresBaseCatalogObject, BasicTrigger, BasicIdentifiedElement, BasicNamedElement {
  @Override
  @Nullable
  default String getComment() {
    return null;
  }

  @Override
  default long getStateNumber() {
    return 0;
  }

  @Override
  @Nullable
  default TrigTurn getTurn() {
    return null;
  }

  @Override
  @NotNull
  default Set<TrigEvent> getEvents() {
    return Collections.emptySet();
  }

  @Override
  @Nullable
  default String getCondition() {
    return null;
  }

  /**
   * Declared by this interface rather than overridden; null means no fire mode is known.
   */
  @Nullable
  default PostgresFireMode getFireMode() {
    return null;
  }
}
