/*
 * Modifiable form of an SQLite check constraint. Its schema and parent are derived from a table
 * that is always present, and it owns no families or children. Setters are declared for comment,
 * columns, conflict algorithm and predicate. importProperties reads a string map, converts each
 * present value and applies it through these setters, so keys absent from the map leave current
 * values as they are.
 */
package com.intellij.database.model.sqlite;

import com.intellij.database.model.basic.BasicModCheck;
import com.intellij.database.model.basic.BasicModElement;
import com.intellij.database.model.families.ModFamily;
import com.intellij.database.model.families.ModNamingFamily;
import com.intellij.database.model.properties.PropertyConverter;
import com.intellij.database.model.properties.SqliteOnConflictAlgorithm;
import com.intellij.util.containers.JBIterable;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface SqliteModCheck extends SqliteCheck, SqliteModConstraint2, BasicModCheck {
  @Override
  @NotNull SqliteModTable getTable();

  @Override
  default @NotNull SqliteModTable getDbParent() {
    return getTable();
  }

  /**
   * Unlike the read-only defaults that return null, a modifiable check must report the family it
   * belongs to.
   */
  @Override
  @NotNull ModNamingFamily<? extends SqliteModCheck> getParentFamily();

  @Override
  default @NotNull SqliteModSchema getSchema() {
    // Safe to chain only because getTable is declared non-null for modifiable checks.
    return getTable().getSchema();
  }

  @Override
  default @NotNull List<? extends ModFamily<? extends BasicModElement>> getFamilies() {
    return Collections.emptyList();
  }

  @Override
  default @NotNull JBIterable<? extends BasicModElement> getDbChildren() {
    return JBIterable.empty();
  }

  @Override
  void setComment(@Nullable String comment);

  @Override
  void setColNames(@NotNull List<String> colNames);

  @Override
  default void setColNames(String... colNames) {
    // The varargs form wraps the array with Arrays.asList, a fixed-size list view, and delegates
    // to the list setter.
    setColNames(Arrays.asList(colNames));
  }

  @Override
  void setOnConflict(@Nullable SqliteOnConflictAlgorithm onConflict);

  @Override
  void setPredicate(@Nullable String predicate);

  @Override
  default void importProperties(@NotNull Map<String, String> properties) {
    String name = properties.get("Name");
    String nameSurrogate = properties.get("NameSurrogate");
    String nameScripted = properties.get("NameScripted");
    String nameQuoted = properties.get("NameQuoted");
    String comment = properties.get("Comment");
    String colNames = properties.get("ColNames");
    String onConflict = properties.get("OnConflict");
    String predicate = properties.get("Predicate");
    // A null from the map means the key is absent, so the matching setter is not called and the
    // current value is kept.
    if (name != null) setName(PropertyConverter.importString(name));
    if (nameSurrogate != null) setNameSurrogate(PropertyConverter.importBoolean(nameSurrogate));
    if (nameScripted != null) setNameScripted(PropertyConverter.importBoolean(nameScripted));
    if (nameQuoted != null) setNameQuoted(PropertyConverter.importBoolean(nameQuoted));
    if (comment != null) setComment(PropertyConverter.importString(comment));
    if (colNames != null) setColNames(PropertyConverter.importListOfString(colNames));
    if (onConflict != null) setOnConflict(PropertyConverter.importSqliteOnConflictAlgorithm(onConflict));
    if (predicate != null) setPredicate(PropertyConverter.importString(predicate));
  }
}
