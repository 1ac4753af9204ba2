/*
 * Describes the modifiable form of an Oracle cluster, an object held by a schema that owns two
 * child families: its columns and its indices. getDbParent returns the schema. getFamilies lists
 * the two families, and getDbChildren chains them into one iterable, columns first.
 * importProperties fills naming, comment and timestamp properties, plus cluster-specific ones such
 * as type, block size and hash settings, from a string map. reportNull turns a null result or a
 * null map into an exception.
 */
package com.intellij.database.model.oracle;

import com.intellij.database.model.ClusterType;
import com.intellij.database.model.basic.BasicModElement;
import com.intellij.database.model.families.ModFamily;
import com.intellij.database.model.families.ModNamingIdentifyingFamily;
import com.intellij.database.model.families.ModPositioningNamingFamily;
import com.intellij.database.model.families.ModSingletonFamily;
import com.intellij.database.model.properties.PropertyConverter;
import com.intellij.util.containers.JBIterable;

import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface OraModCluster extends OraCluster, OraModMajorObject, OraModStoredSchemaObject {
  @NotNull
  @Override
  OraModSchema getSchema();

  @NotNull
  @Override
  default OraModSchema getDbParent() {
    // A cluster's model parent is its schema; a null schema becomes an IllegalStateException
    // naming getDbParent.
    OraModSchema schema = this.getSchema();
    if (schema == null) reportNull(0);
    return schema;
  }

  @Override
  @NotNull
  ModNamingIdentifyingFamily<? extends OraModCluster> getParentFamily();

  @NotNull
  @Override
  ModPositioningNamingFamily<? extends OraModClusterColumn> getColumns();

  @NotNull
  @Override
  ModSingletonFamily<? extends OraModClusterIndex> getIndices();

  @NotNull
  @Override
  default List<? extends ModFamily<? extends BasicModElement>> getFamilies() {
    // Lists exactly two families, columns first and indices second; the array is wrapped as a
    // fixed-size list.
    List list = Arrays.asList(new ModFamily[]{this.getColumns(), this.getIndices()});
    if (list == null) reportNull(1);
    return list;
  }

  @NotNull
  @Override
  default JBIterable<? extends BasicModElement> getDbChildren() {
    // The column family is appended first and the index family after it, so iterating the children
    // yields columns before indices.
    JBIterable iterable = JBIterable.empty().append(this.getColumns()).append(this.getIndices());
    if (iterable == null) reportNull(2);
    return iterable;
  }

  @Override
  void setComment(@Nullable String comment);

  @Override
  void setCreatedTimestamp(@Nullable Date createdTimestamp);

  @Override
  void setModifiedTimestamp(@Nullable Date modifiedTimestamp);

  void setClusterType(@Nullable ClusterType clusterType);

  @Override
  void setTablespaceName(@Nullable String tablespaceName);

  void setSingleTable(boolean singleTable);

  void setBlockSize(int blockSize);

  void setHashExpression(@Nullable String hashExpression);

  void setHashCardinality(int hashCardinality);

  @Override
  default void importProperties(@NotNull Map<String, String> properties) {
    // A null map throws IllegalArgumentException before any property is read or applied.
    if (properties == null) reportNull(3);
    // All fourteen keys are read first; a key that is absent or mapped to null leaves that
    // property unchanged.
    String objectId = properties.get("ObjectId");
    String name = properties.get("Name");
    String nameSurrogate = properties.get("NameSurrogate");
    String nameScripted = properties.get("NameScripted");
    String nameQuoted = properties.get("NameQuoted");
    String comment = properties.get("Comment");
    String createdTimestamp = properties.get("CreatedTimestamp");
    String modifiedTimestamp = properties.get("ModifiedTimestamp");
    String tablespaceName = properties.get("TablespaceName");
    String clusterType = properties.get("ClusterType");
    String singleTable = properties.get("SingleTable");
    String blockSize = properties.get("BlockSize");
    String hashExpression = properties.get("HashExpression");
    String hashCardinality = properties.get("HashCardinality");
    // Values are applied in this fixed order; if a conversion throws, the earlier setters keep
    // their effect.
    if (objectId != null) this.setObjectId(PropertyConverter.importLong(objectId));
    if (name != null) this.setName(PropertyConverter.importString(name));
    if (nameSurrogate != null) this.setNameSurrogate(PropertyConverter.importBoolean(nameSurrogate));
    if (nameScripted != null) this.setNameScripted(PropertyConverter.importBoolean(nameScripted));
    if (nameQuoted != null) this.setNameQuoted(PropertyConverter.importBoolean(nameQuoted));
    if (comment != null) this.setComment(PropertyConverter.importString(comment));
    if (createdTimestamp != null) this.setCreatedTimestamp(PropertyConverter.importDate(createdTimestamp));
    if (modifiedTimestamp != null) this.setModifiedTimestamp(PropertyConverter.importDate(modifiedTimestamp));
    if (tablespaceName != null) this.setTablespaceName(PropertyConverter.importString(tablespaceName));
    // ClusterType uses its own converter, while BlockSize and HashCardinality are parsed with
    // importInt.
    if (clusterType != null) this.setClusterType(PropertyConverter.importClusterType(clusterType));
    if (singleTable != null) this.setSingleTable(PropertyConverter.importBoolean(singleTable));
    if (blockSize != null) this.setBlockSize(PropertyConverter.importInt(blockSize));
    if (hashExpression != null) this.setHashExpression(PropertyConverter.importString(hashExpression));
    if (hashCardinality != null) this.setHashCardinality(PropertyConverter.importInt(hashCardinality));
  }

  private static void reportNull(int n) {
    boolean isParameter = n == 3;
    String format = isParameter
                    ? "Argument for @NotNull parameter '%s' of %s.%s must not be null"
                    : "@NotNull method %s.%s must not return null";
    Object[] args = new Object[isParameter ? 3 : 2];
    args[0] = isParameter ? "properties" : "com/intellij/database/model/oracle/OraModCluster";
    // Any number without a case, including 0, falls to default and names getDbParent.
    switch (n) {
      case 1:
        args[1] = "getFamilies";
        break;
      case 2:
        args[1] = "getDbChildren";
        break;
      case 3:
        args[1] = "com/intellij/database/model/oracle/OraModCluster";
        break;
      default:
        args[1] = "getDbParent";
        break;
    }
    if (isParameter) args[2] = "importProperties";
    String message = String.format(format, args);
    throw isParameter ? new IllegalArgumentException(message) : new IllegalStateException(message);
  }
}
