/*
 * Declares the mutable form of an Oracle trigger that belongs to a table. It re-declares the
 * trigger setters inherited from OraModTrigger and anchors the trigger under its table, and
 * through that table under the table's schema. It has no sub-families or children and reads its
 * properties from a string map in importProperties.
 */
package com.intellij.database.model.oracle;

import com.intellij.database.model.TrigEvent;
import com.intellij.database.model.TrigTurn;
import com.intellij.database.model.basic.BasicModElement;
import com.intellij.database.model.families.ModFamily;
import com.intellij.database.model.families.ModNamingIdentifyingFamily;
import com.intellij.database.model.properties.PropertyConverter;
import com.intellij.database.model.properties.SourceError;
import com.intellij.util.containers.JBIterable;

import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface OraModTableTrigger extends OraTableTrigger, OraModTrigger {
  @Override
  @NotNull
  OraModTable getTable();

  /**
   * A table trigger's tree parent is its table, not the schema, which matches the table listing
   * triggers among its own families.
   */
  @Override
  @NotNull
  default OraModTable getDbParent() {
    return getTable();
  }

  @Override
  @NotNull
  ModNamingIdentifyingFamily<? extends OraModTableTrigger> getParentFamily();

  /**
   * The schema is found through the table, so it always agrees with the table the trigger hangs
   * off.
   */
  @Override
  @NotNull
  default OraModSchema getSchema() {
    return getTable().getSchema();
  }

  /**
   * Triggers are leaves, so both tree views are empty.
   */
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
  void setErrors(@NotNull List<SourceError> errors);

  /**
   * Wraps the array with Arrays.asList and delegates to the List setter. No arguments give an
   * empty list, and a null array throws NullPointerException.
   */
  @Override
  default void setErrors(SourceError... errors) {
    setErrors(Arrays.asList(errors));
  }

  @Override
  void setInvalid(boolean invalid);

  @Override
  void setObfuscated(boolean obfuscated);

  @Override
  void setDependsOnIds(@NotNull Set<Long> dependsOnIds);

  @Override
  void setCreatedTimestamp(@Nullable Date createdTimestamp);

  @Override
  void setModifiedTimestamp(@Nullable Date modifiedTimestamp);

  @Override
  void setEvents(@NotNull Set<TrigEvent> events);

  @Override
  void setTurn(@Nullable TrigTurn turn);

  @Override
  void setColNames(@NotNull List<String> colNames);

  /**
   * Applies the same wrapping to column names, so the List setter receives a fixed-size view of
   * the caller's array.
   */
  @Override
  default void setColNames(String... colNames) {
    setColNames(Arrays.asList(colNames));
  }

  @Override
  void setCondition(@Nullable String condition);

  @Override
  default void importProperties(@NotNull Map<String, String> properties) {
    String objectId = properties.get("ObjectId");
    String name = properties.get("Name");
    String nameSurrogate = properties.get("NameSurrogate");
    String nameScripted = properties.get("NameScripted");
    String nameQuoted = properties.get("NameQuoted");
    String comment = properties.get("Comment");
    String invalid = properties.get("Invalid");
    String obfuscated = properties.get("Obfuscated");
    String dependsOnIds = properties.get("DependsOnIds");
    String createdTimestamp = properties.get("CreatedTimestamp");
    String modifiedTimestamp = properties.get("ModifiedTimestamp");
    String events = properties.get("Events");
    String turn = properties.get("Turn");
    String colNames = properties.get("ColNames");
    String condition = properties.get("Condition");
    if (objectId != null) setObjectId(PropertyConverter.importLong(objectId));
    if (name != null) setName(PropertyConverter.importString(name));
    if (nameSurrogate != null) setNameSurrogate(PropertyConverter.importBoolean(nameSurrogate));
    if (nameScripted != null) setNameScripted(PropertyConverter.importBoolean(nameScripted));
    if (nameQuoted != null) setNameQuoted(PropertyConverter.importBoolean(nameQuoted));
    if (comment != null) setComment(PropertyConverter.importString(comment));
    if (invalid != null) setInvalid(PropertyConverter.importBoolean(invalid));
    if (obfuscated != null) setObfuscated(PropertyConverter.importBoolean(obfuscated));
    // DependsOnIds and Events become sets and ColNames becomes a list through their dedicated
    // converters before reaching the @NotNull collection setters.
    if (dependsOnIds != null) setDependsOnIds(PropertyConverter.importSetOfLong(dependsOnIds));
    if (createdTimestamp != null) setCreatedTimestamp(PropertyConverter.importDate(createdTimestamp));
    if (modifiedTimestamp != null) setModifiedTimestamp(PropertyConverter.importDate(modifiedTimestamp));
    if (events != null) setEvents(PropertyConverter.importSetOfTrigEvent(events));
    // setTurn is declared @Nullable, unlike setEvents and setColNames, so it is the only
    // trigger-specific setter here that accepts a missing value.
    if (turn != null) setTurn(PropertyConverter.importTrigTurn(turn));
    if (colNames != null) setColNames(PropertyConverter.importListOfString(colNames));
    if (condition != null) setCondition(PropertyConverter.importString(condition));
  }
}
