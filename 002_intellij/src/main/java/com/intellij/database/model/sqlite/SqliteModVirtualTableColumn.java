/*
 * Defines the modifiable model of a column in an SQLite virtual table, a leaf element whose parent
 * is the virtual table and whose schema is found through that table. It has no child families.
 * importProperties copies position, names, comment, data type and not-null flag from a string map
 * into the setters, skipping any key that is absent.
 */
package com.intellij.database.model.sqlite;

import com.intellij.database.model.DataType;
import com.intellij.database.model.basic.BasicModColumn;
import com.intellij.database.model.basic.BasicModElement;
import com.intellij.database.model.families.ModFamily;
import com.intellij.database.model.families.ModPositioningNamingFamily;
import com.intellij.database.model.properties.PropertyConverter;
import com.intellij.util.containers.JBIterable;

import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface SqliteModVirtualTableColumn extends SqliteVirtualTableColumn, SqliteModLikeColumn, BasicModColumn {
  @Override
  @NotNull
  SqliteModVirtualTable getVirtualTable();

  @Override
  default @NotNull SqliteModVirtualTable getDbParent() {
    return getVirtualTable();
  }

  @Override
  @NotNull
  ModPositioningNamingFamily<? extends SqliteModVirtualTableColumn> getParentFamily();

  @Override
  default @NotNull SqliteModSchema getSchema() {
    return getVirtualTable().getSchema();
  }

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
  default void importProperties(@NotNull Map<String, String> properties) {
    final String position = properties.get("Position");
    final String name = properties.get("Name");
    final String nameSurrogate = properties.get("NameSurrogate");
    final String nameScripted = properties.get("NameScripted");
    final String nameQuoted = properties.get("NameQuoted");
    final String comment = properties.get("Comment");
    final String dataType = properties.get("DataType");
    final String notNull = properties.get("NotNull");

    if (position != null) {
      setPosition(PropertyConverter.importShort(position));
    }

    if (name != null) {
      setName(PropertyConverter.importString(name));
    }

    if (nameSurrogate != null) {
      setNameSurrogate(PropertyConverter.importBoolean(nameSurrogate));
    }

    if (nameScripted != null) {
      setNameScripted(PropertyConverter.importBoolean(nameScripted));
    }

    if (nameQuoted != null) {
      setNameQuoted(PropertyConverter.importBoolean(nameQuoted));
    }

    if (comment != null) {
      setComment(PropertyConverter.importString(comment));
    }

    if (dataType != null) {
      setDataType(PropertyConverter.importDataType(dataType));
    }

    if (notNull != null) {
      setNotNull(PropertyConverter.importBoolean(notNull));
    }
  }
}
