/*
 * Defines the editable form of a DB2 trigger attached to a table, with its schema reached through
 * that table and no child elements. importProperties reads the name flags, comment, turn and event
 * set from a string map and calls a setter only for keys that are present. Each value is converted
 * with PropertyConverter before it reaches the setter.
 */
package com.intellij.database.model.db2;

import com.intellij.database.model.TrigEvent;
import com.intellij.database.model.TrigTurn;
import com.intellij.database.model.basic.BasicModElement;
import com.intellij.database.model.basic.BasicModNamedElement;
import com.intellij.database.model.basic.BasicModTrigger;
import com.intellij.database.model.families.ModFamily;
import com.intellij.database.model.families.ModNamingFamily;
import com.intellij.database.model.properties.PropertyConverter;
import com.intellij.util.containers.JBIterable;

import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface Db2ModTrigger extends Db2Trigger, BasicModTrigger, Db2ModSourceAware, BasicModNamedElement {

  @NotNull
  @Override
  Db2ModTable getTable();

  @NotNull
  @Override
  default Db2ModTable getDbParent() {
    // The owning table is the parent, so the trigger sits under a table rather than directly under
    // a schema.
    return getTable();
  }

  @NotNull
  @Override
  ModNamingFamily<? extends Db2ModTrigger> getParentFamily();

  @NotNull
  @Override
  default Db2ModSchema getSchema() {
    // Schema comes from the table, so it changes with whatever getTable returns.
    return getTable().getSchema();
  }

  @NotNull
  @Override
  default List<? extends ModFamily<? extends BasicModElement>> getFamilies() {
    // Triggers hold no child families; this matches the empty getDbChildren result.
    return Collections.emptyList();
  }

  @NotNull
  @Override
  default JBIterable<? extends BasicModElement> getDbChildren() {
    return JBIterable.empty();
  }

  @Override
  void setComment(@Nullable String comment);

  @Override
  void setTurn(@Nullable TrigTurn turn);

  @Override
  void setEvents(@NotNull Set<TrigEvent> events);

  @Override
  default void importProperties(@NotNull Map<String, String> properties) {
    // A missing key leaves its property untouched, so importing a map with only "Turn" changes the
    // turn and nothing else.
    String name = properties.get("Name");
    String nameSurrogate = properties.get("NameSurrogate");
    String nameScripted = properties.get("NameScripted");
    String nameQuoted = properties.get("NameQuoted");
    String comment = properties.get("Comment");
    String turn = properties.get("Turn");
    String events = properties.get("Events");
    if (name != null) {
      setName(PropertyConverter.importString(name));
    }
    if (nameSurrogate != null) {
      setNameSurrogate(PropertyConverter.importBoolean(nameSurrogate));
    }
    if (nameScripted != null) {
      setNameScripted(PropertyConverter.importBoolean(nameScripted));
    }
    if (nameQuoted != null) {
      setNameQuoted(PropertyConverter.importBoolean(nameQuoted));
    }
    if (comment != null) {
      setComment(PropertyConverter.importString(comment));
    }
    if (turn != null) {
      setTurn(PropertyConverter.importTrigTurn(turn));
    }
    if (events != null) {
      // The single "Events" string is converted into a whole set, which replaces the events
      // through setEvents.
      setEvents(PropertyConverter.importSetOfTrigEvent(events));
    }
  }
}
