/*
 * Describes a trigger defined on an Oracle view as a leaf in the database model. It is always of
 * kind TRIGGER, takes its parent, major object and schema from getView, and has no families or
 * children. Every other trigger attribute defaults here to empty, null or false, so an
 * implementation overrides only what it knows. exportProperties then writes each attribute under a
 * fixed key, skipping any value that equals one of those defaults.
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

public interface OraViewTrigger extends OraTrigger, BasicLeaf {
  @NotNull
  @Override
  default ObjectKind getKind() {
    return ObjectKind.TRIGGER;
  }

  /**
   * The view the trigger belongs to may be null, in which case the parent, major object and schema
   * are null too.
   */
  @Nullable
  OraView getView();

  @Nullable
  @Override
  default OraView getDbParent() {
    return getView();
  }

  @Nullable
  @Override
  default OraView getMajorObject() {
    return getView();
  }

  /**
   * Returns null, so no naming-and-identifying family is given as the trigger's container.
   */
  @Nullable
  @Override
  default NamingIdentifyingFamily<? extends OraViewTrigger> getParentFamily() {
    return null;
  }

  @Nullable
  @Override
  default OraSchema getSchema() {
    // Fetched once so the null check and the schema lookup see the same view.
    OraView oraView = getView();
    return oraView == null ? null : oraView.getSchema();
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

  @NotNull
  @Override
  default List<SourceError> getErrors() {
    return Collections.emptyList();
  }

  /**
   * Boolean.FALSE unboxes to false, so by default neither this flag nor the next one is exported.
   */
  @Override
  default boolean isInvalid() {
    return Boolean.FALSE;
  }

  @Override
  default boolean isObfuscated() {
    return Boolean.FALSE;
  }

  /**
   * An empty set by default, so DependsOnIds is left out of the export unless an implementation
   * overrides this.
   */
  @NotNull
  @Override
  default Set<Long> getDependsOnIds() {
    return Collections.emptySet();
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

  /**
   * No events and a null turn by default; both are skipped in the export when left that way.
   */
  @NotNull
  @Override
  default Set<TrigEvent> getEvents() {
    return Collections.emptySet();
  }

  @Nullable
  @Override
  default TrigTurn getTurn() {
    return null;
  }

  /**
   * Column names the trigger is bound to; empty by default, and then not exported.
   */
  @NotNull
  @Override
  default List<String> getColNames() {
    return Collections.emptyList();
  }

  @Override
  default void exportProperties(@NotNull NameValueConsumer<String> consumer) {
    // Long.MIN_VALUE marks an unset object id and is not exported, so an id of 0, or any negative
    // id above that value, is still written.
    long objectId = getObjectId();
    if (objectId != Long.MIN_VALUE) consumer.accept("ObjectId", PropertyConverter.export(objectId));
    String name = getName();
    // The name is skipped when it is null or when it is the very ModelConsts.NO_NAME instance,
    // since the check compares references.
    if (name != null && name != ModelConsts.NO_NAME) consumer.accept("Name", PropertyConverter.export(name));
    boolean nameSurrogate = isNameSurrogate();
    if (nameSurrogate) consumer.accept("NameSurrogate", PropertyConverter.export(nameSurrogate));
    boolean nameScripted = isNameScripted();
    if (nameScripted) consumer.accept("NameScripted", PropertyConverter.export(nameScripted));
    boolean nameQuoted = isNameQuoted();
    if (nameQuoted) consumer.accept("NameQuoted", PropertyConverter.export(nameQuoted));
    String comment = getComment();
    if (comment != null) consumer.accept("Comment", PropertyConverter.export(comment));
    boolean invalid = isInvalid();
    if (invalid) consumer.accept("Invalid", PropertyConverter.export(invalid));
    boolean obfuscated = isObfuscated();
    if (obfuscated) consumer.accept("Obfuscated", PropertyConverter.export(obfuscated));
    Set<Long> dependsOnIds = getDependsOnIds();
    // Collections go through type-specific converters and are written only when non-empty. For
    // example, a dependency set holding 42 and 57 yields one DependsOnIds entry, while an empty
    // set yields none.
    if (!dependsOnIds.isEmpty()) consumer.accept("DependsOnIds", PropertyConverter.exportSetOfLong(dependsOnIds));
    Date createdTimestamp = getCreatedTimestamp();
    // Timestamps are written only when present, so with the null defaults above neither one
    // appears.
    if (createdTimestamp != null) consumer.accept("CreatedTimestamp", PropertyConverter.export(createdTimestamp));
    Date modifiedTimestamp = getModifiedTimestamp();
    if (modifiedTimestamp != null) consumer.accept("ModifiedTimestamp", PropertyConverter.export(modifiedTimestamp));
    Set<TrigEvent> events = getEvents();
    if (!events.isEmpty()) consumer.accept("Events", PropertyConverter.exportSetOfTrigEvent(events));
    TrigTurn turn = getTurn();
    if (turn != null) consumer.accept("Turn", PropertyConverter.export(turn));
    List<String> colNames = getColNames();
    if (!colNames.isEmpty()) consumer.accept("ColNames", PropertyConverter.exportListOfString(colNames));
  }

  @NotNull
  @Override
  default List<String> getPropertyNames() {
    // Names the keys this element type carries, in a fixed order that the export also follows.
    return Arrays.asList("ObjectId", "Name", "NameSurrogate", "NameScripted", "NameQuoted", "Comment", "Errors", "Invalid", "Obfuscated", "DependsOnIds", "CreatedTimestamp", "ModifiedTimestamp", "Events", "Turn", "ColNames");
  }
}
