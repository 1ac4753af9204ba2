package com.intellij.database.model.impl;

import com.google.common.collect.ImmutableList;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.model.basic.BasicModElement;
import com.intellij.database.model.families.ModFamily;
import com.intellij.database.model.families.ModNamingIdentifyingFamily;
import com.intellij.database.model.postgres.PostgresModCheck;
import com.intellij.database.model.postgres.PostgresModForeignKey;
import com.intellij.database.model.postgres.PostgresModKey;
import com.intellij.database.model.postgres.PostgresModModel;
import com.intellij.database.model.properties.CascadeRule;

import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

final class PostgresImplModel extends BaseModel implements PostgresModModel {

  /**
   * A constraint element owned by a table. Each setter calls modifying() before writing and skips
   * the call when the value is unchanged.
   */
  final class Check extends BaseRegularNamedElement implements PostgresModCheck {

    /**
     * The constructor is private, so elements are created only inside PostgresImplModel.
     */
    private Check(@NotNull BaseFamily<? extends Check> parentFamily) {
      super(parentFamily);
    }

    @Override
    public @NotNull Table getTable() {
      // The owner of the parent family is cast to Table, so a Check must be created in a family
      // whose owner is a Table. Any other owner throws ClassCastException here.
      return (Table)myParentFamily.owner;
    }

    @Override
    public @NotNull ModNamingIdentifyingFamily<Check> getParentFamily() {
      return (ModNamingIdentifyingFamily<Check>)myParentFamily;
    }

    @Override
    public @Nullable ModFamily<? extends BasicModElement> familyOf(@NotNull ObjectKind kind) {
      // A check has no child families, so every kind returns null.
      return null;
    }

    // region PostgresModCheck properties

    private @Nullable String myComment = null;
    @Override
    public @Nullable String getComment() {
      return myComment;
    }
    @Override
    public void setComment(@Nullable String comment) {
      // eq decides equality, so a value equal to the current one returns early without calling
      // modifying().
      if (eq(myComment, comment)) return;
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
      // A null argument is stored as an empty list, so getColNames never returns null. The copy
      // keeps later changes to the caller's list out of this element.
      List<String> x = colNames != null ? ImmutableList.copyOf(colNames) : Collections.<String>emptyList();
      // The call returns early only when both the old and new lists are empty, such as null
      // followed by null. Any other call, including one with equal non-empty contents, still calls
      // modifying().
      if (x.isEmpty() && myColNames.isEmpty()) return;
      modifying();
      myColNames = x;
    }

    private boolean myDeferrable = false;
    @Override
    public boolean isDeferrable() {
      return myDeferrable;
    }
    @Override
    public void setDeferrable(boolean deferrable) {
      if (myDeferrable == deferrable) return;
      modifying();
      myDeferrable = deferrable;
    }

    private boolean myInitiallyDeferred = false;
    @Override
    public boolean isInitiallyDeferred() {
      return myInitiallyDeferred;
    }
    @Override
    public void setInitiallyDeferred(boolean initiallyDeferred) {
      if (myInitiallyDeferred == initiallyDeferred) return;
      modifying();
      myInitiallyDeferred = initiallyDeferred;
    }

    private @Nullable String myPredicate = null;
    @Override
    public @Nullable String getPredicate() {
      return myPredicate;
    }
    @Override
    public void setPredicate(@Nullable String predicate) {
      if (eq(myPredicate, predicate)) return;
      modifying();
      myPredicate = predicate;
    }

    // endregion

    // region object id

    private long myObjectId = Long.MIN_VALUE;
    @Override
    public long getObjectId() {
      return myObjectId;
    }
    @Override
    public void setObjectId(long objectId) {
      if (myObjectId == objectId) return;
      // modifying() runs before any state changes, including the registry update, so the change
      // notice always comes before the id swap.
      modifying();
      // re-register this element in the database under its new id
      Database database = parent(Database.class);
      // Deregistration reads myObjectId, so it has to run before the assignment below; swapping
      // the two lines would leave the old id registered to this element.
      database.deregisterIdentifiedElement(myObjectId);
      myObjectId = objectId;
      // Registration uses the field after assignment, so the database maps the new id to this
      // element and nothing maps the old one. For example, moving from 17 to 42 removes 17 and
      // adds 42.
      database.registerIdentifiedElement(myObjectId, this);
    }

    // endregion
  }

  /**
   * A foreign key owned by a table that holds its own columns and the referenced table's id, names
   * and column positions, with delete and update rules that default to no_action.
   */
  final class ForeignKey extends BaseRegularNamedElement implements PostgresModForeignKey {

    private ForeignKey(@NotNull BaseFamily<? extends ForeignKey> parentFamily) {
      super(parentFamily);
    }

