package com.intellij.database.model.impl;

import com.google.common.collect.ImmutableList;
import com.google.common.collect.ImmutableSet;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.model.TrigEvent;
import com.intellij.database.model.TrigTurn;
import com.intellij.database.model.basic.BasicModElement;
import com.intellij.database.model.families.ModFamily;
import com.intellij.database.model.families.ModNamingIdentifyingFamily;
import com.intellij.database.model.oracle.OraModModel;
import com.intellij.database.model.oracle.OraModSynonym;
import com.intellij.database.model.oracle.OraModViewTrigger;
import com.intellij.database.model.properties.SourceError;

import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

final class OracleImplModel extends BaseModel implements OraModModel {

  /**
   * Trigger defined on an Oracle view. Each setter returns early when the value is unchanged and
   * otherwise calls modifying() before writing the field, so change tracking sees the old state.
   */
  final class ViewTrigger extends BaseRegularNamedElement implements OraModViewTrigger {

    /**
     * Private constructor: instances are made only within this model, attached to the family that
     * will hold them.
     */
    private ViewTrigger(@NotNull BaseFamily<? extends ViewTrigger> parentFamily) {
      super(parentFamily);
    }

    @Override
    @NotNull
    public View getView() {
      // The owner of the parent family is taken to be a View; placing this trigger in a family
      // owned by anything else makes this cast throw.
      return (View)myParentFamily.owner;
    }

    @Override
    @NotNull
    public ModNamingIdentifyingFamily<ViewTrigger> getParentFamily() {
      return (ModNamingIdentifyingFamily<ViewTrigger>)myParentFamily;
    }

    @Nullable
    @Override
    public ModFamily<? extends BasicModElement> familyOf(@NotNull ObjectKind kind) {
      // A view trigger has no child families of any kind.
      return null;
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

    private @NotNull List<SourceError> myErrors = Collections.emptyList();

    @Override
    public @NotNull List<SourceError> getErrors() {
      return myErrors;
    }

    @Override
    public void setErrors(@Nullable List<SourceError> errors) {
      // The incoming list is copied into an immutable list, so later changes by the caller do not
      // reach this element and getErrors() cannot be used to mutate it; null is stored as the
      // empty list.
      List<SourceError> x = errors != null ? ImmutableList.copyOf(errors) : Collections.<SourceError>emptyList();
      // Only the both-empty case short-circuits: a non-empty list always counts as a change, even
      // when equal to the current one, so modifying() fires on every such call.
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
      // Null becomes the empty set and any other set is copied into an immutable one; as with the
      // other collection setters, only an empty-to-empty call is skipped.
      Set<Long> x = dependsOnIds != null ? ImmutableSet.copyOf(dependsOnIds) : Collections.<Long>emptySet();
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

    private @NotNull Set<TrigEvent> myEvents = Collections.emptySet();

    @Override
    public @NotNull Set<TrigEvent> getEvents() {
      return myEvents;
    }

    @Override
    public void setEvents(@Nullable Set<TrigEvent> events) {
      // The event set is copied into an immutable set; a null argument clears it to the empty set.
      Set<TrigEvent> x = events != null ? ImmutableSet.copyOf(events) : Collections.<TrigEvent>emptySet();
      if (x.isEmpty() && myEvents.isEmpty()) return;
      modifying();
      myEvents = x;
    }

    private @Nullable TrigTurn myTurn = null;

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

    private @NotNull List<String> myColNames = Collections.emptyList();

    @Override
    public @NotNull List<String> getColNames() {
      return myColNames;
    }

    @Override
    public void setColNames(@Nullable List<String> colNames) {
      // Column names keep their order as an immutable list copy; null clears them.
      List<String> x = colNames != null ? ImmutableList.copyOf(colNames) : Collections.<String>emptyList();
      if (x.isEmpty() && myColNames.isEmpty()) return;
      modifying();
      myColNames = x;
    }

    /**
     * Long.MIN_VALUE marks an element that has no object id yet; setObjectId deregisters whatever
     * value is held, including this initial one.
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
      // The id doubles as the key under which the root database indexes this element, so the old
      // key is dropped before the field changes and the new one registered after; reordering would
      // leave a stale entry or register under the old id.
      Root database = parent(Root.class);
      database.deregisterIdentifiedElement(myObjectId);
      myObjectId = objectId;
      database.registerIdentifiedElement(myObjectId, this);
    }

  }

  /**
   * Oracle synonym kept in a schema, recording the schema, name and kind of the object it points
   * to.
   */
  final class Synonym extends BaseRegularNamedElement implements OraModSynonym {

    private Synonym(@NotNull BaseFamily<? extends Synonym> parentFamily) {
      super(parentFamily);
    }

    @Override
    @NotNull
    public Schema getSchema() {
      // The owner of the parent family is taken to be a Schema, so a synonym must sit in a
      // schema-owned family.
      return (Schema)myParentFamily.owner;
    }

    @Override
    @NotNull
    public ModNamingIdentifyingFamily<Synonym> getParentFamily() {
      return (ModNamingIdentifyingFamily<Synonym>)myParentFamily;
    }

    @Nullable
    @Override
    public ModFamily<? extends BasicModElement> familyOf(@NotNull ObjectKind kind) {
      return null;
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

    private @Nullable String myTargetSchemaName = null;

    @Override
    public @Nullable String getTargetSchemaName() {
      return myTargetSchemaName;
    }

    @Override
    public void setTargetSchemaName(@Nullable String targetSchemaName) {
      if (eq(myTargetSchemaName, targetSchemaName)) return;
      modifying();
      myTargetSchemaName = targetSchemaName;
    }

    /**
     * Defaults to ObjectKind.NONE rather than null; the setter calls equals on this field, so it
     * must never be null.
     */
    private @NotNull ObjectKind myTargetObjectKind = ObjectKind.NONE;

    @Override
    public @NotNull ObjectKind getTargetObjectKind() {
      return myTargetObjectKind;
    }

    @Override
    public void setTargetObjectKind(@NotNull ObjectKind targetObjectKind) {
      if (myTargetObjectKind.equals(targetObjectKind)) return;
      modifying();
      myTargetObjectKind = targetObjectKind;
    }

    private @Nullable String myTargetObjectName = null;

    @Override
    public @Nullable String getTargetObjectName() {
      return myTargetObjectName;
    }

    @Override
    public void setTargetObjectName(@Nullable String targetObjectName) {
      if (eq(myTargetObjectName, targetObjectName)) return;
      modifying();
      myTargetObjectName = targetObjectName;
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

    private long myObjectId = Long.MIN_VALUE;

    @Override
    public long getObjectId() {
      return myObjectId;
    }

    @Override
    public void setObjectId(long objectId) {
      if (myObjectId == objectId) return;
      modifying();
      // Same order as for view triggers: deregister the old id, assign, then register the new one.
      Root database = parent(Root.class);
      database.deregisterIdentifiedElement(myObjectId);
      myObjectId = objectId;
      database.registerIdentifiedElement(myObjectId, this);
    }

  }

}
