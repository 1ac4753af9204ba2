package com.intellij.database.model.impl;

import com.google.common.collect.ImmutableList;
import com.google.common.collect.ImmutableSet;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.model.TrigEvent;
import com.intellij.database.model.TrigTurn;
import com.intellij.database.model.basic.BasicModElement;
import com.intellij.database.model.families.ModFamily;
import com.intellij.database.model.families.ModNamingIdentifyingFamily;
import com.intellij.database.model.postgres.PostgresModLikeStoredTable;
import com.intellij.database.model.postgres.PostgresModModel;
import com.intellij.database.model.postgres.PostgresModRule;
import com.intellij.database.model.postgres.PostgresModTrigger;
import com.intellij.database.model.properties.PostgresFireMode;
import com.intellij.database.model.properties.SourceError;

import java.util.Collections;
import java.util.List;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

final class PostgresImplModel extends BaseModel implements PostgresModModel {

  /**
   * Model element for a rule attached to a table-like object. Every setter calls modifying()
   * before it writes the field.
   */
  final class Rule extends BaseModel.BaseRegularNamedElement implements PostgresModRule {
    private Rule(@NotNull BaseFamily<? extends Rule> parentFamily) {
      super(parentFamily);
    }

    @Override
    public @NotNull PostgresModLikeStoredTable getLikeStoredTable() {
      // The owner of the parent family is cast to a table type, so a Rule must only be created
      // inside a family owned by a PostgresModLikeStoredTable.
      return (PostgresModLikeStoredTable)myParentFamily.owner;
    }

    @Override
    public @NotNull ModNamingIdentifyingFamily<Rule> getParentFamily() {
      return (ModNamingIdentifyingFamily<Rule>)myParentFamily;
    }

    @Override
    public @Nullable ModFamily<? extends BasicModElement> familyOf(@NotNull ObjectKind kind) {
      // A rule owns no child families, so every kind yields null.
      return null;
    }

    public @Nullable String getComment() {
      return myComment;
    }

    public void setComment(@Nullable String _comment) {
      // Each setter returns early when the value is unchanged, so modifying() is reported only for
      // a real change. Every setter in this class follows this pattern.
      if (eq(myComment, _comment)) return;
      modifying();
      myComment = _comment;
    }

    private @Nullable String myComment = null;

    public long getStateNumber() {
      return myStateNumber;
    }

    public void setStateNumber(long _stateNumber) {
      if (myStateNumber == _stateNumber) return;
      modifying();
      myStateNumber = _stateNumber;
    }

    private long myStateNumber = 0;

    public @Nullable TrigTurn getTurn() {
      return myTurn;
    }

    public void setTurn(@Nullable TrigTurn _turn) {
      if (eq(myTurn, _turn)) return;
      modifying();
      myTurn = _turn;
    }

    private @Nullable TrigTurn myTurn = null;

    public @NotNull Set<TrigEvent> getEvents() {
      return myEvents;
    }

    /**
     * A null argument is stored as the empty set, so getEvents never returns null. The input is
     * copied into an ImmutableSet, so later edits to the caller's set do not reach the model.
     */
    public void setEvents(@Nullable Set<TrigEvent> _events) {
      Set<TrigEvent> x = _events != null? ImmutableSet.copyOf(_events) : Collections.emptySet();
      // Only the empty-to-empty case is skipped; any non-empty value, even one equal to the
      // current set, still calls modifying() and replaces the field.
      if (x.isEmpty() && myEvents.isEmpty()) return;
      modifying();
      myEvents = x;
    }

    private @NotNull Set<TrigEvent> myEvents = Collections.emptySet();

    public @Nullable String getCondition() {
      return myCondition;
    }

    public void setCondition(@Nullable String _condition) {
      if (eq(myCondition, _condition)) return;
      modifying();
      myCondition = _condition;
    }

    private @Nullable String myCondition = null;

    public @Nullable PostgresFireMode getFireMode() {
      return myFireMode;
    }

    public void setFireMode(@Nullable PostgresFireMode _fireMode) {
      if (eq(myFireMode, _fireMode)) return;
      modifying();
      myFireMode = _fireMode;
    }

    private @Nullable PostgresFireMode myFireMode = null;

    public @NotNull List<SourceError> getErrors() {
      return myErrors;
    }

    /**
     * Null becomes an empty list, and the copy is immutable, so callers cannot alter the stored
     * errors through the returned list.
     */
    public void setErrors(@Nullable List<SourceError> _errors) {
      List<SourceError> x = _errors != null? ImmutableList.copyOf(_errors) : Collections.emptyList();
      if (x.isEmpty() && myErrors.isEmpty()) return;
      modifying();
      myErrors = x;
    }

    private @NotNull List<SourceError> myErrors = Collections.emptyList();

    public boolean isInvalid() {
      return myInvalid;
    }

    public void setInvalid(boolean _invalid) {
      if (myInvalid == _invalid) return;
      modifying();
      myInvalid = _invalid;
    }

    private boolean myInvalid = false;

    public @NotNull List<String> getCommands() {
      return myCommands;
    }

    /**
     * Same normalisation as setErrors: null becomes an empty list, and order and duplicates of the
     * commands are kept by the copy.
     */
    public void setCommands(@Nullable List<String> _commands) {
      List<String> x = _commands != null? ImmutableList.copyOf(_commands) : Collections.emptyList();
      if (x.isEmpty() && myCommands.isEmpty()) return;
      modifying();
      myCommands = x;
    }

