/*
 * Describes a column of an SQL Server table as a leaf in the database model. Its parent and major
 * object are the owning table, its schema is reached through that table, and it has no child
 * families. The default methods return neutral values (position 0, no data type, not NOT NULL, not
 * computed, no default, no identity). exportProperties treats each of these neutral values as
 * unset and omits it, so defaults never appear in the export. getPropertyNames lists every key
 * exportProperties may write, in the same order.
 */
package com.intellij.database.model.mssql;

import com.intellij.database.model.DataType;
import com.intellij.database.model.ModelConsts;
import com.intellij.database.model.NameValueConsumer;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.model.SequenceIdentity;
import com.intellij.database.model.basic.BasicElement;
import com.intellij.database.model.basic.BasicLeaf;
import com.intellij.database.model.families.Family;
import com.intellij.database.model.families.PositioningNamingFamily;
import com.intellij.database.model.properties.PropertyConverter;
import com.intellij.util.containers.JBIterable;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface MsTableColumn extends MsLikeStoredColumn, BasicLeaf {
  @Override
  default @NotNull ObjectKind getKind() {
    return ObjectKind.COLUMN;
  }

  @Override
  @Nullable
  MsTable getTable();

  @Override
  default @Nullable MsTable getDbParent() {
    return getTable();
  }

  @Override
  default @Nullable MsTable getMajorObject() {
    // Major object and DB parent are the same table, so both are null for a column with no table.
    return getTable();
  }

  @Override
  default @Nullable PositioningNamingFamily<? extends MsTableColumn> getParentFamily() {
    return null;
  }

  @Override
  default @Nullable MsSchema getSchema() {
    MsTable table = getTable();
    // Guards against a missing table: the schema is null instead of throwing.
    return table != null ? table.getSchema() : null;
  }

  @Override
  default @NotNull List<ObjectKind> getFamilyKinds() {
    // A column is a leaf, so this list, getFamilies and getDbChildren are all empty.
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
  default short getPosition() {
    // With the default of 0, Position is never exported; a position such as 3 must come from an
    // override.
    return 0;
  }

  @Override
  default @Nullable String getComment() {
    return null;
  }

  @Override
  default @NotNull DataType getDataType() {
    // A sentinel is used instead of null so that the @NotNull contract holds; exportProperties
    // skips this exact object.
    return ModelConsts.NO_DATA_TYPE;
  }

  @Override
  default boolean isNotNull() {
    return false;
  }

  @Override
  default boolean isComputed() {
    return false;
  }

  @Override
  default @Nullable String getDefaultExpression() {
    return null;
  }

  @Override
  default @Nullable SequenceIdentity getSequenceIdentity() {
    return null;
  }

  @Override
  default void exportProperties(@NotNull NameValueConsumer<String> consumer) {
    {
      short value = getPosition();
      // Zero counts as unset, so Position is written only for a nonzero value.
      if (value != 0) {
        consumer.accept("Position", PropertyConverter.export(value));
      }
    }
    {
      String value = getName();
      if (value != null && value != ModelConsts.NO_NAME) {
        consumer.accept("Name", PropertyConverter.export(value));
      }
    }
    {
      boolean value = isNameSurrogate();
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
      DataType value = getDataType();
      // Both null and the NO_DATA_TYPE sentinel, compared by identity, are omitted.
      if (value != null && value != ModelConsts.NO_DATA_TYPE) {
        consumer.accept("DataType", PropertyConverter.export(value));
      }
    }
    {
      boolean value = isNotNull();
      if (value) {
        // Written only when true; a column allowing nulls produces no NotNull entry.
        consumer.accept("NotNull", PropertyConverter.export(value));
      }
    }
    {
      boolean value = isComputed();
      if (value) {
        consumer.accept("Computed", PropertyConverter.export(value));
      }
    }
    {
      String value = getDefaultExpression();
      // Only a non-null expression is exported, so an empty string would still be written.
      if (value != null) {
        consumer.accept("DefaultExpression", PropertyConverter.export(value));
      }
    }
    {
      SequenceIdentity value = getSequenceIdentity();
      if (value != null) {
        // SequenceIdentity is omitted whenever the getter returns null, which is the default.
        consumer.accept("SequenceIdentity", PropertyConverter.export(value));
      }
    }
  }

  @Override
  default @NotNull List<String> getPropertyNames() {
    // These keys follow the write order of exportProperties exactly, from Position first to
    // SequenceIdentity last.
    return Arrays.asList("Position", "Name", "NameSurrogate", "NameScripted", "NameQuoted", "Comment", "DataType", "NotNull", "Computed",
                         "DefaultExpression", "SequenceIdentity");
  }
}
