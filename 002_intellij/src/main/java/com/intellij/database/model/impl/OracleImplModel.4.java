package com.intellij.database.model.impl;

import com.google.common.collect.ImmutableList;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.model.basic.BasicModElement;
import com.intellij.database.model.families.ModFamily;
import com.intellij.database.model.families.ModNamingIdentifyingFamily;
import com.intellij.database.model.oracle.OraModModel;
import com.intellij.database.model.oracle.OraModTable;
import com.intellij.database.model.properties.OraTableType;
import com.intellij.database.model.properties.TableOrganization;

import java.util.Collections;
import java.util.Date;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

final class OracleImplModel extends BaseModel implements OraModModel {

  final class Table extends BaseRegularNamedElement implements OraModTable {
    private Table(@NotNull BaseFamily<? extends Table> parentFamily) {
      super(parentFamily);
    }

    @NotNull
    @Override
    public Schema getSchema() {
      // This cast assumes a table is only ever created inside a schema's family. A table owned by
      // anything else would throw ClassCastException here.
      return (Schema)myParentFamily.owner;
    }

    @NotNull
    @Override
    public ModNamingIdentifyingFamily<Table> getParentFamily() {
      //noinspection unchecked
      return (ModNamingIdentifyingFamily)myParentFamily;
    }

    /**
     * Child families are built once per table and passed this table as owner. They are final, so
     * getters always return the same instance.
     */
    private final Columns myColumns = new Columns(this);

    @NotNull
    @Override
    public Columns getColumns() {
      return myColumns;
    }

    private final Indices myIndices = new Indices(this);

    @NotNull
    @Override
    public Indices getIndices() {
      return myIndices;
    }

    private final Keys myKeys = new Keys(this);

    @NotNull
    @Override
    public Keys getKeys() {
      return myKeys;
    }

    private final ForeignKeys myForeignKeys = new ForeignKeys(this);

    @NotNull
    @Override
    public ForeignKeys getForeignKeys() {
      return myForeignKeys;
    }

    private final Checks myChecks = new Checks(this);

    @NotNull
    @Override
    public Checks getChecks() {
      return myChecks;
    }

    private final Triggers myTriggers = new Triggers(this);

    @NotNull
    @Override
    public Triggers getTriggers() {
      return myTriggers;
    }

    private final MatLogs myMatLogs = new MatLogs(this);

    @NotNull
    @Override
    public MatLogs getMatLogs() {
      return myMatLogs;
    }

    /**
     * This maps each child object kind to the family that holds it. Any kind not listed, including
     * the table's own kind, yields null, so a new child family must be added here as well as in
     * the fields.
     */
    @Nullable
    @Override
    public ModFamily<? extends BasicModElement> familyOf(@NotNull ObjectKind kind) {
      if (kind == ObjectKind.COLUMN) return myColumns;
      if (kind == ObjectKind.INDEX) return myIndices;
      if (kind == ObjectKind.KEY) return myKeys;
      if (kind == ObjectKind.FOREIGN_KEY) return myForeignKeys;
      if (kind == ObjectKind.CHECK) return myChecks;
      if (kind == ObjectKind.TRIGGER) return myTriggers;
      if (kind == ObjectKind.MAT_LOG) return myMatLogs;

      return null;
    }

    @Nullable
    private String myComment = null;

    @Override
    @Nullable
    public String getComment() {
      return myComment;
    }

    @Override
    public void setComment(@Nullable String comment) {
      // Every setter follows the same order: it compares first and returns without calling
      // modifying() when the value is unchanged, then calls modifying() before writing the field.
      // A maintainer adding a property should keep this order, so that no-op sets do not mark the
      // model as modified.
      if (eq(myComment, comment)) return;
      modifying();
      myComment = comment;
    }

    @Nullable
    private String myRowTypeSchemaName = null;

    @Override
    @Nullable
    public String getRowTypeSchemaName() {
      return myRowTypeSchemaName;
    }

