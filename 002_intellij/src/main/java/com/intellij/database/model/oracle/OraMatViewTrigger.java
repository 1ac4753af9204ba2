/*
 * Models a trigger that hangs off an Oracle materialized view rather than a table. Its parent,
 * major object and schema all come from getMatView(), so when that view is unresolved all three
 * are null. Almost every other property has a fixed default: no families, children, comment,
 * errors, dependencies, timestamps, events, turn or columns. exportProperties reads each value
 * through its getter, so an implementation that overrides a getter has its value exported with no
 * change to the export code.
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

/**
 * A trigger for Oracle materialized view.
 */
public interface OraMatViewTrigger extends OraTrigger, BasicLeaf {
  @NotNull
  @Override
  default ObjectKind getKind() {
    return ObjectKind.TRIGGER;
  }

  /**
   * A foreign materialized view for that trigger.
   */
  @Nullable
  OraMatView getMatView();

  /**
   * The materialized view is both the database parent and the major object below, so walking up
   * from the trigger leads to the view.
   */
  @Nullable
  @Override
  default OraMatView getDbParent() {
    return getMatView();
  }

  @Nullable
  @Override
  default OraMatView getMajorObject() {
    return getMatView();
  }

  /**
   * Reports no naming family; the trigger's link to its parent is getMatView().
   */
  @Nullable
  @Override
  default NamingIdentifyingFamily<? extends OraMatViewTrigger> getParentFamily() {
    return null;
  }

  @Nullable
  @Override
  default OraSchema getSchema() {
    // Resolves the schema through the view, so a trigger whose view is null yields a null schema
    // instead of throwing.
    final OraMatView matView = getMatView();
    return matView != null ? matView.getSchema() : null;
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

  @Override
  default boolean isInvalid() {
    return false;
  }

  @Override
  default boolean isObfuscated() {
    return false;
  }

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

  @NotNull
  @Override
  default List<String> getColNames() {
    return Collections.emptyList();
  }

  @Override
  default void exportProperties(@NotNull NameValueConsumer<String> consumer) {
    // Long.MIN_VALUE marks an unset id, so an object that never got an id exports no ObjectId
    // entry.
    final long objectId = this.getObjectId();
    if (objectId != Long.MIN_VALUE) {
      consumer.accept("ObjectId", PropertyConverter.export(objectId));
    }
    final String name = this.getName();
    // Skips a null name and the ModelConsts.NO_NAME constant itself (compared by reference), so a
    // placeholder name is not written.
    if (name != null && name != ModelConsts.NO_NAME) {
      consumer.accept("Name", PropertyConverter.export(name));
    }
    // Each boolean is written only when true; false is the default and is left out, so the output
    // holds only non-default values.
    final boolean nameSurrogate = this.isNameSurrogate();
    if (nameSurrogate) {
      consumer.accept("NameSurrogate", PropertyConverter.export(nameSurrogate));
    }
    final boolean nameScripted = this.isNameScripted();
    if (nameScripted) {
      consumer.accept("NameScripted", PropertyConverter.export(nameScripted));
    }
    final boolean nameQuoted = this.isNameQuoted();
    if (nameQuoted) {
      consumer.accept("NameQuoted", PropertyConverter.export(nameQuoted));
    }
    // With the defaults above, this check and the ones after it write nothing; a key appears only
    // when an implementation overrides the getter to return a non-null or non-empty value.
    final String comment = this.getComment();
    if (comment != null) {
      consumer.accept("Comment", PropertyConverter.export(comment));
    }
    final boolean invalid = this.isInvalid();
    if (invalid) {
      consumer.accept("Invalid", PropertyConverter.export(invalid));
    }
    final boolean obfuscated = this.isObfuscated();
    if (obfuscated) {
      consumer.accept("Obfuscated", PropertyConverter.export(obfuscated));
    }
    final Set<Long> dependsOnIds = this.getDependsOnIds();
    if (!dependsOnIds.isEmpty()) {
      consumer.accept("DependsOnIds", PropertyConverter.exportSetOfLong(dependsOnIds));
    }
    final Date createdTimestamp = this.getCreatedTimestamp();
    if (createdTimestamp != null) {
      consumer.accept("CreatedTimestamp", PropertyConverter.export(createdTimestamp));
    }
    final Date modifiedTimestamp = this.getModifiedTimestamp();
    if (modifiedTimestamp != null) {
      consumer.accept("ModifiedTimestamp", PropertyConverter.export(modifiedTimestamp));
    }
    // Events and column names go through the set and list converters, not the single-value export.
    final Set<TrigEvent> events = this.getEvents();
    if (!events.isEmpty()) {
      consumer.accept("Events", PropertyConverter.exportSetOfTrigEvent(events));
    }
    final TrigTurn turn = this.getTurn();
    if (turn != null) {
      consumer.accept("Turn", PropertyConverter.export(turn));
    }
    final List<String> colNames = this.getColNames();
    if (!colNames.isEmpty()) {
      consumer.accept("ColNames", PropertyConverter.exportListOfString(colNames));
    }
  }

  @NotNull
  @Override
  default List<String> getPropertyNames() {
    // Fifteen names in fixed order; Arrays.asList gives a fixed-size list, so callers cannot add
    // or remove entries.
    return Arrays.asList("ObjectId", "Name", "NameSurrogate", "NameScripted", "NameQuoted", "Comment", "Errors",
                         "Invalid", "Obfuscated", "DependsOnIds", "CreatedTimestamp", "ModifiedTimestamp", "Events",
                         "Turn", "ColNames");
  }
}
