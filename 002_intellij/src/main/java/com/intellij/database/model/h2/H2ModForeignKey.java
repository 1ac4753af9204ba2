/*
 * Defines the modifiable view of an H2 foreign key on a table. It resolves its parent and schema
 * through the owning table and has no children. It holds the local column list, the referenced
 * schema, table, key and columns, and the delete and update cascade rules. All of these can be
 * loaded from a string property map, where each present key is converted by PropertyConverter and
 * passed to its setter.
 */
package com.intellij.database.model.h2;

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

public interface H2ModForeignKey extends H2ForeignKey, H2ModConstraint, BasicModForeignKey {
  @NotNull
  @Override
  H2ModTable getTable();

  /**
   * The owning table is both the parent and the source of the schema, so getDbParent and getSchema
   * both follow getTable.
   */
  @Override
  default @NotNull H2ModTable getDbParent() {
    return getTable();
  }

  @NotNull
  @Override
  ModNamingFamily<? extends H2ModForeignKey> getParentFamily();

  @Override
  default @NotNull H2ModSchema getSchema() {
    return getTable().getSchema();
  }

  /**
   * A foreign key is a leaf: it exposes no families and no child elements.
   */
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
   * This wraps the varargs array with Arrays.asList, which gives a fixed-size list backed by the
   * array, and forwards it to the list setter.
   */
  @Override
  default void setColNames(String... colNames) {
    setColNames(Arrays.asList(colNames));
  }

  @Override
  void setRefSchemaName(@Nullable String refSchemaName);

  @Override
  void setRefTableName(@Nullable String refTableName);

  @Override
  void setRefKeyName(@Nullable String refKeyName);

  @Override
  void setRefColNames(@NotNull List<String> refColNames);

  /**
   * Same wrapping as setColNames, but for the referenced columns; it overloads the list-based
   * setRefColNames declared above.
   */
  default void setRefColNames(String... refColNames) {
    setRefColNames(Arrays.asList(refColNames));
  }

  @Override
  void setOnDelete(@NotNull CascadeRule onDelete);

  @Override
  void setOnUpdate(@NotNull CascadeRule onUpdate);

  /**
   * Absent keys are skipped. A map holding only "OnDelete" changes the delete rule and leaves the
   * update rule and every other property untouched.
   */
  @Override
  default void importProperties(@NotNull Map<String, String> properties) {
    String name = properties.get("Name");
    String nameSurrogate = properties.get("NameSurrogate");
    String nameScripted = properties.get("NameScripted");
    String nameQuoted = properties.get("NameQuoted");
    String comment = properties.get("Comment");
    String colNames = properties.get("ColNames");
    String refSchemaName = properties.get("RefSchemaName");
    String refTableName = properties.get("RefTableName");
    String refKeyName = properties.get("RefKeyName");
    String refColNames = properties.get("RefColNames");
    String onDelete = properties.get("OnDelete");
    String onUpdate = properties.get("OnUpdate");

    if (name != null) setName(PropertyConverter.importString(name));
    if (nameSurrogate != null) setNameSurrogate(PropertyConverter.importBoolean(nameSurrogate));
    if (nameScripted != null) setNameScripted(PropertyConverter.importBoolean(nameScripted));
    if (nameQuoted != null) setNameQuoted(PropertyConverter.importBoolean(nameQuoted));
    if (comment != null) setComment(PropertyConverter.importString(comment));
    // Local and referenced column lists both arrive as single strings and are turned into lists by
    // importListOfString.
    if (colNames != null) setColNames(PropertyConverter.importListOfString(colNames));
    if (refSchemaName != null) setRefSchemaName(PropertyConverter.importString(refSchemaName));
    if (refTableName != null) setRefTableName(PropertyConverter.importString(refTableName));
    if (refKeyName != null) setRefKeyName(PropertyConverter.importString(refKeyName));
    if (refColNames != null) setRefColNames(PropertyConverter.importListOfString(refColNames));
    // The two cascade rules are converted independently with importCascadeRule, so one can be set
    // without the other.
    if (onDelete != null) setOnDelete(PropertyConverter.importCascadeRule(onDelete));
    if (onUpdate != null) setOnUpdate(PropertyConverter.importCascadeRule(onUpdate));
  }
}
