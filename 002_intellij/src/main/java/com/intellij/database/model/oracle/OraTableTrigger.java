/*
 * Defines an Oracle trigger that belongs to a table as a leaf model node. Its parent, major object
 * and schema are all reached through getTable, and it reports no families and no children. Every
 * trigger attribute defaults to null, false or empty, so an implementation overrides only what it
 * stores. exportProperties walks those attributes in a fixed order and passes each one that
 * carries a value to a consumer, and getPropertyNames returns the property names as a fixed list.
 */
package com.intellij.database.model.oracle;

import com.intellij.database.model.ModelConsts;
import com.intellij.database.model.NameValueConsumer;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.model.TrigEvent;
import com.intellij.database.model.TrigTurn;
import com.intellij.database.model.basic.BasicElement;
import com.intellij.database.model.basic.BasicLeaf;
import com.intellij.database.model.families.Family;
import com.intellij.database.model.families.NamingIdentifyingFamily;
import com.intellij.database.model.properties.PropertyConverter;
import com.intellij.database.model.properties.SourceError;
import com.intellij.util.containers.JBIterable;

import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface OraTableTrigger extends OraTrigger, BasicLeaf {

  @Override
  default @NotNull ObjectKind getKind() {
    return ObjectKind.TRIGGER;
  }

  /**
   * This is the one abstract accessor here; getDbParent, getMajorObject and getSchema all depend
   * on it, so a null table makes all three return null.
   */
  @Override
  @Nullable OraTable getTable();

  @Override
  default @Nullable OraTable getDbParent() {
    return getTable();
  }

  @Override
  default @Nullable OraTable getMajorObject() {
    return getTable();
  }

  /**
   * No family is reported as holding this trigger, so a lookup through a parent family will not
   * reach it.
   */
  @Override
  default @Nullable NamingIdentifyingFamily<? extends OraTableTrigger> getParentFamily() {
    return null;
  }

  /**
   * Resolves the schema through the owning table instead of storing it; when the table is null the
   * chain stops and null is returned rather than throwing.
   */
  @Override
  default @Nullable OraSchema getSchema() {
    OraTable parent = getTable();
    return parent == null ? null : parent.getSchema();
  }

  /**
   * Empty kinds, empty families and no children together make the trigger a leaf, so navigation
   * through getFamilies or getDbChildren stops here.
   */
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
  default @NotNull List<SourceError> getErrors() {
    return Collections.emptyList();
  }

  @Override
  default boolean isInvalid() {
    return false;
  }

  @Override
  default boolean isObfuscated() {
    return false;
  }

  @Override
  default @NotNull Set<Long> getDependsOnIds() {
    return Collections.emptySet();
  }

  @Override
  default @Nullable Date getCreatedTimestamp() {
    return null;
  }

  @Override
  default @Nullable Date getModifiedTimestamp() {
    return null;
  }

  /**
   * No events, no timing, no column names and no condition by default; exportProperties skips each
   * of them until an implementation overrides it.
   */
  @Override
  default @NotNull Set<TrigEvent> getEvents() {
    return Collections.emptySet();
  }

  @Override
  default @Nullable TrigTurn getTurn() {
    return null;
  }

  @Override
  default @NotNull List<String> getColNames() {
    return Collections.emptyList();
  }

  @Override
  default @Nullable String getCondition() {
    return null;
  }

  /**
   * Emits only attributes that hold a value, in the order of the checks below: nullable values
   * when non-null, flags when true and collections when non-empty, so the consumer never receives
   * a false, null or empty entry.
   */
  @Override
  default void exportProperties(@NotNull NameValueConsumer<String> consumer) {
    // Long.MIN_VALUE marks an unassigned id: an id of 42 is exported as ObjectId, while MIN_VALUE
    // produces no entry.
    long objectId = getObjectId();
    if (objectId != Long.MIN_VALUE) {
      consumer.accept("ObjectId", PropertyConverter.export(objectId));
    }
    String name = getName();
    // NO_NAME is compared by reference, so only that exact constant object is suppressed; a null
    // name is skipped as well.
    if (name != null && name != ModelConsts.NO_NAME) {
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
    boolean invalid = isInvalid();
    if (invalid) {
      consumer.accept("Invalid", PropertyConverter.export(invalid));
    }
    boolean obfuscated = isObfuscated();
    if (obfuscated) {
      consumer.accept("Obfuscated", PropertyConverter.export(obfuscated));
    }
    Set<Long> dependsOnIds = getDependsOnIds();
    if (!dependsOnIds.isEmpty()) {
      consumer.accept("DependsOnIds", PropertyConverter.exportSetOfLong(dependsOnIds));
    }
    Date createdTimestamp = getCreatedTimestamp();
    if (createdTimestamp != null) {
      consumer.accept("CreatedTimestamp", PropertyConverter.export(createdTimestamp));
    }
    Date modifiedTimestamp = getModifiedTimestamp();
    if (modifiedTimestamp != null) {
      consumer.accept("ModifiedTimestamp", PropertyConverter.export(modifiedTimestamp));
    }
    // Events and column names go through converters specific to their collection types rather than
    // the plain export overloads.
    Set<TrigEvent> events = getEvents();
    if (!events.isEmpty()) {
      consumer.accept("Events", PropertyConverter.exportSetOfTrigEvent(events));
    }
    TrigTurn turn = getTurn();
    if (turn != null) {
      consumer.accept("Turn", PropertyConverter.export(turn));
    }
    List<String> colNames = getColNames();
    if (!colNames.isEmpty()) {
      consumer.accept("ColNames", PropertyConverter.exportListOfString(colNames));
    }
    String condition = getCondition();
    if (condition != null) {
      consumer.accept("Condition", PropertyConverter.export(condition));
    }
  }

  /**
   * Names are returned in a fixed order; exportProperties writes the same names as separate string
   * literals, so renaming or adding a property has to be done in both places.
   */
  @Override
  default @NotNull List<String> getPropertyNames() {
    return Arrays.asList(
      "ObjectId",
      "Name",
      "NameSurrogate",
      "NameScripted",
      "NameQuoted",
      "Comment",
      "Errors",
      "Invalid",
      "Obfuscated",
      "DependsOnIds",
      "CreatedTimestamp",
      "ModifiedTimestamp",

      "Events",
      "Turn",
      "ColNames",
      "Condition"
    );
  }
}
