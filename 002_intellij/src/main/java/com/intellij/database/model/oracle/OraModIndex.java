/*
 * Describes the editable form of an ordinary Oracle index attached to one table, which derives its
 * schema from that table and owns no child elements. Alongside the shared naming, comment,
 * timestamp and tablespace setters, it carries an ordered list of column names, a set of reverse
 * column names, and unique, clustering, function-based and bitmap flags. importProperties is the
 * bulk path: it pulls each known key from a string map, converts it with PropertyConverter and
 * calls the matching setter.
 */
package com.intellij.database.model.oracle;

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
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface OraModIndex extends OraIndex, OraModLikeIndex {
  @NotNull
  @Override
  OraModTable getTable();

  /**
   * The owning table is the model parent, so the index sits directly below its table in the tree.
   */
  @NotNull
  @Override
  default OraModTable getDbParent() {
    return getTable();
  }

  @NotNull
  @Override
  ModNamingIdentifyingFamily<? extends OraModIndex> getParentFamily();

  /**
   * The schema comes from the owning table, never from a field of the index, so the two cannot
   * disagree.
   */
  @NotNull
  @Override
  default OraModSchema getSchema() {
    return getTable().getSchema();
  }

  /**
   * The empty family list and the empty child iterable below make the index a leaf with nothing
   * beneath it.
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
  void setTablespaceName(@Nullable String tablespaceName);
  @Override
  void setColNames(@NotNull List<String> colNames);
  /**
   * This overload wraps the varargs in a fixed-size Arrays.asList view and forwards it to the List
   * setter.
   */
  @Override
  default void setColNames(String... colNames) {
    setColNames(Arrays.asList(colNames));
  }
  /**
   * Reverse column names are a Set, so they hold no duplicates and no meaningful order, while
   * ColNames is a List that keeps both.
   */
  @Override
  void setReverseColNames(@NotNull Set<String> reverseColNames);
  @Override
  void setUnique(boolean unique);
  /**
   * The three flags below are primitive booleans, but importProperties calls them only when their
   * key is present, so an absent Bitmap key leaves the flag as it was instead of clearing it.
   */
  void setClustering(boolean clustering);
  void setFunctionBased(boolean functionBased);
  void setBitmap(boolean bitmap);

  /**
   * A key that is absent or mapped to null skips its setter, and an empty map changes nothing. The
   * setters run in the fixed order below, not in map order. For example, a map holding only Unique
   * and ColNames calls setColNames first, then setUnique.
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
    String tablespaceName = propertyMap.get("TablespaceName");
    String colNames = propertyMap.get("ColNames");
    String reverseColNames = propertyMap.get("ReverseColNames");
    String unique = propertyMap.get("Unique");
    String clustering = propertyMap.get("Clustering");
    String functionBased = propertyMap.get("FunctionBased");
    String bitmap = propertyMap.get("Bitmap");

    if (objectId != null) setObjectId(PropertyConverter.importLong(objectId));
    if (name != null) setName(PropertyConverter.importString(name));
    if (nameSurrogate != null) setNameSurrogate(PropertyConverter.importBoolean(nameSurrogate));
    if (nameScripted != null) setNameScripted(PropertyConverter.importBoolean(nameScripted));
    if (nameQuoted != null) setNameQuoted(PropertyConverter.importBoolean(nameQuoted));
    if (comment != null) setComment(PropertyConverter.importString(comment));
    if (createdTimestamp != null) setCreatedTimestamp(PropertyConverter.importDate(createdTimestamp));
    if (modifiedTimestamp != null) setModifiedTimestamp(PropertyConverter.importDate(modifiedTimestamp));
    if (tablespaceName != null) setTablespaceName(PropertyConverter.importString(tablespaceName));
    if (colNames != null) setColNames(PropertyConverter.importListOfString(colNames));
    // ReverseColNames goes through importSetOfString into the Set setter, a separate conversion
    // from the list one used for ColNames.
    if (reverseColNames != null) setReverseColNames(PropertyConverter.importSetOfString(reverseColNames));
    if (unique != null) setUnique(PropertyConverter.importBoolean(unique));
    if (clustering != null) setClustering(PropertyConverter.importBoolean(clustering));
    if (functionBased != null) setFunctionBased(PropertyConverter.importBoolean(functionBased));
    if (bitmap != null) setBitmap(PropertyConverter.importBoolean(bitmap));
  }
}
