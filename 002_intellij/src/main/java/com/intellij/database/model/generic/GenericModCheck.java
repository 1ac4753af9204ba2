package com.intellij.database.model.generic;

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

/**
 * Mutable check constraint attached to a table that cannot be null. Because of that, getSchema can
 * call through without a null check.
 */
public interface GenericModCheck extends GenericCheck, GenericModConstraint, BasicModCheck {
  /**
   * The {@link GenericModTable} containing this constraint.
   */
  @NotNull
  @Override
  GenericModTable getTable();

  /**
   * Always the same object that being wrapped by the {@link GenericModCheck#getTable()}.
   */
  @NotNull
  @Override
  default GenericModTable getDbParent() {
    return getTable();
  }

  @NotNull
  @Override
  ModNamingFamily<? extends GenericModCheck> getParentFamily();

  /**
   * Delegate to the {@link GenericModCheck#getTable()}.
   */
  @NotNull
  @Override
  default GenericModSchema getSchema() {
    // This relies on getTable() never returning null, as its @NotNull contract states.
    return getTable().getSchema();
  }

  /**
   * This is a leaf object. Always empty.
   */
  @Override
  default @NotNull List<? extends ModFamily<? extends BasicModElement>> getFamilies() {
    return Collections.emptyList();
  }

  /**
   * This is a leaf object. Always empty.
   */
  @Override
  default @NotNull JBIterable<? extends BasicModElement> getDbChildren() {
    return JBIterable.empty();
  }

  /**
   * The code comment if any.
   */
  @Override
  void setComment(@Nullable String comment);

  /**
   * Names of the columns the constraint is defined on.
   */
  @Override
  void setColNames(@NotNull List<String> colNames);

  /**
   * Names of the columns the constraint is defined on.
   */
  @Override
  default void setColNames(String... colNames) {
    // Arrays.asList gives a fixed-size view of the varargs array, so the implementation receives a
    // list it cannot grow.
    setColNames(Arrays.asList(colNames));
  }

  /**
   * If the check can be executed at the end of the current transaction.
   */
  @Override
  void setDeferrable(boolean deferrable);

  /**
   * If the check is the "deferred" mode of a deferrable check.
   */
  @Override
  void setInitiallyDeferred(boolean initiallyDeferred);

  /**
   * The predicate as database SQL code.
   */
  @Override
  void setPredicate(@Nullable String predicate);

  /**
   * This is a partial update: only properties present in the map are set, and everything else
   * keeps its current value. "Predicate" is specific to checks and is not part of the generic
   * constraint properties.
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

    if (name != null) setName(PropertyConverter.importString(name));
    if (nameSurrogate != null) setNameSurrogate(PropertyConverter.importBoolean(nameSurrogate));
    if (nameScripted != null) setNameScripted(PropertyConverter.importBoolean(nameScripted));
    if (nameQuoted != null) setNameQuoted(PropertyConverter.importBoolean(nameQuoted));
    if (comment != null) setComment(PropertyConverter.importString(comment));
    // The column list arrives as one encoded string and is decoded by importListOfString.
    if (colNames != null) setColNames(PropertyConverter.importListOfString(colNames));
    if (deferrable != null) setDeferrable(PropertyConverter.importBoolean(deferrable));
    if (initiallyDeferred != null) setInitiallyDeferred(PropertyConverter.importBoolean(initiallyDeferred));
    if (predicate != null) setPredicate(PropertyConverter.importString(predicate));
  }
}
