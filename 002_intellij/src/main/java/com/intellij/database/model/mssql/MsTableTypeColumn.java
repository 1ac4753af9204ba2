/*
 * Describes a column of a table type as a leaf model element whose parent, major object and schema
 * all come from getTableType; it has no families or children. Most column attributes default to
 * empty values (position 0, no comment, NO_DATA_TYPE, nullable, not computed, no default or
 * identity), and implementors may override them. exportProperties passes each attribute to a
 * NameValueConsumer only when it differs from that empty value, and getPropertyNames lists the
 * same keys in the same order.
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
import com.intellij.util.containers.JBIterable;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import static com.intellij.database.model.properties.PropertyConverter.export;

public interface MsTableTypeColumn extends MsLikeStoredColumn, BasicLeaf {

  @Override
  @NotNull
  default ObjectKind getKind() {
    return ObjectKind.COLUMN;
  }

  /**
   * The only abstract accessor here; getDbParent, getMajorObject and getSchema all derive from it,
   * so a null table type makes all three null.
   */
  @Nullable
  MsTableType getTableType();

  @Override
  @Nullable
  default MsTableType getDbParent() {
    return getTableType();
  }

  @Override
  @Nullable
  default MsTableType getMajorObject() {
    return getTableType();
  }

  @Nullable
  @Override
  default PositioningNamingFamily<? extends MsTableTypeColumn> getParentFamily() {
    return null;
  }

  @Nullable
  @Override
  default MsSchema getSchema() {
    MsTableType tableType = getTableType();
    // Null-safe hop through the table type, so a column with no table type reports no schema
    // instead of throwing.
    return tableType != null ? tableType.getSchema() : null;
  }

  @NotNull
  @Override
  default List<ObjectKind> getFamilyKinds() {
    // Empty kinds and families match the empty getDbChildren below and keep the column a leaf.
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

  @Override
  default short getPosition() {
    // Zero is also the value exportProperties treats as unset, so with this default the Position
    // key is never exported.
    return 0;
  }

  @Nullable
  @Override
  default String getComment() {
    return null;
  }

  @NotNull
  @Override
  default DataType getDataType() {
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

  @Nullable
  @Override
  default String getDefaultExpression() {
    return null;
  }

  @Nullable
  @Override
  default SequenceIdentity getSequenceIdentity() {
    return null;
  }

  @Override
  default void exportProperties(@NotNull final NameValueConsumer<String> consumer) {
    // Each attribute is emitted only when it differs from its default, so an all-default column
    // named "id" with no name flags set produces the single pair Name.
    short aPosition = getPosition();
    if (aPosition != 0) {
      consumer.accept("Position", export(aPosition));
    }
    String aName = getName();
    // NO_NAME is compared by reference, so only that constant instance is skipped, not an equal
    // string built elsewhere.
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
    DataType aDataType = getDataType();
    // Both null and the NO_DATA_TYPE placeholder count as no type, so the default getDataType
    // never reaches the consumer.
    if (aDataType != null && aDataType != ModelConsts.NO_DATA_TYPE) {
      consumer.accept("DataType", export(aDataType));
    }
    boolean aNotNull = isNotNull();
    if (aNotNull) {
      consumer.accept("NotNull", export(aNotNull));
    }
    boolean aComputed = isComputed();
    if (aComputed) {
      consumer.accept("Computed", export(aComputed));
    }
    String aDefaultExpression = getDefaultExpression();
    if (aDefaultExpression != null) {
      consumer.accept("DefaultExpression", export(aDefaultExpression));
    }
    SequenceIdentity aSequenceIdentity = getSequenceIdentity();
    if (aSequenceIdentity != null) {
      consumer.accept("SequenceIdentity", export(aSequenceIdentity));
    }
  }

  @NotNull
  @Override
  default List<String> getPropertyNames() {
    // Keys and order mirror the checks in exportProperties; a new attribute needs an entry in both
    // places.
    return Arrays.asList("Position",
                         "Name",
                         "NameSurrogate",
                         "NameScripted",
                         "NameQuoted",
                         "Comment",
                         "DataType",
                         "NotNull",
                         "Computed",
                         "DefaultExpression",
                         "SequenceIdentity");
    }
}
