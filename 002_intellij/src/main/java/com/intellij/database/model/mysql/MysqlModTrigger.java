/*
 * Describes the editable form of a MySQL trigger and where it sits in the model tree. The parent
 * is the owning table or view, reached through getTable, and the schema is taken from that parent.
 * A trigger has no child families or children of its own. Setters cover comment, turn, the set of
 * firing events and the names of the triggers it precedes or follows. importProperties fills these
 * from a string map by key, calling a setter only for keys that are present.
 */
package com.intellij.database.model.mysql;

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

/**
 * Modifiable MySQL trigger: it is named, source-aware and owned by a table or a view.
 */
public interface MysqlModTrigger extends MysqlTrigger, BasicModTrigger, MysqlModSourceAware, BasicModNamedElement {

  /**
   * Typed as the like-table supertype, which both MysqlModTable and MysqlModView extend, so the
   * same trigger contract serves triggers on tables and on views.
   */
  @Override
  @NotNull
  MysqlModLikeTable getTable();

  @Override
  default @NotNull MysqlModLikeTable getDbParent() {
    return getTable();
  }

  @NotNull
  @Override
  ModNamingFamily<? extends MysqlModTrigger> getParentFamily();

  @Override
  default @NotNull MysqlModSchema getSchema() {
    return getTable().getSchema();
  }

  @Override
  default @NotNull List<? extends ModFamily<? extends BasicModElement>> getFamilies() {
    return Collections.emptyList();
  }

  @Override
  default @NotNull JBIterable<? extends BasicModElement> getDbChildren() {
    return JBIterable.empty();
  }

  @Override
  void setComment(@Nullable String comment);

  @Override
  void setTurn(@Nullable TrigTurn turn);

  @Override
  void setEvents(@NotNull Set<TrigEvent> events);

  /**
   * The neighbouring triggers are held by name as plain strings, not as element references.
   */
  void setPrecedesTriggerName(@Nullable String precedesTriggerName);

  void setFollowsTriggerName(@Nullable String followsTriggerName);

  @Override
  default void importProperties(@NotNull Map<String, String> properties) {
    String name = properties.get("Name");
    String nameSurrogate = properties.get("NameSurrogate");
    String nameScripted = properties.get("NameScripted");
    String nameQuoted = properties.get("NameQuoted");
    String comment = properties.get("Comment");
    String turn = properties.get("Turn");
    String events = properties.get("Events");
    String precedesTriggerName = properties.get("PrecedesTriggerName");
    String followsTriggerName = properties.get("FollowsTriggerName");
    if (name != null) setName(PropertyConverter.importString(name));
    if (nameSurrogate != null) setNameSurrogate(PropertyConverter.importBoolean(nameSurrogate));
    if (nameScripted != null) setNameScripted(PropertyConverter.importBoolean(nameScripted));
    if (nameQuoted != null) setNameQuoted(PropertyConverter.importBoolean(nameQuoted));
    if (comment != null) setComment(PropertyConverter.importString(comment));
    if (turn != null) setTurn(PropertyConverter.importTrigTurn(turn));
    // Events arrive as one string and are converted to a whole set that is handed to setEvents in
    // one call. That call is reached only when the key is present, so this path never passes null
    // to the non-null parameter.
    if (events != null) setEvents(PropertyConverter.importSetOfTrigEvent(events));
    if (precedesTriggerName != null) setPrecedesTriggerName(PropertyConverter.importString(precedesTriggerName));
    if (followsTriggerName != null) setFollowsTriggerName(PropertyConverter.importString(followsTriggerName));
  }
}
