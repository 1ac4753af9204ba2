/*
 * Defines the modifiable Sybase table column, a leaf that belongs to one table and owns no child
 * families. Its schema is not stored but reached through the owning table, which is also its tree
 * parent. importProperties takes position, naming, comment, data type, computed and not-null
 * flags, sequence identity and default expression from a string map. Each value is converted
 * through PropertyConverter and applied only when its key is present.
 */
package com.intellij.database.model.sybase;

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

public interface SybaseModTableColumn extends SybaseTableColumn, SybaseModLikeColumn, BasicModColumn {
  @NotNull
  @Override
  SybaseModTable getTable();

  @NotNull
  @Override
  default SybaseModTable getDbParent() {
    return getTable();
  }

  @NotNull
  @Override
  ModPositioningNamingFamily<? extends SybaseModTableColumn> getParentFamily();

  /**
   * Derived on each call as getTable().getSchema(), so a column always reports the same schema as
   * its table.
   */
  @NotNull
  @Override
  default SybaseModSchema getSchema() {
    return getTable().getSchema();
  }

  /**
   * An empty family list and an empty child iteration mark the column as a leaf, so a tree walk
   * stops here.
   */
  @NotNull
  @Override
  default List<? extends ModFamily<? extends BasicModElement>> getFamilies() {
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
  void setComputed(boolean computed);

  @Override
  void setNotNull(boolean notNull);

  @Override
  void setSequenceIdentity(@Nullable SequenceIdentity sequenceIdentity);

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
    String computed = properties.get("Computed");
    String notNull = properties.get("NotNull");
    String sequenceIdentity = properties.get("SequenceIdentity");
    String defaultExpression = properties.get("DefaultExpression");
    if (position != null) setPosition(PropertyConverter.importShort(position));
    if (name != null) setName(PropertyConverter.importString(name));
    if (nameSurrogate != null) setNameSurrogate(PropertyConverter.importBoolean(nameSurrogate));
    if (nameScripted != null) setNameScripted(PropertyConverter.importBoolean(nameScripted));
    if (nameQuoted != null) setNameQuoted(PropertyConverter.importBoolean(nameQuoted));
    if (comment != null) setComment(PropertyConverter.importString(comment));
    if (dataType != null) setDataType(PropertyConverter.importDataType(dataType));
    if (computed != null) setComputed(PropertyConverter.importBoolean(computed));
    if (notNull != null) setNotNull(PropertyConverter.importBoolean(notNull));
    if (sequenceIdentity != null) setSequenceIdentity(PropertyConverter.importSequenceIdentity(sequenceIdentity));
    if (defaultExpression != null) setDefaultExpression(PropertyConverter.importString(defaultExpression));
  }
}
