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
import com.intellij.database.model.postgres.PostgresModIndex;
import com.intellij.database.model.postgres.PostgresModLikeStoredTable;
import com.intellij.database.model.postgres.PostgresModMatView;
import com.intellij.database.model.postgres.PostgresModMatViewColumn;
import com.intellij.database.model.postgres.PostgresModModel;
import com.intellij.database.model.properties.SourceError;

import java.util.Collections;
import java.util.List;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

final class PostgresImplModel extends BaseModel implements PostgresModModel {

  /**
   * Model element for a materialized view. It owns four child families: columns, indices, rules
   * and triggers. Every setter returns early on an unchanged value, so modifying() is called only
   * for a real change.
   */
  final class MatView extends BaseRegularNamedElement implements PostgresModMatView {
    private MatView(@NotNull BaseFamily<? extends MatView> parentFamily) {
      super(parentFamily);
    }

    /**
     * Children are kept by position and by name, because the parent is a
     * BasePositioningNamingFamily.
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

    /**
     * Children are kept by name and by identifier, because the parent is a
     * BaseNamingIdentifyingFamily.
     */
    private final class Indices extends BaseNamingIdentifyingFamily<Index> {
      private Indices(@NotNull MatView owner) {
        super(owner);
      }

      @Override
      protected Index instantiate() {
        return new Index(this);
      }
    }

    private final class Rules extends BaseNamingIdentifyingFamily<Rule> {
      private Rules(@NotNull MatView owner) {
        super(owner);
      }

      @Override
      protected Rule instantiate() {
        return new Rule(this);
      }
    }

    private final class Triggers extends BaseNamingIdentifyingFamily<Trigger> {
      private Triggers(@NotNull MatView owner) {
        super(owner);
      }

      @Override
      protected Trigger instantiate() {
        return new Trigger(this);
      }
    }

    @Override
    public @NotNull Schema getSchema() {
      // The owner of the parent family is assumed to be a Schema. Placing a MatView under any
      // other owner fails here with a ClassCastException.
      return (Schema)myParentFamily.owner;
    }

    @Override
    public @NotNull ModNamingIdentifyingFamily<MatView> getParentFamily() {
      //noinspection unchecked
      return (ModNamingIdentifyingFamily<MatView>)myParentFamily;
    }

    private final @NotNull Columns myColumns = new Columns(this);

    @Override
    public @NotNull Columns getColumns() {
      return myColumns;
    }

    private final @NotNull Indices myIndices = new Indices(this);

    @Override
    public @NotNull Indices getIndices() {
      return myIndices;
    }

    private final @NotNull Rules myRules = new Rules(this);

    @Override
    public @NotNull Rules getRules() {
      return myRules;
    }

    private final @NotNull Triggers myTriggers = new Triggers(this);

    @Override
    public @NotNull Triggers getTriggers() {
      return myTriggers;
    }

    /**
     * Maps an object kind to its child family. It returns null for every kind other than COLUMN,
     * INDEX, RULE and TRIGGER.
     */
    @Override
    public @Nullable ModFamily<? extends BasicModElement> familyOf(@NotNull ObjectKind kind) {
      if (kind == ObjectKind.COLUMN) {
        return myColumns;
      }
      if (kind == ObjectKind.INDEX) {
        return myIndices;
      }
      if (kind == ObjectKind.RULE) {
        return myRules;
      }
      if (kind == ObjectKind.TRIGGER) {
        return myTriggers;
      }
      return null;
    }

    private @Nullable String myComment = null;

    @Override
    public @Nullable String getComment() {
      return myComment;
    }

    @Override
    public void setComment(@Nullable String comment) {
      // eq handles null on either side, so clearing a comment that is already null is skipped.
      if (eq(myComment, comment)) {
        return;
      }
      modifying();
      myComment = comment;
    }

    private boolean mySystem = false;

    @Override
    public boolean isSystem() {
      return mySystem;
    }

    @Override
    public void setSystem(boolean system) {
      if (mySystem == system) {
        return;
      }
      modifying();
      mySystem = system;
    }

    private long myStateNumber = 0L;

    @Override
    public long getStateNumber() {
      return myStateNumber;
    }

