/*
 * Defines the editable form of a DB2 view column, whose parent is its view and which has no
 * children. The schema is reached through the view, and both the child family list and child
 * iterable are empty. importProperties reads position, name flags, comment, data type and not-null
 * from a string map, converts each present value with PropertyConverter and calls its setter.
 * Compared with the table column, it has no sequence identity or default expression to import.
 */
package com.intellij.database.model.db2;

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

public interface Db2ModViewColumn extends Db2ViewColumn, Db2ModLikeColumn, BasicModColumn {

  @NotNull
  @Override
  Db2ModView getView();

  @NotNull
  @Override
  default Db2ModView getDbParent() {
    // The view is the parent, so walking up from a view column reaches the view and then its
    // schema.
    return getView();
  }

  @NotNull
  @Override
  ModPositioningNamingFamily<? extends Db2ModViewColumn> getParentFamily();

  @NotNull
  @Override
  default Db2ModSchema getSchema() {
    // The schema is taken from the view on each call rather than stored here.
    return getView().getSchema();
  }

  @NotNull
  @Override
  default List<? extends ModFamily<? extends BasicModElement>> getFamilies() {
    // View columns own no child families, consistent with the empty getDbChildren result.
    return Collections.emptyList();
  }

  @NotNull
  @Override
  default JBIterable<? extends BasicModElement> getDbChildren() {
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
    // Keys that are absent or map to null skip their setter, so a map with only "Position" just
    // repositions the column.
    String position = properties.get("Position");
    String name = properties.get("Name");
    String nameSurrogate = properties.get("NameSurrogate");
    String nameScripted = properties.get("NameScripted");
    String nameQuoted = properties.get("NameQuoted");
    String comment = properties.get("Comment");
    String dataType = properties.get("DataType");
    String notNull = properties.get("NotNull");
    if (position != null) {
      // importShort turns the text into the short that setPosition takes.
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
