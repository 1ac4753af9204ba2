/*
 * Mutable model of an MS check constraint: it hangs under a like-table, takes its schema from that
 * parent, has no child families or children of its own, and can be filled from a string map.
 * importProperties reads each known key, converts the text with PropertyConverter and passes it to
 * the matching setter, so the setters declared here are the ones the import path writes through.
 */
package com.intellij.database.model.mssql;

import com.intellij.database.model.basic.BasicModCheck;
import com.intellij.database.model.basic.BasicModElement;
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

@SuppressWarnings("unused")
public interface MsModCheck extends MsCheck, MsModConstraint, BasicModCheck {

  @NotNull
  @Override
  MsModLikeTable getLikeTable();

  @NotNull
  @Override
  default MsModLikeTable getDbParent() {
    // The tree parent is the same object as the like-table, so code walking up through getDbParent
    // and code asking for getLikeTable reach one element.
    return getLikeTable();
  }

  @NotNull
  @Override
  ModNamingIdentifyingFamily<? extends MsModCheck> getParentFamily();

  @NotNull
  @Override
  default MsModSchema getSchema() {
    // The schema is not stored on the check; it is found one hop up, so it always matches the
    // owning like-table's schema.
    return getLikeTable().getSchema();
  }

  @NotNull
  @Override
  default List<? extends ModFamily<? extends BasicModElement>> getFamilies() {
    // A check is a leaf with no child families, and getDbChildren below is empty to match.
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
    // Arrays.asList wraps the array rather than copying it, so setColNames("a", "b") passes the
    // fixed-size list ["a", "b"] backed by the caller's array.
    setColNames(Arrays.asList(v));
  }

  @Override
  void setDeferrable(boolean v);

  @Override
  void setInitiallyDeferred(boolean v);

  @Override
  void setPredicate(@Nullable String v);

  @Override
  default void importProperties(@NotNull Map<String, String> map) {
    // Each key is looked up once; a missing key yields null and leaves that property as it was, so
    // a partial map updates only the properties it names, e.g. {"Name": "ck1"} runs only setName.
    // Each value goes through the PropertyConverter method matching its setter's type, and the
    // setters run in the order written.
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
    propertyValue = map.get("Predicate");
    if (propertyValue != null) setPredicate(PropertyConverter.importString(propertyValue));
  }
}
