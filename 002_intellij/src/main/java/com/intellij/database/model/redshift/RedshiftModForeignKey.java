/*
 * Defines the modifiable foreign-key element of a Redshift model. It narrows the inherited getters
 * to Redshift modifiable table, schema and family types, and its defaults make the key a leaf
 * whose parent is its table. The setters are abstract for implementations to supply. The varargs
 * overloads only wrap their arguments and hand them to the list-taking setters. The default
 * importProperties turns a string map into calls to those setters through PropertyConverter.
 */
package com.intellij.database.model.redshift;

import com.intellij.database.model.basic.BasicModElement;
import com.intellij.database.model.basic.BasicModIdentifiedElement;
import com.intellij.database.model.basic.BasicModNamedElement;
import com.intellij.database.model.families.ModFamily;
import com.intellij.database.model.families.ModNamingIdentifyingFamily;
import com.intellij.database.model.postgresbase.PostgresBaseModForeignKey;
import com.intellij.database.model.properties.PropertyConverter;
import com.intellij.util.containers.JBIterable;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface RedshiftModForeignKey extends RedshiftForeignKey, 
                                               PostgresBaseModForeignKey, 
                                               BasicModIdentifiedElement, 
                                               BasicModNamedElement {
  @NotNull
  @Override
  RedshiftModTable getTable();

  @NotNull
  @Override
  default RedshiftModTable getDbParent() {
    // The tree parent is the owning table itself, so getDbParent and getTable return the same
    // object.
    @NotNull RedshiftModTable table = getTable();
    return table;
  }

  @NotNull
  @Override
  ModNamingIdentifyingFamily<? extends RedshiftModForeignKey> getParentFamily();

  @NotNull
  @Override
  default RedshiftModSchema getSchema() {
    // The schema is not held by the key but reached through the owning table, so it follows
    // whatever schema that table reports.
    @NotNull RedshiftModSchema schema = getTable().getSchema();
    return schema;
  }

  @NotNull
  @Override
  default List<? extends ModFamily<? extends BasicModElement>> getFamilies() {
    // A foreign key has no child families and no children, which makes it a leaf.
    // Collections.emptyList hands back an immutable empty list, so callers cannot add to it.
    @NotNull List<? extends ModFamily<? extends BasicModElement>> families = Collections.emptyList();
    return families;
  }

  @NotNull
  @Override
  default JBIterable<? extends BasicModElement> getDbChildren() {
    @NotNull JBIterable<? extends BasicModElement> children = JBIterable.empty();
    return children;
  }

  @Override
  void setComment(@Nullable String comment);

  @Override
  void setColNames(@NotNull List<String> colNames);

  @Override
  default void setColNames(String... colNames) {
    // Arrays.asList wraps the varargs array without copying, giving a fixed-size list backed by
    // it. A call with no arguments passes an empty list. An explicit null array makes
    // Arrays.asList throw NullPointerException before the list setter runs.
    setColNames(Arrays.asList(colNames));
  }

  @Override
  void setRefTableId(long refTableId);

  @Override
  void setRefColPositions(@NotNull List<Short> refColPositions);

  @Override
  default void setRefColPositions(Short... refColPositions) {
    setRefColPositions(Arrays.asList(refColPositions));
  }

  @Override
  void setRefSchemaName(@Nullable String refSchemaName);

  @Override
  void setRefTableName(@Nullable String refTableName);

  @Override
  void setRefKeyName(@Nullable String refKeyName);

  @Override
  void setRefColNames(@NotNull List<String> refColNames);

  @Override
  default void setRefColNames(String... refColNames) {
    setRefColNames(Arrays.asList(refColNames));
  }

  @Override
  default void importProperties(@NotNull Map<String, String> properties) {
    // All thirteen keys are read first. Each setter then runs only if its key maps to a non-null
    // value, so missing keys leave current values untouched rather than clearing them. For
    // example, {"Name": "fk1", "RefTableId": "42"} calls just setName and setRefTableId, each with
    // the PropertyConverter result. Keys not named here are ignored.
    String objectIdspr = properties.get("ObjectId");
    String namespr = properties.get("Name");
    String nameSurrogatespr = properties.get("NameSurrogate");
    String nameScriptedspr = properties.get("NameScripted");
    String nameQuotedspr = properties.get("NameQuoted");
    String commentspr = properties.get("Comment");
    String colNamespr = properties.get("ColNames");
    String refTableIdspr = properties.get("RefTableId");
    String refColPositionspr = properties.get("RefColPositions");
    String refSchemaNamespr = properties.get("RefSchemaName");
    String refTableNamespr = properties.get("RefTableName");
    String refKeyNamespr = properties.get("RefKeyName");
    String refColNamespr = properties.get("RefColNames");
    // Setters fire in this fixed order: object id and naming flags first, then comment, columns
    // and the referenced table's details.
    if (objectIdspr != null) setObjectId(PropertyConverter.importLong(objectIdspr));
    if (namespr != null) setName(PropertyConverter.importString(namespr));
    if (nameSurrogatespr != null) setNameSurrogate(PropertyConverter.importBoolean(nameSurrogatespr));
    if (nameScriptedspr != null) setNameScripted(PropertyConverter.importBoolean(nameScriptedspr));
    if (nameQuotedspr != null) setNameQuoted(PropertyConverter.importBoolean(nameQuotedspr));
    if (commentspr != null) setComment(PropertyConverter.importString(commentspr));
    // ColNames and RefColNames are converted with importListOfString and RefColPositions with
    // importListOfShort. The list-taking setters receive them, not the varargs overloads.
    if (colNamespr != null) setColNames(PropertyConverter.importListOfString(colNamespr));
    if (refTableIdspr != null) setRefTableId(PropertyConverter.importLong(refTableIdspr));
    if (refColPositionspr != null) setRefColPositions(PropertyConverter.importListOfShort(refColPositionspr));
    if (refSchemaNamespr != null) setRefSchemaName(PropertyConverter.importString(refSchemaNamespr));
    if (refTableNamespr != null) setRefTableName(PropertyConverter.importString(refTableNamespr));
    if (refKeyNamespr != null) setRefKeyName(PropertyConverter.importString(refKeyNamespr));
    if (refColNamespr != null) setRefColNames(PropertyConverter.importListOfString(refColNamespr));
  }
}
