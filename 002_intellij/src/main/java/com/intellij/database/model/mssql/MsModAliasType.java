/*
 * Mutable form of an MSSQL alias type that lives directly in a schema, which also serves as its db
 * parent. It has no child families and declares setters for comment, timestamps, type id, data
 * type and the not-null flag. importProperties reads a string map and passes each present property
 * through the matching PropertyConverter import and setter. Absent properties are left unchanged.
 */
package com.intellij.database.model.mssql;

import com.intellij.database.model.DataType;
import com.intellij.database.model.basic.BasicModElement;
import com.intellij.database.model.families.ModFamily;
import com.intellij.database.model.families.ModNamingIdentifyingFamily;
import com.intellij.database.model.properties.PropertyConverter;
import com.intellij.util.containers.JBIterable;

import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface MsModAliasType extends MsAliasType, MsModCustomType {
  @Override
  @NotNull
  MsModSchema getSchema();

  /**
   * The non-null schema doubles as the parent, so the two can never disagree unless getDbParent is
   * overridden.
   */
  @Override
  default @NotNull MsModSchema getDbParent() {
    return getSchema();
  }

  @Override
  @NotNull
  ModNamingIdentifyingFamily<? extends MsModAliasType> getParentFamily();

  /**
   * Alias types have no nested objects: no families and no children.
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
  void setCreatedTimestamp(@Nullable Date createdTimestamp);

  @Override
  void setModifiedTimestamp(@Nullable Date modifiedTimestamp);

  @Override
  void setTypeId(int typeId);

  void setDataType(@NotNull DataType dataType);

  void setNotNull(boolean notNull);

  /**
   * All eleven values are read before any setter runs, and keys not listed here are ignored. For
   * example, a map holding only Name and NotNull calls setName and setNotNull and nothing else.
   */
  @Override
  default void importProperties(@NotNull Map<String, String> properties) {
    String objectId = properties.get("ObjectId");
    String name = properties.get("Name");
    String nameSurrogate = properties.get("NameSurrogate");
    String nameScripted = properties.get("NameScripted");
    String nameQuoted = properties.get("NameQuoted");
    String comment = properties.get("Comment");
    String createdTimestamp = properties.get("CreatedTimestamp");
    String modifiedTimestamp = properties.get("ModifiedTimestamp");
    String typeId = properties.get("TypeId");
    String dataType = properties.get("DataType");
    String notNull = properties.get("NotNull");
    // Each converter matches the property's type: long for ObjectId, int for TypeId, dates for the
    // timestamps, booleans for the flags and importDataType for DataType.
    if (objectId != null) setObjectId(PropertyConverter.importLong(objectId));
    if (name != null) setName(PropertyConverter.importString(name));
    if (nameSurrogate != null) setNameSurrogate(PropertyConverter.importBoolean(nameSurrogate));
    if (nameScripted != null) setNameScripted(PropertyConverter.importBoolean(nameScripted));
    if (nameQuoted != null) setNameQuoted(PropertyConverter.importBoolean(nameQuoted));
    if (comment != null) setComment(PropertyConverter.importString(comment));
    if (createdTimestamp != null) setCreatedTimestamp(PropertyConverter.importDate(createdTimestamp));
    if (modifiedTimestamp != null) setModifiedTimestamp(PropertyConverter.importDate(modifiedTimestamp));
    if (typeId != null) setTypeId(PropertyConverter.importInt(typeId));
    if (dataType != null) setDataType(PropertyConverter.importDataType(dataType));
    if (notNull != null) setNotNull(PropertyConverter.importBoolean(notNull));
  }
}
