/*
 * Models a PostgreSQL trigger as a leaf attached to a table-like stored object. getLikeStoredTable
 * is the only link upward: it serves as the database parent and the major object, and it supplies
 * the schema. The defaults describe a trigger with no turn, no events, no condition, no fire mode,
 * a routine id of 0, and neither deferrable nor initially deferred. exportProperties emits only
 * the values that differ from these defaults, under the keys and in the order getPropertyNames
 * lists.
 */
package com.intellij.database.model.postgres;

import com.intellij.database.model.ModelConsts;
import com.intellij.database.model.NameValueConsumer;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.model.TrigEvent;
import com.intellij.database.model.TrigTurn;
import com.intellij.database.model.basic.BasicElement;
import com.intellij.database.model.basic.BasicLeaf;
import com.intellij.database.model.families.Family;
import com.intellij.database.model.families.NamingIdentifyingFamily;
import com.intellij.database.model.properties.PostgresFireMode;
import com.intellij.database.model.properties.PropertyConverter;
import com.intellij.util.containers.JBIterable;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Being a leaf, a trigger returns empty family and child collections.
 */
public interface PostgresTrigger extends PostgresLikeTrigger, BasicLeaf {
  @Override
  default @NotNull ObjectKind getKind() {
    return ObjectKind.TRIGGER;
  }

  /**
   * This is one of the few accessors here with no default, so every implementation must supply the
   * owning object. Three getters below derive from it.
   */
  @Nullable PostgresLikeStoredTable getLikeStoredTable();

  @Override
  default @Nullable PostgresLikeStoredTable getDbParent() {
    return getLikeStoredTable();
  }

  @Override
  default @Nullable PostgresLikeStoredTable getMajorObject() {
    return getLikeStoredTable();
  }

  @Override
  default @Nullable NamingIdentifyingFamily<? extends PostgresTrigger> getParentFamily() {
    return null;
  }

  @Override
  default @Nullable PostgresSchema getSchema() {
    // With no owning object, the schema is null instead of throwing.
    PostgresLikeStoredTable likeStoredTable = getLikeStoredTable();
    return likeStoredTable != null ? likeStoredTable.getSchema() : null;
  }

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

  @Override
  default long getStateNumber() {
    return 0;
  }

  @Override
  default @Nullable TrigTurn getTurn() {
    // Null means no turn is set, and export writes Turn only when it is non-null.
    return null;
  }

  @Override
  default @NotNull Set<TrigEvent> getEvents() {
    // The default is an empty set, never null, so exportProperties can call isEmpty on it without
    // a null check.
    return Collections.emptySet();
  }

  @Override
  default @Nullable String getCondition() {
    return null;
  }

  @Override
  default @Nullable PostgresFireMode getFireMode() {
    return null;
  }

  /**
   * Zero means no routine is referenced, and exportProperties omits CallRoutineId when it sees 0.
   */
  default long getCallRoutineId() {
    return 0;
  }

  default boolean isDeferrable() {
    return false;
  }

  default boolean isInitiallyDeferred() {
    return false;
  }

  @SuppressWarnings("DuplicatedCode")
  @Override
  default void exportProperties(@NotNull NameValueConsumer<String> consumer) {
    // As in the table export, Long.MIN_VALUE marks a missing id and produces no ObjectId entry.
    long objectId = getObjectId();
    if (objectId != Long.MIN_VALUE) {
      consumer.accept("ObjectId", PropertyConverter.export(objectId));
    }
    String name = getName();
    if ((name != null) && (name != ModelConsts.NO_NAME)) {
      consumer.accept("Name", PropertyConverter.export(name));
    }
    boolean nameSurrogate = isNameSurrogate();
    if (nameSurrogate) {
      consumer.accept("NameSurrogate", PropertyConverter.export(nameSurrogate));
    }
    boolean nameScripted = isNameScripted();
    if (nameScripted) {
      consumer.accept("NameScripted", PropertyConverter.export(nameScripted));
    }
    boolean nameQuoted = isNameQuoted();
    if (nameQuoted) {
      consumer.accept("NameQuoted", PropertyConverter.export(nameQuoted));
    }
    String comment = getComment();
    if (comment != null) {
      consumer.accept("Comment", PropertyConverter.export(comment));
    }
    long stateNumber = getStateNumber();
    if (stateNumber != 0) {
      consumer.accept("StateNumber", PropertyConverter.export(stateNumber));
    }
    TrigTurn turn = getTurn();
    if (turn != null) {
      consumer.accept("Turn", PropertyConverter.export(turn));
    }
    Set<TrigEvent> events = getEvents();
    if (!events.isEmpty()) {
      // The event set goes through its own set converter, not the single-value export. For
      // example, a trigger with a turn and two events emits Turn and then Events.
      consumer.accept("Events", PropertyConverter.exportSetOfTrigEvent(events));
    }
    String condition = getCondition();
    if (condition != null) {
      consumer.accept("Condition", PropertyConverter.export(condition));
    }
    PostgresFireMode fireMode = getFireMode();
    if (fireMode != null) {
      consumer.accept("FireMode", PropertyConverter.export(fireMode));
    }
    long callRoutineId = getCallRoutineId();
    // Only the non-zero routine id is written, which matches the default of getCallRoutineId.
    if (callRoutineId != 0) {
      consumer.accept("CallRoutineId", PropertyConverter.export(callRoutineId));
    }
    boolean deferrable = isDeferrable();
    if (deferrable) {
      consumer.accept("Deferrable", PropertyConverter.export(deferrable));
    }
    boolean initiallyDeferred = isInitiallyDeferred();
    if (initiallyDeferred) {
      consumer.accept("InitiallyDeferred", PropertyConverter.export(initiallyDeferred));
    }
  }

  @Override
  default @NotNull List<String> getPropertyNames() {
    // This order matches the order of the accept calls in exportProperties, and changes must keep
    // the two lists in step.
    return Arrays.asList("ObjectId", "Name", "NameSurrogate", "NameScripted", "NameQuoted", "Comment", "StateNumber", "Turn", "Events",
                         "Condition", "FireMode", "CallRoutineId", "Deferrable", "InitiallyDeferred");
  }
}
