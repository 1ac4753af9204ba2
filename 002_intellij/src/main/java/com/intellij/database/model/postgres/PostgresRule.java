/*
 * Models a PostgreSQL rule as a leaf element under a stored table, and the table is its only link
 * to the rest of the model. Its parent, major object and schema are all reached through
 * getLikeStoredTable, and it has no families or children. Most trigger-like properties default to
 * null, false, 0 or empty. exportProperties hands a consumer name/value pairs for whatever an
 * implementation returns, and it skips each value still at its default.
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
import com.intellij.database.model.postgresbase.PostgresBaseSourceAware;
import com.intellij.database.model.properties.PostgresFireMode;
import com.intellij.database.model.properties.PropertyConverter;
import com.intellij.database.model.properties.SourceError;
import com.intellij.util.containers.JBIterable;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface PostgresRule extends PostgresLikeTrigger, PostgresBaseSourceAware, BasicLeaf {
  @Override
  default @NotNull ObjectKind getKind() {
    return ObjectKind.RULE;
  }

  /**
   * The owning table may be null, and then getDbParent, getMajorObject and getSchema all return
   * null.
   */
  @Nullable
  PostgresLikeStoredTable getLikeStoredTable();

  @Override
  default @Nullable PostgresLikeStoredTable getDbParent() {
    return getLikeStoredTable();
  }

  @Override
  default @Nullable PostgresLikeStoredTable getMajorObject() {
    return getLikeStoredTable();
  }

  /**
   * Rules are not reached through a parent family here, so null is returned.
   */
  @Override
  default @Nullable NamingIdentifyingFamily<? extends PostgresRule> getParentFamily() {
    return null;
  }

  @Override
  default @Nullable PostgresSchema getSchema() {
    // The schema is not stored on the rule but read through the owning table on each call, giving
    // null when there is no table.
    PostgresLikeStoredTable dbParent = getLikeStoredTable();
    return dbParent != null ? dbParent.getSchema() : null;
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

  /**
   * A state number of 0 counts as unset, and exportProperties leaves it out.
   */
  @Override
  default long getStateNumber() {
    return 0L;
  }

  @Override
  default @Nullable TrigTurn getTurn() {
    return null;
  }

  @Override
  default @NotNull Set<TrigEvent> getEvents() {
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

  @Override
  default @NotNull List<SourceError> getErrors() {
    return Collections.emptyList();
  }

  @Override
  default boolean isInvalid() {
    return false;
  }

  /**
   * Holds the rule's command texts; an empty list means no commands, and exportProperties then
   * skips the Commands entry.
   */
  default @NotNull List<String> getCommands() {
    return Collections.emptyList();
  }

  @Override
  default void exportProperties(@NotNull NameValueConsumer<String> consumer) {
    // Each property is passed on only when it differs from its default: Long.MIN_VALUE for the id,
    // null for objects, false for flags, 0 for the state number and empty for collections. For
    // example, a rule with id 42, name r1 and one event, and nothing else set, yields ObjectId,
    // Name and Events, in that order.
    long objectId = getObjectId();
    if(objectId != Long.MIN_VALUE) consumer.accept("ObjectId", PropertyConverter.export(objectId));
    String name = getName();
    // The name check compares references, so only the ModelConsts.NO_NAME instance itself is
    // treated as having no name.
    if(name != null && name != ModelConsts.NO_NAME) consumer.accept("Name", PropertyConverter.export(name));
    boolean nameSurrogate = isNameSurrogate();
    if(nameSurrogate) consumer.accept("NameSurrogate", PropertyConverter.export(nameSurrogate));
    boolean nameScripted = isNameScripted();
    if(nameScripted) consumer.accept("NameScripted", PropertyConverter.export(nameScripted));
    boolean nameQuoted = isNameQuoted();
    if(nameQuoted) consumer.accept("NameQuoted", PropertyConverter.export(nameQuoted));
    String comment = getComment();
    if(comment != null) consumer.accept("Comment", PropertyConverter.export(comment));
    long stateNumber = getStateNumber();
    if(stateNumber != 0L) consumer.accept("StateNumber", PropertyConverter.export(stateNumber));
    TrigTurn turn = getTurn();
    if(turn != null) consumer.accept("Turn", PropertyConverter.export(turn));
    Set<TrigEvent> events = getEvents();
    // Events and Commands go through collection-specific converters rather than the single-value
    // export overloads.
    if(!events.isEmpty()) consumer.accept("Events", PropertyConverter.exportSetOfTrigEvent(events));
    String condition = getCondition();
    if(condition != null) consumer.accept("Condition", PropertyConverter.export(condition));
    PostgresFireMode fireMode = getFireMode();
    if(fireMode != null) consumer.accept("FireMode", PropertyConverter.export(fireMode));
    boolean invalid = isInvalid();
    if(invalid) consumer.accept("Invalid", PropertyConverter.export(invalid));
    List<String> commands = getCommands();
    if(!commands.isEmpty()) consumer.accept("Commands", PropertyConverter.exportListOfString(commands));
  }

  @Override
  default @NotNull List<String> getPropertyNames() {
    // Arrays.asList gives a fixed-size list, so callers cannot add or remove names.
    return Arrays
        .asList("ObjectId", "Name", "NameSurrogate", "NameScripted", "NameQuoted",
                "Comment", "StateNumber", "Turn", "Events", "Condition",
                "FireMode", "Errors", "Invalid", "Commands");
  }
}
