/*
 * Defines the editable form of a view column: a leaf positioned within its view's column family,
 * with its schema reached through the view. It carries position, naming flags, comment, data type
 * and nullability. importProperties sets these from a string map.
 */
package com.intellij.database.model.generic;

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

public interface GenericModViewColumn extends GenericViewColumn, GenericModLikeColumn, BasicModColumn {
  @NotNull
  @Override
  GenericModView getView();

  @NotNull
  @Override
  default GenericModView getDbParent() {
    // The parent is the owning view.
    @SuppressWarnings("ConstantConditions") @NotNull GenericModView v = getView();
    return v;
  }

  @NotNull
  @Override
  ModPositioningNamingFamily<? extends GenericModViewColumn> getParentFamily();

  @NotNull
  @Override
  default GenericModSchema getSchema() {
    // The schema is found via getView().getSchema(), so it always matches the view's schema.
    @SuppressWarnings("ConstantConditions") @NotNull GenericModSchema v = getView().getSchema();
    return v;
  }

  @NotNull
  @Override
  default List<? extends ModFamily<? extends BasicModElement>> getFamilies() {
    // View columns are leaves; both getFamilies and getDbChildren return empty.
    @SuppressWarnings("ConstantConditions") @NotNull List<? extends ModFamily<? extends BasicModElement>> v = Collections.emptyList();
    return v;
  }

  @NotNull
  @Override
  default JBIterable<? extends BasicModElement> getDbChildren() {
    @SuppressWarnings("ConstantConditions") @NotNull JBIterable<? extends BasicModElement> v = JBIterable.empty();
    return v;
  }

  @Override
  void setPosition(short v);

  @Override
  void setComment(@Nullable String v);

  @Override
  void setDataType(@NotNull DataType v);

  @Override
  void setNotNull(boolean v);

  @Override
  default void importProperties(@NotNull Map<String, String> properties) {
    // There are eight optional keys, and each setter is skipped when its key is missing. Unlike a
    // table column, there is no SequenceIdentity or DefaultExpression key, so those entries are
    // ignored. For example, Position="1" plus DataType sets only the position and the type.
    String position = properties.get("Position");
    String name = properties.get("Name");
    String nameSurrogate = properties.get("NameSurrogate");
    String nameScripted = properties.get("NameScripted");
    String nameQuoted = properties.get("NameQuoted");
    String comment = properties.get("Comment");
    String dataType = properties.get("DataType");
    String notNull = properties.get("NotNull");
    if (position != null) setPosition(PropertyConverter.importShort(position));
    if (name != null) setName(PropertyConverter.importString(name));
    if (nameSurrogate != null) setNameSurrogate(PropertyConverter.importBoolean(nameSurrogate));
    if (nameScripted != null) setNameScripted(PropertyConverter.importBoolean(nameScripted));
    if (nameQuoted != null) setNameQuoted(PropertyConverter.importBoolean(nameQuoted));
    if (comment != null) setComment(PropertyConverter.importString(comment));
    // DataType uses its own converter, while Position goes through importShort to fit
    // setPosition(short).
    if (dataType != null) setDataType(PropertyConverter.importDataType(dataType));
    if (notNull != null) setNotNull(PropertyConverter.importBoolean(notNull));
  }
}
