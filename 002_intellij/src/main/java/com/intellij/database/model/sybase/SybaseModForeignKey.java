/*
 * Describes an editable Sybase foreign key as a leaf owned by a table, with its schema read
 * through that table. Besides the shared constraint setters, it holds the referenced side: schema,
 * table and key names, the referenced column list and the on-delete rule. importProperties reads
 * fourteen keys from a string map and applies only the present ones. It converts each value with
 * the PropertyConverter method that fits its type, so the column lists go through
 * importListOfString and OnDelete goes through importCascadeRule.
 */
package com.intellij.database.model.sybase;

import com.intellij.database.model.basic.BasicModElement;
import com.intellij.database.model.basic.BasicModForeignKey;
import com.intellij.database.model.families.ModFamily;
import com.intellij.database.model.families.ModNamingIdentifyingFamily;
import com.intellij.database.model.properties.CascadeRule;
import com.intellij.database.model.properties.PropertyConverter;
import com.intellij.util.containers.JBIterable;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface SybaseModForeignKey extends SybaseForeignKey, SybaseModConstraint, BasicModForeignKey {

  @NotNull
  @Override
  SybaseModTable getTable();

  @NotNull
  @Override
  default SybaseModTable getDbParent() {
    return getTable();
  }

  @NotNull
  @Override
  ModNamingIdentifyingFamily<? extends SybaseModForeignKey> getParentFamily();

  @NotNull
  @Override
  default SybaseModSchema getSchema() {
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
  void setColNames(@NotNull List<String> colNames);

  @Override
  default void setColNames(String... colNames) { setColNames(Arrays.asList(colNames)); }

  @Override
  void setDeferrable(boolean deferrable);

  @Override
  void setInitiallyDeferred(boolean initiallyDeferred);

  @Override
  void setRefSchemaName(@Nullable String refSchemaName);

  @Override
  void setRefTableName(@Nullable String refTableName);

  @Override
  void setRefKeyName(@Nullable String refKeyName);

  @Override
  void setRefColNames(@NotNull List<String> refColNames);

  /**
   * Varargs form of the referenced-column setter. The array is wrapped by Arrays.asList, so the
   * columns reach the list setter in the order given here.
   */
  default void setRefColNames(String... refColNames) { setRefColNames(Arrays.asList(refColNames)); }

  /**
   * Takes a CascadeRule rather than a string; importProperties gets one by converting the
   * "OnDelete" text with importCascadeRule.
   */
  @Override
  void setOnDelete(@NotNull CascadeRule onDelete);

  @Override
  default void importProperties(@NotNull Map<String, String> properties) {
    String objectId = properties.get("ObjectId");
    String name = properties.get("Name");
    String nameSurrogate = properties.get("NameSurrogate");
    String nameScripted = properties.get("NameScripted");
    String nameQuoted = properties.get("NameQuoted");
    String comment = properties.get("Comment");
    String colNames = properties.get("ColNames");
    String deferrable = properties.get("Deferrable");
    String initiallyDeferred = properties.get("InitiallyDeferred");
    String refSchemaName = properties.get("RefSchemaName");
    String refTableName = properties.get("RefTableName");
    String refKeyName = properties.get("RefKeyName");
    String refColNames = properties.get("RefColNames");
    String onDelete = properties.get("OnDelete");
    if (objectId != null) setObjectId(PropertyConverter.importLong(objectId));
    if (name != null) setName(PropertyConverter.importString(name));
    if (nameSurrogate != null) setNameSurrogate(PropertyConverter.importBoolean(nameSurrogate));
    if (nameScripted != null) setNameScripted(PropertyConverter.importBoolean(nameScripted));
    if (nameQuoted != null) setNameQuoted(PropertyConverter.importBoolean(nameQuoted));
    if (comment != null) setComment(PropertyConverter.importString(comment));
    if (colNames != null) setColNames(PropertyConverter.importListOfString(colNames));
    if (deferrable != null) setDeferrable(PropertyConverter.importBoolean(deferrable));
    if (initiallyDeferred != null) setInitiallyDeferred(PropertyConverter.importBoolean(initiallyDeferred));
    if (refSchemaName != null) setRefSchemaName(PropertyConverter.importString(refSchemaName));
    if (refTableName != null) setRefTableName(PropertyConverter.importString(refTableName));
    if (refKeyName != null) setRefKeyName(PropertyConverter.importString(refKeyName));
    if (refColNames != null) setRefColNames(PropertyConverter.importListOfString(refColNames));
    if (onDelete != null) setOnDelete(PropertyConverter.importCascadeRule(onDelete));
  }
}
