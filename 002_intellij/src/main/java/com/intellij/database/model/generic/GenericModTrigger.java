/*
 * Defines the editable form of a table trigger: a named leaf under its table's trigger family that
 * also carries source. Its schema is found through the table. The import step fills the name
 * flags, comment, firing turn and event set from a string map.
 */
package com.intellij.database.model.generic;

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

public interface GenericModTrigger extends GenericTrigger, BasicModTrigger, GenericModSourceAware, BasicModNamedElement {
  @NotNull
  @Override
  GenericModTable getTable();

  @NotNull
  @Override
  default GenericModTable getDbParent() {
    // The parent is the owning table, not the schema.
    @SuppressWarnings("ConstantConditions") @NotNull GenericModTable v = getTable();
    return v;
  }

  @NotNull
  @Override
  ModNamingFamily<? extends GenericModTrigger> getParentFamily();

  @NotNull
  @Override
  default GenericModSchema getSchema() {
    // The schema is derived through getTable(), so a trigger always reports its table's schema.
    @SuppressWarnings("ConstantConditions") @NotNull GenericModSchema v = getTable().getSchema();
    return v;
  }

  @NotNull
  @Override
  default List<? extends ModFamily<? extends BasicModElement>> getFamilies() {
    // Triggers have no child families and no child elements; both defaults return empty.
    @SuppressWarnings("ConstantConditions") @NotNull List<? extends ModFamily<? extends BasicModElement>> v = Collections.emptyList();
    return v;
  }

  @NotNull
  @Override
  default JBIterable<? extends BasicModElement> getDbChildren() {
    @SuppressWarnings("ConstantConditions") @NotNull JBIterable<? extends BasicModElement> v = JBIterable.empty();
    return v;
  }

  @Override
  void setComment(@Nullable String comment);

  @Override
  void setTurn(@Nullable TrigTurn v);

  /**
   * Events form a set, so import converts one string into the whole set in a single setEvents
   * call.
   */
  @Override
  void setEvents(@NotNull Set<TrigEvent> v);

  @Override
  default void importProperties(@NotNull Map<String, String> properties) {
    // There are seven optional keys, each applied only when present. A map with just Turn and
    // Events sets the turn and replaces the event set, while the name and comment keep their
    // values.
    String name = properties.get("Name");
    String nameSurrogate = properties.get("NameSurrogate");
    String nameScripted = properties.get("NameScripted");
    String nameQuoted = properties.get("NameQuoted");
    String comment = properties.get("Comment");
    String turn = properties.get("Turn");
    String events = properties.get("Events");
    if (name != null) setName(PropertyConverter.importString(name));
    if (nameSurrogate != null) setNameSurrogate(PropertyConverter.importBoolean(nameSurrogate));
    if (nameScripted != null) setNameScripted(PropertyConverter.importBoolean(nameScripted));
    if (nameQuoted != null) setNameQuoted(PropertyConverter.importBoolean(nameQuoted));
    if (comment != null) setComment(PropertyConverter.importString(comment));
    if (turn != null) setTurn(PropertyConverter.importTrigTurn(turn));
    if (events != null) setEvents(PropertyConverter.importSetOfTrigEvent(events));
  }
}
