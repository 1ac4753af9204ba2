/*
 * Declares the modifiable form of a trigger attached to a table-like owner. The owner is both its
 * table and its tree parent. It owns no families and no child elements. Beyond the inherited
 * trigger setters it adds four of its own: the first-event and last-event sets and the
 * not-for-replication and disabled flags. The importProperties default reads fifteen keys from a
 * string map, converts each value that is present with PropertyConverter and hands it to the
 * matching setter in a fixed order, leaving attributes whose keys are missing unchanged.
 */
package com.intellij.database.model.mssql;

import com.intellij.database.model.TrigEvent;
import com.intellij.database.model.TrigTurn;
import com.intellij.database.model.basic.BasicModElement;
import com.intellij.database.model.basic.BasicModTrigger;
import com.intellij.database.model.families.ModFamily;
import com.intellij.database.model.families.ModNamingIdentifyingFamily;
import com.intellij.database.model.properties.PropertyConverter;
import com.intellij.util.containers.JBIterable;

import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Combines the trigger, schema-object, source-aware and basic trigger contracts; object id,
 * naming, comment and timestamp setters reach it through these.
 */
public interface MsModTrigger extends MsTrigger, MsModSchemaObject, MsModSourceAware, BasicModTrigger {

  @NotNull
  @Override
  MsModLikeMajorTable getTable();

  /**
   * The parent is typed as MsModLikeMajorTable, so the trigger hangs off whatever table-like owner
   * getTable returns.
   */
  @Override
  default @NotNull MsModLikeMajorTable getDbParent() {
    return getTable();
  }

  @NotNull
  @Override
  ModNamingIdentifyingFamily<? extends MsModTrigger> getParentFamily();


  /**
   * Triggers hold no sub-elements, so both the family list and the child sequence are empty.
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
  void setEncrypted(boolean encrypted);

  @Override
  void setCreatedTimestamp(@Nullable Date createdTimestamp);

  @Override
  void setModifiedTimestamp(@Nullable Date modifiedTimestamp);

  @Override
  void setEvents(@NotNull Set<TrigEvent> events);

  void setFirstEvents(@NotNull Set<TrigEvent> firstEvents);

  void setLastEvents(@NotNull Set<TrigEvent> lastEvents);

  @Override
  void setTurn(@Nullable TrigTurn turn);

  /**
   * This flag and setDisabled below are new in this interface and take primitive booleans, so they
   * cannot be cleared to null.
   */
  void setNotForReplication(boolean notForReplication);

  void setDisabled(boolean disabled);

  /**
   * Fifteen lookups happen first, then each present key drives exactly one setter; an empty map
   * calls none of them.
   */
  @Override
  default void importProperties(@NotNull Map<String, String> map) {
    String objectIdProperty = map.get("ObjectId");
    String nameProperty = map.get("Name");
    String nameSurrogateProperty = map.get("NameSurrogate");
    String nameScriptedProperty = map.get("NameScripted");
    String nameQuotedProperty = map.get("NameQuoted");
    String commentProperty = map.get("Comment");
    String encryptedProperty = map.get("Encrypted");
    String createdTimestampProperty = map.get("CreatedTimestamp");
    String modifiedTimestampProperty = map.get("ModifiedTimestamp");
    String eventsProperty = map.get("Events");
    String firstEventsProperty = map.get("FirstEvents");
    String lastEventsProperty = map.get("LastEvents");
    String turnProperty = map.get("Turn");
    String notForReplicationProperty = map.get("NotForReplication");
    String disabledProperty = map.get("Disabled");
    // ObjectId is converted to a long before reaching the inherited setObjectId.
    if (objectIdProperty != null)
      setObjectId(PropertyConverter.importLong(objectIdProperty));
    if (nameProperty != null)
      setName(PropertyConverter.importString(nameProperty));
    if (nameSurrogateProperty != null)
      setNameSurrogate(PropertyConverter.importBoolean(nameSurrogateProperty));
    if (nameScriptedProperty != null)
      setNameScripted(PropertyConverter.importBoolean(nameScriptedProperty));
    if (nameQuotedProperty != null)
      setNameQuoted(PropertyConverter.importBoolean(nameQuotedProperty));
    if (commentProperty != null)
      setComment(PropertyConverter.importString(commentProperty));
    if (encryptedProperty != null)
      setEncrypted(PropertyConverter.importBoolean(encryptedProperty));
    if (createdTimestampProperty != null)
      setCreatedTimestamp(PropertyConverter.importDate(createdTimestampProperty));
    if (modifiedTimestampProperty != null)
      setModifiedTimestamp(PropertyConverter.importDate(modifiedTimestampProperty));
    // Events, FirstEvents and LastEvents all go through importSetOfTrigEvent and are stored
    // independently; this method does not relate the three sets to each other.
    if (eventsProperty != null)
      setEvents(PropertyConverter.importSetOfTrigEvent(eventsProperty));
    if (firstEventsProperty != null)
      setFirstEvents(PropertyConverter.importSetOfTrigEvent(firstEventsProperty));
    if (lastEventsProperty != null)
      setLastEvents(PropertyConverter.importSetOfTrigEvent(lastEventsProperty));
    // setTurn accepts null, though a present key always passes through importTrigTurn first.
    if (turnProperty != null)
      setTurn(PropertyConverter.importTrigTurn(turnProperty));
    // The final two keys feed setters declared only in this interface, each converted with
    // importBoolean.
    if (notForReplicationProperty != null)
      setNotForReplication(PropertyConverter.importBoolean(notForReplicationProperty));
    if (disabledProperty != null)
      setDisabled(PropertyConverter.importBoolean(disabledProperty));
  }
}
