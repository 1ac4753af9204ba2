/*
 * Describes an Oracle table in the database model as an interface whose default methods fill in
 * its kind, its parent, its child families and neutral values for its own properties, leaving the
 * schema and each family to implementations. The seven child families are listed in the same order
 * by getFamilyKinds, getFamilies and getDbChildren, so position i in one list matches position i
 * in the others. exportProperties writes a property only when its value differs from the default
 * given here, using the names and order of getPropertyNames.
 */
package com.intellij.database.model.oracle;

import com.intellij.database.model.ModelConsts;
import com.intellij.database.model.NameValueConsumer;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.model.basic.BasicElement;
import com.intellij.database.model.basic.BasicTable;
import com.intellij.database.model.families.Family;
import com.intellij.database.model.families.NamingIdentifyingFamily;
import com.intellij.database.model.families.PositioningNamingFamily;
import com.intellij.database.model.families.SingletonFamily;
import com.intellij.database.model.properties.OraTableType;
import com.intellij.database.model.properties.PropertyConverter;
import com.intellij.database.model.properties.TableOrganization;
import com.intellij.util.containers.JBIterable;

import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface OraTable extends OraMajorObject, OraLikeTable, OraStoredSchemaObject, BasicTable, OraMixinTable {

  @NotNull
  @Override
  default ObjectKind getKind() {
    return ObjectKind.TABLE;
  }

  @Override
  @Nullable OraSchema getSchema();

  @Override
  @Nullable
  default OraSchema getDbParent() {
    // The schema is the model parent, so a table without a schema has no parent either.
    return getSchema();
  }

  @Override
  @Nullable
  default NamingIdentifyingFamily<? extends OraTable> getParentFamily() {
    // No parent family is exposed by default, so callers must handle null here.
    return null;
  }

  @Override
  @NotNull PositioningNamingFamily<? extends OraTableColumn> getColumns();

  @Override
  @NotNull NamingIdentifyingFamily<? extends OraIndex> getIndices();

  @Override
  @NotNull NamingIdentifyingFamily<? extends OraKey> getKeys();

  @Override
  @NotNull NamingIdentifyingFamily<? extends OraForeignKey> getForeignKeys();

  @Override
  @NotNull NamingIdentifyingFamily<? extends OraCheck> getChecks();

  @Override
  @NotNull NamingIdentifyingFamily<? extends OraTableTrigger> getTriggers();

  @NotNull SingletonFamily<? extends OraMatLog> getMatLogs();

  @NotNull
  @Override
  default List<ObjectKind> getFamilyKinds() {
    // Keep this order in step with getFamilies and getDbChildren; adding a family means adding its
    // kind here at the same position.
    return Arrays.asList(ObjectKind.COLUMN, ObjectKind.INDEX, ObjectKind.KEY, ObjectKind.FOREIGN_KEY, ObjectKind.CHECK, ObjectKind.TRIGGER,
                         ObjectKind.MAT_LOG);
  }

  @NotNull
  @Override
  default List<? extends Family<? extends BasicElement>> getFamilies() {
    // Each call goes to the abstract getters, so the list holds whatever families the
    // implementation returns at call time.
    return Arrays.asList(getColumns(), getIndices(), getKeys(), getForeignKeys(), getChecks(), getTriggers(), getMatLogs());
  }

  @NotNull
  @Override
  default JBIterable<? extends BasicElement> getDbChildren() {
    // Starting from an empty iterable typed as BasicElement lets families of different element
    // types be appended; children come out grouped by family, all columns first and
    // materialized-log entries last.
    return JBIterable.<BasicElement>empty()
      .append(getColumns())
      .append(getIndices())
      .append(getKeys())
      .append(getForeignKeys())
      .append(getChecks())
      .append(getTriggers())
      .append(getMatLogs())
      ;
  }

  @Override
  @Nullable
  default String getComment() {
    // This and the defaults that follow match the values exportProperties treats as absent, so a
    // table that overrides nothing exports only its id and name flags.
    return null;
  }

  @Override
  @Nullable
  default String getRowTypeSchemaName() {
    return null;
  }

  @Override
  @Nullable
  default String getRowTypeObjectName() {
    return null;
  }

  @Override
  default boolean isSystem() {
    return false;
  }

  @Override
  @Nullable
  default Date getCreatedTimestamp() {
    return null;
  }

  @Override
  @Nullable
  default Date getModifiedTimestamp() {
    return null;
  }

  @Override
  @Nullable
  default String getTablespaceName() {
    return null;
  }

  @NotNull
  @Override
  default OraTableType getTableType() {
    // BASIC is the default type and is never exported; only other types produce a TableType entry.
    return OraTableType.BASIC;
  }

  @Override
  @Nullable
  default String getMasterTableName() {
    return null;
  }

  @Override
  default boolean isTemporary() {
    return false;
  }

  default boolean isTemporaryPreserve() {
    return false;
  }

  @NotNull
  default TableOrganization getOrganization() {
    return TableOrganization.DEFAULT;
  }

  @Nullable
  default String getClusterName() {
    return null;
  }

  @NotNull
  default List<String> getClusterColNames() {
    return Collections.emptyList();
  }

  @Override
  default void exportProperties(@NotNull NameValueConsumer<String> consumer) {
    long oid = getObjectId();
    // Long.MIN_VALUE marks an unset object id; for example an id of 42 is exported while MIN_VALUE
    // writes nothing.
    if (oid != Long.MIN_VALUE) {
      consumer.accept("ObjectId", PropertyConverter.export(oid));
    }

    String name = getName();
    // Both a null name and the ModelConsts.NO_NAME constant mean there is no name to write.
    if (name != null && name != ModelConsts.NO_NAME) {
      consumer.accept("Name", PropertyConverter.export(name));
    }

    boolean isNameSurrogate = isNameSurrogate();
    if (isNameSurrogate) {
      consumer.accept("NameSurrogate", PropertyConverter.export(isNameSurrogate));
    }

    boolean isNameScripted = isNameScripted();
    if (isNameScripted) {
      consumer.accept("NameScripted", PropertyConverter.export(isNameScripted));
    }

    boolean isNameQuoted = isNameQuoted();
    if (isNameQuoted) {
      consumer.accept("NameQuoted", PropertyConverter.export(isNameQuoted));
    }

    String comment = getComment();
    if (comment != null) {
      consumer.accept("Comment", PropertyConverter.export(comment));
    }

    String rowTypeSchemaName = getRowTypeSchemaName();
    if (rowTypeSchemaName != null) {
      consumer.accept("RowTypeSchemaName", PropertyConverter.export(rowTypeSchemaName));
    }

    String rowTypeObjectName = getRowTypeObjectName();
    if (rowTypeObjectName != null) {
      consumer.accept("RowTypeObjectName", PropertyConverter.export(rowTypeObjectName));
    }

    boolean isSystem = isSystem();
    if (isSystem) {
      consumer.accept("System", PropertyConverter.export(isSystem));
    }

    Date createdTimestamp = getCreatedTimestamp();
    if (createdTimestamp != null) {
      consumer.accept("CreatedTimestamp", PropertyConverter.export(createdTimestamp));
    }

    Date modifiedTimestamp = getModifiedTimestamp();
    if (modifiedTimestamp != null) {
      consumer.accept("ModifiedTimestamp", PropertyConverter.export(modifiedTimestamp));
    }

    String tablespaceName = getTablespaceName();
    if (tablespaceName != null) {
      consumer.accept("TablespaceName", PropertyConverter.export(tablespaceName));
    }

    OraTableType tableType = getTableType();
    // The null check guards implementations that break the @NotNull contract; BASIC is skipped as
    // the default.
    if (tableType != null && tableType != OraTableType.BASIC) {
      consumer.accept("TableType", PropertyConverter.export(tableType));
    }

    String masterTableName = getMasterTableName();
    if (masterTableName != null) {
      consumer.accept("MasterTableName", PropertyConverter.export(masterTableName));
    }

    boolean isTemporary = isTemporary();
    if (isTemporary) {
      consumer.accept("Temporary", PropertyConverter.export(isTemporary));
    }

    boolean isTemporaryPreserve = isTemporaryPreserve();
    if (isTemporaryPreserve) {
      consumer.accept("TemporaryPreserve", PropertyConverter.export(isTemporaryPreserve));
    }

    TableOrganization organization = getOrganization();
    // Only a non-default organization is written, mirroring the TableType rule above.
    if (organization != null && organization != TableOrganization.DEFAULT) {
      consumer.accept("Organization", PropertyConverter.export(organization));
    }

    String clusterName = getClusterName();
    if (clusterName != null) {
      consumer.accept("ClusterName", PropertyConverter.export(clusterName));
    }

    List<String> clusterColNames = getClusterColNames();
    // The list is @NotNull, so only emptiness is checked; an empty list writes nothing while
    // ["A","B"] goes through exportListOfString as one entry.
    if (!clusterColNames.isEmpty()) {
      consumer.accept("ClusterColNames", PropertyConverter.exportListOfString(clusterColNames));
    }
  }

  @NotNull
  @Override
  default List<String> getPropertyNames() {
    // These names must match the keys written by exportProperties, in the same order.
    return Arrays.asList("ObjectId", "Name", "NameSurrogate", "NameScripted", "NameQuoted", "Comment", "RowTypeSchemaName", "RowTypeObjectName", "System", "CreatedTimestamp", "ModifiedTimestamp", "TablespaceName", "TableType", "MasterTableName", "Temporary", "TemporaryPreserve", "Organization", "ClusterName", "ClusterColNames");
  }
}
