package com.intellij.database.model.impl;

import com.google.common.collect.ImmutableList;
import com.google.common.collect.ImmutableSet;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.model.TrigEvent;
import com.intellij.database.model.TrigTurn;
import com.intellij.database.model.basic.BasicModElement;
import com.intellij.database.model.families.ModFamily;
import com.intellij.database.model.families.ModNamingIdentifyingFamily;
import com.intellij.database.model.oracle.OraModMatViewTrigger;
import com.intellij.database.model.oracle.OraModModel;
import com.intellij.database.model.oracle.OraModTableTrigger;
import com.intellij.database.model.properties.SourceError;

import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Oracle model whose trigger elements are registered in the root by object id.
 */
final class OracleImplModel extends BaseModel implements OraModModel {

  /**
   * Trigger on a table. Every setter returns early on no change, and calls modifying() before
   * writing only when the value changes, so repeated loads of the same data leave the element
   * unmarked.
   */
  final class TableTrigger extends BaseModel.BaseRegularNamedElement implements OraModTableTrigger {
    private TableTrigger(@NotNull BaseFamily<? extends TableTrigger> parentFamily) {
      super(parentFamily);
    }

    @Override
    public @NotNull OracleImplModel.Table getTable() {
      // The owner of the parent family is expected to be a Table; any other owner fails this cast
      // with ClassCastException.
      return (Table)myParentFamily.owner;
    }

    @Override
    public @NotNull ModNamingIdentifyingFamily<TableTrigger> getParentFamily() {
      return (ModNamingIdentifyingFamily<TableTrigger>)myParentFamily;
    }

    @Override
    public @Nullable ModFamily<? extends BasicModElement> familyOf(@NotNull ObjectKind kind) {
      // A trigger owns no child families, so every kind yields null.
      return null;
    }

    @Nullable
    private String myComment = null;

    @Override
    public @Nullable String getComment() {
      return myComment;
    }

    @Override
    public void setComment(@Nullable String comment) {
      // eq is null-aware here, so setting null over null, or an equal string, leaves the element
      // unmarked.
      if (eq(myComment, comment)) return;
      modifying();
      myComment = comment;
    }

    @NotNull
    private List<SourceError> myErrors = Collections.emptyList();

    @Override
    public @NotNull List<SourceError> getErrors() {
      return myErrors;
    }

    @Override
    public void setErrors(@Nullable List<SourceError> errors) {
      // Null is stored as an empty list, so getErrors() never returns null; the immutable copy
      // keeps later edits to the caller's list from reaching this element.
      List<SourceError> x = errors != null ? ImmutableList.copyOf(errors) : Collections.emptyList();
      // An empty list is treated as no change even when the instance differs, so clearing an
      // already empty list or passing null skips modifying(); a non-empty list is always copied
      // and always counts as a change, even when equal to the current one.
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

    @NotNull
    private Set<Long> myDependsOnIds = Collections.emptySet();

    @Override
    public @NotNull Set<Long> getDependsOnIds() {
      return myDependsOnIds;
    }

    @Override
    public void setDependsOnIds(@Nullable Set<Long> dependsOnIds) {
      // Null becomes an empty set; duplicate ids collapse in the copy, so {7, 7} stores one entry.
      Set<Long> x = dependsOnIds != null ? ImmutableSet.copyOf(dependsOnIds) : Collections.emptySet();
      // Only the both-empty case short-circuits; an equal non-empty set still replaces the field
      // and triggers modifying().
      if (x.isEmpty() && myDependsOnIds.isEmpty()) return;
      modifying();
      myDependsOnIds = x;
    }

    @Nullable
    private Date myCreatedTimestamp = null;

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

    @Nullable
    private Date myModifiedTimestamp = null;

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

    @NotNull
    private Set<TrigEvent> myEvents = Collections.emptySet();

    @Override
    public @NotNull Set<TrigEvent> getEvents() {
      return myEvents;
    }

    @Override
    public void setEvents(@Nullable Set<TrigEvent> events) {
      // Null or empty events are stored as an empty set, so callers can test getEvents().isEmpty()
      // and never check for null.
      Set<TrigEvent> x = events != null ? ImmutableSet.copyOf(events) : Collections.emptySet();
      if (x.isEmpty() && myEvents.isEmpty()) return;
      modifying();
      myEvents = x;
    }

    @Nullable
    private TrigTurn myTurn = null;

    @Override
    public @Nullable TrigTurn getTurn() {
      return myTurn;
    }

    @Override
    public void setTurn(@Nullable TrigTurn turn) {
      if (eq(myTurn, turn)) return;
      modifying();
      myTurn = turn;
    }

    @NotNull
    private List<String> myColNames = Collections.emptyList();

    @Override
    public @NotNull List<String> getColNames() {
      return myColNames;
    }

    @Override
    public void setColNames(@Nullable List<String> colNames) {
      // Column order is kept by the list copy, and duplicate names are kept too, unlike the sets
      // above.
      List<String> x = colNames != null ? ImmutableList.copyOf(colNames) : Collections.emptyList();
      if (x.isEmpty() && myColNames.isEmpty()) return;
      modifying();
      myColNames = x;
    }

    @Nullable
    private String myCondition = null;

    @Override
    public @Nullable String getCondition() {
      return myCondition;
    }

    @Override
    public void setCondition(@Nullable String condition) {
      if (eq(myCondition, condition)) return;
      modifying();
      myCondition = condition;
    }

    /**
     * Long.MIN_VALUE stands for an id not yet assigned, and the first setObjectId still
     * deregisters under it.
     */
    private long myObjectId = Long.MIN_VALUE;

    @Override
    public long getObjectId() {
      return myObjectId;
    }

    @Override
    public void setObjectId(long objectId) {
      if (myObjectId == objectId) return;
      // modifying() is called before the registry or field changes, so it runs ahead of any state
      // it may need to observe or record.
      modifying();
      Root database = parent(Root.class);
      // Leaves the root's index before the id changes: the old id is the index key, and skipping
      // this would leave a stale entry under it that still points at this trigger.
      database.deregisterIdentifiedElement(myObjectId);
      myObjectId = objectId;
      // Registers under the new id only after the field is assigned, so the root's index and
      // getObjectId() agree from then on; an unset trigger keeps Long.MIN_VALUE.
      database.registerIdentifiedElement(myObjectId, this);
    }
  }

