/*
 * Mutable MS index: owned by a like-table whose schema it reports, held in a positioning family so
 * it carries an ordinal position, and a leaf with no children. Besides names and comment it holds
 * the ordered column list, a set of reverse column names, and clustering and unique flags.
 * importProperties fills these from a string map through PropertyConverter, one setter per key
 * present.
 */
package com.intellij.database.model.mssql;

import com.intellij.database.model.basic.BasicModArrangedElement;
import com.intellij.database.model.basic.BasicModElement;
import com.intellij.database.model.basic.BasicModIndex;
import com.intellij.database.model.basic.BasicModNamedElement;
import com.intellij.database.model.families.ModFamily;
import com.intellij.database.model.families.ModPositioningNamingFamily;
import com.intellij.database.model.properties.PropertyConverter;
import com.intellij.util.containers.JBIterable;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@SuppressWarnings("unused")
public interface MsModIndex extends MsIndex, BasicModIndex, BasicModArrangedElement, BasicModNamedElement {

  @NotNull
  @Override
  MsModLikeTable getLikeTable();

  @NotNull
  @Override
  default MsModLikeTable getDbParent() {
    // The tree parent and the owning like-table are the same object.
    return getLikeTable();
  }

  @NotNull
  @Override
  ModPositioningNamingFamily<? extends MsModIndex> getParentFamily();

  @NotNull
  @Override
  default MsModSchema getSchema() {
    // The schema is derived one hop up through the like-table, so it always matches the owner's
    // schema.
    return getLikeTable().getSchema();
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

  /**
   * The position is a short, so importProperties reads it with importShort rather than importLong.
   */
  @Override
  void setPosition(short v);

  @Override
  void setComment(@Nullable String v);

  @Override
  void setColNames(@NotNull List<String> v);

  @Override
  default void setColNames(String... v) {
    // The varargs form wraps the array with Arrays.asList and forwards to the list setter.
    setColNames(Arrays.asList(v));
  }

  /**
   * Reverse columns are a set, so duplicates collapse and import uses importSetOfString, while
   * ColNames stays an ordered list.
   */
  @Override
  void setReverseColNames(@NotNull Set<String> v);

  void setClustering(boolean v);

  @Override
  void setUnique(boolean v);

  @Override
  default void importProperties(@NotNull Map<String, String> map) {
    // Unlike the other imports here, no ObjectId key is read and Position comes first instead.
    // Missing keys leave their property untouched, so {"Unique": "true"} sets only the unique
    // flag.
    String propertyValue;
    propertyValue = map.get("Position");
    if (propertyValue != null) setPosition(PropertyConverter.importShort(propertyValue));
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
    propertyValue = map.get("ColNames");
    if (propertyValue != null) setColNames(PropertyConverter.importListOfString(propertyValue));
    propertyValue = map.get("ReverseColNames");
    if (propertyValue != null) setReverseColNames(PropertyConverter.importSetOfString(propertyValue));
    propertyValue = map.get("Clustering");
    if (propertyValue != null) setClustering(PropertyConverter.importBoolean(propertyValue));
    propertyValue = map.get("Unique");
    if (propertyValue != null) setUnique(PropertyConverter.importBoolean(propertyValue));
  }
}
