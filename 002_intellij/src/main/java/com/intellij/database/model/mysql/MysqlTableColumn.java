/*
 * Describes a MySQL table column as a leaf of the model tree whose parent, major object and schema
 * are all reached through getTable. Every attribute getter has a default (0, null, false or
 * NO_DATA_TYPE). exportProperties emits a name and exported string only for attributes that differ
 * from those defaults. Emission follows the order of getPropertyNames, from Position to Collation.
 */
package com.intellij.database.model.mysql;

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
import com.intellij.database.model.properties.MysqlColumnKind;
import com.intellij.database.model.properties.PropertyConverter;
import com.intellij.util.containers.JBIterable;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface MysqlTableColumn extends MysqlLikeColumn, BasicColumn, BasicLeaf, MysqlMixinTableColumn {
  @Override
  default @NotNull ObjectKind getKind() {
    return ObjectKind.COLUMN;
  }

  @Override
  @Nullable
  MysqlTable getTable();

  @Override
  default @Nullable MysqlTable getDbParent() {
    return getTable();
  }

  @Override
  default @Nullable MysqlTable getMajorObject() {
    return getTable();
  }

  @Override
  default @NotNull @Nullable PositioningNamingFamily<? extends MysqlTableColumn> getParentFamily() {
    return null;
  }

  @Override
  default @Nullable MysqlSchema getSchema() {
    MysqlTable table = getTable();
    return table != null ? table.getSchema() : null;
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
  default short getPosition() {
    return 0;
  }

  @Override
  default @Nullable String getComment() {
    return null;
  }

  @Override
  default @NotNull DataType getDataType() {
    return ModelConsts.NO_DATA_TYPE;
  }

  @Override
  default boolean isNotNull() {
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

  default @Nullable MysqlColumnKind getColumnKind() {
    return null;
  }

  default @Nullable String getOnUpdate() {
    return null;
  }

  default @Nullable String getCollation() {
    return null;
  }

  @Override
  default void exportProperties(@NotNull NameValueConsumer<String> consumer) {
    short position = getPosition();
    if (position != 0) consumer.accept("Position", PropertyConverter.export(position));
    String name = getName();
    if (name != null && name != ModelConsts.NO_NAME) consumer.accept("Name", PropertyConverter.export(name));
    boolean nameSurrogate = isNameSurrogate();
    if (nameSurrogate) consumer.accept("NameSurrogate", PropertyConverter.export(nameSurrogate));
    boolean nameScripted = isNameScripted();
    if (nameScripted) consumer.accept("NameScripted", PropertyConverter.export(nameScripted));
    boolean nameQuoted = isNameQuoted();
    if (nameQuoted) consumer.accept("NameQuoted", PropertyConverter.export(nameQuoted));
    String comment = getComment();
    if (comment != null) consumer.accept("Comment", PropertyConverter.export(comment));
    DataType dataType = getDataType();
    // Both null and the NO_DATA_TYPE sentinel, compared by reference, count as absent here.
    if (dataType != null && dataType != ModelConsts.NO_DATA_TYPE) consumer.accept("DataType", PropertyConverter.export(dataType));
    boolean notNull = isNotNull();
    if (notNull) consumer.accept("NotNull", PropertyConverter.export(notNull));
    String defaultExpression = getDefaultExpression();
    if (defaultExpression != null) consumer.accept("DefaultExpression", PropertyConverter.export(defaultExpression));
    SequenceIdentity sequenceIdentity = getSequenceIdentity();
    if (sequenceIdentity != null) consumer.accept("SequenceIdentity", PropertyConverter.export(sequenceIdentity));
    MysqlColumnKind columnKind = getColumnKind();
    if (columnKind != null) consumer.accept("ColumnKind", PropertyConverter.export(columnKind));
    String onUpdate = getOnUpdate();
    if (onUpdate != null) consumer.accept("OnUpdate", PropertyConverter.export(onUpdate));
    String collation = getCollation();
    if (collation != null) consumer.accept("Collation", PropertyConverter.export(collation));
  }

  @Override
  default @NotNull List<String> getPropertyNames() {
    return Arrays.asList("Position", "Name", "NameSurrogate", "NameScripted", "NameQuoted", "Comment", "DataType",
                         "NotNull", "DefaultExpression", "SequenceIdentity", "ColumnKind", "OnUpdate", "Collation");
  }
}
