/*
 * Describes an SQL Server user-defined table type, combining table-like structure with custom-type
 * identity, and places it under its schema. Its four families (columns, indices, keys, checks) are
 * reported in one fixed order by getFamilyKinds, getFamilies and getDbChildren. Unlike MsTable, it
 * has no foreign-key or trigger families. exportProperties writes each property whose value
 * differs from its unset marker, and getPropertyNames names the same keys in the same order, with
 * TypeId between Comment and CreatedTimestamp.
 */
package com.intellij.database.model.mssql;

import com.intellij.database.model.ModelConsts;
import com.intellij.database.model.NameValueConsumer;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.model.basic.BasicElement;
import com.intellij.database.model.families.Family;
import com.intellij.database.model.families.NamingIdentifyingFamily;
import com.intellij.database.model.families.PositioningNamingFamily;
import com.intellij.database.model.properties.PropertyConverter;
import com.intellij.util.containers.JBIterable;

import java.util.Arrays;
import java.util.Date;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface MsTableType extends MsLikeTable, MsCustomType {
  @Override
  default @NotNull ObjectKind getKind() {
    return ObjectKind.TABLE_TYPE;
  }

  @Override
  @Nullable
  MsSchema getSchema();

  @Override
  default @Nullable MsSchema getDbParent() {
    return getSchema();
  }

  @Override
  default @Nullable NamingIdentifyingFamily<? extends MsTableType> getParentFamily() {
    // Null means no enclosing family is reported for the type itself.
    return null;
  }

  @Override
  @NotNull
  PositioningNamingFamily<? extends MsTableTypeColumn> getColumns();

  @Override
  @NotNull
  PositioningNamingFamily<? extends MsIndex> getIndices();

  @Override
  @NotNull
  NamingIdentifyingFamily<? extends MsKey> getKeys();

  @Override
  @NotNull
  NamingIdentifyingFamily<? extends MsCheck> getChecks();

  @Override
  default @NotNull List<ObjectKind> getFamilyKinds() {
    // The order matches getFamilies entry by entry, for example CHECK with getChecks() at index 3.
    return Arrays.asList(ObjectKind.COLUMN, ObjectKind.INDEX, ObjectKind.KEY, ObjectKind.CHECK);
  }

  @Override
  default @NotNull List<? extends Family<? extends BasicElement>> getFamilies() {
    return Arrays.asList(getColumns(), getIndices(), getKeys(), getChecks());
  }

  @Override
  default @NotNull JBIterable<? extends BasicElement> getDbChildren() {
    // Children are concatenated in the same family order, so columns are yielded before indices,
    // keys and checks.
    return JBIterable.<BasicElement>empty().append(getColumns()).append(getIndices()).append(getKeys()).append(getChecks());
  }

  @Override
  default @Nullable String getComment() {
    return null;
  }

  @Override
  default int getTypeId() {
    // A type id of 0 is treated as unset, so this default keeps TypeId out of the export.
    return 0;
  }

  @Override
  default @Nullable Date getCreatedTimestamp() {
    return null;
  }

  @Override
  default @Nullable Date getModifiedTimestamp() {
    return null;
  }

  @Override
  default void exportProperties(@NotNull NameValueConsumer<String> consumer) {
    {
      long value = getObjectId();
      // Long.MIN_VALUE marks a missing object id; any other value, including 0, is exported.
      if (value != Long.MIN_VALUE) {
        consumer.accept("ObjectId", PropertyConverter.export(value));
      }
    }
    {
      String value = getName();
      // Null and the NO_NAME constant, compared by identity, are skipped.
      if (value != null && value != ModelConsts.NO_NAME) {
        consumer.accept("Name", PropertyConverter.export(value));
      }
    }
    {
      boolean value = isNameSurrogate();
      // Each name flag is emitted only when true.
      if (value) {
        consumer.accept("NameSurrogate", PropertyConverter.export(value));
      }
    }
    {
      boolean value = isNameScripted();
      if (value) {
        consumer.accept("NameScripted", PropertyConverter.export(value));
      }
    }
    {
      boolean value = isNameQuoted();
      if (value) {
        consumer.accept("NameQuoted", PropertyConverter.export(value));
      }
    }
    {
      String value = getComment();
      if (value != null) {
        consumer.accept("Comment", PropertyConverter.export(value));
      }
    }
    {
      int value = getTypeId();
      // Only nonzero ids are written; for example 5 is exported as TypeId, while 0 produces
      // nothing.
      if (value != 0) {
        consumer.accept("TypeId", PropertyConverter.export(value));
      }
    }
    {
      Date value = getCreatedTimestamp();
      // Null timestamps, the default here, are left out; the same applies to ModifiedTimestamp
      // below.
      if (value != null) {
        consumer.accept("CreatedTimestamp", PropertyConverter.export(value));
      }
    }
    {
      Date value = getModifiedTimestamp();
      if (value != null) {
        consumer.accept("ModifiedTimestamp", PropertyConverter.export(value));
      }
    }
  }

  @Override
  default @NotNull List<String> getPropertyNames() {
    // This list holds one key more than MsTable's list, because TypeId is inserted in the same
    // position exportProperties writes it.
    return Arrays.asList("ObjectId", "Name", "NameSurrogate", "NameScripted", "NameQuoted", "Comment", "TypeId", "CreatedTimestamp",
                         "ModifiedTimestamp");
  }
}
