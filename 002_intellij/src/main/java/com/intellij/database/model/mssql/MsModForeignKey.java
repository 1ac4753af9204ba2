/*
 * Mutable MS foreign key: owned by a table, with its schema taken from that table, no children,
 * and setters for both its own columns and the referenced side (target table id, schema, table,
 * key and column names, plus update and delete cascade rules). importProperties is the bulk path:
 * it reads every recognised key from a string map, converts it with the PropertyConverter method
 * for the target type and hands it to the matching setter.
 */
package com.intellij.database.model.mssql;

import com.intellij.database.model.basic.BasicModElement;
import com.intellij.database.model.basic.BasicModForeignKey;
import com.intellij.database.model.families.ModFamily;
import com.intellij.database.model.families.ModNamingIdentifyingFamily;
import com.intellij.database.model.properties.CascadeRule;
import com.intellij.database.model.properties.PropertyConverter;
import com.intellij.util.containers.JBIterable;

import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@SuppressWarnings("unused")
public interface MsModForeignKey extends MsForeignKey, MsModConstraint, BasicModForeignKey {

  @NotNull
  @Override
  MsModTable getTable();

  @NotNull
  @Override
  default MsModTable getDbParent() {
    // Unlike checks and indexes, which hang under a like-table, a foreign key's tree parent is the
    // table returned by getTable.
    return getTable();
  }

  @NotNull
  @Override
  ModNamingIdentifyingFamily<? extends MsModForeignKey> getParentFamily();

  @NotNull
  @Override
  default MsModSchema getSchema() {
    // The schema is read through the owning table rather than stored, so it always matches that
    // table's schema.
    return getTable().getSchema();
  }

  @NotNull
  @Override
  default List<? extends ModFamily<? extends BasicModElement>> getFamilies() {
    // A foreign key has no child families, and getDbChildren below is empty for the same reason.
    return Collections.emptyList();
  }

  @NotNull
  @Override
  default JBIterable<? extends BasicModElement> getDbChildren() {
    return JBIterable.empty();
  }

  @Override
  void setComment(@Nullable String v);

  @Override
  void setCreatedTimestamp(@Nullable Date v);

  @Override
  void setModifiedTimestamp(@Nullable Date v);

  @Override
  void setColNames(@NotNull List<String> v);

  @Override
  default void setColNames(String... v) {
    // The varargs helper delegates to the list setter through Arrays.asList, so both forms end in
    // one implementation.
    setColNames(Arrays.asList(v));
  }

  @Override
  void setDeferrable(boolean v);

  @Override
  void setInitiallyDeferred(boolean v);

  /**
   * The referenced table is described both by this numeric id and by the schema and table names
   * set next; importProperties sets each independently, so a map may supply any of them.
   */
  void setRefTableId(long v);

  @Override
  void setRefSchemaName(@Nullable String v);

  @Override
  void setRefTableName(@Nullable String v);

  @Override
  void setRefKeyName(@Nullable String v);

  @Override
  void setRefColNames(@NotNull List<String> v);

  default void setRefColNames(String... v) {
    // Same varargs pattern for the referenced columns: setRefColNames("id") passes a one-element
    // list, keeping the names in the order given.
    setRefColNames(Arrays.asList(v));
  }

  @Override
  void setOnUpdate(@NotNull CascadeRule v);

  @Override
  void setOnDelete(@NotNull CascadeRule v);

  @Override
  default void importProperties(@NotNull Map<String, String> map) {
    // Each property is optional in the map: a null lookup skips its setter, so a map holding only
    // "OnDelete" changes only the delete rule. The keys for the key's own side come first, then
    // the referenced side; RefTableId goes through importLong like ObjectId, and OnUpdate and
    // OnDelete through importCascadeRule.
    String propertyValue;
    propertyValue = map.get("ObjectId");
    if (propertyValue != null) setObjectId(PropertyConverter.importLong(propertyValue));
    propertyValue = map.get("Name");
    if (propertyValue != null) setName(PropertyConverter.importString(propertyValue));
    propertyValue = map.get("NameSurrogate");
    if (propertyValue != null) setNameSurrogate(PropertyConverter.importBoolean(propertyValue));
    propertyValue = map.get("NameScripted");
    if (propertyValue != null) setNameScripted(PropertyConverter.importBoolean(propertyValue));
    propertyValue = map.get("NameQuoted");
    if (propertyValue != null) setNameQuoted(PropertyConverter.importBoolean(propertyValue));
    propertyValue = map.get("Comment");
    if (propertyValue != null) setComment(PropertyConverter.importString(propertyValue));
    propertyValue = map.get("CreatedTimestamp");
    if (propertyValue != null) setCreatedTimestamp(PropertyConverter.importDate(propertyValue));
    propertyValue = map.get("ModifiedTimestamp");
    if (propertyValue != null) setModifiedTimestamp(PropertyConverter.importDate(propertyValue));
    propertyValue = map.get("ColNames");
    if (propertyValue != null) setColNames(PropertyConverter.importListOfString(propertyValue));
    propertyValue = map.get("Deferrable");
    if (propertyValue != null) setDeferrable(PropertyConverter.importBoolean(propertyValue));
    propertyValue = map.get("InitiallyDeferred");
    if (propertyValue != null) setInitiallyDeferred(PropertyConverter.importBoolean(propertyValue));
    propertyValue = map.get("RefTableId");
    if (propertyValue != null) setRefTableId(PropertyConverter.importLong(propertyValue));
    propertyValue = map.get("RefSchemaName");
    if (propertyValue != null) setRefSchemaName(PropertyConverter.importString(propertyValue));
    propertyValue = map.get("RefTableName");
    if (propertyValue != null) setRefTableName(PropertyConverter.importString(propertyValue));
    propertyValue = map.get("RefKeyName");
    if (propertyValue != null) setRefKeyName(PropertyConverter.importString(propertyValue));
    propertyValue = map.get("RefColNames");
    if (propertyValue != null) setRefColNames(PropertyConverter.importListOfString(propertyValue));
    propertyValue = map.get("OnUpdate");
    if (propertyValue != null) setOnUpdate(PropertyConverter.importCascadeRule(propertyValue));
    propertyValue = map.get("OnDelete");
    if (propertyValue != null) setOnDelete(PropertyConverter.importCascadeRule(propertyValue));
  }
}
