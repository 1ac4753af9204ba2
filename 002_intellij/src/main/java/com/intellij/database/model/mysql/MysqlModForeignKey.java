/*
 * Mutable view of a MySQL foreign key owned by a table. It combines the common constraint setters
 * with the reference side of the key: the referenced schema, table, key and column names, plus the
 * update and delete cascade rules. Its parent and schema are taken from the owning table, and it
 * has no children. importProperties converts each present entry of a string map and applies it,
 * leaving missing properties unchanged.
 */
package com.intellij.database.model.mysql;

import com.intellij.database.model.basic.BasicModElement;
import com.intellij.database.model.basic.BasicModForeignKey;
import com.intellij.database.model.families.ModFamily;
import com.intellij.database.model.families.ModNamingFamily;
import com.intellij.database.model.properties.CascadeRule;
import com.intellij.database.model.properties.PropertyConverter;
import com.intellij.util.containers.JBIterable;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface  MysqlModForeignKey extends MysqlForeignKey, MysqlModConstraint, BasicModForeignKey {

  @Override
  @NotNull MysqlModTable getTable();

  /**
   * The parent is the table that holds the key, not the referenced table.
   */
  @Override
  default @NotNull MysqlModTable getDbParent() {
    return getTable();
  }

  @Override
  @NotNull ModNamingFamily<? extends MysqlModForeignKey> getParentFamily();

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

  @Override
  default void setColNames(String... colNames) {
    setColNames(Arrays.asList(colNames));
  }

  @Override
  void setDeferrable(boolean deferrable);

  @Override
  void setInitiallyDeferred(boolean initiallyDeferred);

  /**
   * The reference target is held as plain names, each of which may be null. Nothing here resolves
   * them to schema or table objects.
   */
  @Override
  void setRefSchemaName(@Nullable String refSchemaName);

  @Override
  void setRefTableName(@Nullable String refTableName);

  @Override
  void setRefKeyName(@Nullable String refKeyName);

  /**
   * The referenced column list is set independently of setColNames. An import that carries only
   * RefColNames changes the referenced list alone.
   */
  @Override
  void setRefColNames(@NotNull List<String> refColNames);

  default void setRefColNames(String... refColNames) {
    setRefColNames(Arrays.asList(refColNames));
  }

  @Override
  void setOnUpdate(@NotNull CascadeRule onUpdate);

  @Override
  void setOnDelete(@NotNull CascadeRule onDelete);

  /**
   * Fourteen keys are read before any setter runs. Each present value is converted by its type
   * (string, boolean, string list or CascadeRule) and applied in the order shown.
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
    // These four reference keys are independent: supplying RefTableName without RefSchemaName
    // updates only the table name.
    String refSchemaName = properties.get("RefSchemaName");
    String refTableName = properties.get("RefTableName");
    String refKeyName = properties.get("RefKeyName");
    String refColNames = properties.get("RefColNames");
    String onUpdate = properties.get("OnUpdate");
    String onDelete = properties.get("OnDelete");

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
    if (colNames != null) {
      setColNames(PropertyConverter.importListOfString(colNames));
    }
    if (deferrable != null) {
      setDeferrable(PropertyConverter.importBoolean(deferrable));
    }
    if (initiallyDeferred != null) {
      setInitiallyDeferred(PropertyConverter.importBoolean(initiallyDeferred));
    }
    if (refSchemaName != null) {
      setRefSchemaName(PropertyConverter.importString(refSchemaName));
    }
    if (refTableName != null) {
      setRefTableName(PropertyConverter.importString(refTableName));
    }
    if (refKeyName != null) {
      setRefKeyName(PropertyConverter.importString(refKeyName));
    }
    if (refColNames != null) {
      setRefColNames(PropertyConverter.importListOfString(refColNames));
    }
    // Both cascade setters are @NotNull, so this relies on importCascadeRule producing a value for
    // every non-null input string.
    if (onUpdate != null) {
      setOnUpdate(PropertyConverter.importCascadeRule(onUpdate));
    }
    if (onDelete != null) {
      setOnDelete(PropertyConverter.importCascadeRule(onDelete));
    }
  }
}
