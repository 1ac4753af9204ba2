package com.intellij.database.model.impl;

import com.google.common.collect.ImmutableList;
import com.google.common.collect.ImmutableSet;
import com.intellij.database.model.DataType;
import com.intellij.database.model.ModelConsts;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.model.basic.BasicModElement;
import com.intellij.database.model.families.ModFamily;
import com.intellij.database.model.families.ModNamingIdentifyingFamily;
import com.intellij.database.model.families.ModPositioningNamingFamily;
import com.intellij.database.model.oracle.OraModMatView;
import com.intellij.database.model.oracle.OraModMatViewColumn;
import com.intellij.database.model.oracle.OraModModel;
import com.intellij.database.model.properties.OraMatViewRefreshMethod;
import com.intellij.database.model.properties.OraMatViewRefreshMode;
import com.intellij.database.model.properties.SourceError;

import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

final class OracleImplModel extends BaseModel implements OraModModel {

  /**
   * A materialized view element of the Oracle model, owning column and trigger families and
   * registered in the root by its object id.
   */
  final class MatView extends BaseRegularNamedElement implements OraModMatView {

    private MatView(@NotNull BaseFamily<? extends MatView> parentFamily) {
      super(parentFamily);
    }

    /**
     * The parent family is owned by a schema, so the cast relies on materialized views only being
     * created inside a schema's family.
     */
    @NotNull
    @Override
    public OracleImplModel.Schema getSchema() {
      return (Schema)myParentFamily.owner;
    }

    @NotNull
    @Override
    public ModNamingIdentifyingFamily<MatView> getParentFamily() {
      //noinspection unchecked,ConstantConditions
      return (ModNamingIdentifyingFamily<MatView>)myParentFamily;
    }

    private final Columns myColumns = new Columns(this);

    @NotNull
    @Override
    public OracleImplModel.MatView.Columns getColumns() {
      return myColumns;
    }

    private final Triggers myTriggers = new Triggers(this);

    @NotNull
    @Override
    public OracleImplModel.MatView.Triggers getTriggers() {
      return myTriggers;
    }

    /**
     * Only COLUMN and TRIGGER kinds have child families here; every other kind yields null.
     */
    @Override
    @Nullable
    public ModFamily<? extends BasicModElement> familyOf(@NotNull ObjectKind kind) {
      if (kind == ObjectKind.COLUMN) return myColumns;
      if (kind == ObjectKind.TRIGGER) return myTriggers;
      return null;
    }

    @Nullable
    private String myComment = null;

    @Nullable
    @Override
    public String getComment() {
      return myComment;
    }

    @Override
    public void setComment(@Nullable String comment) {
      if (eq(myComment, comment)) return;
      // Every setter calls modifying() before writing the field and returns early when the value
      // is unchanged, so a no-op set never counts as a modification.
      modifying();
      myComment = comment;
    }

    @Nullable
    private String myRowTypeSchemaName = null;

    @Nullable
    @Override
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

    @Nullable
    @Override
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

    @NotNull
    private List<SourceError> myErrors = Collections.emptyList();

    @NotNull
    @Override
    public List<SourceError> getErrors() {
      return myErrors;
    }

    @Override
    public void setErrors(@Nullable List<SourceError> errors) {
      // The incoming list is copied into an immutable list, so later changes to the caller's list
      // cannot reach this element, and getErrors never hands out a mutable list; null becomes an
      // empty list.
      List<SourceError> newErrors = (errors != null) ? ImmutableList.copyOf(errors) : Collections.emptyList();
      // Only an empty-to-empty change is skipped; any non-empty list, even one equal to the
      // current errors, still calls modifying() and replaces the field.
      if (newErrors.isEmpty() && myErrors.isEmpty()) return;
      modifying();
      myErrors = newErrors;
    }

    private boolean myInvalid = false;

    @Override
    public boolean isInvalid() {
      return myInvalid;
    }

    @Override
    public void setInvalid(boolean invalid) {
      if (myInvalid == invalid) return;
      modifying();
      myInvalid = invalid;
    }

    private boolean myObfuscated = false;

    @Override
    public boolean isObfuscated() {
      return myObfuscated;
    }

    @Override
    public void setObfuscated(boolean obfuscated) {
      if (myObfuscated == obfuscated) return;
      modifying();
      myObfuscated = obfuscated;
    }

    @NotNull
    private Set<Long> myDependsOnIds = Collections.emptySet();

    @NotNull
    @Override
    public Set<Long> getDependsOnIds() {
      return myDependsOnIds;
    }

    @Override
    public void setDependsOnIds(@Nullable Set<Long> dependsOnIds) {
      // The incoming set is copied into an immutable set and null becomes an empty set, so
      // getDependsOnIds never returns null or a set the caller can change.
      Set<Long> newDependsOnIds = ((dependsOnIds != null) ? ImmutableSet.copyOf(dependsOnIds) : Collections.emptySet());
      // Only an empty-to-empty change is skipped; a non-empty set equal to the current one is
      // still treated as a modification.
      if (newDependsOnIds.isEmpty() && myDependsOnIds.isEmpty()) return;
      modifying();
      myDependsOnIds = newDependsOnIds;
    }

    @Nullable
    private Date myCreatedTimestamp = null;

    @Nullable
    @Override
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

    @Nullable
    @Override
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

    @Nullable
    @Override
    public String getTablespaceName() {
      return myTablespaceName;
    }

