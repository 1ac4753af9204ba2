package com.intellij.database.model.basic;

import com.intellij.database.model.DasTrigger;
import com.intellij.database.model.TrigEvent;
import com.intellij.database.model.TrigTurn;

import java.util.Collections;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface BasicTrigger extends BasicColumniation, BasicScriptable, BasicToggleable, DasTrigger {
  @Override
  @NotNull
  default Set<TrigEvent> getEvents() {
    return Collections.emptySet();
  }

  @Override
  @Nullable
  default TrigTurn getTurn() {
    return null;
  }

  @Override
  @Nullable
  default String getCondition() {
    return null;
  }

  @Override
  default @NotNull String calculateDisplayOrder() {
    StringBuilder b = new StringBuilder(40);
    Set<TrigEvent> events = getEvents();
    if (events.contains(TrigEvent.SELECT)) {
      b.append('0');
    }
    if (events.contains(TrigEvent.INSERT)) {
      b.append('1');
    }
    if (events.contains(TrigEvent.UPDATE)) {
      b.append('2');
    }
    if (events.contains(TrigEvent.DELETE)) {
      b.append('3');
    }
    b.append('\u0001');
    TrigTurn turn = getTurn();
    int turnOrd = turn != null? turn.ordinal() + 1 : 9;
    b.append(turnOrd);
    String name = getRealName();
    if (name != null) {
      b.append('\u0002').append(name);
    }
    return b.toString();
  }
}
