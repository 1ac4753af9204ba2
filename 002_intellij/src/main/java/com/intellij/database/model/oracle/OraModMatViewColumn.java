/*
 * Describes the editable form of a column that belongs to a materialized view. Its parent and
 * schema are found through getMatView(), and the column has no child families or children of its
 * own. importProperties reads a map of strings, converts each value with PropertyConverter, and
 * passes it to the abstract setters, so an implementation only has to store the values.
 */
package com.intellij.database.model.oracle;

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

/**
 * @see OraMatViewColumn
 */
public interface OraModMatViewColumn extends OraMatViewColumn, OraModLikeColumn, BasicModColumn {
  @Override
  @NotNull OraModMatView getMatView();

  /**
   * Returns the same object as getMatView(), with the return type narrowed to OraModMatView so
   * callers need no cast.
   */
  @Override
  default @NotNull OraModMatView getDbParent() {
    @NotNull OraModMatView matView = getMatView();
    return matView;
  }

  @Override
  @NotNull ModPositioningNamingFamily<? extends OraModMatViewColumn> getParentFamily();

  /**
   * The schema is not stored on the column; it is read from the owning view on every call, so it
   * always matches the view's schema.
   */
  @Override
  default @NotNull OraModSchema getSchema() {
    @NotNull OraModSchema schema = getMatView().getSchema();
    return schema;
  }

  /**
   * A column is a leaf, so this empty list leaves callers that iterate families with nothing to
   * visit.
   */
  @Override
  default @NotNull List<? extends ModFamily<? extends BasicModElement>> getFamilies() {
    @NotNull List<? extends ModFamily<? extends BasicModElement>> list = Collections.emptyList();
    return list;
  }

  /**
   * Gives no children for the same reason, matching the empty getFamilies().
   */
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
   * Each key is optional: a missing key yields null from the map and leaves that property
   * unchanged, so a partial map updates only what it names. For example, {"Position":"3"} calls
   * only setPosition, with the short parsed from "3". Setters run in a fixed order, from Position
   * first to NotNull last.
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
