/*
 * Defines the editable column of an HSQL view as a leaf of the tree, reaching its parent and
 * schema through getView. importProperties converts the present map entries with
 * PropertyConverter. It applies them to position, name and name flags, comment, data type and
 * not-null. Unlike a table column, it has no sequence identity or default expression to import.
 */
package com.intellij.database.model.hsql;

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

public interface HsqlModViewColumn extends HsqlViewColumn, HsqlModLikeColumn, BasicModColumn {
  @Override
  @NotNull HsqlModView getView();

  @Override
  default @NotNull HsqlModView getDbParent() {
    return getView();
  }

  @Override
  @NotNull ModPositioningNamingFamily<? extends HsqlModViewColumn> getParentFamily();

  @Override
  default @NotNull HsqlModSchema getSchema() {
    return getView().getSchema();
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
  void setPosition(short value);

  @Override
  void setComment(@Nullable String value);

  @Override
  void setDataType(@NotNull DataType value);

  @Override
  void setNotNull(boolean value);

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
    if (position != null) setPosition(PropertyConverter.importShort(position));
    if (name != null) setName(PropertyConverter.importString(name));
    if (nameSurrogate != null) setNameSurrogate(PropertyConverter.importBoolean(nameSurrogate));
    if (nameScripted != null) setNameScripted(PropertyConverter.importBoolean(nameScripted));
    if (nameQuoted != null) setNameQuoted(PropertyConverter.importBoolean(nameQuoted));
    if (comment != null) setComment(PropertyConverter.importString(comment));
    if (dataType != null) setDataType(PropertyConverter.importDataType(dataType));
    if (notNull != null) setNotNull(PropertyConverter.importBoolean(notNull));
  }
}
