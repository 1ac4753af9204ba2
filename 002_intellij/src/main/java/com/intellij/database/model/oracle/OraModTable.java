/*
 * Declares the mutable form of an Oracle table in the database model. Its covariant getters tie
 * the table to its schema and to typed families of columns, indices, keys, foreign keys, checks,
 * triggers and mat logs, and its setters change the table's own properties. getFamilies and
 * getDbChildren both walk those seven families in one fixed order. importProperties fills the
 * table from a string map by passing each known key through PropertyConverter into the matching
 * setter.
 */
package com.intellij.database.model.oracle;

import com.intellij.database.model.basic.BasicModElement;
import com.intellij.database.model.families.ModFamily;
import com.intellij.database.model.families.ModNamingIdentifyingFamily;
import com.intellij.database.model.families.ModPositioningNamingFamily;
import com.intellij.database.model.families.ModSingletonFamily;
import com.intellij.database.model.properties.OraTableType;
import com.intellij.database.model.properties.PropertyConverter;
import com.intellij.database.model.properties.TableOrganization;
import com.intellij.util.containers.JBIterable;

import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface OraModTable extends OraTable, OraModMajorObject, OraModLikeTable, OraModStoredSchemaObject {
  @Override
  @NotNull
  OraModSchema getSchema();

  /**
   * A table's tree parent is its schema, so upward navigation goes straight to getSchema and keeps
   * its non-null guarantee.
   */
  @Override
  @NotNull
  default OraModSchema getDbParent() {
    return getSchema();
  }

  @Override
  @NotNull
  ModNamingIdentifyingFamily<? extends OraModTable> getParentFamily();

  @Override
  @NotNull
  ModPositioningNamingFamily<? extends OraModTableColumn> getColumns();

  @Override
  @NotNull
  ModNamingIdentifyingFamily<? extends OraModIndex> getIndices();

  @Override
  @NotNull
  ModNamingIdentifyingFamily<? extends OraModKey> getKeys();

  @Override
  @NotNull
  ModNamingIdentifyingFamily<? extends OraModForeignKey> getForeignKeys();

  @Override
  @NotNull
  ModNamingIdentifyingFamily<? extends OraModCheck> getChecks();

  @Override
  @NotNull
  ModNamingIdentifyingFamily<? extends OraModTableTrigger> getTriggers();

  @Override
  @NotNull
  ModSingletonFamily<? extends OraModMatLog> getMatLogs();


  /**
   * Arrays.asList gives a fixed-size list, so callers cannot add or remove families from the
   * result. The order here, columns first and mat logs last, matches getDbChildren, so a new
   * family has to be added to both.
   */
  @Override
  default @NotNull List<? extends ModFamily<? extends BasicModElement>> getFamilies() {
    return Arrays.asList(
      getColumns(), getIndices(), getKeys(), getForeignKeys(), getChecks(), getTriggers(), getMatLogs()
    );
  }

  /**
   * Starts from an empty JBIterable and appends each family in turn, so children come family by
   * family in the same order as getFamilies. A family with no elements adds nothing.
   */
  @Override
  default @NotNull JBIterable<? extends BasicModElement> getDbChildren() {
    return JBIterable.<BasicModElement>empty().append(getColumns()).append(getIndices()).append(getKeys()).append(getForeignKeys()).append(getChecks()).append(getTriggers()).append(getMatLogs());
  }

  @Override
  void setComment(@Nullable String comment);

  @Override
  void setRowTypeSchemaName(@Nullable String rowTypeSchemaName);

  @Override
  void setRowTypeObjectName(@Nullable String rowTypeObjectName);

  @Override
  void setSystem(boolean system);

  @Override
  void setCreatedTimestamp(@Nullable Date createdTimestamp);

  @Override
  void setModifiedTimestamp(@Nullable Date modifiedTimestamp);

  @Override
  void setTablespaceName(@Nullable String tablespaceName);

  void setTableType(@NotNull OraTableType tableType);

  void setMasterTableName(@Nullable String masterTableName);

  void setTemporary(boolean temporary);

  void setTemporaryPreserve(boolean temporaryPreserve);

  void setOrganization(@NotNull TableOrganization organization);

  void setClusterName(@Nullable String clusterName);

  void setClusterColNames(@NotNull List<String> clusterColNames);

  /**
   * Convenience overload that wraps the varargs array with Arrays.asList and hands the resulting
   * fixed-size view to the List setter. Calling it with no arguments passes an empty list, and
   * passing a null array throws NullPointerException.
   */
  default void setClusterColNames(String... clusterColNames) {
    setClusterColNames(Arrays.asList(clusterColNames));
  }

  @Override
  default void importProperties(@NotNull Map<String, String> properties) {
    String objectId = properties.get("ObjectId");
    String name = properties.get("Name");
    String nameSurrogate = properties.get("NameSurrogate");
    String nameScripted = properties.get("NameScripted");
    String nameQuoted = properties.get("NameQuoted");
    String comment = properties.get("Comment");
    String rowTypeSchemaName = properties.get("RowTypeSchemaName");
    String rowTypeObjectName = properties.get("RowTypeObjectName");
    String system = properties.get("System");
    String createdTimestamp = properties.get("CreatedTimestamp");
    String modifiedTimestamp = properties.get("ModifiedTimestamp");
    String tablespaceName = properties.get("TablespaceName");
    String tableType = properties.get("TableType");
    String masterTableName = properties.get("MasterTableName");
    String temporary = properties.get("Temporary");
    String temporaryPreserve = properties.get("TemporaryPreserve");
    String organization = properties.get("Organization");
    String clusterName = properties.get("ClusterName");
    String clusterColNames = properties.get("ClusterColNames");
    // setObjectId, setName and the three name flags are not declared in this interface, so they
    // come from its super-interfaces. They run before the table-specific settings below.
    if (objectId != null) setObjectId(PropertyConverter.importLong(objectId));
    if (name != null) setName(PropertyConverter.importString(name));
    if (nameSurrogate != null) setNameSurrogate(PropertyConverter.importBoolean(nameSurrogate));
    if (nameScripted != null) setNameScripted(PropertyConverter.importBoolean(nameScripted));
    if (nameQuoted != null) setNameQuoted(PropertyConverter.importBoolean(nameQuoted));
    if (comment != null) setComment(PropertyConverter.importString(comment));
    if (rowTypeSchemaName != null) setRowTypeSchemaName(PropertyConverter.importString(rowTypeSchemaName));
    if (rowTypeObjectName != null) setRowTypeObjectName(PropertyConverter.importString(rowTypeObjectName));
    if (system != null) setSystem(PropertyConverter.importBoolean(system));
    if (createdTimestamp != null) setCreatedTimestamp(PropertyConverter.importDate(createdTimestamp));
    if (modifiedTimestamp != null) setModifiedTimestamp(PropertyConverter.importDate(modifiedTimestamp));
    if (tablespaceName != null) setTablespaceName(PropertyConverter.importString(tablespaceName));
    // setTableType and setOrganization take @NotNull arguments, unlike the nullable string setters
    // around them, so the enum converters' results for these keys must be non-null.
    if (tableType != null) setTableType(PropertyConverter.importOraTableType(tableType));
    if (masterTableName != null) setMasterTableName(PropertyConverter.importString(masterTableName));
    if (temporary != null) setTemporary(PropertyConverter.importBoolean(temporary));
    if (temporaryPreserve != null) setTemporaryPreserve(PropertyConverter.importBoolean(temporaryPreserve));
    if (organization != null) setOrganization(PropertyConverter.importTableOrganization(organization));
    if (clusterName != null) setClusterName(PropertyConverter.importString(clusterName));
    // ClusterColNames arrives as a single string and is converted to a List<String> by
    // importListOfString, so it reaches the List overload rather than the varargs one.
    if (clusterColNames != null) setClusterColNames(PropertyConverter.importListOfString(clusterColNames));
  }
}