    @Override
    public void setStateNumber(long stateNumber) {
      if (myStateNumber == stateNumber) {
        return;
      }
      modifying();
      myStateNumber = stateNumber;
    }

    private @NotNull List<SourceError> myErrors = Collections.emptyList();

    @Override
    public @NotNull List<SourceError> getErrors() {
      return myErrors;
    }

    @Override
    public void setErrors(@Nullable List<SourceError> errors) {
      // A null argument is stored as an empty list, and a non-null one is copied into an immutable
      // list, so later changes to the caller's list never reach the model. The early return covers
      // only the empty-to-empty case. Any non-empty list counts as a change and calls modifying(),
      // even when it equals the current one.
      List<SourceError> x = errors != null? ImmutableList.copyOf(errors) : Collections.emptyList();
      if (x.isEmpty() && myErrors.isEmpty()) {
        return;
      }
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
      if (myInvalid == invalid) {
        return;
      }
      modifying();
      myInvalid = invalid;
    }

    /**
     * Long.MIN_VALUE is the initial id until setObjectId assigns one. The registry stays keyed on
     * whatever this field holds.
     */
    private long myObjectId = Long.MIN_VALUE;

    @Override
    public long getObjectId() {
      return myObjectId;
    }

    @Override
    public void setObjectId(long objectId) {
      if (myObjectId == objectId) {
        return;
      }
      // modifying() runs before the id registry is touched, so the change is announced while the
      // old id is still registered.
      modifying();
      // keep the database's id registry in sync with the new id
      Database database = parent(Database.class);
      // Deregister under the old id before overwriting it, because afterwards the old key can no
      // longer be found. Until the first call the old id is Long.MIN_VALUE, so that value is what
      // gets deregistered on that call.
      database.deregisterIdentifiedElement(myObjectId);
      myObjectId = objectId;
      database.registerIdentifiedElement(myObjectId, this);
    }
  }

  /**
   * Column of a materialized view. It has no child families, so familyOf always returns null.
   */
  final class MatViewColumn extends BaseRegularNamedElement implements PostgresModMatViewColumn {
    private MatViewColumn(@NotNull BaseFamily<? extends MatViewColumn> parentFamily) {
      super(parentFamily);
    }

    @Override
    public @NotNull MatView getMatView() {
      // The owner of the parent family must be a MatView, or this cast throws.
      return (MatView)myParentFamily.owner;
    }

    @Override
    public @NotNull ModPositioningNamingFamily<MatViewColumn> getParentFamily() {
      //noinspection unchecked
      return (ModPositioningNamingFamily<MatViewColumn>)myParentFamily;
    }

    @Override
    public @Nullable ModFamily<? extends BasicModElement> familyOf(@NotNull ObjectKind kind) {
      return null;
    }

    /**
     * The position is a short, so it can hold values only up to 32767.
     */
    private short myPosition = 0;

    @Override
    public short getPosition() {
      return myPosition;
    }

    @Override
    public void setPosition(short position) {
      if (myPosition == position) {
        return;
      }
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
      if (eq(myComment, comment)) {
        return;
      }
      modifying();
      myComment = comment;
    }

    private @NotNull DataType myDataType = ModelConsts.NO_DATA_TYPE;

    @Override
    public @NotNull DataType getDataType() {
      return myDataType;
    }

    @Override
    public void setDataType(@NotNull DataType dataType) {
      // Uses equals, not identity, so an equal but distinct DataType is not recorded as a change.
      // The default NO_DATA_TYPE keeps this field non-null.
      if (myDataType.equals(dataType)) {
        return;
      }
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
      if (myNotNull == notNull) {
        return;
      }
      modifying();
      myNotNull = notNull;
    }

    private long myStateNumber = 0L;

    @Override
    public long getStateNumber() {
      return myStateNumber;
    }

    @Override
    public void setStateNumber(long stateNumber) {
      if (myStateNumber == stateNumber) {
        return;
      }
      modifying();
      myStateNumber = stateNumber;
    }
  }

