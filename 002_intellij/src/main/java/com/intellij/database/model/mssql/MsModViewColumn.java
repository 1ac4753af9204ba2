/*
 * Defines the editable column of an MS view. It is a leaf owned by a view and reaches its schema
 * through that view. It has no child families. importProperties fills position, name and naming
 * flags, comment, data type and nullability from a string map. It calls setters only for keys that
 * are present.
 */
package com.intellij.database.model.mssql;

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

public interface MsModViewColumn extends MsViewColumn, MsModLikeColumn {
  @NotNull
  @Override
  MsModView getView();

  @NotNull
  @Override
  default MsModView getDbParent() {
    // The owning view is the database parent, so the column's place in the tree follows getView.
    return getView();
  }

  @NotNull
  @Override
  ModPositioningNamingFamily<? extends MsModViewColumn> getParentFamily();

  @NotNull
  @Override
  default MsModSchema getSchema() {
    // The schema is not held by the column; each call asks the owning view, so it always matches
    // the view's schema.
    return getView().getSchema();
  }

  @NotNull
  @Override
  default List<? extends ModFamily<? extends BasicModElement>> getFamilies() {
    // A column has no families of its own, and getDbChildren below returns an empty iterable to
    // match.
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
    // Eight keys are read up front; missing ones are skipped, so {"Position":"3","NotNull":"true"}
    // calls only setPosition and setNotNull and leaves the name, comment and data type as they
    // were.
    String position = properties.get("Position");
    String name = properties.get("Name");
    String nameSurrogate = properties.get("NameSurrogate");
    String nameScripted = properties.get("NameScripted");
    String nameQuoted = properties.get("NameQuoted");
    String comment = properties.get("Comment");
    String dataType = properties.get("DataType");
    String notNull = properties.get("NotNull");
    // Position is converted with importShort because the setter takes a short, not an int.
    if (position != null) setPosition(PropertyConverter.importShort(position));
    if (name != null) setName(PropertyConverter.importString(name));
    if (nameSurrogate != null) setNameSurrogate(PropertyConverter.importBoolean(nameSurrogate));
    if (nameScripted != null) setNameScripted(PropertyConverter.importBoolean(nameScripted));
    if (nameQuoted != null) setNameQuoted(PropertyConverter.importBoolean(nameQuoted));
    if (comment != null) setComment(PropertyConverter.importString(comment));
    // The data type arrives as one string and is turned into a DataType object by
    // PropertyConverter before it reaches the setter.
    if (dataType != null) setDataType(PropertyConverter.importDataType(dataType));
    if (notNull != null) setNotNull(PropertyConverter.importBoolean(notNull));
  }
}
