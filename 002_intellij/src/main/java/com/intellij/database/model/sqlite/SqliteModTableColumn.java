/*
 * Describes a modifiable column of an SQLite table. The column is a leaf in the model whose parent
 * is the owning table, and its schema is found by going one step further up. Columns sit in a
 * positioning naming family, so each one carries a short position alongside its name.
 * importProperties reads up to twelve keys from a string map. For each key present, it converts
 * the text with the PropertyConverter method suited to the target type (short, string, boolean,
 * data type, sequence identity or on-conflict algorithm) before calling the setter.
 */
package com.intellij.database.model.sqlite;

import com.intellij.database.model.DataType;
import com.intellij.database.model.SequenceIdentity;
import com.intellij.database.model.basic.BasicModColumn;
import com.intellij.database.model.basic.BasicModElement;
import com.intellij.database.model.families.ModFamily;
import com.intellij.database.model.families.ModPositioningNamingFamily;
import com.intellij.database.model.properties.PropertyConverter;
import com.intellij.database.model.properties.SqliteOnConflictAlgorithm;
import com.intellij.util.containers.JBIterable;

import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface SqliteModTableColumn extends SqliteTableColumn, SqliteModLikeColumn, BasicModColumn {

  @NotNull
  @Override
  SqliteModTable getTable();

  @NotNull
  @Override
  default SqliteModTable getDbParent() {
    return getTable();
  }

  @NotNull
  @Override
  ModPositioningNamingFamily<? extends SqliteModTableColumn> getParentFamily();

  @NotNull
  @Override
  default SqliteModSchema getSchema() {
    // The schema is derived rather than held here. By default it is whatever schema the owning
    // table reports, so the two always agree.
    return getTable().getSchema();
  }

  @NotNull
  @Override
  default List<? extends ModFamily<? extends BasicModElement>> getFamilies() {
    // A column has no child families, so both this list and getDbChildren are empty and tree walks
    // stop here.
    return Collections.emptyList();
  }

  @NotNull
  @Override
  default JBIterable<? extends BasicModElement> getDbChildren() {
    return JBIterable.empty();
  }

  /**
   * The position is a short, which matches importShort in importProperties.
   */
  @Override
  void setPosition(short value);

  @Override
  void setComment(@Nullable String value);

  @Override
  void setDataType(@NotNull DataType value);

  @Override
  void setNotNull(boolean value);

  void setCollation(@Nullable String value);

  @Override
  void setSequenceIdentity(@Nullable SequenceIdentity value);

  @Override
  void setDefaultExpression(@Nullable String value);

  void setOnNullConflict(@Nullable SqliteOnConflictAlgorithm value);

  @Override
  default void importProperties(@NotNull Map<String, String> properties) {
    // The position is applied before the name and the other attributes. Every key is optional, and
    // an absent one leaves its attribute as it was.
    String position = properties.get("Position");
    String name = properties.get("Name");
    String nameSurrogate = properties.get("NameSurrogate");
    String nameScripted = properties.get("NameScripted");
    String nameQuoted = properties.get("NameQuoted");
    String comment = properties.get("Comment");
    String dataType = properties.get("DataType");
    String notNull = properties.get("NotNull");
    String collation = properties.get("Collation");
    String sequenceIdentity = properties.get("SequenceIdentity");
    String defaultExpression = properties.get("DefaultExpression");
    String onNullConflict = properties.get("OnNullConflict");
    if (position != null) setPosition(PropertyConverter.importShort(position));
    if (name != null) setName(PropertyConverter.importString(name));
    if (nameSurrogate != null) setNameSurrogate(PropertyConverter.importBoolean(nameSurrogate));
    if (nameScripted != null) setNameScripted(PropertyConverter.importBoolean(nameScripted));
    if (nameQuoted != null) setNameQuoted(PropertyConverter.importBoolean(nameQuoted));
    if (comment != null) setComment(PropertyConverter.importString(comment));
    if (dataType != null) setDataType(PropertyConverter.importDataType(dataType));
    if (notNull != null) setNotNull(PropertyConverter.importBoolean(notNull));
    if (collation != null) setCollation(PropertyConverter.importString(collation));
    if (sequenceIdentity != null) setSequenceIdentity(PropertyConverter.importSequenceIdentity(sequenceIdentity));
    if (defaultExpression != null) setDefaultExpression(PropertyConverter.importString(defaultExpression));
    // OnNullConflict is parsed into a SqliteOnConflictAlgorithm, while the other SQLite-specific
    // value, Collation, stays a plain string.
    if (onNullConflict != null) setOnNullConflict(PropertyConverter.importSqliteOnConflictAlgorithm(onNullConflict));
  }
}