  /**
   * Index element. Its owner family may belong to any PostgresModLikeStoredTable, and a MatView is
   * one such owner, through its Indices family.
   */
  final class Index extends BaseRegularNamedElement implements PostgresModIndex {
    private Index(@NotNull BaseFamily<? extends Index> parentFamily) {
      super(parentFamily);
    }

    @Override
    public @NotNull PostgresModLikeStoredTable getTable() {
      // The owner of the parent family must implement PostgresModLikeStoredTable, or this cast
      // throws.
      return (PostgresModLikeStoredTable)myParentFamily.owner;
    }

    @Override
    public @NotNull ModNamingIdentifyingFamily<Index> getParentFamily() {
      //noinspection unchecked
      return (ModNamingIdentifyingFamily<Index>)myParentFamily;
    }

    @Override
    public @Nullable ModFamily<? extends BasicModElement> familyOf(@NotNull ObjectKind kind) {
      return null;
    }

    private @Nullable String myComment = null;

    @Override
    public @Nullable String getComment() {
      return myComment;
    }

    @Override
    public void setComment(@Nullable String comment) {
      if (eq(myComment, comment)) {
        return;
      }
      modifying();
      myComment = comment;
    }

    private @NotNull List<String> myColNames = Collections.emptyList();

    @Override
    public @NotNull List<String> getColNames() {
      return myColNames;
    }

    @Override
    public void setColNames(@Nullable List<String> colNames) {
      // A null argument is stored as an empty list, and other input is copied into an immutable
      // list. Only an empty-to-empty update is skipped. Every non-empty list, even one equal to
      // the stored list, calls modifying().
      List<String> x = colNames != null? ImmutableList.copyOf(colNames) : Collections.emptyList();
      if (x.isEmpty() && myColNames.isEmpty()) {
        return;
      }
      modifying();
      myColNames = x;
    }

    private @NotNull Set<String> myReverseColNames = Collections.emptySet();

    @Override
    public @NotNull Set<String> getReverseColNames() {
      return myReverseColNames;
    }

    @Override
    public void setReverseColNames(@Nullable Set<String> reverseColNames) {
      // A null argument is stored as an empty set, and other input is copied into an immutable
      // set, which drops duplicates. Only an empty-to-empty update is skipped, so every non-empty
      // set calls modifying().
      Set<String> x = reverseColNames != null? ImmutableSet.copyOf(reverseColNames) : Collections.emptySet();
      if (x.isEmpty() && myReverseColNames.isEmpty()) {
        return;
      }
      modifying();
      myReverseColNames = x;
    }

    private @Nullable String myCondition = null;

    @Override
    public @Nullable String getCondition() {
      return myCondition;
    }

    @Override
    public void setCondition(@Nullable String condition) {
      if (eq(myCondition, condition)) {
        return;
      }
      modifying();
      myCondition = condition;
    }

    private boolean myUnique = false;

    @Override
    public boolean isUnique() {
      return myUnique;
    }

    @Override
    public void setUnique(boolean unique) {
      if (myUnique == unique) {
        return;
      }
      modifying();
      myUnique = unique;
    }

    private boolean myFunctionBased = false;

    @Override
    public boolean isFunctionBased() {
      return myFunctionBased;
    }

    @Override
    public void setFunctionBased(boolean functionBased) {
      if (myFunctionBased == functionBased) {
        return;
      }
      modifying();
      myFunctionBased = functionBased;
    }

    /**
     * Starts at Long.MIN_VALUE and is replaced only through setObjectId, which keeps the database
     * registry keyed on the current value.
     */
    private long myObjectId = Long.MIN_VALUE;

    @Override
    public long getObjectId() {
      return myObjectId;
    }

    @Override
    public void setObjectId(long objectId) {
      if (myObjectId == objectId) {
        return;
      }
      // modifying() runs before the registry update, so the change is announced while the old id
      // is still registered.
      modifying();
      // keep the database's id registry in sync with the new id
      Database database = parent(Database.class);
      // The old id must be deregistered before the field is overwritten, or its registry entry can
      // no longer be found. On the first call this deregisters Long.MIN_VALUE, the initial value.
      database.deregisterIdentifiedElement(myObjectId);
      myObjectId = objectId;
      database.registerIdentifiedElement(myObjectId, this);
    }
  }
}
