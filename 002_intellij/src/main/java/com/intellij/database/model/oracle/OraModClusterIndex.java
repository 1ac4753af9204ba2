/*
 * Describes the editable form of an Oracle cluster index, tied to one owning cluster, reaching its
 * schema through that cluster and owning no child elements. Its bulk-loading path,
 * importProperties, reads a fixed set of keys from a string map. It converts each present value
 * with PropertyConverter and passes it to the matching setter.
 */
package com.intellij.database.model.oracle;

import com.intellij.database.model.basic.BasicModElement;
import com.intellij.database.model.families.ModFamily;
import com.intellij.database.model.families.ModSingletonFamily;
import com.intellij.database.model.properties.PropertyConverter;
import com.intellij.util.containers.JBIterable;

import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface OraModClusterIndex extends OraClusterIndex, OraModInfraIndex {
  @NotNull
  @Override
  OraModCluster getCluster();

  /**
   * The model parent is the owning cluster, so walks up the tree from this index pass through the
   * cluster first.
   */
  @NotNull
  @Override
  default OraModCluster getDbParent() {
    return getCluster();
  }

  @NotNull
  @Override
  ModSingletonFamily<? extends OraModClusterIndex> getParentFamily();

  /**
   * The schema is derived, not stored: it is whatever schema getCluster() reports, so it always
   * follows the cluster's schema.
   */
  @NotNull
  @Override
  default OraModSchema getSchema() {
    return getCluster().getSchema();
  }

  /**
   * Together with the empty iterable below, this marks the index as a leaf that owns no families
   * and exposes no children.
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
   * This convenience overload wraps the arguments with Arrays.asList, a fixed-size view, and
   * delegates to the List setter, so implementations only handle the List form.
   */
  @Override
  default void setColNames(String... colNames) {
    setColNames(Arrays.asList(colNames));
  }

  /**
   * Keys are matched exactly. A key that is absent or mapped to null is skipped, so its property
   * keeps its current value, and an empty map changes nothing. For example, a map with only Name
   * and ColNames calls just setName, then setColNames.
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
  }
}
