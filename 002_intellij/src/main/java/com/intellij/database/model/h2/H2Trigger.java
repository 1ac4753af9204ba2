/*
 * Describes an H2 trigger as a leaf under its table: the table is its parent and major object, and
 * its schema is found through the table. It has no child families. Timing ("turn"), events and
 * comment default to empty values, and property export writes only those that are set, with the
 * event set converted by a dedicated set exporter.
 */
package com.intellij.database.model.h2;

import com.intellij.database.model.ModelConsts;
import com.intellij.database.model.NameValueConsumer;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.model.TrigEvent;
import com.intellij.database.model.TrigTurn;
import com.intellij.database.model.basic.BasicElement;
import com.intellij.database.model.basic.BasicLeaf;
import com.intellij.database.model.basic.BasicNamedElement;
import com.intellij.database.model.basic.BasicTrigger;
import com.intellij.database.model.families.Family;
import com.intellij.database.model.families.NamingFamily;
import com.intellij.database.model.properties.PropertyConverter;
import com.intellij.util.containers.JBIterable;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface H2Trigger extends BasicTrigger,
                                   H2SourceAware,
                                   BasicNamedElement,
                                   BasicLeaf
{
  @Override
  default @NotNull ObjectKind getKind() {
    return ObjectKind.TRIGGER;
  }

  @Override
  @Nullable H2Table getTable();

  @Override
  default @Nullable H2Table getDbParent() {
    return getTable();
  }

  @Override
  default @Nullable H2Table getMajorObject() {
    return getTable();
  }

  @Override
  default @Nullable NamingFamily<? extends H2Trigger> getParentFamily() {
    return null;
  }

  /**
   * The schema is reached through the table, so a trigger whose getTable() returns null also
   * reports no schema.
   */
  @Override
  default @Nullable H2Schema getSchema() {
    H2Table table = this.getTable();
    return table == null? null : table.getSchema();
  }

  /**
   * As a leaf, the trigger has no family kinds, families or children.
   */
  @Override
  default @NotNull List<ObjectKind> getFamilyKinds() {
    return Collections.emptyList();
  }

  @Override
  default @NotNull List<? extends Family<? extends BasicElement>> getFamilies() {
    return Collections.emptyList();
  }

  @Override
  default @NotNull JBIterable<? extends BasicElement> getDbChildren() {
    return JBIterable.empty();
  }

  @Override
  default @Nullable String getComment() {
    return null;
  }

  /**
   * A null turn means unknown timing, and exportProperties then leaves Turn out.
   */
  @Override
  default @Nullable TrigTurn getTurn() {
    return null;
  }

  /**
   * The default event set is empty; an empty set is not exported.
   */
  @Override
  default @NotNull Set<TrigEvent> getEvents() {
    return Collections.emptySet();
  }

  /**
   * Emits only set values in getPropertyNames order; a named trigger with turn set and two events
   * gives Name, Turn, Events.
   */
  @Override
  default void exportProperties(@NotNull NameValueConsumer<String> consumer) {
    String name = getName();
    if (name != null && name != ModelConsts.NO_NAME) {
      consumer.accept("Name", PropertyConverter.export(name));
    }
    boolean isNameSurrogate = isNameSurrogate();
    if (isNameSurrogate) {
      consumer.accept("NameSurrogate", PropertyConverter.export(isNameSurrogate));
    }
    boolean isNameScripted = isNameScripted();
    if (isNameScripted) {
      consumer.accept("NameScripted", PropertyConverter.export(isNameScripted));
    }
    boolean isNameQuoted = isNameQuoted();
    if (isNameQuoted) {
      consumer.accept("NameQuoted", PropertyConverter.export(isNameQuoted));
    }
    String comment = getComment();
    if (comment != null) {
      consumer.accept("Comment", PropertyConverter.export(comment));
    }
    TrigTurn turn = getTurn();
    if (turn != null) {
      consumer.accept("Turn", PropertyConverter.export(turn));
    }
    Set<TrigEvent> events = getEvents();
    // Events go through exportSetOfTrigEvent, not the single-value export, because the value is a
    // set.
    if (!events.isEmpty()) {
      consumer.accept("Events", PropertyConverter.exportSetOfTrigEvent(events));
    }
  }

  /**
   * Lists every property exportProperties may emit, in the order it emits them.
   */
  @Override
  default @NotNull List<String> getPropertyNames() {
    return Arrays.asList(
      "Name",
      "NameSurrogate",
      "NameScripted",
      "NameQuoted",
      "Comment",
      "Turn",
      "Events");
  }

}
