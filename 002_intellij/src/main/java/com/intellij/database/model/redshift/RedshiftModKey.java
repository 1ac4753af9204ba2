/*
 * Defines the modifiable key element of a Redshift model, a leaf whose parent is its table. It
 * carries column names, an underlying index name and a primary flag. Getters are narrowed to
 * Redshift modifiable types. Varargs column names are wrapped and passed to the list setter. The
 * default importProperties maps string entries onto the setters through PropertyConverter.
 */
package com.intellij.database.model.redshift;

import com.intellij.database.model.basic.BasicModElement;
import com.intellij.database.model.basic.BasicModIdentifiedElement;
import com.intellij.database.model.basic.BasicModNamedElement;
import com.intellij.database.model.families.ModFamily;
import com.intellij.database.model.families.ModNamingIdentifyingFamily;
import com.intellij.database.model.postgresbase.PostgresBaseModKey;
import com.intellij.database.model.properties.PropertyConverter;
import com.intellij.util.containers.JBIterable;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface RedshiftModKey extends RedshiftKey, 
                                        PostgresBaseModKey, 
                                        BasicModIdentifiedElement, 
                                        BasicModNamedElement {
  @NotNull
  @Override
  RedshiftModTable getTable();

  @NotNull
  @Override
  default RedshiftModTable getDbParent() {
    // The tree parent is the owning table, so getDbParent and getTable yield the same object.
    @NotNull RedshiftModTable table = getTable();
    return table;
  }

  @NotNull
  @Override
  ModNamingIdentifyingFamily<? extends RedshiftModKey> getParentFamily();

  @NotNull
  @Override
  default RedshiftModSchema getSchema() {
    // The schema is taken from the owning table rather than stored on the key.
    @NotNull RedshiftModSchema schema = getTable().getSchema();
    return schema;
  }

  @NotNull
  @Override
  default List<? extends ModFamily<? extends BasicModElement>> getFamilies() {
    // A key has no child families and no children, so it sits as a leaf in the element tree.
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
    // Arrays.asList wraps the array without copying into a fixed-size list. An explicit null array
    // throws NullPointerException here.
    setColNames(Arrays.asList(colNames));
  }

  @Override
  void setUnderlyingIndexName(@Nullable String underlyingIndexName);

  @Override
  void setPrimary(boolean primary);

  @Override
  default void importProperties(@NotNull Map<String, String> properties) {
    // Nine keys are read. A setter runs only when its key maps to a non-null value, so absent
    // entries keep current values. For example, {"Primary": "true"} calls only setPrimary, with
    // the boolean produced by importBoolean.
    String objectIdspr = properties.get("ObjectId");
    String namespr = properties.get("Name");
    String nameSurrogatespr = properties.get("NameSurrogate");
    String nameScriptedspr = properties.get("NameScripted");
    String nameQuotedspr = properties.get("NameQuoted");
    String commentspr = properties.get("Comment");
    String colNamespr = properties.get("ColNames");
    String underlyingIndexNamespr = properties.get("UnderlyingIndexName");
    String primaryspr = properties.get("Primary");
    if (objectIdspr != null) setObjectId(PropertyConverter.importLong(objectIdspr));
    if (namespr != null) setName(PropertyConverter.importString(namespr));
    if (nameSurrogatespr != null) setNameSurrogate(PropertyConverter.importBoolean(nameSurrogatespr));
    if (nameScriptedspr != null) setNameScripted(PropertyConverter.importBoolean(nameScriptedspr));
    if (nameQuotedspr != null) setNameQuoted(PropertyConverter.importBoolean(nameQuotedspr));
    if (commentspr != null) setComment(PropertyConverter.importString(commentspr));
    if (colNamespr != null) setColNames(PropertyConverter.importListOfString(colNamespr));
    // UnderlyingIndexName goes through importString and may reach the @Nullable setter as null if
    // the converter returns null. Primary goes through importBoolean into a primitive setter.
    if (underlyingIndexNamespr != null) setUnderlyingIndexName(PropertyConverter.importString(underlyingIndexNamespr));
    if (primaryspr != null) setPrimary(PropertyConverter.importBoolean(primaryspr));
  }
}
