/*
 * Modifiable H2 trigger model element attached to a table and also source-aware through
 * H2ModSourceAware. Its parent and its schema both come from getTable, and it has no child
 * families. importProperties maps the name flags, comment, turn and event set from a string map
 * onto the setters declared here. Keys missing from the map leave the matching property unchanged.
 */
package com.intellij.database.model.h2;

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

public interface H2ModTrigger extends H2Trigger, BasicModTrigger, H2ModSourceAware, BasicModNamedElement {
  @Override
  @NotNull H2ModTable getTable();

  @NotNull
  @Override
  default H2ModTable getDbParent() {
    // The table is the direct parent, so the trigger sits under its table in the tree rather than
    // under the schema.
    return getTable();
  }

  @NotNull
  @Override
  ModNamingFamily<? extends H2ModTrigger> getParentFamily();

  @NotNull
  @Override
  default H2ModSchema getSchema() {
    // The schema is resolved through the owning table on each call.
    return getTable().getSchema();
  }

  @NotNull
  @Override
  default List<? extends ModFamily<? extends BasicModElement>> getFamilies() {
    // A trigger holds no nested families, so its children are empty as well.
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

  /**
   * Events is a set, so one trigger can carry several TrigEvent values; importSetOfTrigEvent
   * builds that set from a single string.
   */
  @Override
  void setEvents(@NotNull Set<TrigEvent> events);

  @Override
  default void importProperties(@NotNull Map<String, String> properties) {
    // All values are read before any setter runs. For example, a map holding only Turn and Events
    // calls setTurn and then setEvents and nothing else.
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
      // setTurn accepts null, yet importProperties calls it only when the Turn key is present.
      setTurn(PropertyConverter.importTrigTurn(turn));
    }
    if (events != null) {
      setEvents(PropertyConverter.importSetOfTrigEvent(events));
    }
  }

}
