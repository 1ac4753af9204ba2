/*
 * Defines the modifiable view of an H2 check constraint on a table. Parent and schema are resolved
 * through the owning table, the check has no child elements, and its name, comment, column list
 * and predicate can be loaded from a string property map.
 */
package com.intellij.database.model.h2;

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

public interface H2ModCheck extends H2Check, H2ModConstraint, BasicModCheck {
  @NotNull
  @Override
  H2ModTable getTable();

  /**
   * getDbParent returns the owning table, and getSchema reads the schema from that same table, so
   * both depend on getTable.
   */
  @Override
  default @NotNull H2ModTable getDbParent() {
    return getTable();
  }

  @NotNull
  @Override
  ModNamingFamily<? extends H2ModCheck> getParentFamily();

  @Override
  default @NotNull H2ModSchema getSchema() {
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
   * This varargs form wraps the array with Arrays.asList, which gives a fixed-size list backed by
   * the array, and passes it to the list setter. A null array throws NullPointerException inside
   * Arrays.asList.
   */
  @Override
  default void setColNames(String... colNames) {
    setColNames(Arrays.asList(colNames));
  }

  @Override
  void setPredicate(@Nullable String predicate);

  /**
   * Only keys present with non-null values are applied. Importing a partial map, such as one with
   * just "Predicate", updates that one property and keeps the rest.
   */
  @Override
  default void importProperties(@NotNull Map<String, String> properties) {
    String name = properties.get("Name");
    String nameSurrogate = properties.get("NameSurrogate");
    String nameScripted = properties.get("NameScripted");
    String nameQuoted = properties.get("NameQuoted");
    String comment = properties.get("Comment");
    String colNames = properties.get("ColNames");
    String predicate = properties.get("Predicate");

    if (name != null) setName(PropertyConverter.importString(name));
    if (nameSurrogate != null) setNameSurrogate(PropertyConverter.importBoolean(nameSurrogate));
    if (nameScripted != null) setNameScripted(PropertyConverter.importBoolean(nameScripted));
    if (nameQuoted != null) setNameQuoted(PropertyConverter.importBoolean(nameQuoted));
    if (comment != null) setComment(PropertyConverter.importString(comment));
    // ColNames arrives as a single string and is turned into a list by importListOfString before
    // it reaches the list setter.
    if (colNames != null) setColNames(PropertyConverter.importListOfString(colNames));
    if (predicate != null) setPredicate(PropertyConverter.importString(predicate));
  }
}
