/*
 * Models a view as a major table whose parent is its schema and whose children are five families:
 * columns, indices, keys, checks and triggers. getFamilyKinds, getFamilies and getDbChildren list
 * those families in the same order, so their positions line up. Comment, encryption and timestamps
 * default to empty values, and exportProperties emits the object id, name attributes and only
 * those values that are set, matching the keys from getPropertyNames.
 */
package com.intellij.database.model.mssql;

import com.intellij.database.model.ModelConsts;
import com.intellij.database.model.NameValueConsumer;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.model.basic.BasicElement;
import com.intellij.database.model.basic.BasicView;
import com.intellij.database.model.families.Family;
import com.intellij.database.model.families.NamingIdentifyingFamily;
import com.intellij.database.model.families.PositioningNamingFamily;
import com.intellij.util.containers.JBIterable;

import java.util.Arrays;
import java.util.Date;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import static com.intellij.database.model.properties.PropertyConverter.export;

public interface MsView extends MsLikeMajorTable, BasicView, MsSourceAware {

  @Override
  @NotNull
  default ObjectKind getKind() {
    return ObjectKind.VIEW;
  }

  @Override
  @Nullable
  MsSchema getSchema();

  @Override
  @Nullable
  default MsSchema getDbParent() {
    // Unlike a trigger, a view's parent is its schema directly; it is null when getSchema returns
    // null.
    return getSchema();
  }

  @Nullable
  @Override
  default NamingIdentifyingFamily<? extends MsView> getParentFamily() {
    return null;
  }

  /**
   * These five abstract family accessors feed getFamilies and getDbChildren, so each must return a
   * family, possibly empty, never null.
   */
  @NotNull
  @Override
  PositioningNamingFamily<? extends MsViewColumn> getColumns();

  @NotNull
  @Override
  PositioningNamingFamily<? extends MsIndex> getIndices();

  @NotNull
  @Override
  NamingIdentifyingFamily<? extends MsKey> getKeys();

  @NotNull
  @Override
  NamingIdentifyingFamily<? extends MsCheck> getChecks();

  @NotNull
  @Override
  NamingIdentifyingFamily<? extends MsTrigger> getTriggers();

  @NotNull
  @Override
  default List<ObjectKind> getFamilyKinds() {
    // Entry i here names the kind of the family at entry i of getFamilies, for example entry 4 is
    // TRIGGER and getTriggers; reordering one list without the other breaks that pairing.
    return Arrays.asList(ObjectKind.COLUMN, ObjectKind.INDEX, ObjectKind.KEY, ObjectKind.CHECK, ObjectKind.TRIGGER);
  }

  @NotNull
  @Override
  default List<? extends Family<? extends BasicElement>> getFamilies() {
    return Arrays.asList(getColumns(), getIndices(), getKeys(), getChecks(), getTriggers());
  }

  @NotNull
  @Override
  default JBIterable<? extends BasicElement> getDbChildren() {
    // Starting from an empty iterable typed to BasicElement lets each differently typed family be
    // appended; iteration visits all columns first, then indices, keys, checks and triggers.
    return JBIterable.<BasicElement>empty().append(getColumns()).append(getIndices()).append(getKeys()).append(getChecks()).append(getTriggers());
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

  @Override
  default void exportProperties(@NotNull final NameValueConsumer<String> consumer) {
    long aObjectId = getObjectId();
    // Long.MIN_VALUE marks a missing id and suppresses the ObjectId key.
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
    // With the defaults here, comment, encryption and timestamps are never emitted, so a view with
    // an id and a plain name produces only ObjectId and Name entries.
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
  }

  @NotNull
  @Override
  default List<String> getPropertyNames() {
    // Nine keys in export order; no family contents are part of these properties.
    return Arrays.asList("ObjectId",
                         "Name",
                         "NameSurrogate",
                         "NameScripted",
                         "NameQuoted",
                         "Comment",
                         "Encrypted",
                         "CreatedTimestamp",
                         "ModifiedTimestamp");
    }
}
