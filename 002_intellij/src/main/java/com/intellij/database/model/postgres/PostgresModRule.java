/*
 * Describes a modifiable Postgres rule attached to a table-like stored object. That table is its
 * parent, its schema is reached through that table, and it owns no child families. Setters cover
 * trigger-like properties such as turn, events, condition and fire mode, plus the rule's list of
 * commands. importProperties reads a string map and, for each key present, converts the text with
 * PropertyConverter and passes it to the matching setter.
 */
package com.intellij.database.model.postgres;

import com.intellij.database.model.TrigEvent;
import com.intellij.database.model.TrigTurn;
import com.intellij.database.model.basic.BasicModElement;
import com.intellij.database.model.families.ModFamily;
import com.intellij.database.model.families.ModNamingIdentifyingFamily;
import com.intellij.database.model.postgresbase.PostgresBaseModSourceAware;
import com.intellij.database.model.properties.PostgresFireMode;
import com.intellij.database.model.properties.PropertyConverter;
import com.intellij.database.model.properties.SourceError;
import com.intellij.util.containers.JBIterable;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface PostgresModRule extends PostgresRule, PostgresModLikeTrigger, PostgresBaseModSourceAware {
  @Override
  @NotNull
  PostgresModLikeStoredTable getLikeStoredTable();

  @Override
  @NotNull
  default PostgresModLikeStoredTable getDbParent() {
    // In the tree, the rule's parent is the table it is defined on, not the schema.
    return getLikeStoredTable();
  }

  @Override
  @NotNull
  ModNamingIdentifyingFamily<? extends PostgresModRule> getParentFamily();

  @Override
  @NotNull
  default PostgresModSchema getSchema() {
    // The schema is not kept on the rule; it is resolved through the table on each call, so a rule
    // always reports the same schema as its table.
    return getLikeStoredTable().getSchema();
  }

  @Override
  @NotNull
  default List<? extends ModFamily<? extends BasicModElement>> getFamilies() {
    // Rules have no child families, so this method and getDbChildren both return empty, which
    // keeps the two views consistent.
    return Collections.emptyList();
  }

  @Override
  @NotNull
  default JBIterable<? extends BasicModElement> getDbChildren() {
    return JBIterable.<BasicModElement>empty();
  }

  @Override
  void setComment(@Nullable String value);

  @Override
  void setStateNumber(long value);

  @Override
  void setTurn(@Nullable TrigTurn value);

  @Override
  void setEvents(@NotNull Set<TrigEvent> value);

  @Override
  void setCondition(@Nullable String value);

  @Override
  void setFireMode(@Nullable PostgresFireMode value);

  @Override
  void setErrors(@NotNull List<SourceError> value);

  @Override
  default void setErrors(SourceError... value) {
    // Wraps the varargs array with Arrays.asList and delegates to the List overload.
    setErrors(Arrays.asList(value));
  }

  @Override
  void setInvalid(boolean value);

  void setCommands(@NotNull List<String> value);

  default void setCommands(String... value) {
    // Same wrapping as setErrors: the commands become a fixed-size list view of the array, and a
    // call with no arguments sets an empty list.
    setCommands(Arrays.asList(value));
  }

  @Override
  default void importProperties(@NotNull final Map<String, String> properties) {
    final String __ObjectId = properties.get("ObjectId");
    final String __Name = properties.get("Name");
    final String __NameSurrogate = properties.get("NameSurrogate");
    final String __NameScripted = properties.get("NameScripted");
    final String __NameQuoted = properties.get("NameQuoted");
    final String __Comment = properties.get("Comment");
    final String __StateNumber = properties.get("StateNumber");
    final String __Turn = properties.get("Turn");
    final String __Events = properties.get("Events");
    final String __Condition = properties.get("Condition");
    final String __FireMode = properties.get("FireMode");
    final String __Invalid = properties.get("Invalid");
    final String __Commands = properties.get("Commands");
    if (__ObjectId != null) setObjectId(PropertyConverter.importLong(__ObjectId));
    if (__Name != null) setName(PropertyConverter.importString(__Name));
    if (__NameSurrogate != null) setNameSurrogate(PropertyConverter.importBoolean(__NameSurrogate));
    if (__NameScripted != null) setNameScripted(PropertyConverter.importBoolean(__NameScripted));
    if (__NameQuoted != null) setNameQuoted(PropertyConverter.importBoolean(__NameQuoted));
    if (__Comment != null) setComment(PropertyConverter.importString(__Comment));
    if (__StateNumber != null) setStateNumber(PropertyConverter.importLong(__StateNumber));
    if (__Turn != null) setTurn(PropertyConverter.importTrigTurn(__Turn));
    // Events and Commands are collection properties; each is parsed from a single string by its
    // own converter, into a set or a list, before the setter receives it.
    if (__Events != null) setEvents(PropertyConverter.importSetOfTrigEvent(__Events));
    if (__Condition != null) setCondition(PropertyConverter.importString(__Condition));
    if (__FireMode != null) setFireMode(PropertyConverter.importPostgresFireMode(__FireMode));
    if (__Invalid != null) setInvalid(PropertyConverter.importBoolean(__Invalid));
    if (__Commands != null) setCommands(PropertyConverter.importListOfString(__Commands));
  }
}
