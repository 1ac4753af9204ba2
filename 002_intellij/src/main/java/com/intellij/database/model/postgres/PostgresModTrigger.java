/*
 * Declares the modifiable form of a Postgres trigger, attached to a table-like owner that both
 * tables and views provide. The parent and the schema come from getLikeStoredTable, and the
 * trigger has no child families. Setters cover timing (turn), events, condition, fire mode, the
 * called routine and the deferral flags. importProperties turns a map of named strings into those
 * setter calls, using a PropertyConverter method suited to each type.
 */
package com.intellij.database.model.postgres;

import com.intellij.database.model.TrigEvent;
import com.intellij.database.model.TrigTurn;
import com.intellij.database.model.basic.BasicModElement;
import com.intellij.database.model.families.ModFamily;
import com.intellij.database.model.families.ModNamingIdentifyingFamily;
import com.intellij.database.model.properties.PostgresFireMode;
import com.intellij.database.model.properties.PropertyConverter;
import com.intellij.util.containers.JBIterable;

import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface PostgresModTrigger extends PostgresTrigger, PostgresModLikeTrigger {
  @NotNull
  @Override
  default PostgresModLikeStoredTable getDbParent() {
    @NotNull PostgresModLikeStoredTable likeStoredTable = getLikeStoredTable();
    return likeStoredTable;
  }

  @NotNull
  @Override
  PostgresModLikeStoredTable getLikeStoredTable();

  @NotNull
  @Override
  ModNamingIdentifyingFamily<? extends PostgresModTrigger> getParentFamily();

  @NotNull
  @Override
  default PostgresModSchema getSchema() {
    @NotNull PostgresModSchema schema = getLikeStoredTable().getSchema();
    return schema;
  }

  @NotNull
  @Override
  default List<? extends ModFamily<? extends BasicModElement>> getFamilies() {
    @NotNull List<? extends ModFamily<? extends BasicModElement>> list = Collections.emptyList();
    return list;
  }

  @NotNull
  @Override
  default JBIterable<? extends BasicModElement> getDbChildren() {
    @NotNull JBIterable<? extends BasicModElement> iterable = JBIterable.empty();
    return iterable;
  }

  @Override
  void setComment(@Nullable String comment);

  @Override
  void setStateNumber(long stateNumber);

  @Override
  void setTurn(@Nullable TrigTurn turn);

  /**
   * Events are held in a Set, so a trigger that fires on both insert and update keeps each event
   * once.
   */
  @Override
  void setEvents(@NotNull Set<TrigEvent> events);

  @Override
  void setCondition(@Nullable String condition);

  @Override
  void setFireMode(@Nullable PostgresFireMode fireMode);

  /**
   * The routine is referenced by its numeric id, not by an object. The id is a primitive long, so
   * this setter has no null value to mean "no routine".
   */
  void setCallRoutineId(long callRoutineId);

  void setDeferrable(boolean deferrable);

  void setInitiallyDeferred(boolean initiallyDeferred);

  @Override
  default void importProperties(@NotNull Map<String, String> properties) {
    String objectIdString = properties.get("ObjectId");
    String nameString = properties.get("Name");
    String nameSurrogateString = properties.get("NameSurrogate");
    String nameScriptedString = properties.get("NameScripted");
    String nameQuotedString = properties.get("NameQuoted");
    String commentString = properties.get("Comment");
    String stateNumberString = properties.get("StateNumber");
    String turnString = properties.get("Turn");
    String eventsString = properties.get("Events");
    String conditionString = properties.get("Condition");
    String fireModeString = properties.get("FireMode");
    String callRoutineIdString = properties.get("CallRoutineId");
    String deferrableString = properties.get("Deferrable");
    String initiallyDeferredString = properties.get("InitiallyDeferred");

    if (objectIdString != null) {
      setObjectId(PropertyConverter.importLong(objectIdString));
    }
    if (nameString != null) {
      setName(PropertyConverter.importString(nameString));
    }
    if (nameSurrogateString != null) {
      setNameSurrogate(PropertyConverter.importBoolean(nameSurrogateString));
    }
    if (nameScriptedString != null) {
      setNameScripted(PropertyConverter.importBoolean(nameScriptedString));
    }
    if (nameQuotedString != null) {
      setNameQuoted(PropertyConverter.importBoolean(nameQuotedString));
    }
    if (commentString != null) {
      setComment(PropertyConverter.importString(commentString));
    }
    if (stateNumberString != null) {
      setStateNumber(PropertyConverter.importLong(stateNumberString));
    }
    // Turn, events and fire mode each use their own converter (importTrigTurn,
    // importSetOfTrigEvent, importPostgresFireMode) because their setters take model types, not
    // strings.
    if (turnString != null) {
      setTurn(PropertyConverter.importTrigTurn(turnString));
    }
    if (eventsString != null) {
      setEvents(PropertyConverter.importSetOfTrigEvent(eventsString));
    }
    if (conditionString != null) {
      setCondition(PropertyConverter.importString(conditionString));
    }
    if (fireModeString != null) {
      setFireMode(PropertyConverter.importPostgresFireMode(fireModeString));
    }
    if (callRoutineIdString != null) {
      setCallRoutineId(PropertyConverter.importLong(callRoutineIdString));
    }
    if (deferrableString != null) {
      setDeferrable(PropertyConverter.importBoolean(deferrableString));
    }
    if (initiallyDeferredString != null) {
      setInitiallyDeferred(PropertyConverter.importBoolean(initiallyDeferredString));
    }
  }
}
