package com.intellij.database.model.impl;

import com.google.common.collect.ImmutableList;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.model.basic.BasicModElement;
import com.intellij.database.model.families.ModFamily;
import com.intellij.database.model.families.ModSingletonFamily;
import com.intellij.database.model.oracle.OraModClusterIndex;
import com.intellij.database.model.oracle.OraModModel;

import java.util.Collections;
import java.util.Date;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

final class OracleImplModel extends BaseModel implements OraModModel {

  final class ClusterIndex extends BaseModel.BaseRegularNamedElement implements OraModClusterIndex {
    private ClusterIndex(@NotNull BaseModel.BaseFamily<? extends ClusterIndex> parentFamily) {
      super(parentFamily);
    }

    @Override
    public @NotNull Cluster getCluster() {
      // The parent family's owner is taken to be a Cluster; the cast fails if the index is created
      // under another owner.
      return (Cluster)myParentFamily.owner;
    }

    @Override
    public @NotNull ModSingletonFamily<ClusterIndex> getParentFamily() {
      //noinspection unchecked
      return (ModSingletonFamily<ClusterIndex>)myParentFamily;
    }

    @Override
    public @Nullable ModFamily<? extends BasicModElement> familyOf(@NotNull ObjectKind kind) {
      // A cluster index has no child families of any kind.
      return null;
    }

    private @Nullable String myComment = null;

    @Override
    public @Nullable String getComment() {
      return myComment;
    }

    @Override
    public void setComment(@Nullable String comment) {
      // Setting an equal value returns early, so modifying() runs only on a real change; the other
      // setters follow the same pattern.
      if (eq(myComment, comment)) return;
      modifying();
      myComment = comment;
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

    private @Nullable String myTablespaceName = null;

    @Override
    public @Nullable String getTablespaceName() {
      return myTablespaceName;
    }

    @Override
    public void setTablespaceName(@Nullable String tablespaceName) {
      if (eq(myTablespaceName, tablespaceName)) return;
      modifying();
      myTablespaceName = tablespaceName;
    }

    private @NotNull List<String> myColNames = Collections.emptyList();

    @Override
    public @NotNull List<String> getColNames() {
      return myColNames;
    }

    @Override
    public void setColNames(@Nullable List<String> colNames) {
      // A null argument is treated as an empty list. A non-null list is copied into an immutable
      // list, so later edits to the caller's list do not reach this element.
      List<String> value = null == colNames ? Collections.emptyList() : ImmutableList.copyOf(colNames);
      // A null or empty list is stored as the shared empty list, so clearing an already-empty list
      // returns without calling modifying(); any non-empty list always counts as a change.
      if (value.isEmpty() && myColNames.isEmpty()) return;
      modifying();
      myColNames = value;
    }

    /**
     * Long.MIN_VALUE is the starting value before an id is set, and it is what the first
     * setObjectId call deregisters.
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
      // Keeps the root's id registry in step: the old id is dropped before the new one is added,
      // so a lookup by id finds this element under its current id only.
      var database = parent(Root.class);
      database.deregisterIdentifiedElement(myObjectId);
      myObjectId = objectId;
      database.registerIdentifiedElement(myObjectId, this);
    }
  }
}
