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
import com.intellij.database.model.oracle.OraModModel;
import com.intellij.database.model.oracle.OraModView;
import com.intellij.database.model.oracle.OraModViewColumn;
import com.intellij.database.model.properties.SourceError;

import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

final class OracleImplModel extends BaseModel implements OraModModel {
  final class View extends BaseRegularNamedElement implements OraModView {
    private View(@NotNull BaseFamily<? extends View> parentFamily) {
      super(parentFamily);
    }

    @Override
    public @NotNull Schema getSchema() {
      // The parent family of a view is always owned by a Schema, so this cast depends on views
      // being created only under schemas.
      return (Schema)myParentFamily.owner;
    }

    @Override
    public @NotNull ModNamingIdentifyingFamily<View> getParentFamily() {
      // This is an unchecked raw cast. It holds because views are only placed in
      // naming-identifying families.
      return (ModNamingIdentifyingFamily)myParentFamily;
    }

    /**
     * The family collections are created with the view and never replaced, so the getters always
     * return the same instances.
     */
    private final Columns myColumns = new Columns(this);

    @Override
    public @NotNull Columns getColumns() {
      return myColumns;
    }

    private final Triggers myTriggers = new Triggers(this);

    @Override
    public @NotNull Triggers getTriggers() {
      return myTriggers;
    }

    /**
     * Only columns and triggers are child families of a view. Any other kind yields null rather
     * than an empty family.
     */
    @Override
    public @Nullable ModFamily<? extends BasicModElement> familyOf(@NotNull ObjectKind kind) {
      if (kind == ObjectKind.COLUMN) return myColumns;
      if (kind == ObjectKind.TRIGGER) return myTriggers;
      return null;
    }

    private @Nullable String myComment = null;

    @Override
    public @Nullable String getComment() {
      return myComment;
    }

    @Override
    public void setComment(@Nullable String comment) {
      // Every setter follows the same order: return early on an equal value, call modifying()
      // before the field changes, then assign.
      if (eq(myComment, comment)) return;
      modifying();
      myComment = comment;
    }

    private @Nullable String myRowTypeSchemaName = null;

    @Override
    public @Nullable String getRowTypeSchemaName() {
      return myRowTypeSchemaName;
    }

    @Override
    public void setRowTypeSchemaName(@Nullable String rowTypeSchemaName) {
      if (eq(myRowTypeSchemaName, rowTypeSchemaName)) return;
      modifying();
      myRowTypeSchemaName = rowTypeSchemaName;
    }

    private @Nullable String myRowTypeObjectName = null;

    @Override
    public @Nullable String getRowTypeObjectName() {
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
      // Primitive flags are compared directly. Repeating the current value leaves the modification
      // state untouched.
      if (mySystem == system) return;
      modifying();
      mySystem = system;
    }

    private @NotNull List<SourceError> myErrors = Collections.emptyList();

    @Override
    public @NotNull List<SourceError> getErrors() {
      return myErrors;
    }

