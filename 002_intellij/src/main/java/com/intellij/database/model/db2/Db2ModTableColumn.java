/*
 * Defines the editable form of a DB2 table column, whose parent is its table and which has no
 * children of its own. Parent, schema, family and child lookups all resolve through getTable, and
 * the child family list and child iterable are both empty. importProperties fills the column from
 * a string map, converting each present value with PropertyConverter and passing it to the
 * matching setter.
 */
package com.intellij.database.model.db2;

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

public interface Db2ModTableColumn extends Db2TableColumn, Db2ModLikeColumn, BasicModColumn {

  @NotNull
  @Override
  Db2ModTable getTable();

  @NotNull
  @Override
  default Db2ModTable getDbParent() {
    // Parent and table are the same object here, so anything that walks up the tree by getDbParent
    // reaches the owning table.
    return getTable();
  }

  @NotNull
  @Override
  ModPositioningNamingFamily<? extends Db2ModTableColumn> getParentFamily();

  @NotNull
  @Override
  default Db2ModSchema getSchema() {
    // The column keeps no schema of its own; it borrows the one of whatever getTable returns.
    return getTable().getSchema();
  }

  @NotNull
  @Override
  default List<? extends ModFamily<? extends BasicModElement>> getFamilies() {
    // A column owns no child families, which keeps this empty list consistent with the empty
    // iterable from getDbChildren.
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
  void setSequenceIdentity(@Nullable SequenceIdentity sequenceIdentity);

  @Override
  void setDefaultExpression(@Nullable String defaultExpression);

  @Override
  default void importProperties(@NotNull Map<String, String> properties) {
    // All ten keys are looked up first; a key that is missing or mapped to null skips its setter,
    // so that property keeps its current value instead of being reset. For example, a map holding
    // only "Name" and "NotNull" calls just setName and setNotNull.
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
      // importShort yields the short that setPosition requires.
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
      // Data types, sequence identities and trigger-free scalar strings each go through their own
      // converter, so the text form of each key must suit that converter.
      setDataType(PropertyConverter.importDataType(dataType));
    }
    if (notNull != null) {
      setNotNull(PropertyConverter.importBoolean(notNull));
    }
    if (sequenceIdentity != null) {
      setSequenceIdentity(PropertyConverter.importSequenceIdentity(sequenceIdentity));
    }
    if (defaultExpression != null) {
      setDefaultExpression(PropertyConverter.importString(defaultExpression));
    }
  }
}
