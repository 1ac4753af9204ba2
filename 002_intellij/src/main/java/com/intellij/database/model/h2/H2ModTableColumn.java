/*
 * Modifiable H2 table column model element whose direct parent is the owning table and which has
 * no child families. It reaches its schema through that table, and its parent family is
 * position-aware, matching the columns family a table exposes. The position, name flags, comment,
 * data type, not-null flag, sequence identity and default expression are set through the setters
 * declared here. importProperties drives those setters from a string map.
 */
package com.intellij.database.model.h2;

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

public interface H2ModTableColumn extends H2TableColumn, H2ModLikeColumn, BasicModColumn {
  @Override
  @NotNull H2ModTable getTable();

  @NotNull
  @Override
  default H2ModTable getDbParent() {
    // The table, not the schema, is the direct parent, so a tree walk goes schema, then table,
    // then column.
    return getTable();
  }

  @NotNull
  @Override
  ModPositioningNamingFamily<? extends H2ModTableColumn> getParentFamily();

  @NotNull
  @Override
  default H2ModSchema getSchema() {
    // The schema is read through the table on every call; this interface holds no separate schema
    // reference.
    return getTable().getSchema();
  }

  @NotNull
  @Override
  default List<? extends ModFamily<? extends BasicModElement>> getFamilies() {
    // Columns are leaves, with no families and no children.
    return Collections.emptyList();
  }

  @NotNull
  @Override
  default JBIterable<? extends BasicModElement> getDbChildren() {
    return JBIterable.empty();
  }

  /**
   * Position is a short, and importProperties parses it with importShort.
   */
  @Override
  void setPosition(short position);

  @Override
  void setComment(@Nullable String comment);

  @Override
  void setDataType(@NotNull DataType dataType);

  @Override
  void setNotNull(boolean notNull);

  @Override
  void setSequenceIdentity(@Nullable SequenceIdentity sequenceIdentity);

  @Override
  void setDefaultExpression(@Nullable String defaultExpression);

  @Override
  default void importProperties(@NotNull Map<String, String> properties) {
    // All ten keys are read up front, then each present one is converted and passed to its setter,
    // Position first. For example, a map with only Position and DataType sets those two and leaves
    // name, comment, nullability, identity and default as they were.
    String position = properties.get("Position");
    String name = properties.get("Name");
    String nameSurrogate = properties.get("NameSurrogate");
    String nameScripted = properties.get("NameScripted");
    String nameQuoted = properties.get("NameQuoted");
    String comment = properties.get("Comment");
    String dataType = properties.get("DataType");
    String notNull = properties.get("NotNull");
    String sequenceIdentity = properties.get("SequenceIdentity");
    String defaultExpression = properties.get("DefaultExpression");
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
      // DataType is converted by importDataType before it reaches setDataType, which takes a
      // non-null value.
      setDataType(PropertyConverter.importDataType(dataType));
    }
    if (notNull != null) {
      setNotNull(PropertyConverter.importBoolean(notNull));
    }
    if (sequenceIdentity != null) {
      setSequenceIdentity(PropertyConverter.importSequenceIdentity(sequenceIdentity));
    }
    if (defaultExpression != null) {
      // DefaultExpression is stored as a string through importString and is not parsed as an
      // expression here.
      setDefaultExpression(PropertyConverter.importString(defaultExpression));
    }
  }

}
