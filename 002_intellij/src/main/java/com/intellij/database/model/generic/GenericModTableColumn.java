/*
 * Defines the editable form of a table column: a leaf element positioned within its table's column
 * family. It reaches its schema through the table. It carries position, naming flags, comment,
 * data type, nullability, sequence identity and default expression. importProperties turns a
 * string map into calls on those setters, one key per setter.
 */
package com.intellij.database.model.generic;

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

public interface GenericModTableColumn extends GenericTableColumn, GenericModLikeColumn, BasicModColumn {
  @NotNull
  @Override
  GenericModTable getTable();

  @NotNull
  @Override
  default GenericModTable getDbParent() {
    // The parent is the owning table, not the schema. The non-null local only restates the
    // contract for the inspection.
    @SuppressWarnings("ConstantConditions") @NotNull GenericModTable v = getTable();
    return v;
  }

  @NotNull
  @Override
  ModPositioningNamingFamily<? extends GenericModTableColumn> getParentFamily();

  @NotNull
  @Override
  default GenericModSchema getSchema() {
    // The schema is resolved through the table rather than stored, so it always matches the
    // table's schema.
    @SuppressWarnings("ConstantConditions") @NotNull GenericModSchema v = getTable().getSchema();
    return v;
  }

  @NotNull
  @Override
  default List<? extends ModFamily<? extends BasicModElement>> getFamilies() {
    // Columns are leaves with no child families, which agrees with the empty getDbChildren below.
    @SuppressWarnings("ConstantConditions") @NotNull List<? extends ModFamily<? extends BasicModElement>> v = Collections.emptyList();
    return v;
  }

  @NotNull
  @Override
  default JBIterable<? extends BasicModElement> getDbChildren() {
    // Kept empty to agree with getFamilies; the two must change together.
    @SuppressWarnings("ConstantConditions") @NotNull JBIterable<? extends BasicModElement> v = JBIterable.empty();
    return v;
  }

  /**
   * Position is a short, so the imported Position string goes through importShort.
   */
  @Override
  void setPosition(short v);

  @Override
  void setComment(@Nullable String v);

  @Override
  void setDataType(@NotNull DataType v);

  @Override
  void setNotNull(boolean v);

  @Override
  void setSequenceIdentity(@Nullable SequenceIdentity v);

  @Override
  void setDefaultExpression(@Nullable String v);

  @Override
  default void importProperties(@NotNull Map<String, String> properties) {
    // There are ten optional keys, and a null lookup skips its setter. Setters run in a fixed
    // order, from Position first to DefaultExpression last. For example, with Position="2" and
    // NotNull="true", only setPosition and setNotNull run.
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
    if (position != null) setPosition(PropertyConverter.importShort(position));
    if (name != null) setName(PropertyConverter.importString(name));
    if (nameSurrogate != null) setNameSurrogate(PropertyConverter.importBoolean(nameSurrogate));
    if (nameScripted != null) setNameScripted(PropertyConverter.importBoolean(nameScripted));
    if (nameQuoted != null) setNameQuoted(PropertyConverter.importBoolean(nameQuoted));
    if (comment != null) setComment(PropertyConverter.importString(comment));
    // DataType and SequenceIdentity go through their own converters rather than the string or
    // boolean ones.
    if (dataType != null) setDataType(PropertyConverter.importDataType(dataType));
    if (notNull != null) setNotNull(PropertyConverter.importBoolean(notNull));
    if (sequenceIdentity != null) setSequenceIdentity(PropertyConverter.importSequenceIdentity(sequenceIdentity));
    if (defaultExpression != null) setDefaultExpression(PropertyConverter.importString(defaultExpression));
  }
}