  /**
   * Trigger on a materialized view. It keeps the same fields and setter rules as TableTrigger
   * except condition, which it lacks.
   */
  final class MatViewTrigger extends BaseModel.BaseRegularNamedElement implements OraModMatViewTrigger {
    private MatViewTrigger(@NotNull BaseFamily<? extends MatViewTrigger> parentFamily) {
      super(parentFamily);
    }

    @Override
    public @NotNull OracleImplModel.MatView getMatView() {
      // The owner of the parent family is expected to be a MatView; any other owner fails this
      // cast with ClassCastException.
      return (MatView)myParentFamily.owner;
    }

    @Override
    public @NotNull ModNamingIdentifyingFamily<MatViewTrigger> getParentFamily() {
      return (ModNamingIdentifyingFamily<MatViewTrigger>)myParentFamily;
    }

    @Override
    public @Nullable ModFamily<? extends BasicModElement> familyOf(@NotNull ObjectKind kind) {
      return null;
    }

    @Nullable
    private String myComment = null;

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

    @NotNull
    private List<SourceError> myErrors = Collections.emptyList();

    @Override
    public @NotNull List<SourceError> getErrors() {
      return myErrors;
    }

    @Override
    public void setErrors(@Nullable List<SourceError> errors) {
      List<SourceError> x = errors != null ? ImmutableList.copyOf(errors) : Collections.emptyList();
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

    @NotNull
    private Set<Long> myDependsOnIds = Collections.emptySet();

    @Override
    public @NotNull Set<Long> getDependsOnIds() {
      return myDependsOnIds;
    }

    @Override
    public void setDependsOnIds(@Nullable Set<Long> dependsOnIds) {
      Set<Long> x = dependsOnIds != null ? ImmutableSet.copyOf(dependsOnIds) : Collections.emptySet();
      if (x.isEmpty() && myDependsOnIds.isEmpty()) return;
      modifying();
      myDependsOnIds = x;
    }

    @Nullable
    private Date myCreatedTimestamp = null;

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

    @Nullable
    private Date myModifiedTimestamp = null;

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

    @NotNull
    private Set<TrigEvent> myEvents = Collections.emptySet();

    @Override
    public @NotNull Set<TrigEvent> getEvents() {
      return myEvents;
    }

    @Override
    public void setEvents(@Nullable Set<TrigEvent> events) {
      Set<TrigEvent> x = events != null ? ImmutableSet.copyOf(events) : Collections.emptySet();
      if (x.isEmpty() && myEvents.isEmpty()) return;
      modifying();
      myEvents = x;
    }

    @Nullable
    private TrigTurn myTurn = null;

    @Override
    public @Nullable TrigTurn getTurn() {
      return myTurn;
    }

    @Override
    public void setTurn(@Nullable TrigTurn turn) {
      if (eq(myTurn, turn)) return;
      modifying();
      myTurn = turn;
    }

    @NotNull
    private List<String> myColNames = Collections.emptyList();

    @Override
    public @NotNull List<String> getColNames() {
      return myColNames;
    }

    @Override
    public void setColNames(@Nullable List<String> colNames) {
      List<String> x = colNames != null ? ImmutableList.copyOf(colNames) : Collections.emptyList();
      if (x.isEmpty() && myColNames.isEmpty()) return;
      modifying();
      myColNames = x;
    }

    private long myObjectId = Long.MIN_VALUE;

    @Override
    public long getObjectId() {
      return myObjectId;
    }

    @Override
    public void setObjectId(long objectId) {
      if (myObjectId == objectId) return;
      modifying();
      Root database = parent(Root.class);
      // Leaves the root's index under the old id before reassignment; registering first would
      // index this trigger under both ids.
      database.deregisterIdentifiedElement(myObjectId);
      myObjectId = objectId;
      database.registerIdentifiedElement(myObjectId, this);
    }
  }
}
