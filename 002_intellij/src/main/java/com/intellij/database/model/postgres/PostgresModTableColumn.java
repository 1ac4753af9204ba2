/*
 * Declares the modifiable form of a Postgres table column: a leaf element placed by position
 * within its table, with setters for its position, type, nullability, default expression, sequence
 * name and similar attributes. Its parent and its schema are both reached through getTable. It
 * reports no child families and no children. importProperties maps named string properties onto
 * the setters so that a column can be loaded in one call.
 */
package com.intellij.database.model.postgres;

import com.intellij.database.model.DataType;
import com.intellij.database.model.basic.BasicModArrangedElement;
import com.intellij.database.model.basic.BasicModElement;
import com.intellij.database.model.basic.BasicModNamedElement;
import com.intellij.database.model.families.ModFamily;
import com.intellij.database.model.families.ModPositioningNamingFamily;
import com.intellij.database.model.postgresbase.PostgresBaseModTableColumn;
import com.intellij.database.model.properties.PropertyConverter;
import com.intellij.util.containers.JBIterable;

import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface PostgresModTableColumn extends PostgresTableColumn, PostgresBaseModTableColumn, BasicModArrangedElement, BasicModNamedElement {
  @NotNull
  @Override
  default PostgresModTable getDbParent() {
    @NotNull PostgresModTable table = getTable();
    return table;
  }

  @NotNull
  @Override
  PostgresModTable getTable();

  @NotNull
  @Override
  ModPositioningNamingFamily<? extends PostgresModTableColumn> getParentFamily();

  @NotNull
  @Override
  default PostgresModSchema getSchema() {
    @NotNull PostgresModSchema schema = getTable().getSchema();
    return schema;
  }

  @NotNull
  @Override
  default List<? extends ModFamily<? extends BasicModElement>> getFamilies() {
    @NotNull List<? extends ModFamily<? extends BasicModElement>> list = Collections.emptyList();
    return list;
  }

  @NotNull
  @Override
  default JBIterable<? extends BasicModElement> getDbChildren() {
    @NotNull JBIterable<? extends BasicModElement> iterable = JBIterable.empty();
    return iterable;
  }

  /**
   * Position is a short, so a column index has to fit in 16 bits; importProperties reads it with
   * importShort to match.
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
  void setStateNumber(long stateNumber);

  void setInherited(boolean inherited);

  void setSequenceName(@Nullable String sequenceName);

  @Override
  void setDefaultExpression(@Nullable String defaultExpression);

  @Override
  default void importProperties(@NotNull Map<String, String> properties) {
    String positionString = properties.get("Position");
    String nameString = properties.get("Name");
    String nameSurrogateString = properties.get("NameSurrogate");
    String nameScriptedString = properties.get("NameScripted");
    String nameQuotedString = properties.get("NameQuoted");
    String commentString = properties.get("Comment");
    String dataTypeString = properties.get("DataType");
    String notNullString = properties.get("NotNull");
    String stateNumberString = properties.get("StateNumber");
    String inheritedString = properties.get("Inherited");
    String sequenceNameString = properties.get("SequenceName");
    String defaultExpressionString = properties.get("DefaultExpression");

    if (positionString != null) {
      setPosition(PropertyConverter.importShort(positionString));
    }
    if (nameString != null) {
      setName(PropertyConverter.importString(nameString));
    }
    if (nameSurrogateString != null) {
      setNameSurrogate(PropertyConverter.importBoolean(nameSurrogateString));
    }
    if (nameScriptedString != null) {
      setNameScripted(PropertyConverter.importBoolean(nameScriptedString));
    }
    if (nameQuotedString != null) {
      setNameQuoted(PropertyConverter.importBoolean(nameQuotedString));
    }
    if (commentString != null) {
      setComment(PropertyConverter.importString(commentString));
    }
    // The data type comes in as a string and is parsed by importDataType before it reaches
    // setDataType, which takes a model DataType.
    if (dataTypeString != null) {
      setDataType(PropertyConverter.importDataType(dataTypeString));
    }
    if (notNullString != null) {
      setNotNull(PropertyConverter.importBoolean(notNullString));
    }
    if (stateNumberString != null) {
      setStateNumber(PropertyConverter.importLong(stateNumberString));
    }
    if (inheritedString != null) {
      setInherited(PropertyConverter.importBoolean(inheritedString));
    }
    // The sequence name and the default expression are both plain strings, read with importString
    // and passed to setters that accept null.
    if (sequenceNameString != null) {
      setSequenceName(PropertyConverter.importString(sequenceNameString));
    }
    if (defaultExpressionString != null) {
      setDefaultExpression(PropertyConverter.importString(defaultExpressionString));
    }
  }
}