    @Override
    public @NotNull Table getTable() {
      // This assumes the owner of the parent family is a Table, and any other owner fails the
      // cast.
      return (Table)myParentFamily.owner;
    }

    @Override
    public @NotNull ModNamingIdentifyingFamily<ForeignKey> getParentFamily() {
      return (ModNamingIdentifyingFamily<ForeignKey>)myParentFamily;
    }

    @Override
    public @Nullable ModFamily<? extends BasicModElement> familyOf(@NotNull ObjectKind kind) {
      // A foreign key has no child families, so every kind returns null.
      return null;
    }

    // region PostgresModForeignKey properties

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

    private @NotNull List<String> myColNames = Collections.emptyList();
    @Override
    public @NotNull List<String> getColNames() {
      return myColNames;
    }
    @Override
    public void setColNames(@Nullable List<String> colNames) {
      // A null argument is stored as an empty list. The early return happens only when both the
      // old and new lists are empty.
      List<String> x = colNames != null ? ImmutableList.copyOf(colNames) : Collections.<String>emptyList();
      if (x.isEmpty() && myColNames.isEmpty()) return;
      modifying();
      myColNames = x;
    }

    /**
     * The field starts at 0 and is compared by value; setting the same id again changes nothing.
     */
    private long myRefTableId = 0;
    @Override
    public long getRefTableId() {
      return myRefTableId;
    }
    @Override
    public void setRefTableId(long refTableId) {
      if (myRefTableId == refTableId) return;
      modifying();
      myRefTableId = refTableId;
    }

    private @NotNull List<Short> myRefColPositions = Collections.emptyList();
    @Override
    public @NotNull List<Short> getRefColPositions() {
      return myRefColPositions;
    }
    @Override
    public void setRefColPositions(@Nullable List<Short> refColPositions) {
      // Null becomes an empty list, and the list holds Short positions. The early return happens
      // only when both the old and new lists are empty.
      List<Short> x = refColPositions != null ? ImmutableList.copyOf(refColPositions) : Collections.<Short>emptyList();
      if (x.isEmpty() && myRefColPositions.isEmpty()) return;
      modifying();
      myRefColPositions = x;
    }

    private @Nullable String myRefSchemaName = null;
    @Override
    public @Nullable String getRefSchemaName() {
      return myRefSchemaName;
    }
    @Override
    public void setRefSchemaName(@Nullable String refSchemaName) {
      if (eq(myRefSchemaName, refSchemaName)) return;
      modifying();
      myRefSchemaName = refSchemaName;
    }

    private @Nullable String myRefTableName = null;
    @Override
    public @Nullable String getRefTableName() {
      return myRefTableName;
    }
    @Override
    public void setRefTableName(@Nullable String refTableName) {
      if (eq(myRefTableName, refTableName)) return;
      modifying();
      myRefTableName = refTableName;
    }

    private @Nullable String myRefKeyName = null;
    @Override
    public @Nullable String getRefKeyName() {
      return myRefKeyName;
    }
    @Override
    public void setRefKeyName(@Nullable String refKeyName) {
      if (eq(myRefKeyName, refKeyName)) return;
      modifying();
      myRefKeyName = refKeyName;
    }

    private @NotNull List<String> myRefColNames = Collections.emptyList();
    @Override
    public @NotNull List<String> getRefColNames() {
      return myRefColNames;
    }
    @Override
    public void setRefColNames(@Nullable List<String> refColNames) {
      // Null becomes an empty list. The early return happens only when both the old and new lists
      // are empty.
      List<String> x = refColNames != null ? ImmutableList.copyOf(refColNames) : Collections.<String>emptyList();
      if (x.isEmpty() && myRefColNames.isEmpty()) return;
      modifying();
      myRefColNames = x;
    }

    private @NotNull CascadeRule myOnDelete = CascadeRule.no_action;
    @Override
    public @NotNull CascadeRule getOnDelete() {
      return myOnDelete;
    }
    @Override
    public void setOnDelete(@NotNull CascadeRule onDelete) {
      // equals is called on the stored value, which starts as no_action and is never null, so the
      // comparison cannot fail on the receiver.
      if (myOnDelete.equals(onDelete)) return;
      modifying();
      myOnDelete = onDelete;
    }

    private @NotNull CascadeRule myOnUpdate = CascadeRule.no_action;
    @Override
    public @NotNull CascadeRule getOnUpdate() {
      return myOnUpdate;
    }
    @Override
    public void setOnUpdate(@NotNull CascadeRule onUpdate) {
      // equals is called on the stored value, which starts as no_action and is never null.
      if (myOnUpdate.equals(onUpdate)) return;
      modifying();
      myOnUpdate = onUpdate;
    }

