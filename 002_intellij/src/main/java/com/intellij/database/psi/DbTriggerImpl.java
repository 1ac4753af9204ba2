/*
 * Trigger element whose parent is its table. Its documentation is only the header plus whatever
 * appendDefinition writes, with no asynchronous loading. Events, turn and condition are read from
 * the model trigger and fall back to an empty set or null when there is no delegate.
 */
package com.intellij.database.psi;

import com.intellij.database.model.DasTrigger;
import com.intellij.database.model.TrigEvent;
import com.intellij.database.model.TrigTurn;
import com.intellij.database.util.DdlBuilder;

import java.util.Collections;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class DbTriggerImpl extends DbElementImpl<DasTrigger, DbTable> implements DbTrigger {
  public DbTriggerImpl(DbTable parent, DasTrigger trigger) {
    super(parent, trigger);
  }

  @Override
  public @NotNull StringBuilder getDocumentation() {
    DdlBuilder.Colored colored = createDocHeaderColored();
    StringBuilder sb = colored.cast(StringBuilder.class);
    // The returned flag is unused, since no generated DDL or slow load follows here.
    appendDefinition(sb);
    return sb;
  }

  @Override
  public @NotNull Set<TrigEvent> getEvents() {
    return getDelegate() == null ? Collections.emptySet() : getDelegate().getEvents();
  }

  @Override
  public @Nullable TrigTurn getTurn() {
    return getDelegate() == null ? null : getDelegate().getTurn();
  }

  @Override
  public @Nullable String getCondition() {
    return getDelegate() == null ? null : getDelegate().getCondition();
  }

  public String getTableName() {
    return getTable().getName();
  }

  @Override
  public @NotNull DbTable getTable() {
    // The parent given to the constructor is the table, so getTableName reads that parent's name.
    return myParent;
  }
}
