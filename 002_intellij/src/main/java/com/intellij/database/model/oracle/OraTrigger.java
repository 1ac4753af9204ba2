/*
 * Supplies the Oracle trigger contract shared by trigger kinds: it fixes the kind to TRIGGER and
 * gives every comment, error, status, dependency, timestamp, event, timing and column attribute a
 * neutral default of null, false or an empty collection, so an implementation overrides only the
 * values it actually holds.
 */
package com.intellij.database.model.oracle;

import com.intellij.database.model.ObjectKind;
import com.intellij.database.model.TrigEvent;
import com.intellij.database.model.TrigTurn;
import com.intellij.database.model.basic.BasicColumniation;
import com.intellij.database.model.basic.BasicTrigger;
import com.intellij.database.model.properties.SourceError;

import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface OraTrigger extends OraSchemaObject, BasicTrigger, BasicColumniation, OraSourceAware {

  @Override
  default @NotNull ObjectKind getKind() {
    return ObjectKind.TRIGGER;
  }

  @Override
  default @Nullable String getComment() {
    return null;
  }

  @Override
  default @NotNull List<SourceError> getErrors() {
    return Collections.emptyList();
  }

  @Override
  default boolean isInvalid() {
    return false;
  }

  @Override
  default boolean isObfuscated() {
    return false;
  }

  @Override
  default @NotNull Set<Long> getDependsOnIds() {
    return Collections.emptySet();
  }

  @Override
  default @Nullable Date getCreatedTimestamp() {
    return null;
  }

  @Override
  default @Nullable Date getModifiedTimestamp() {
    return null;
  }

  /**
   * Events, timing and column names default to empty or null, and OraTableTrigger.exportProperties
   * treats those values as absent and does not export them.
   */
  @Override
  default @NotNull Set<TrigEvent> getEvents() {
    return Collections.emptySet();
  }

  @Override
  default @Nullable TrigTurn getTurn() {
    return null;
  }

  @Override
  default @NotNull List<String> getColNames() {
    return Collections.emptyList();
  }
}
