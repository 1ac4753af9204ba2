/*
 * Defines the editable form of a DB2 table foreign key: a named constraint stored under its table,
 * whose local column list is paired with a referenced schema, table, key and column list. Parent
 * and schema come from getTable, and the key is a leaf with no child families or children.
 * importProperties applies the naming, comment, column and reference values from a string map
 * through PropertyConverter, touching only the keys that are present.
 */
package com.intellij.database.model.db2;

import com.intellij.database.model.basic.BasicModElement;
import com.intellij.database.model.basic.BasicModForeignKey;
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
 * Represents a table foreign key.
 *
 */
public interface Db2ModForeignKey extends Db2ForeignKey, Db2ModConstraint, BasicModForeignKey {
  @Override
  @NotNull Db2ModTable getTable();

  @Override
  @NotNull
  default Db2ModTable getDbParent() {
    return getTable();
  }

  @NotNull
  @Override
  ModNamingFamily<? extends Db2ModForeignKey> getParentFamily();

  @NotNull
  @Override
  default Db2ModSchema getSchema() {
    // Resolved through the owning table on each call rather than stored, so it follows whatever
    // schema the table reports.
    return getTable().getSchema();
  }

  @NotNull
  @Override
  default List<? extends ModFamily<? extends BasicModElement>> getFamilies() {
    return Collections.emptyList();
  }

  @NotNull
  @Override
  default JBIterable<? extends BasicModElement> getDbChildren() {
    return JBIterable.empty();
  }

  @Override
  void setComment(@Nullable String comment);

  @Override
  void setColNames(@NotNull List<String> names);

  @Override
  default void setColNames(String... names) {
    // Arrays.asList gives a fixed-size list view over the passed array, not a copy, which is then
    // handed to the list setter.
    setColNames(Arrays.asList(names));
  }

  @Override
  void setRefSchemaName(@Nullable String name);

  @Override
  void setRefTableName(@Nullable String name);

  @Override
  void setRefKeyName(@Nullable String name);

  @Override
  void setRefColNames(@NotNull List<String> names);

  default void setRefColNames(String... names) {
    // Same wrapping as setColNames, for the referenced columns; the local and referenced lists are
    // set independently, and nothing here checks that their lengths match.
    setRefColNames(Arrays.asList(names));
  }

  @Override
  default void importProperties(@NotNull Map<String, String> properties) {
    // Each missing key leaves its property as it was; for example a map holding only RefTableName
    // and RefColNames retargets the key without renaming it or changing its own columns.
    String pName = properties.get("Name");
    String pNameSurrogate = properties.get("NameSurrogate");
    String pNameScripted = properties.get("NameScripted");
    String pNameQuoted = properties.get("NameQuoted");
    String pComment = properties.get("Comment");
    String pColNames = properties.get("ColNames");
    String pRefSchemaName = properties.get("RefSchemaName");
    String pRefTableName = properties.get("RefTableName");
    String pRefKeyName = properties.get("RefKeyName");
    String pRefColNames = properties.get("RefColNames");

    if (pName != null) setName(PropertyConverter.importString(pName));
    if (pNameSurrogate != null) setNameSurrogate(PropertyConverter.importBoolean(pNameSurrogate));
    if (pNameScripted != null) setNameScripted(PropertyConverter.importBoolean(pNameScripted));
    if (pNameQuoted != null) setNameQuoted(PropertyConverter.importBoolean(pNameQuoted));
    if (pComment != null) setComment(PropertyConverter.importString(pComment));
    if (pColNames != null) setColNames(PropertyConverter.importListOfString(pColNames));
    if (pRefSchemaName != null) setRefSchemaName(PropertyConverter.importString(pRefSchemaName));
    if (pRefTableName != null) setRefTableName(PropertyConverter.importString(pRefTableName));
    if (pRefKeyName != null) setRefKeyName(PropertyConverter.importString(pRefKeyName));
    if (pRefColNames != null) setRefColNames(PropertyConverter.importListOfString(pRefColNames));
  }
}
