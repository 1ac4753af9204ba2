/*
 * Describes a modifiable H2 view column: a leaf of the editable model that hangs off its view and
 * reaches its schema through that view. It owns no child families. Beyond delegation, its one
 * behaviour is importProperties, which copies a string map of saved properties onto the column
 * through its setters.
 */
package com.intellij.database.model.h2;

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

public interface H2ModViewColumn extends H2ViewColumn, H2ModLikeColumn, BasicModColumn {
  @Override
  @NotNull H2ModView getView();

  /**
   * The parent is the owning view, so the non-null contract of getView carries over to the parent.
   */
  @Override
  default @NotNull H2ModView getDbParent() {
    @NotNull H2ModView view = getView();
    return view;
  }

  @Override
  @NotNull ModPositioningNamingFamily<? extends H2ModViewColumn> getParentFamily();

  /**
   * Resolved through the view on each call rather than stored, so it follows whatever schema the
   * view reports at that moment.
   */
  @Override
  default @NotNull H2ModSchema getSchema() {
    @NotNull H2ModSchema schema = getView().getSchema();
    return schema;
  }

  /**
   * Empty list: a column holds no nested families, which matches the empty getDbChildren below.
   */
  @Override
  default @NotNull List<? extends ModFamily<? extends BasicModElement>> getFamilies() {
    @NotNull List<? extends ModFamily<? extends BasicModElement>> list = Collections.emptyList();
    return list;
  }

  @Override
  default @NotNull JBIterable<? extends BasicModElement> getDbChildren() {
    @NotNull JBIterable<? extends BasicModElement> iterable = JBIterable.empty();
    return iterable;
  }

  @Override
  void setPosition(short position);

  @Override
  void setComment(@Nullable String comment);

  @Override
  void setDataType(@NotNull DataType dataType);

  @Override
  void setNotNull(boolean notNull);

  /**
   * Each of the eight keys is optional, and a key missing from the map leaves that attribute
   * untouched, so a partial map updates only what it names. Each value is parsed by
   * PropertyConverter before its setter runs; for example, the Position text goes through
   * importShort before setPosition. The name setters used here come from the extended interfaces.
   */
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

    if (position != null) setPosition(PropertyConverter.importShort(position));
    if (name != null) setName(PropertyConverter.importString(name));
    if (nameSurrogate != null) setNameSurrogate(PropertyConverter.importBoolean(nameSurrogate));
    if (nameScripted != null) setNameScripted(PropertyConverter.importBoolean(nameScripted));
    if (nameQuoted != null) setNameQuoted(PropertyConverter.importBoolean(nameQuoted));
    if (comment != null) setComment(PropertyConverter.importString(comment));
    if (dataType != null) setDataType(PropertyConverter.importDataType(dataType));
    if (notNull != null) setNotNull(PropertyConverter.importBoolean(notNull));
  }
}