    @Override
    public void setErrors(@Nullable List<SourceError> errors) {
      // The list is copied into an immutable one, so later changes to the caller's list cannot
      // alter this view's errors. Null is stored as an empty list, which keeps getErrors non-null.
      List<SourceError> x = errors != null ? ImmutableList.copyOf(errors) : Collections.emptyList();
      // This only skips when both the old and new lists are empty. Any non-empty list marks the
      // element modified, even if it equals the current one.
      if (x.isEmpty() && myErrors.isEmpty()) return;
      modifying();
      myErrors = x;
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

    private @NotNull Set<Long> myDependsOnIds = Collections.emptySet();

    @Override
    public @NotNull Set<Long> getDependsOnIds() {
      return myDependsOnIds;
    }

    @Override
    public void setDependsOnIds(@Nullable Set<Long> dependsOnIds) {
      // Null becomes an empty set, and other input is copied into an immutable set, so
      // getDependsOnIds never returns null or a caller-owned collection.
      Set<Long> x = dependsOnIds != null ? ImmutableSet.copyOf(dependsOnIds) : Collections.emptySet();
      // As with errors, only empty-to-empty is a no-op. Passing an equal non-empty set still calls
      // modifying().
      if (x.isEmpty() && myDependsOnIds.isEmpty()) return;
      modifying();
      myDependsOnIds = x;
    }

    private @Nullable Date myCreatedTimestamp = null;

    @Override
    public @Nullable Date getCreatedTimestamp() {
      return myCreatedTimestamp;
    }

    @Override
    public void setCreatedTimestamp(@Nullable Date createdTimestamp) {
      if (eq(myCreatedTimestamp, createdTimestamp)) return;
      modifying();
      myCreatedTimestamp = createdTimestamp;
    }

    private @Nullable Date myModifiedTimestamp = null;

    @Override
    public @Nullable Date getModifiedTimestamp() {
      return myModifiedTimestamp;
    }

    @Override
    public void setModifiedTimestamp(@Nullable Date modifiedTimestamp) {
      if (eq(myModifiedTimestamp, modifiedTimestamp)) return;
      modifying();
      myModifiedTimestamp = modifiedTimestamp;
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

    private final class Columns extends BasePositioningNamingFamily<ViewColumn> {
      private Columns(@NotNull View owner) {
        super(owner);
      }

      @Override
      protected ViewColumn instantiate() {
        return new ViewColumn(this);
      }
    }

    private final class Triggers extends BaseNamingIdentifyingFamily<ViewTrigger> {
      private Triggers(@NotNull View owner) {
        super(owner);
      }

      @Override
      protected ViewTrigger instantiate() {
        return new ViewTrigger(this);
      }
    }

    /**
     * Long.MIN_VALUE marks a view that has no object id yet, so the first real id always differs
     * and triggers registration.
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
      // keep the root's id index in sync with the new id
      Root database = parent(Root.class);
      // The old id must be dropped from the index before the field is overwritten, or the stale
      // entry would stay in place. On the first call this removes Long.MIN_VALUE.
      database.deregisterIdentifiedElement(myObjectId);
      myObjectId = objectId;
      database.registerIdentifiedElement(myObjectId, this);
    }
  }

  final class ViewColumn extends BaseRegularNamedElement implements OraModViewColumn {
    private ViewColumn(@NotNull BaseFamily<? extends ViewColumn> parentFamily) {
      super(parentFamily);
    }

    @Override
    public @NotNull View getView() {
      // A column's family is the Columns family of a View, so its owner is that view.
      return (View)myParentFamily.owner;
    }

    @Override
    public @NotNull ModPositioningNamingFamily<ViewColumn> getParentFamily() {
      // Columns is a BasePositioningNamingFamily, which is why this cast to the positioning family
      // type holds.
      return (ModPositioningNamingFamily)myParentFamily;
    }

    /**
     * A view column has no child families, so every kind yields null.
     */
    @Override
    public @Nullable ModFamily<? extends BasicModElement> familyOf(@NotNull ObjectKind kind) {
      return null;
    }

    /**
     * The position is a short starting at 0. Any ordering of columns within the family follows
     * from this value.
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

    private @Nullable String myComment = null;

    @Override
    public @Nullable String getComment() {
      return myComment;
    }

    @Override
    public void setComment(@Nullable String comment) {
      if (eq(myComment, comment)) return;
      modifying();
      myComment = comment;
    }

    /**
     * The field starts as NO_DATA_TYPE rather than null, so the equals call in setDataType always
     * has a receiver.
     */
    private @NotNull DataType myDataType = ModelConsts.NO_DATA_TYPE;

    @Override
    public @NotNull DataType getDataType() {
      return myDataType;
    }

    @Override
    public void setDataType(@NotNull DataType dataType) {
      // Equality here uses DataType.equals rather than identity, so an equal but distinct instance
      // counts as no change.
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
