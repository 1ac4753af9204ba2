/*
 * Describes an editable column that belongs to a MySQL table and sits at a position in that
 * table's column family. Navigation goes upward only. The parent is the table and the schema is
 * reached through it, while a column has no child families or children. importProperties reads up
 * to thirteen string entries and pushes each present one through its PropertyConverter function
 * into the setter of the same name. These cover naming flags, comment, data type, nullability,
 * default, identity, column kind, on-update expression and collation.
 */
package com.intellij.database.model.mysql;

import com.intellij.database.model.DataType;
import com.intellij.database.model.SequenceIdentity;
import com.intellij.database.model.basic.BasicModColumn;
import com.intellij.database.model.basic.BasicModElement;
import com.intellij.database.model.families.ModFamily;
import com.intellij.database.model.families.ModPositioningNamingFamily;
import com.intellij.database.model.properties.MysqlColumnKind;
import com.intellij.database.model.properties.PropertyConverter;
import com.intellij.util.containers.JBIterable;

import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface MysqlModTableColumn extends MysqlTableColumn, MysqlModLikeColumn, BasicModColumn {

  @Override
  @NotNull
  MysqlModTable getTable();

  @Override
  default @NotNull MysqlModTable getDbParent() {
    return getTable();
  }

  @Override
  @NotNull
  ModPositioningNamingFamily<? extends MysqlModTableColumn> getParentFamily();

  /**
   * Derived rather than stored: the schema is whatever schema the owning table reports, so it
   * always follows the table.
   */
  @Override
  default @NotNull MysqlModSchema getSchema() {
    return getTable().getSchema();
  }

  /**
   * A column is a leaf, so it reports no families here and no children below.
   */
  @Override
  default @NotNull List<? extends ModFamily<? extends BasicModElement>> getFamilies() {
    return Collections.emptyList();
  }

  @Override
  default @NotNull JBIterable<? extends BasicModElement> getDbChildren() {
    return JBIterable.empty();
  }

  @Override
  void setPosition(short position);

  @Override
  void setComment(@Nullable String comment);

  @Override
  void setDataType(@NotNull DataType dataType);

  @Override
  void setNotNull(boolean notNull);

  @Override
  void setDefaultExpression(@Nullable String defaultExpression);

  @Override
  void setSequenceIdentity(@Nullable SequenceIdentity sequenceIdentity);

  void setColumnKind(@Nullable MysqlColumnKind columnKind);

  void setOnUpdate(@Nullable String onUpdate);

  void setCollation(@Nullable String collation);

  @Override
  default void importProperties(@NotNull Map<String, String> properties) {
    // Every key is read before any setter runs; a key that is missing or maps to null leaves its
    // property as it is.
    String position = properties.get("Position");
    String name = properties.get("Name");
    String nameSurrogate = properties.get("NameSurrogate");
    String nameScripted = properties.get("NameScripted");
    String nameQuoted = properties.get("NameQuoted");
    String comment = properties.get("Comment");
    String dataType = properties.get("DataType");
    String notNull = properties.get("NotNull");
    String defaultExpression = properties.get("DefaultExpression");
    String sequenceIdentity = properties.get("SequenceIdentity");
    String columnKind = properties.get("ColumnKind");
    String onUpdate = properties.get("OnUpdate");
    String collation = properties.get("Collation");
    // Position is the only value converted to a short. For a map holding just Position and
    // NotNull, only setPosition and setNotNull are called, and the other eleven properties keep
    // their values.
    if (position != null) setPosition(PropertyConverter.importShort(position));
    if (name != null) setName(PropertyConverter.importString(name));
    if (nameSurrogate != null) setNameSurrogate(PropertyConverter.importBoolean(nameSurrogate));
    if (nameScripted != null) setNameScripted(PropertyConverter.importBoolean(nameScripted));
    if (nameQuoted != null) setNameQuoted(PropertyConverter.importBoolean(nameQuoted));
    if (comment != null) setComment(PropertyConverter.importString(comment));
    if (dataType != null) setDataType(PropertyConverter.importDataType(dataType));
    if (notNull != null) setNotNull(PropertyConverter.importBoolean(notNull));
    if (defaultExpression != null) setDefaultExpression(PropertyConverter.importString(defaultExpression));
    if (sequenceIdentity != null) setSequenceIdentity(PropertyConverter.importSequenceIdentity(sequenceIdentity));
    if (columnKind != null) setColumnKind(PropertyConverter.importMysqlColumnKind(columnKind));
    if (onUpdate != null) setOnUpdate(PropertyConverter.importString(onUpdate));
    if (collation != null) setCollation(PropertyConverter.importString(collation));
  }
}
