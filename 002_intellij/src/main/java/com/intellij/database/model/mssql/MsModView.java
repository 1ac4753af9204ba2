/*
 * Defines the editable view element of the MS model, placed under a schema, with columns, indices,
 * keys, checks and triggers as its child families. getFamilies and getDbChildren walk those five
 * families in the same order, so listings by family and flat child walks agree. importProperties
 * rebuilds the view's identity, naming flags, comment, encryption flag and timestamps from a map
 * of string values. It calls a setter only for keys the map contains, so a partial map leaves the
 * other properties as they were.
 */
package com.intellij.database.model.mssql;

import com.intellij.database.model.basic.BasicModElement;
import com.intellij.database.model.families.ModFamily;
import com.intellij.database.model.families.ModNamingIdentifyingFamily;
import com.intellij.database.model.families.ModPositioningNamingFamily;
import com.intellij.database.model.properties.PropertyConverter;
import com.intellij.util.containers.JBIterable;

import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface MsModView extends MsView, MsModLikeMajorTable, MsModSourceAware {
  @NotNull
  @Override
  MsModSchema getSchema();

  @NotNull
  @Override
  default MsModSchema getDbParent() {
    // A view's database parent is its schema, so an implementation's getSchema also decides where
    // the view sits in the tree.
    return getSchema();
  }

  @NotNull
  @Override
  ModNamingIdentifyingFamily<? extends MsModView> getParentFamily();

  @NotNull
  @Override
  ModPositioningNamingFamily<? extends MsModViewColumn> getColumns();

  @NotNull
  @Override
  ModPositioningNamingFamily<? extends MsModIndex> getIndices();

  @NotNull
  @Override
  ModNamingIdentifyingFamily<? extends MsModKey> getKeys();

  @NotNull
  @Override
  ModNamingIdentifyingFamily<? extends MsModCheck> getChecks();

  @NotNull
  @Override
  ModNamingIdentifyingFamily<? extends MsModTrigger> getTriggers();

  @NotNull
  @Override
  default List<? extends ModFamily<? extends BasicModElement>> getFamilies() {
    // Arrays.asList gives a fixed-size list; callers can read it but cannot add or remove
    // families.
    return Arrays.asList(getColumns(), getIndices(), getKeys(), getChecks(), getTriggers());
  }

  @NotNull
  @Override
  default JBIterable<? extends BasicModElement> getDbChildren() {
    // The explicit type argument lets families of different element types be appended into one
    // BasicModElement sequence, yielding columns first and triggers last.
    return JBIterable.<BasicModElement>empty()
      .append(getColumns())
      .append(getIndices())
      .append(getKeys())
      .append(getChecks())
      .append(getTriggers());
  }

  @Override
  void setComment(@Nullable String comment);

  @Override
  void setEncrypted(boolean encrypted);

  @Override
  void setCreatedTimestamp(@Nullable Date createdTimestamp);

  @Override
  void setModifiedTimestamp(@Nullable Date modifiedTimestamp);

  @Override
  default void importProperties(@NotNull Map<String, String> properties) {
    // All nine keys are read before any setter runs; an absent key gives null and its property is
    // left untouched, so {"Name":"v1","Encrypted":"true"} calls only setName and setEncrypted.
    String objectId = properties.get("ObjectId");
    String name = properties.get("Name");
    String nameSurrogate = properties.get("NameSurrogate");
    String nameScripted = properties.get("NameScripted");
    String nameQuoted = properties.get("NameQuoted");
    String comment = properties.get("Comment");
    String encrypted = properties.get("Encrypted");
    String createdTimestamp = properties.get("CreatedTimestamp");
    String modifiedTimestamp = properties.get("ModifiedTimestamp");
    // Each raw string goes through the PropertyConverter import that matches the setter's type:
    // long for ObjectId, string for name and comment, boolean for the flags, date for the
    // timestamps.
    if (objectId != null) setObjectId(PropertyConverter.importLong(objectId));
    if (name != null) setName(PropertyConverter.importString(name));
    if (nameSurrogate != null) setNameSurrogate(PropertyConverter.importBoolean(nameSurrogate));
    if (nameScripted != null) setNameScripted(PropertyConverter.importBoolean(nameScripted));
    if (nameQuoted != null) setNameQuoted(PropertyConverter.importBoolean(nameQuoted));
    if (comment != null) setComment(PropertyConverter.importString(comment));
    if (encrypted != null) setEncrypted(PropertyConverter.importBoolean(encrypted));
    if (createdTimestamp != null) setCreatedTimestamp(PropertyConverter.importDate(createdTimestamp));
    if (modifiedTimestamp != null) setModifiedTimestamp(PropertyConverter.importDate(modifiedTimestamp));
  }
}
