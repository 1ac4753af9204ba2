/*
 * Mutable Derby view column whose database parent is the owning view. Its schema is read through
 * that view, and it has no child families, so it is a leaf of the model tree. Properties arrive as
 * a string map, and each value is converted by PropertyConverter before the matching setter is
 * called.
 */
package com.intellij.database.model.derby;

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

public interface DerbyModViewColumn extends DerbyViewColumn, DerbyModLikeColumn, BasicModColumn {

  @NotNull
  @Override
  DerbyModView getView();

  @NotNull
  @Override
  default DerbyModView getDbParent() {
    // getSchema below also reads through this, so both depend on getView returning the owning
    // view.
    return getView();
  }

  @NotNull
  @Override
  ModPositioningNamingFamily<? extends DerbyModViewColumn> getParentFamily();

  @NotNull
  @Override
  default DerbyModSchema getSchema() {
    return getView().getSchema();
  }

  @NotNull
  @Override
  default List<? extends ModFamily<? extends BasicModElement>> getFamilies() {
    // The empty family list and the empty getDbChildren agree, so tree walks stop at a column.
    return Collections.emptyList();
  }

  @NotNull
  @Override
  default JBIterable<? extends BasicModElement> getDbChildren() {
    return JBIterable.empty();
  }

  //region Properties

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
    // Keys are read once up front, and each setter runs only when its key is present. For
    // {Position=3, NotNull=true}, only setPosition and setNotNull run, and the name, comment and
    // type keep their current values.
    final String position = properties.get("Position");
    final String name = properties.get("Name");
    final String nameSurrogate = properties.get("NameSurrogate");
    final String nameScripted = properties.get("NameScripted");
    final String nameQuoted = properties.get("NameQuoted");
    final String comment = properties.get("Comment");
    final String dataType = properties.get("DataType");
    final String notNull = properties.get("NotNull");
    if (position != null) {
      // Position is held as a short, and importShort turns text such as "3" into that value.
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
      // The type text is turned into a DataType object by importDataType, since setDataType
      // declares its argument non-null.
      setDataType(PropertyConverter.importDataType(dataType));
    }
    if (notNull != null) {
      setNotNull(PropertyConverter.importBoolean(notNull));
    }
  }

  //endregion Properties
}
