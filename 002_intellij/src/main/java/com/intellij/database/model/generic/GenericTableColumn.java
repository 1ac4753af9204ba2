/*
 * Models a table column as a leaf whose parent, major object and schema are all reached through
 * getTable(). Most values default to "unset": position 0, a null comment, the NO_DATA_TYPE
 * constant, not-null false, and no sequence identity or default expression. exportProperties
 * writes only the values that differ from these defaults. Position is exported first.
 */
package com.intellij.database.model.generic;

import com.intellij.database.model.DataType;
import com.intellij.database.model.ModelConsts;
import com.intellij.database.model.NameValueConsumer;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.model.SequenceIdentity;
import com.intellij.database.model.basic.BasicColumn;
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

public interface GenericTableColumn extends GenericLikeColumn, BasicColumn, BasicLeaf {
  @Override
  default @NotNull ObjectKind getKind() {
    return ObjectKind.COLUMN;
  }

  @Override
  @Nullable GenericTable getTable();

  @Override
  default @Nullable GenericTable getDbParent() {
    // Both the database parent and the major object come from the same table reference.
    return getTable();
  }

  @Override
  default @Nullable GenericTable getMajorObject() {
    return getTable();
  }

  @Override
  default @Nullable PositioningNamingFamily<? extends GenericTableColumn> getParentFamily() {
    return null;
  }

  @Override
  default @Nullable GenericSchema getSchema() {
    // The schema is derived in two steps, column to table to schema. If the column has no table,
    // the result is null instead of a dereference.
    GenericTable table = getTable();
    return table != null ? table.getSchema() : null;
  }

  @Override
  default @NotNull List<ObjectKind> getFamilyKinds() {
    // Because columns are leaves, all three child views are empty.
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
    // Position 0 is treated as unset and is never exported.
    return 0;
  }

  @Override
  default @Nullable String getComment() {
    return null;
  }

  @Override
  default @NotNull DataType getDataType() {
    // Returns the NO_DATA_TYPE constant instead of null, which keeps @NotNull valid. Export
    // recognises this constant and skips it.
    return ModelConsts.NO_DATA_TYPE;
  }

  @Override
  default boolean isNotNull() {
    return false;
  }

  @Override
  default @Nullable SequenceIdentity getSequenceIdentity() {
    return null;
  }

  @Override
  default @Nullable String getDefaultExpression() {
    return null;
  }

  static final String PROP_POSITION = "Position";
  static final String PROP_NAME = "Name";
  static final String PROP_NAME_SURROGATE = "NameSurrogate";
  static final String PROP_NAME_SCRIPTED = "NameScripted";
  static final String PROP_NAME_QUOTED = "NameQuoted";
  static final String PROP_COMMENT = "Comment";
  static final String PROP_DATA_TYPE = "DataType";
  static final String PROP_NOT_NULL = "NotNull";
  static final String PROP_SEQUENCE_IDENTITY = "SequenceIdentity";
  static final String PROP_DEFAULT_EXPRESSION = "DefaultExpression";

  @Override
  default void exportProperties(@NotNull NameValueConsumer<String> consumer) {
    short position = getPosition();
    // A short value goes through PropertyConverter only when non-zero. For example, position 3
    // emits Position, while position 0 emits nothing.
    if (position != 0) consumer.accept(PROP_POSITION, PropertyConverter.export(position));
    String name = getName();
    if (name != null && name != ModelConsts.NO_NAME) consumer.accept(PROP_NAME, PropertyConverter.export(name));
    boolean nameSurrogate = isNameSurrogate();
    if (nameSurrogate) consumer.accept(PROP_NAME_SURROGATE, PropertyConverter.export(nameSurrogate));
    boolean nameScripted = isNameScripted();
    if (nameScripted) consumer.accept(PROP_NAME_SCRIPTED, PropertyConverter.export(nameScripted));
    boolean nameQuoted = isNameQuoted();
    if (nameQuoted) consumer.accept(PROP_NAME_QUOTED, PropertyConverter.export(nameQuoted));
    String comment = getComment();
    if (comment != null) consumer.accept(PROP_COMMENT, PropertyConverter.export(comment));
    DataType dataType = getDataType();
    // The data type is skipped if null or if it is the NO_DATA_TYPE instance, compared by
    // reference like the name.
    if (dataType != null && dataType != ModelConsts.NO_DATA_TYPE) consumer.accept(PROP_DATA_TYPE, PropertyConverter.export(dataType));
    boolean notNull = isNotNull();
    if (notNull) consumer.accept(PROP_NOT_NULL, PropertyConverter.export(notNull));
    SequenceIdentity sequenceIdentity = getSequenceIdentity();
    // The sequence identity and the default expression are each exported only when non-null.
    if (sequenceIdentity != null) consumer.accept(PROP_SEQUENCE_IDENTITY, PropertyConverter.export(sequenceIdentity));
    String defaultExpression = getDefaultExpression();
    if (defaultExpression != null) consumer.accept(PROP_DEFAULT_EXPRESSION, PropertyConverter.export(defaultExpression));
  }

  @Override
  default @NotNull List<String> getPropertyNames() {
    // Position leads the list to match the first export call. The remaining nine keys follow in
    // export order.
    return Arrays.asList(
      PROP_POSITION,
      PROP_NAME,
      PROP_NAME_SURROGATE,
      PROP_NAME_SCRIPTED,
      PROP_NAME_QUOTED,
      PROP_COMMENT,
      PROP_DATA_TYPE,
      PROP_NOT_NULL,
      PROP_SEQUENCE_IDENTITY,
      PROP_DEFAULT_EXPRESSION
    );
  }
}