    @Override
    public void setTablespaceName(@Nullable String tablespaceName) {
      if (eq(myTablespaceName, tablespaceName)) return;
      modifying();
      myTablespaceName = tablespaceName;
    }

    private boolean myPrebuilt = false;

    @Override
    public boolean isPrebuilt() {
      return myPrebuilt;
    }

    @Override
    public void setPrebuilt(boolean prebuilt) {
      if (myPrebuilt == prebuilt) return;
      modifying();
      myPrebuilt = prebuilt;
    }

    private boolean myModifiable = false;

    @Override
    public boolean isModifiable() {
      return myModifiable;
    }

    @Override
    public void setModifiable(boolean modifiable) {
      if (myModifiable == modifiable) return;
      modifying();
      myModifiable = modifiable;
    }

    /**
     * Refresh mode and method both default to REFRESH_NEVER until loaded; the setters take
     * non-null values, and equals is called on the current field, which is never null.
     */
    @NotNull
    private OraMatViewRefreshMode myRefreshMode = OraMatViewRefreshMode.REFRESH_NEVER;

    @NotNull
    @Override
    public OraMatViewRefreshMode getRefreshMode() {
      return myRefreshMode;
    }

    @Override
    public void setRefreshMode(@NotNull OraMatViewRefreshMode refreshMode) {
      if (myRefreshMode.equals(refreshMode)) return;
      modifying();
      myRefreshMode = refreshMode;
    }

    @NotNull
    private OraMatViewRefreshMethod myRefreshMethod = OraMatViewRefreshMethod.REFRESH_NEVER;

    @NotNull
    @Override
    public OraMatViewRefreshMethod getRefreshMethod() {
      return myRefreshMethod;
    }

    @Override
    public void setRefreshMethod(@NotNull OraMatViewRefreshMethod refreshMethod) {
      if (myRefreshMethod.equals(refreshMethod)) return;
      modifying();
      myRefreshMethod = refreshMethod;
    }

    /**
     * Columns keep a position as well as a name, unlike triggers, which are named and identified.
     */
    private final class Columns extends BasePositioningNamingFamily<MatViewColumn> {
      private Columns(@NotNull MatView owner) {
        super(owner);
      }

      @Override
      protected MatViewColumn instantiate() {
        return new MatViewColumn(this);
      }
    }

    private final class Triggers extends BaseNamingIdentifyingFamily<MatViewTrigger> {
      private Triggers(@NotNull MatView owner) {
        super(owner);
      }

      @Override
      protected MatViewTrigger instantiate() {
        return new MatViewTrigger(this);
      }
    }

    /**
     * Long.MIN_VALUE marks an object id that has not been assigned yet; setObjectId replaces it
     * and updates the root's id registry.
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
      // keep the root's id registry in sync with the new object id
      Root database = parent(Root.class);
      // The old id is deregistered before the field changes, because deregistration is keyed by
      // the id; on the first call it is Long.MIN_VALUE, the unassigned default.
      database.deregisterIdentifiedElement(myObjectId);
      myObjectId = objectId;
      database.registerIdentifiedElement(myObjectId, this);
    }
  }

  /**
   * A column of a materialized view; it has no children of its own.
   */
  final class MatViewColumn extends BaseRegularNamedElement implements OraModMatViewColumn {

    private MatViewColumn(@NotNull BaseFamily<? extends MatViewColumn> parentFamily) {
      super(parentFamily);
    }

    /**
     * The cast relies on columns only being created by a MatView's Columns family, whose owner is
     * that MatView.
     */
    @NotNull
    @Override
    public OracleImplModel.MatView getMatView() {
      return (MatView)myParentFamily.owner;
    }

    @NotNull
    @Override
    public ModPositioningNamingFamily<MatViewColumn> getParentFamily() {
      //noinspection unchecked,ConstantConditions
      return (ModPositioningNamingFamily<MatViewColumn>)myParentFamily;
    }

    /**
     * A column has no child families, so every kind yields null.
     */
    @Nullable
    @Override
    public ModFamily<? extends BasicModElement> familyOf(@NotNull ObjectKind kind) {
      return null;
    }

    /**
     * Position defaults to 0 until set; it is a short, so the value range is that of a short.
     */
    private short myPosition = 0;

    @Override
    public short getPosition() {
      return myPosition;
    }

    @Override
    public void setPosition(short position) {
      if (myPosition == position) return;
      modifying();
      myPosition = position;
    }

    @Nullable
    private String myComment = null;

    @Nullable
    @Override
    public String getComment() {
      return myComment;
    }

    @Override
    public void setComment(@Nullable String comment) {
      if (eq(myComment, comment)) return;
      modifying();
      myComment = comment;
    }

    /**
     * NO_DATA_TYPE is the default until a real type is set, so getDataType never returns null.
     */
    @NotNull
    private DataType myDataType = ModelConsts.NO_DATA_TYPE;

    @NotNull
    @Override
    public DataType getDataType() {
      return myDataType;
    }

    @Override
    public void setDataType(@NotNull DataType dataType) {
      if (myDataType.equals(dataType)) return;
      modifying();
      myDataType = dataType;
    }

    private boolean myNotNull = false;

    @Override
    public boolean isNotNull() {
      return myNotNull;
    }

    @Override
    public void setNotNull(boolean notNull) {
      if (myNotNull == notNull) return;
      modifying();
      myNotNull = notNull;
    }
  }

}