    private boolean myDeferrable = false;
    @Override
    public boolean isDeferrable() {
      return myDeferrable;
    }
    @Override
    public void setDeferrable(boolean deferrable) {
      if (myDeferrable == deferrable) return;
      modifying();
      myDeferrable = deferrable;
    }

    private boolean myInitiallyDeferred = false;
    @Override
    public boolean isInitiallyDeferred() {
      return myInitiallyDeferred;
    }
    @Override
    public void setInitiallyDeferred(boolean initiallyDeferred) {
      if (myInitiallyDeferred == initiallyDeferred) return;
      modifying();
      myInitiallyDeferred = initiallyDeferred;
    }

    // endregion

    // region object id

    private long myObjectId = Long.MIN_VALUE;
    @Override
    public long getObjectId() {
      return myObjectId;
    }
    @Override
    public void setObjectId(long objectId) {
      if (myObjectId == objectId) return;
      modifying();
      // re-register this element in the database under its new id
      Database database = parent(Database.class);
      // The old id is removed before the field changes, for the same reason as in
      // Check.setObjectId.
      database.deregisterIdentifiedElement(myObjectId);
      myObjectId = objectId;
      database.registerIdentifiedElement(myObjectId, this);
    }

    // endregion
  }

  /**
   * A key owned by a table, with a primary flag and an optional underlying index name.
   */
  final class Key extends BaseRegularNamedElement implements PostgresModKey {

    private Key(@NotNull BaseFamily<? extends Key> parentFamily) {
      super(parentFamily);
    }

    @Override
    public @NotNull Table getTable() {
      // This assumes the owner of the parent family is a Table, and any other owner fails the
      // cast.
      return (Table)myParentFamily.owner;
    }

    @Override
    public @NotNull ModNamingIdentifyingFamily<Key> getParentFamily() {
      return (ModNamingIdentifyingFamily<Key>)myParentFamily;
    }

    @Override
    public @Nullable ModFamily<? extends BasicModElement> familyOf(@NotNull ObjectKind kind) {
      // A key has no child families, so every kind returns null.
      return null;
    }

    // region PostgresModKey properties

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

    private boolean myDeferrable = false;
    @Override
    public boolean isDeferrable() {
      return myDeferrable;
    }
    @Override
    public void setDeferrable(boolean deferrable) {
      if (myDeferrable == deferrable) return;
      modifying();
      myDeferrable = deferrable;
    }

    private boolean myInitiallyDeferred = false;
    @Override
    public boolean isInitiallyDeferred() {
      return myInitiallyDeferred;
    }
    @Override
    public void setInitiallyDeferred(boolean initiallyDeferred) {
      if (myInitiallyDeferred == initiallyDeferred) return;
      modifying();
      myInitiallyDeferred = initiallyDeferred;
    }

    private @NotNull List<String> myColNames = Collections.emptyList();
    @Override
    public @NotNull List<String> getColNames() {
      return myColNames;
    }
    @Override
    public void setColNames(@Nullable List<String> colNames) {
      // Null becomes an empty list. The early return happens only when both the old and new lists
      // are empty.
      List<String> x = colNames != null ? ImmutableList.copyOf(colNames) : Collections.<String>emptyList();
      if (x.isEmpty() && myColNames.isEmpty()) return;
      modifying();
      myColNames = x;
    }

    private @Nullable String myUnderlyingIndexName = null;
    @Override
    public @Nullable String getUnderlyingIndexName() {
      return myUnderlyingIndexName;
    }
    @Override
    public void setUnderlyingIndexName(@Nullable String underlyingIndexName) {
      if (eq(myUnderlyingIndexName, underlyingIndexName)) return;
      modifying();
      myUnderlyingIndexName = underlyingIndexName;
    }

    private boolean myPrimary = false;
    @Override
    public boolean isPrimary() {
      return myPrimary;
    }
    @Override
    public void setPrimary(boolean primary) {
      if (myPrimary == primary) return;
      modifying();
      myPrimary = primary;
    }

    // endregion

    // region object id

    private long myObjectId = Long.MIN_VALUE;
    @Override
    public long getObjectId() {
      return myObjectId;
    }
    @Override
    public void setObjectId(long objectId) {
      if (myObjectId == objectId) return;
      modifying();
      // re-register this element in the database under its new id
      Database database = parent(Database.class);
      // The old id is removed before the field changes, for the same reason as in
      // Check.setObjectId.
      database.deregisterIdentifiedElement(myObjectId);
      myObjectId = objectId;
      database.registerIdentifiedElement(myObjectId, this);
    }

    // endregion
  }
}
