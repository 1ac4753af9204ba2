/*
 * Mutable view of a MySQL check constraint that belongs to a table. Its parent and schema are
 * resolved through that table, and it has no child families or children. Besides the properties
 * shared with other MySQL constraints (name flags, comment, column names, deferrability), it
 * carries a nullable predicate. importProperties fills all of these from a string-keyed map.
 */
package com.intellij.database.model.mysql;

import com.intellij.database.model.basic.BasicModCheck;
import com.intellij.database.model.basic.BasicModElement;
import com.intellij.database.model.families.ModFamily;
import com.intellij.database.model.families.ModNamingFamily;
import com.intellij.database.model.properties.PropertyConverter;
import com.intellij.util.containers.JBIterable;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface  MysqlModCheck extends MysqlCheck, MysqlModConstraint, BasicModCheck {

  @Override
  @NotNull MysqlModTable getTable();

  /**
   * The table is the parent, and getSchema below also reads through it.
   */
  @Override
  default @NotNull MysqlModTable getDbParent() {
    return getTable();
  }

  @Override
  @NotNull ModNamingFamily<? extends MysqlModCheck> getParentFamily();

  @Override
  default @NotNull MysqlModSchema getSchema() {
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

  /**
   * The varargs form wraps the array with Arrays.asList, so the list it passes is fixed-size and
   * backed by the caller's array. Calling it with no arguments passes an empty list.
   */
  @Override
  default void setColNames(String... colNames) {
    setColNames(Arrays.asList(colNames));
  }

  @Override
  void setDeferrable(boolean deferrable);

  @Override
  void setInitiallyDeferred(boolean initiallyDeferred);

  @Override
  void setPredicate(@Nullable String predicate);

  /**
   * All nine keys are read first. Then only the non-null entries are converted and applied, so a
   * partial map updates just the properties it names.
   */
  @Override
  default void importProperties(@NotNull Map<String, String> properties) {
    String name = properties.get("Name");
    String nameSurrogate = properties.get("NameSurrogate");
    String nameScripted = properties.get("NameScripted");
    String nameQuoted = properties.get("NameQuoted");
    String comment = properties.get("Comment");
    String colNames = properties.get("ColNames");
    String deferrable = properties.get("Deferrable");
    String initiallyDeferred = properties.get("InitiallyDeferred");
    String predicate = properties.get("Predicate");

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
    // ColNames arrives as a single string and is converted into a list by PropertyConverter before
    // the list setter runs.
    if (colNames != null) {
      setColNames(PropertyConverter.importListOfString(colNames));
    }
    if (deferrable != null) {
      setDeferrable(PropertyConverter.importBoolean(deferrable));
    }
    if (initiallyDeferred != null) {
      setInitiallyDeferred(PropertyConverter.importBoolean(initiallyDeferred));
    }
    if (predicate != null) {
      // The predicate is applied last; a map without a Predicate key keeps the existing predicate.
      setPredicate(PropertyConverter.importString(predicate));
    }
  }
}
