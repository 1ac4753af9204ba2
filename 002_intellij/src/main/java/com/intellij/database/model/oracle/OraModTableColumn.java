/*
 * Declares the mutable form of an Oracle table column, a leaf of the model tree whose parent is
 * its owning table and whose schema is reached through that table. Setters cover position,
 * comment, data type, nullability, auto-increment, default-on-null and the default expression, and
 * importProperties fills them from a string map.
 */
package com.intellij.database.model.oracle;

import com.intellij.database.model.DataType;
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

public interface OraModTableColumn extends OraTableColumn, OraModLikeColumn {
  @Override
  @NotNull
  OraModTable getTable();

  @Override
  @NotNull
  default OraModTable getDbParent() {
    return getTable();
  }

  @Override
  @NotNull
  ModPositioningNamingFamily<? extends OraModTableColumn> getParentFamily();

  /**
   * The schema is derived rather than stored, so a column always reports the schema of the table
   * returned by getTable.
   */
  @Override
  @NotNull
  default OraModSchema getSchema() {
    return getTable().getSchema();
  }

  /**
   * Columns own no sub-families and no children, so both tree views return empty results, and
   * Collections.emptyList cannot be modified by callers.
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

  void setAutoInc(boolean autoInc);

  void setDefaultOnNull(boolean defaultOnNull);

  @Override
  void setDefaultExpression(@Nullable String defaultExpression);

  @Override
  default void importProperties(@NotNull Map<String, String> properties) {
    String position = properties.get("Position");
    String name = properties.get("Name");
    String nameSurrogate = properties.get("NameSurrogate");
    String nameScripted = properties.get("NameScripted");
    String nameQuoted = properties.get("NameQuoted");
    String comment = properties.get("Comment");
    String dataType = properties.get("DataType");
    String notNull = properties.get("NotNull");
    String autoInc = properties.get("AutoInc");
    String defaultOnNull = properties.get("DefaultOnNull");
    String defaultExpression = properties.get("DefaultExpression");
    if (position != null) setPosition(PropertyConverter.importShort(position));
    if (name != null) setName(PropertyConverter.importString(name));
    if (nameSurrogate != null) setNameSurrogate(PropertyConverter.importBoolean(nameSurrogate));
    if (nameScripted != null) setNameScripted(PropertyConverter.importBoolean(nameScripted));
    if (nameQuoted != null) setNameQuoted(PropertyConverter.importBoolean(nameQuoted));
    if (comment != null) setComment(PropertyConverter.importString(comment));
    if (dataType != null) setDataType(PropertyConverter.importDataType(dataType));
    if (notNull != null) setNotNull(PropertyConverter.importBoolean(notNull));
    if (autoInc != null) setAutoInc(PropertyConverter.importBoolean(autoInc));
    if (defaultOnNull != null) setDefaultOnNull(PropertyConverter.importBoolean(defaultOnNull));
    if (defaultExpression != null) setDefaultExpression(PropertyConverter.importString(defaultExpression));
  }
}
