/*
 * Describes a mutable column of a Sybase view. The column reaches its owner through getView, which
 * also serves as the database parent. Its schema is looked up through that view rather than stored
 * on the column. Columns are leaves with no families or children. importProperties fills position,
 * naming, comment, data type, computed and not-null flags from a string map through the abstract
 * setters.
 */
package com.intellij.database.model.sybase;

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

public interface SybaseModViewColumn
  extends SybaseViewColumn,
          SybaseModLikeColumn,
          BasicModColumn {
  @Override
  @NotNull
  default SybaseModView getDbParent() {
    @NotNull SybaseModView result = getView();
    return result;
  }

  @Override
  @NotNull
  SybaseModView getView();

  @Override
  @NotNull
  ModPositioningNamingFamily<? extends SybaseModViewColumn> getParentFamily();

  /**
   * Derived on each call from the owning view, so it always matches getView().getSchema() and
   * needs no setter of its own.
   */
  @Override
  @NotNull
  default SybaseModSchema getSchema() {
    @NotNull SybaseModSchema result = getView().getSchema();
    return result;
  }

  /**
   * Empty list, matching getDbChildren: a view column owns no child elements.
   */
  @Override
  @SuppressWarnings("unchecked")
  @NotNull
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

  /**
   * Position arrives as text and is converted to a short, the width setPosition takes. Keys absent
   * from the map are skipped, so a map with just Position and NotNull calls only setPosition and
   * setNotNull and leaves name, type and comment as they were.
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
    String computed = properties.get("Computed");
    String notNull = properties.get("NotNull");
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
    // The converter parses DataType from its string form before it reaches setDataType, whose
    // parameter is annotated non-null.
    if (dataType != null) {
      setDataType(PropertyConverter.importDataType(dataType));
    }
    if (computed != null) {
      setComputed(PropertyConverter.importBoolean(computed));
    }
    if (notNull != null) {
      setNotNull(PropertyConverter.importBoolean(notNull));
    }
  }
}
