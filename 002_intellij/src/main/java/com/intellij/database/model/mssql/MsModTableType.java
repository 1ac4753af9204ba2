/*
 * Declares the modifiable form of a table-like type that lives in a schema and owns four families:
 * columns, indices, keys and checks. getFamilies and getDbChildren expose those same four families
 * in the same order, the first as a list of families and the second as one flat sequence of their
 * elements. The importProperties default sets the type's object id, naming, comment, type id and
 * timestamps from a string map, calling a setter only for keys that are present.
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

/**
 * Combines the table-type, table-like and custom-type contracts, so one element acts both as a
 * type in its schema and as a container of columns and constraints.
 */
public interface MsModTableType extends MsTableType, MsModLikeTable, MsModCustomType {

  @NotNull
  @Override
  MsModSchema getSchema();

  /**
   * Here the tree parent is the schema itself, whereas this type's columns report the table type
   * as their parent.
   */
  @Override
  default @NotNull MsModSchema getDbParent() {
    return getSchema();
  }

  @NotNull
  @Override
  ModNamingIdentifyingFamily<? extends MsModTableType> getParentFamily();

  @NotNull
  @Override
  ModPositioningNamingFamily<? extends MsModTableTypeColumn> getColumns();

  @NotNull
  @Override
  ModPositioningNamingFamily<? extends MsModIndex> getIndices();

  @NotNull
  @Override
  ModNamingIdentifyingFamily<? extends MsModKey> getKeys();

  @NotNull
  @Override
  ModNamingIdentifyingFamily<? extends MsModCheck> getChecks();


  /**
   * Arrays.asList returns a fixed-size list, so callers cannot add or remove families; the order
   * matches getDbChildren.
   */
  @Override
  default @NotNull List<? extends ModFamily<? extends BasicModElement>> getFamilies() {
    return Arrays.asList(getColumns(), getIndices(), getKeys(), getChecks());
  }

  /**
   * The explicit BasicModElement type argument lets families of different element types be
   * appended into one sequence, yielding all columns, then indices, keys and checks.
   */
  @Override
  default @NotNull JBIterable<? extends BasicModElement> getDbChildren() {
    return JBIterable.<BasicModElement>empty()
      .append(getColumns())
      .append(getIndices())
      .append(getKeys())
      .append(getChecks());
  }

  @Override
  void setComment(@Nullable String comment);

  @Override
  void setTypeId(int typeId);

  @Override
  void setCreatedTimestamp(@Nullable Date createdTimestamp);

  @Override
  void setModifiedTimestamp(@Nullable Date modifiedTimestamp);

  /**
   * Reads nine keys; ObjectId becomes a long, TypeId an int and both timestamps Date values. An
   * empty map calls no setter and changes nothing.
   */
  @Override
  default void importProperties(@NotNull Map<String, String> map) {
    String objectIdProperty = map.get("ObjectId");
    String nameProperty = map.get("Name");
    String nameSurrogateProperty = map.get("NameSurrogate");
    String nameScriptedProperty = map.get("NameScripted");
    String nameQuotedProperty = map.get("NameQuoted");
    String commentProperty = map.get("Comment");
    String typeIdProperty = map.get("TypeId");
    String createdTimestampProperty = map.get("CreatedTimestamp");
    String modifiedTimestampProperty = map.get("ModifiedTimestamp");
    // setObjectId, like the name setters, is inherited rather than declared here.
    if (objectIdProperty != null)
      setObjectId(PropertyConverter.importLong(objectIdProperty));
    if (nameProperty != null)
      setName(PropertyConverter.importString(nameProperty));
    if (nameSurrogateProperty != null)
      setNameSurrogate(PropertyConverter.importBoolean(nameSurrogateProperty));
    if (nameScriptedProperty != null)
      setNameScripted(PropertyConverter.importBoolean(nameScriptedProperty));
    if (nameQuotedProperty != null)
      setNameQuoted(PropertyConverter.importBoolean(nameQuotedProperty));
    if (commentProperty != null)
      setComment(PropertyConverter.importString(commentProperty));
    if (typeIdProperty != null)
      setTypeId(PropertyConverter.importInt(typeIdProperty));
    // Both timestamp setters accept null, but a present key always passes through importDate
    // before reaching them.
    if (createdTimestampProperty != null)
      setCreatedTimestamp(PropertyConverter.importDate(createdTimestampProperty));
    if (modifiedTimestampProperty != null)
      setModifiedTimestamp(PropertyConverter.importDate(modifiedTimestampProperty));
  }
}