    @Override
    public void setRowTypeSchemaName(@Nullable String rowTypeSchemaName) {
      if (eq(myRowTypeSchemaName, rowTypeSchemaName)) return;
      modifying();
      myRowTypeSchemaName = rowTypeSchemaName;
    }

    @Nullable
    private String myRowTypeObjectName = null;

    @Override
    @Nullable
    public String getRowTypeObjectName() {
      return myRowTypeObjectName;
    }

    @Override
    public void setRowTypeObjectName(@Nullable String rowTypeObjectName) {
      if (eq(myRowTypeObjectName, rowTypeObjectName)) return;
      modifying();
      myRowTypeObjectName = rowTypeObjectName;
    }

    private boolean mySystem = false;

    @Override
    public boolean isSystem() {
      return mySystem;
    }

    @Override
    public void setSystem(boolean system) {
      if (mySystem == system) return;
      modifying();
      mySystem = system;
    }

    @Nullable
    private Date myCreatedTimestamp = null;

    @Override
    @Nullable
    public Date getCreatedTimestamp() {
      return myCreatedTimestamp;
    }

    @Override
    public void setCreatedTimestamp(@Nullable Date createdTimestamp) {
      if (eq(myCreatedTimestamp, createdTimestamp)) return;
      modifying();
      myCreatedTimestamp = createdTimestamp;
    }

    @Nullable
    private Date myModifiedTimestamp = null;

    @Override
    @Nullable
    public Date getModifiedTimestamp() {
      return myModifiedTimestamp;
    }

    @Override
    public void setModifiedTimestamp(@Nullable Date modifiedTimestamp) {
      if (eq(myModifiedTimestamp, modifiedTimestamp)) return;
      modifying();
      myModifiedTimestamp = modifiedTimestamp;
    }

    @Nullable
    private String myTablespaceName = null;

    @Override
    @Nullable
    public String getTablespaceName() {
      return myTablespaceName;
    }

    @Override
    public void setTablespaceName(@Nullable String tablespaceName) {
      if (eq(myTablespaceName, tablespaceName)) return;
      modifying();
      myTablespaceName = tablespaceName;
    }

    @NotNull
    private OraTableType myTableType = OraTableType.BASIC;

    @NotNull
    @Override
    public OraTableType getTableType() {
      return myTableType;
    }

    @Override
    public void setTableType(@NotNull OraTableType tableType) {
      // The type field is @NotNull and starts as BASIC, so equals is called on the stored value
      // and never on a null receiver. A null argument simply compares unequal.
      if (myTableType.equals(tableType)) return;
      modifying();
      myTableType = tableType;
    }

    @Nullable
    private String myMasterTableName = null;

    @Override
    @Nullable
    public String getMasterTableName() {
      return myMasterTableName;
    }

    @Override
    public void setMasterTableName(@Nullable String masterTableName) {
      if (eq(myMasterTableName, masterTableName)) return;
      modifying();
      myMasterTableName = masterTableName;
    }

    private boolean myTemporary = false;

    @Override
    public boolean isTemporary() {
      return myTemporary;
    }

    @Override
    public void setTemporary(boolean temporary) {
      if (myTemporary == temporary) return;
      modifying();
      myTemporary = temporary;
    }

    /**
     * Kept as an independent flag. Nothing here ties it to the temporary flag, so callers must
     * keep the pair consistent.
     */
    private boolean myTemporaryPreserve = false;

    @Override
    public boolean isTemporaryPreserve() {
      return myTemporaryPreserve;
    }

    @Override
    public void setTemporaryPreserve(boolean temporaryPreserve) {
      if (myTemporaryPreserve == temporaryPreserve) return;
      modifying();
      myTemporaryPreserve = temporaryPreserve;
    }

    @NotNull
    private TableOrganization myOrganization = TableOrganization.DEFAULT;

    @NotNull
    @Override
    public TableOrganization getOrganization() {
      return myOrganization;
    }

    @Override
    public void setOrganization(@NotNull TableOrganization organization) {
      // Same pattern as the table type: the stored organization starts as DEFAULT and is never
      // null, so comparing from the field side is enough.
      if (myOrganization.equals(organization)) return;
      modifying();
      myOrganization = organization;
    }

