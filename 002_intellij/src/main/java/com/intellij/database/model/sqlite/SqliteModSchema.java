/*
 * Describes the modifiable form of an SQLite schema in the database model. The schema sits under
 * the root returned by getRoot and owns three child families: tables, virtual tables and views.
 * The default methods expose those families twice, as a list through getFamilies and as one
 * chained iterable through getDbChildren, in the same order, so the two must be changed together.
 * importProperties fills the schema's own attributes from a string map by key, converting each
 * value through PropertyConverter before calling the matching setter.
 */
package com.intellij.database.model.sqlite;

import com.intellij.database.model.basic.BasicModElement;
import com.intellij.database.model.basic.BasicModNamedElement;
import com.intellij.database.model.basic.BasicModSchema;
import com.intellij.database.model.families.ModFamily;
import com.intellij.database.model.families.ModNamingFamily;
import com.intellij.database.model.properties.PropertyConverter;
import com.intellij.util.containers.JBIterable;

import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface SqliteModSchema extends SqliteSchema, BasicModSchema, BasicModNamedElement {

  @NotNull
  @Override
  SqliteModRoot getRoot();

  /**
   * By default the database parent is the root itself, so walking up from a schema reaches the
   * root in one step.
   */
  @NotNull
  @Override
  default SqliteModRoot getDbParent() {
    return getRoot();
  }

  @NotNull
  @Override
  ModNamingFamily<? extends SqliteModSchema> getParentFamily();

  @NotNull
  @Override
  ModNamingFamily<? extends SqliteModTable> getTables();

  @NotNull
  @Override
  ModNamingFamily<? extends SqliteModVirtualTable> getVirtualTables();

  @NotNull
  @Override
  ModNamingFamily<? extends SqliteModView> getViews();

  @Nullable
  @Override
  default SqliteModLikeTable getLikeTable(@Nullable String name) {
    return (SqliteModLikeTable)BasicModSchema.super.getLikeTable(name);
  }

  @NotNull
  @Override
  default List<? extends ModFamily<? extends BasicModElement>> getFamilies() {
    // Arrays.asList gives a fixed-size list, so callers cannot add or remove families. The order
    // is tables, then virtual tables, then views.
    return Arrays.asList(getTables(), getVirtualTables(), getViews());
  }

  @NotNull
  @Override
  default JBIterable<? extends BasicModElement> getDbChildren() {
    // Starts from an empty iterable and appends each family in the same order as getFamilies, so
    // children come out as all tables, then virtual tables, then views.
    return JBIterable.<BasicModElement>empty().append(getTables()).append(getVirtualTables()).append(getViews());
  }

  @Override
  void setComment(@Nullable String value);

  @Override
  void setIntrospectionTimestamp(@Nullable Date value);

  @Override
  void setCurrent(boolean value);

  @Override
  void setVisible(boolean value);

  @Override
  default void importProperties(@NotNull Map<String, String> properties) {
    // Each key is read first, and a missing key gives null, so its setter is skipped and the
    // current value stays. For example, a map holding only Name and Visible changes just those two
    // attributes.
    String name = properties.get("Name");
    String nameSurrogate = properties.get("NameSurrogate");
    String nameScripted = properties.get("NameScripted");
    String nameQuoted = properties.get("NameQuoted");
    String comment = properties.get("Comment");
    String introspectionTimestamp = properties.get("IntrospectionTimestamp");
    String current = properties.get("Current");
    String visible = properties.get("Visible");
    if (name != null) setName(PropertyConverter.importString(name));
    if (nameSurrogate != null) setNameSurrogate(PropertyConverter.importBoolean(nameSurrogate));
    if (nameScripted != null) setNameScripted(PropertyConverter.importBoolean(nameScripted));
    if (nameQuoted != null) setNameQuoted(PropertyConverter.importBoolean(nameQuoted));
    if (comment != null) setComment(PropertyConverter.importString(comment));
    if (introspectionTimestamp != null) setIntrospectionTimestamp(PropertyConverter.importDate(introspectionTimestamp));
    if (current != null) setCurrent(PropertyConverter.importBoolean(current));
    if (visible != null) setVisible(PropertyConverter.importBoolean(visible));
  }
}
