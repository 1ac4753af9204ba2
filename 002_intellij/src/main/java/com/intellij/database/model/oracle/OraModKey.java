/*
 * Writable Oracle key constraint that belongs to a table. Both its database parent and its schema
 * are derived from getTable(), so a key reaches its schema through its table. It exposes no
 * families and no children, which makes it a leaf in the model tree. importProperties fills the
 * key from a string map by property name, and it calls a setter only when that property's entry is
 * present.
 */
package com.intellij.database.model.oracle;

import com.intellij.database.model.basic.BasicModElement;
import com.intellij.database.model.basic.BasicModKey;
import com.intellij.database.model.families.ModFamily;
import com.intellij.database.model.families.ModNamingIdentifyingFamily;
import com.intellij.database.model.properties.PropertyConverter;
import com.intellij.util.containers.JBIterable;

import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface OraModKey extends OraKey, OraModConstraint, BasicModKey {
  @Override
  @NotNull OraModTable getTable();

  @Override
  default @NotNull OraModTable getDbParent() {
    return getTable();
  }

  @Override
  @NotNull ModNamingIdentifyingFamily<? extends OraModKey> getParentFamily();

  @Override
  default @NotNull OraModSchema getSchema() {
    // The schema is not set on the key; it is looked up through the owning table on every call.
    return getTable().getSchema();
  }

  @Override
  default @NotNull List<? extends ModFamily<? extends BasicModElement>> getFamilies() {
    // A key holds no nested elements, so both the family list and the child iteration are empty.
    return Collections.emptyList();
  }

  @Override
  default @NotNull JBIterable<? extends BasicModElement> getDbChildren() {
    return JBIterable.empty();
  }

  @Override
  void setComment(@Nullable String value);

  @Override
  void setCreatedTimestamp(@Nullable Date value);

  @Override
  void setModifiedTimestamp(@Nullable Date value);

  @Override
  void setColNames(@NotNull List<String> value);
  @Override
  default void setColNames(String... value) {
    // The varargs form delegates to the list setter through Arrays.asList, so implementers only
    // override the list version.
    this.setColNames(Arrays.asList(value));
  }

  @Override
  void setDeferrable(boolean value);

  @Override
  void setInitiallyDeferred(boolean value);

  void setUnderlyingIndexName(@Nullable String value);

  @Override
  void setPrimary(boolean value);

  @Override
  default void importProperties(@NotNull Map<String, String> properties) {
    // Missing keys and keys mapped to null are both skipped, so the current values stay as they
    // are. For example, the map {Name=PK_T, Primary=true} calls only setName and setPrimary. Each
    // string goes through the PropertyConverter method that matches the setter's parameter type,
    // such as importLong for ObjectId and importListOfString for ColNames.
    String value;
    if ((value = properties.get("ObjectId")) != null) setObjectId(PropertyConverter.importLong(value));
    if ((value = properties.get("Name")) != null) setName(PropertyConverter.importString(value));
    if ((value = properties.get("NameSurrogate")) != null) setNameSurrogate(PropertyConverter.importBoolean(value));
    if ((value = properties.get("NameScripted")) != null) setNameScripted(PropertyConverter.importBoolean(value));
    if ((value = properties.get("NameQuoted")) != null) setNameQuoted(PropertyConverter.importBoolean(value));
    if ((value = properties.get("Comment")) != null) setComment(PropertyConverter.importString(value));
    if ((value = properties.get("CreatedTimestamp")) != null) setCreatedTimestamp(PropertyConverter.importDate(value));
    if ((value = properties.get("ModifiedTimestamp")) != null) setModifiedTimestamp(PropertyConverter.importDate(value));
    if ((value = properties.get("ColNames")) != null) setColNames(PropertyConverter.importListOfString(value));
    if ((value = properties.get("Deferrable")) != null) setDeferrable(PropertyConverter.importBoolean(value));
    if ((value = properties.get("InitiallyDeferred")) != null) setInitiallyDeferred(PropertyConverter.importBoolean(value));
    if ((value = properties.get("UnderlyingIndexName")) != null) setUnderlyingIndexName(PropertyConverter.importString(value));
    if ((value = properties.get("Primary")) != null) setPrimary(PropertyConverter.importBoolean(value));
  }
}