    @Nullable
    private String myClusterName = null;

    @Override
    @Nullable
    public String getClusterName() {
      return myClusterName;
    }

    @Override
    public void setClusterName(@Nullable String clusterName) {
      if (eq(myClusterName, clusterName)) return;
      modifying();
      myClusterName = clusterName;
    }

    /**
     * Starts empty rather than null, so the getter never returns null and emptiness checks in the
     * setter are safe.
     */
    @NotNull
    private List<String> myClusterColNames = Collections.emptyList();

    @NotNull
    @Override
    public List<String> getClusterColNames() {
      return myClusterColNames;
    }

    @Override
    public void setClusterColNames(@Nullable List<String> clusterColNames) {
      // null is stored as an empty list; non-null input is copied into an immutable list
      List<String> x = clusterColNames != null ? ImmutableList.copyOf(clusterColNames) : Collections.emptyList();
      // Only emptiness is compared here, not contents, so any non-empty list always counts as a
      // change and calls modifying(), even when it equals the stored one. An empty or null input
      // on an already empty list is the only no-op.
      if (x.isEmpty() && myClusterColNames.isEmpty()) return;
      modifying();
      myClusterColNames = x;
    }

    /**
     * Columns use a positioning family, so their order is part of the model, unlike the other
     * child kinds, which are identified by name.
     */
    private final class Columns extends BasePositioningNamingFamily<TableColumn> {
      private Columns(@NotNull Table owner) {
        super(owner);
      }

      @Override
      protected TableColumn instantiate() {
        return new TableColumn(this);
      }
    }

    private final class Indices extends BaseNamingIdentifyingFamily<Index> {
      private Indices(@NotNull Table owner) {
        super(owner);
      }

      @Override
      protected Index instantiate() {
        return new Index(this);
      }
    }

    private final class Keys extends BaseNamingIdentifyingFamily<Key> {
      private Keys(@NotNull Table owner) {
        super(owner);
      }

      @Override
      protected Key instantiate() {
        return new Key(this);
      }
    }

    private final class ForeignKeys extends BaseNamingIdentifyingFamily<ForeignKey> {
      private ForeignKeys(@NotNull Table owner) {
        super(owner);
      }

      @Override
      protected ForeignKey instantiate() {
        return new ForeignKey(this);
      }
    }

    private final class Checks extends BaseNamingIdentifyingFamily<Check> {
      private Checks(@NotNull Table owner) {
        super(owner);
      }

      @Override
      protected Check instantiate() {
        return new Check(this);
      }
    }

    private final class Triggers extends BaseNamingIdentifyingFamily<TableTrigger> {
      private Triggers(@NotNull Table owner) {
        super(owner);
      }

      @Override
      protected TableTrigger instantiate() {
        return new TableTrigger(this);
      }
    }

    /**
     * A table holds at most one materialized-view log, hence the singleton family rather than a
     * naming one.
     */
    private final class MatLogs extends BaseSingletonFamily<MatLog> {
      private MatLogs(@NotNull Table owner) {
        super(owner);
      }

      @Override
      protected MatLog instantiate() {
        return new MatLog(this);
      }
    }

    /**
     * Long.MIN_VALUE marks a table whose object id has never been set. The first setObjectId still
     * deregisters under this value before registering the real id.
     */
    private long myObjectId = Long.MIN_VALUE;

    @Override
    public long getObjectId() {
      return myObjectId;
    }

    @Override
    public void setObjectId(long objectId) {
      if (myObjectId == objectId) return;
      modifying();
      // the root indexes elements by object id, so re-register under the new id
      Root database = parent(Root.class);
      // Deregistering must use the old id before the field is overwritten. Reversing these steps
      // would leave a stale entry under the old id in the root index.
      database.deregisterIdentifiedElement(myObjectId);
      myObjectId = objectId;
      database.registerIdentifiedElement(myObjectId, this);
    }
  }
}
