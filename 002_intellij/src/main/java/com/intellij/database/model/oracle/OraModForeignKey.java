/*
 * Describes the editable form of an Oracle foreign key, owned by one table and reaching its schema
 * through that table. On top of the constraint setters, it adds the referenced schema, table and
 * key names and the on-delete rule. importProperties restores all of these from a string-keyed
 * map, converting each present entry with PropertyConverter before calling its setter. The key has
 * no child elements, so tree traversal stops here.
 */
package com.intellij.database.model.oracle;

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

public interface OraModForeignKey extends OraForeignKey, OraModConstraint, BasicModForeignKey {
  @NotNull
  @Override
  OraModTable getTable();

  /**
   * The owning table is the model parent, placing the foreign key one level below its table.
   */
  @NotNull
  @Override
  default OraModTable getDbParent() {
    return getTable();
  }

  @NotNull
  @Override
  ModNamingIdentifyingFamily<? extends OraModForeignKey> getParentFamily();

  /**
   * The schema is read from the owning table instead of being stored separately, so the key's
   * schema always matches its table's.
   */
  @NotNull
  @Override
  default OraModSchema getSchema() {
    return getTable().getSchema();
  }

  /**
   * The empty family list and the empty child iterable below mark the foreign key as a leaf.
   */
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
  void setCreatedTimestamp(@Nullable Date createdTimestamp);
  @Override
  void setModifiedTimestamp(@Nullable Date modifiedTimestamp);
  @Override
  void setColNames(@NotNull List<String> colNames);
  /**
   * This delegates through Arrays.asList, so callers may pass column names inline while
   * implementations only see a fixed-size List.
   */
  @Override
  default void setColNames(String... colNames) {
    setColNames(Arrays.asList(colNames));
  }
  @Override
  void setDeferrable(boolean deferrable);
  @Override
  void setInitiallyDeferred(boolean initiallyDeferred);
  /**
   * The referenced target is recorded only as nullable names, with no link to a model object, and
   * each name is set independently of the others.
   */
  @Override
  void setRefSchemaName(@Nullable String refSchemaName);
  @Override
  void setRefTableName(@Nullable String refTableName);
  @Override
  void setRefKeyName(@Nullable String refKeyName);
  @Override
  void setOnDelete(@NotNull CascadeRule onDelete);

  /**
   * Each of the fifteen keys is looked up once. A key that is missing or mapped to null leaves its
   * property untouched, so a partial map updates only the properties it names.
   */
  @Override
  default void importProperties(@NotNull Map<String, String> properties) {
    Map<String, String> propertyMap = properties;
    String objectId = propertyMap.get("ObjectId");
    String name = propertyMap.get("Name");
    String nameSurrogate = propertyMap.get("NameSurrogate");
    String nameScripted = propertyMap.get("NameScripted");
    String nameQuoted = propertyMap.get("NameQuoted");
    String comment = propertyMap.get("Comment");
    String createdTimestamp = propertyMap.get("CreatedTimestamp");
    String modifiedTimestamp = propertyMap.get("ModifiedTimestamp");
    String colNames = propertyMap.get("ColNames");
    String deferrable = propertyMap.get("Deferrable");
    String initiallyDeferred = propertyMap.get("InitiallyDeferred");
    String refSchemaName = propertyMap.get("RefSchemaName");
    String refTableName = propertyMap.get("RefTableName");
    String refKeyName = propertyMap.get("RefKeyName");
    String onDelete = propertyMap.get("OnDelete");

    if (objectId != null) setObjectId(PropertyConverter.importLong(objectId));
    if (name != null) setName(PropertyConverter.importString(name));
    if (nameSurrogate != null) setNameSurrogate(PropertyConverter.importBoolean(nameSurrogate));
    if (nameScripted != null) setNameScripted(PropertyConverter.importBoolean(nameScripted));
    if (nameQuoted != null) setNameQuoted(PropertyConverter.importBoolean(nameQuoted));
    if (comment != null) setComment(PropertyConverter.importString(comment));
    if (createdTimestamp != null) setCreatedTimestamp(PropertyConverter.importDate(createdTimestamp));
    if (modifiedTimestamp != null) setModifiedTimestamp(PropertyConverter.importDate(modifiedTimestamp));
    // ColNames arrives as one string and is converted by importListOfString into a list for the
    // List overload, not the varargs one.
    if (colNames != null) setColNames(PropertyConverter.importListOfString(colNames));
    if (deferrable != null) setDeferrable(PropertyConverter.importBoolean(deferrable));
    if (initiallyDeferred != null) setInitiallyDeferred(PropertyConverter.importBoolean(initiallyDeferred));
    // For example, a map with only RefTableName and OnDelete calls setRefTableName, then
    // setOnDelete, and the referenced schema and key names keep their previous values.
    if (refSchemaName != null) setRefSchemaName(PropertyConverter.importString(refSchemaName));
    if (refTableName != null) setRefTableName(PropertyConverter.importString(refTableName));
    if (refKeyName != null) setRefKeyName(PropertyConverter.importString(refKeyName));
    if (onDelete != null) setOnDelete(PropertyConverter.importCascadeRule(onDelete));
  }
}
