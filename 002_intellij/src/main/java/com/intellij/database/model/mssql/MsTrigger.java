/*
 * Models a trigger as a leaf element attached to a table: getTable is the only abstract accessor,
 * and the parent, major object and schema are all derived from it. Source attributes (encryption,
 * timestamps) and trigger attributes (event sets, first and last event sets, turn, replication and
 * disabled flags) default to empty, null or false. exportProperties emits each of these only when
 * set, plus the object id when it is not Long.MIN_VALUE, in the same key order that
 * getPropertyNames returns.
 */
package com.intellij.database.model.mssql;

import com.intellij.database.model.ModelConsts;
import com.intellij.database.model.NameValueConsumer;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.model.TrigEvent;
import com.intellij.database.model.TrigTurn;
import com.intellij.database.model.basic.BasicElement;
import com.intellij.database.model.basic.BasicLeaf;
import com.intellij.database.model.basic.BasicSchema;
import com.intellij.database.model.basic.BasicTrigger;
import com.intellij.database.model.families.Family;
import com.intellij.database.model.families.NamingIdentifyingFamily;
import com.intellij.util.containers.JBIterable;

import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import static com.intellij.database.model.properties.PropertyConverter.export;
import static com.intellij.database.model.properties.PropertyConverter.exportSetOfTrigEvent;

public interface MsTrigger extends MsSchemaObject, MsSourceAware, BasicTrigger, BasicLeaf {

  @Override
  @NotNull
  default ObjectKind getKind() {
    return ObjectKind.TRIGGER;
  }

  /**
   * Typed as MsLikeMajorTable, which MsView also extends; a null result makes getDbParent,
   * getMajorObject and getSchema null too.
   */
  @Override
  @Nullable
  MsLikeMajorTable getTable();

  @Override
  @Nullable
  default MsLikeMajorTable getDbParent() {
    return getTable();
  }

  @Override
  @Nullable
  default MsLikeMajorTable getMajorObject() {
    return getTable();
  }

  @Nullable
  @Override
  default NamingIdentifyingFamily<? extends MsTrigger> getParentFamily() {
    // Returns null rather than a trigger family; MsView exposes its triggers through getTriggers
    // instead.
    return null;
  }

  @NotNull
  @Override
  default List<ObjectKind> getFamilyKinds() {
    return Collections.emptyList();
  }

  @NotNull
  @Override
  default List<? extends Family<? extends BasicElement>> getFamilies() {
    return Collections.emptyList();
  }

  @NotNull
  @Override
  default JBIterable<? extends BasicElement> getDbChildren() {
    return JBIterable.empty();
  }

  @Nullable
  @Override
  default String getComment() {
    return null;
  }

  @Override
  default boolean isEncrypted() {
    return false;
  }

  @Nullable
  @Override
  default Date getCreatedTimestamp() {
    return null;
  }

  @Nullable
  @Override
  default Date getModifiedTimestamp() {
    return null;
  }

  @NotNull
  @Override
  default Set<TrigEvent> getEvents() {
    return Collections.emptySet();
  }

  @NotNull
  default Set<TrigEvent> getFirstEvents() {
    return Collections.emptySet();
  }

  @NotNull
  default Set<TrigEvent> getLastEvents() {
    return Collections.emptySet();
  }

  @Nullable
  @Override
  default TrigTurn getTurn() {
    return null;
  }

  /**
   * Also declared only here; the default false means the NotForReplication key is left out.
   */
  default boolean isNotForReplication() {
    return false;
  }

  @Override
  default boolean isDisabled() {
    return false;
  }

  @Override
  default void exportProperties(@NotNull final NameValueConsumer<String> consumer) {
    long aObjectId = getObjectId();
    // Long.MIN_VALUE stands for no object id, so an unset id is omitted rather than exported as a
    // number.
    if (aObjectId != Long.MIN_VALUE) {
      consumer.accept("ObjectId", export(aObjectId));
    }
    String aName = getName();
    if (aName != null && aName != ModelConsts.NO_NAME) {
      consumer.accept("Name", export(aName));
    }
    boolean aNameSurrogate = isNameSurrogate();
    if (aNameSurrogate) {
      consumer.accept("NameSurrogate", export(aNameSurrogate));
    }
    boolean aNameScripted = isNameScripted();
    if (aNameScripted) {
      consumer.accept("NameScripted", export(aNameScripted));
    }
    boolean aNameQuoted = isNameQuoted();
    if (aNameQuoted) {
      consumer.accept("NameQuoted", export(aNameQuoted));
    }
    String aComment = getComment();
    if (aComment != null) {
      consumer.accept("Comment", export(aComment));
    }
    boolean aEncrypted = isEncrypted();
    if (aEncrypted) {
      consumer.accept("Encrypted", export(aEncrypted));
    }
    Date aCreatedTimestamp = getCreatedTimestamp();
    if (aCreatedTimestamp != null) {
      consumer.accept("CreatedTimestamp", export(aCreatedTimestamp));
    }
    Date aModifiedTimestamp = getModifiedTimestamp();
    if (aModifiedTimestamp != null) {
      consumer.accept("ModifiedTimestamp", export(aModifiedTimestamp));
    }
    // Event sets go through exportSetOfTrigEvent instead of export, and an empty set, the default,
    // is skipped; a trigger whose getEvents returns one event yields one Events entry while
    // FirstEvents and LastEvents stay absent under the defaults.
    Set<TrigEvent> aEvents = getEvents();
    if (!aEvents.isEmpty()) {
      consumer.accept("Events", exportSetOfTrigEvent(aEvents));
    }
    Set<TrigEvent> aFirstEvents = getFirstEvents();
    if (!aFirstEvents.isEmpty()) {
      consumer.accept("FirstEvents", exportSetOfTrigEvent(aFirstEvents));
    }
    Set<TrigEvent> aLastEvents = getLastEvents();
    if (!aLastEvents.isEmpty()) {
      consumer.accept("LastEvents", exportSetOfTrigEvent(aLastEvents));
    }
    TrigTurn aTurn = getTurn();
    // A null turn, the default, produces no Turn key.
    if (aTurn != null) {
      consumer.accept("Turn", export(aTurn));
    }
    boolean aNotForReplication = isNotForReplication();
    if (aNotForReplication) {
      consumer.accept("NotForReplication", export(aNotForReplication));
    }
    boolean aDisabled = isDisabled();
    if (aDisabled) {
      consumer.accept("Disabled", export(aDisabled));
    }
  }

  @NotNull
  @Override
  default List<String> getPropertyNames() {
    // The same fifteen keys in the same order as exportProperties checks them; keep both in step
    // when adding an attribute.
    return Arrays.asList("ObjectId",
                         "Name",
                         "NameSurrogate",
                         "NameScripted",
                         "NameQuoted",
                         "Comment",
                         "Encrypted",
                         "CreatedTimestamp",
                         "ModifiedTimestamp",
                         "Events",
                         "FirstEvents",
                         "LastEvents",
                         "Turn",
                         "NotForReplication",
                         "Disabled");
    }

  /**
   * getTable is declared nullable; for a trigger that has no table this returns null.
   */
  @Override
  default BasicSchema getSchema() {
    // The schema is read from the owning table, so a trigger's schema always follows its table's.
    MsLikeMajorTable table = getTable();
    return table == null ? null : table.getSchema();
  }
}
