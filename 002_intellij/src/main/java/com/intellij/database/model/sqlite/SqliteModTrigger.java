/*
 * Describes a modifiable SQLite trigger that hangs off a like-table and has no child elements of
 * its own. Besides its naming and comment, it holds the trigger's turn, its set of events, a
 * condition string and a list of column names. importProperties maps string entries onto these
 * setters, converting sets and lists through PropertyConverter. A varargs overload of setColNames
 * forwards to the list form.
 */
package com.intellij.database.model.sqlite;

import com.intellij.database.model.TrigEvent;
import com.intellij.database.model.TrigTurn;
import com.intellij.database.model.basic.BasicModElement;
import com.intellij.database.model.basic.BasicModNamedElement;
import com.intellij.database.model.basic.BasicModTrigger;
import com.intellij.database.model.families.ModFamily;
import com.intellij.database.model.families.ModNamingFamily;
import com.intellij.database.model.properties.PropertyConverter;
import com.intellij.util.containers.JBIterable;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface SqliteModTrigger extends SqliteTrigger, BasicModTrigger, SqliteModSourceAware, BasicModNamedElement {

  @NotNull
  @Override
  SqliteModLikeTable getLikeTable();

  @NotNull
  @Override
  default SqliteModLikeTable getDbParent() {
    return getLikeTable();
  }

  @NotNull
  @Override
  ModNamingFamily<? extends SqliteModTrigger> getParentFamily();

  @NotNull
  @Override
  default List<? extends ModFamily<? extends BasicModElement>> getFamilies() {
    // Triggers are leaves, with no families and no children.
    return Collections.emptyList();
  }

  @NotNull
  @Override
  default JBIterable<? extends BasicModElement> getDbChildren() {
    return JBIterable.empty();
  }

  @Override
  void setComment(@Nullable String value);

  @Override
  void setTurn(@Nullable TrigTurn value);

  @Override
  void setEvents(@NotNull Set<TrigEvent> value);

  @Override
  void setCondition(@Nullable String value);

  @Override
  void setColNames(@NotNull List<String> value);

  @Override
  default void setColNames(String... colNames) {
    // Arrays.asList wraps the given array as a fixed-size list, and passing no arguments sets an
    // empty list.
    setColNames(Arrays.asList(colNames));
  }

  @Override
  default void importProperties(@NotNull Map<String, String> properties) {
    // Only present keys reach their setters. Events becomes a Set of TrigEvent and ColNames a List
    // of String, so a map holding just ColNames replaces the column list and nothing else.
    String name = properties.get("Name");
    String nameSurrogate = properties.get("NameSurrogate");
    String nameScripted = properties.get("NameScripted");
    String nameQuoted = properties.get("NameQuoted");
    String comment = properties.get("Comment");
    String turn = properties.get("Turn");
    String events = properties.get("Events");
    String condition = properties.get("Condition");
    String colNames = properties.get("ColNames");
    if (name != null) setName(PropertyConverter.importString(name));
    if (nameSurrogate != null) setNameSurrogate(PropertyConverter.importBoolean(nameSurrogate));
    if (nameScripted != null) setNameScripted(PropertyConverter.importBoolean(nameScripted));
    if (nameQuoted != null) setNameQuoted(PropertyConverter.importBoolean(nameQuoted));
    if (comment != null) setComment(PropertyConverter.importString(comment));
    if (turn != null) setTurn(PropertyConverter.importTrigTurn(turn));
    if (events != null) setEvents(PropertyConverter.importSetOfTrigEvent(events));
    if (condition != null) setCondition(PropertyConverter.importString(condition));
    if (colNames != null) setColNames(PropertyConverter.importListOfString(colNames));
  }
}