    private @NotNull List<String> myCommands = Collections.emptyList();

    public long getObjectId() {
      return myObjectId;
    }

    /**
     * Changes the id this element is registered under in the enclosing Database. The old id is
     * deregistered before the field changes, so the lookup never keeps a stale entry; even the
     * initial Long.MIN_VALUE is passed to deregistration on the first assignment.
     */
    public void setObjectId(long _objectId) {
      if (myObjectId == _objectId) return;
      modifying();
      Database _db = parent(Database.class);
      _db.deregisterIdentifiedElement(myObjectId);
      myObjectId = _objectId;
      _db.registerIdentifiedElement(myObjectId, this);
    }

    /**
     * Long.MIN_VALUE marks an id that has not been assigned yet; 0 would collide with ids
     * elsewhere in the model that default to zero.
     */
    private long myObjectId = Long.MIN_VALUE;

  }

  /**
   * Model element for a trigger; it holds the same properties as Rule plus the called routine id
   * and the deferral flags.
   */
  final class Trigger extends BaseModel.BaseRegularNamedElement implements PostgresModTrigger {
    private Trigger(@NotNull BaseFamily<? extends Trigger> parentFamily) {
      super(parentFamily);
    }

    @Override
    public @NotNull PostgresModLikeStoredTable getLikeStoredTable() {
      return (PostgresModLikeStoredTable)myParentFamily.owner;
    }

    @Override
    public @NotNull ModNamingIdentifyingFamily<Trigger> getParentFamily() {
      return (ModNamingIdentifyingFamily<Trigger>)myParentFamily;
    }

    @Override
    public @Nullable ModFamily<? extends BasicModElement> familyOf(@NotNull ObjectKind kind) {
      return null;
    }

    public @Nullable String getComment() {
      return myComment;
    }

    public void setComment(@Nullable String _comment) {
      if (eq(myComment, _comment)) return;
      modifying();
      myComment = _comment;
    }

    private @Nullable String myComment = null;

    public long getStateNumber() {
      return myStateNumber;
    }

    public void setStateNumber(long _stateNumber) {
      if (myStateNumber == _stateNumber) return;
      modifying();
      myStateNumber = _stateNumber;
    }

    private long myStateNumber = 0;

    public @Nullable TrigTurn getTurn() {
      return myTurn;
    }

    public void setTurn(@Nullable TrigTurn _turn) {
      if (eq(myTurn, _turn)) return;
      modifying();
      myTurn = _turn;
    }

    private @Nullable TrigTurn myTurn = null;

    public @NotNull Set<TrigEvent> getEvents() {
      return myEvents;
    }

    public void setEvents(@Nullable Set<TrigEvent> _events) {
      Set<TrigEvent> x = _events != null? ImmutableSet.copyOf(_events) : Collections.emptySet();
      if (x.isEmpty() && myEvents.isEmpty()) return;
      modifying();
      myEvents = x;
    }

    private @NotNull Set<TrigEvent> myEvents = Collections.emptySet();

    public @Nullable String getCondition() {
      return myCondition;
    }

    public void setCondition(@Nullable String _condition) {
      if (eq(myCondition, _condition)) return;
      modifying();
      myCondition = _condition;
    }

    private @Nullable String myCondition = null;

    public @Nullable PostgresFireMode getFireMode() {
      return myFireMode;
    }

    public void setFireMode(@Nullable PostgresFireMode _fireMode) {
      if (eq(myFireMode, _fireMode)) return;
      modifying();
      myFireMode = _fireMode;
    }

    private @Nullable PostgresFireMode myFireMode = null;

    public long getCallRoutineId() {
      return myCallRoutineId;
    }

    public void setCallRoutineId(long _callRoutineId) {
      if (myCallRoutineId == _callRoutineId) return;
      modifying();
      myCallRoutineId = _callRoutineId;
    }

    /**
     * Zero serves as the default when no routine id has been set.
     */
    private long myCallRoutineId = 0;

    public boolean isDeferrable() {
      return myDeferrable;
    }

    public void setDeferrable(boolean _deferrable) {
      if (myDeferrable == _deferrable) return;
      modifying();
      myDeferrable = _deferrable;
    }

    private boolean myDeferrable = false;

    public boolean isInitiallyDeferred() {
      return myInitiallyDeferred;
    }

    public void setInitiallyDeferred(boolean _initiallyDeferred) {
      if (myInitiallyDeferred == _initiallyDeferred) return;
      modifying();
      myInitiallyDeferred = _initiallyDeferred;
    }

    private boolean myInitiallyDeferred = false;

    public long getObjectId() {
      return myObjectId;
    }

    /**
     * Same re-registration as the rule's setObjectId: deregister the old id, store, then register
     * the new one. Reordering these steps would leave the element indexed under the wrong id.
     */
    public void setObjectId(long _objectId) {
      if (myObjectId == _objectId) return;
      modifying();
      Database _db = parent(Database.class);
      _db.deregisterIdentifiedElement(myObjectId);
      myObjectId = _objectId;
      _db.registerIdentifiedElement(myObjectId, this);
    }

    private long myObjectId = Long.MIN_VALUE;

  }

}
