/*
 * Defines the editable column of an HSQL table as a leaf of the model tree. Its parent and schema
 * are both reached through getTable, and it reports no child families or children. The
 * importProperties default reads a string-keyed map. For each key that is present, it converts the
 * text with PropertyConverter and hands the result to the matching setter, which the implementing
 * class supplies. Keys that are missing leave the column's current values as they are.
 */
package com.intellij.database.model.hsql;

import com.intellij.database.model.DataType;
import com.intellij.database.model.SequenceIdentity;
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

public interface HsqlModTableColumn extends HsqlTableColumn, HsqlModLikeColumn, BasicModColumn {
  @Override
  @NotNull HsqlModTable getTable();

  @Override
  default @NotNull HsqlModTable getDbParent() {
    return getTable();
  }

  @Override
  @NotNull ModPositioningNamingFamily<? extends HsqlModTableColumn> getParentFamily();

  @Override
  default @NotNull HsqlModSchema getSchema() {
    return getTable().getSchema();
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
  void setSequenceIdentity(@Nullable SequenceIdentity value);

  @Override
  void setDefaultExpression(@Nullable String value);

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
    final String sequenceIdentity = properties.get("SequenceIdentity");
    final String defaultExpression = properties.get("DefaultExpression");
    if (position != null) setPosition(PropertyConverter.importShort(position));
    if (name != null) setName(PropertyConverter.importString(name));
    if (nameSurrogate != null) setNameSurrogate(PropertyConverter.importBoolean(nameSurrogate));
    if (nameScripted != null) setNameScripted(PropertyConverter.importBoolean(nameScripted));
    if (nameQuoted != null) setNameQuoted(PropertyConverter.importBoolean(nameQuoted));
    if (comment != null) setComment(PropertyConverter.importString(comment));
    if (dataType != null) setDataType(PropertyConverter.importDataType(dataType));
    if (notNull != null) setNotNull(PropertyConverter.importBoolean(notNull));
    // Sequence identity is the one property here that a table column imports and a view column
    // does not.
    if (sequenceIdentity != null) setSequenceIdentity(PropertyConverter.importSequenceIdentity(sequenceIdentity));
    if (defaultExpression != null) setDefaultExpression(PropertyConverter.importString(defaultExpression));
  }
}
