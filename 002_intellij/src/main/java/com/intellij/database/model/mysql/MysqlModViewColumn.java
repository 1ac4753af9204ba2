/*
 * Mutable MySQL view column. Parent and schema lookups go through the owning view, and the column
 * has no child families or children. importProperties reads a string-keyed map, parses each known
 * key with PropertyConverter and passes the result to the matching setter declared here or
 * inherited. Keys that are absent leave the current value as it was.
 */
package com.intellij.database.model.mysql;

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

public interface MysqlModViewColumn extends MysqlViewColumn, MysqlModLikeColumn, BasicModColumn {
  @Override
  @NotNull
  MysqlModView getView();

  /**
   * The database parent is the owning view, so by default getDbParent and getView return the same
   * object.
   */
  @Override
  default @NotNull MysqlModView getDbParent() {
    return getView();
  }

  @Override
  @NotNull
  ModPositioningNamingFamily<? extends MysqlModViewColumn> getParentFamily();

  /**
   * By default the schema is read from the owning view on every call, so it follows whichever view
   * the column belongs to.
   */
  @Override
  default @NotNull MysqlModSchema getSchema() {
    return getView().getSchema();
  }

  /**
   * A view column holds no nested families, so this returns an empty immutable list.
   */
  @Override
  default @NotNull List<? extends ModFamily<? extends BasicModElement>> getFamilies() {
    return Collections.emptyList();
  }

  /**
   * This matches getFamilies: there are no child elements to iterate.
   */
  @Override
  default @NotNull JBIterable<? extends BasicModElement> getDbChildren() {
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
  void setDefaultExpression(@Nullable String defaultExpression);

  /**
   * Every key is looked up before any setter runs. A key that is missing or mapped to null is
   * skipped, so a map holding only "Name" and "NotNull" changes just the name and the not-null
   * flag. Keys not named here are ignored. Setters run in a fixed order, from position to default
   * expression.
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
    String defaultExpression = properties.get("DefaultExpression");

    if (position != null) setPosition(PropertyConverter.importShort(position));
    if (name != null) setName(PropertyConverter.importString(name));
    if (nameSurrogate != null) setNameSurrogate(PropertyConverter.importBoolean(nameSurrogate));
    if (nameScripted != null) setNameScripted(PropertyConverter.importBoolean(nameScripted));
    if (nameQuoted != null) setNameQuoted(PropertyConverter.importBoolean(nameQuoted));
    if (comment != null) setComment(PropertyConverter.importString(comment));
    if (dataType != null) setDataType(PropertyConverter.importDataType(dataType));
    if (notNull != null) setNotNull(PropertyConverter.importBoolean(notNull));
    if (defaultExpression != null) setDefaultExpression(PropertyConverter.importString(defaultExpression));
  }
}
