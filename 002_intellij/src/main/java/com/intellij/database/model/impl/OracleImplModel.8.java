package com.intellij.database.model.impl;

import com.google.common.collect.ImmutableList;
import com.google.common.collect.ImmutableSet;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.model.basic.BasicModElement;
import com.intellij.database.model.families.ModFamily;
import com.intellij.database.model.families.ModNamingIdentifyingFamily;
import com.intellij.database.model.oracle.OraModForeignKey;
import com.intellij.database.model.oracle.OraModIndex;
import com.intellij.database.model.oracle.OraModKey;
import com.intellij.database.model.oracle.OraModModel;
import com.intellij.database.model.properties.CascadeRule;

import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

final class OracleImplModel extends BaseModel implements OraModModel {

  /**
   * A table key in the Oracle model. Every setter calls modifying() only when the value actually
   * changes.
   */
  final class Key extends BaseRegularNamedElement implements OraModKey {
    private Key(@NotNull BaseFamily<? extends Key> parentFamily) {
      super(parentFamily);
    }

    @Override
    @NotNull
    public Table getTable() {
      // A key's family is always owned by a table, so the owner is cast without a check.
      Table owner = (Table)myParentFamily.owner;
      return owner;
    }

    @Override
    @NotNull
    public ModNamingIdentifyingFamily<Key> getParentFamily() {
      // The parent family was passed to the constructor as a BaseFamily of keys. This narrows it
      // to the naming and identifying view that the interface declares.
      ModNamingIdentifyingFamily<Key> myParentFamily = (ModNamingIdentifyingFamily<Key>)this.myParentFamily;
      return myParentFamily;
    }

    @Override
    @Nullable
    public ModFamily<? extends BasicModElement> familyOf(@NotNull ObjectKind kind) {
      // Keys hold no child families, so every kind yields null.
      return null;
    }

    @Nullable private String myComment = null;

    @Override
    @Nullable
    public String getComment() {
      return myComment;
    }

    @Override
    public void setComment(@Nullable String comment) {
      if (eq(myComment, comment)) return;
      // modifying() runs before the field write and only when the value changes. Setting an equal
      // value leaves the element unmodified.
      modifying();
      myComment = comment;
    }

    @Nullable private Date myCreatedTimestamp = null;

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

    @Nullable private Date myModifiedTimestamp = null;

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

    @NotNull private List<String> myColNames = Collections.emptyList();

    @Override
    @NotNull
    public List<String> getColNames() {
      List<String> myColNames = this.myColNames;
      return myColNames;
    }

    @Override
    public void setColNames(@Nullable List<String> colNames) {
      // The copy keeps later changes to the caller's list out of this key, and null becomes the
      // shared empty list. Guava's copyOf rejects null elements.
      List<String> x = colNames != null ? ImmutableList.copyOf(colNames) : Collections.<String>emptyList();
      // Only an empty-to-empty call returns early. Any other call, even with equal contents, still
      // calls modifying() and replaces the list.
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
    public void setDeferrable(final boolean deferrable) {
      if (myDeferrable == deferrable) {
        return;
      }

      modifying();
      myDeferrable = deferrable;
    }

    private boolean myInitiallyDeferred = false;

    @Override
    public boolean isInitiallyDeferred() {
      return myInitiallyDeferred;
    }

    @Override
    public void setInitiallyDeferred(final boolean initiallyDeferred) {
      if (myInitiallyDeferred == initiallyDeferred) {
        return;
      }

      modifying();
      myInitiallyDeferred = initiallyDeferred;
    }

    @Nullable private String myUnderlyingIndexName = null;

    @Override
    @Nullable
    public String getUnderlyingIndexName() {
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
    public void setPrimary(final boolean primary) {
      if (myPrimary == primary) {
        return;
      }

      modifying();
      myPrimary = primary;
    }

    /**
     * Long.MIN_VALUE is the starting value before any id is assigned. The first setObjectId call
     * still deregisters this value before registering the real id.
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

      modifying();
      // move this element's registration in the root from the old id to the new one
      Root database = parent(Root.class);
      // Deregistering must use the old id before the field is overwritten, or the stale entry
      // stays in the root's id registry.
      database.deregisterIdentifiedElement(myObjectId);
      myObjectId = objectId;
      // Registering after the assignment files this key under its new id, so a lookup by
      // getObjectId() finds it.
      database.registerIdentifiedElement(myObjectId, this);
    }
  }

  /**
   * A table index in the Oracle model. Column lists are kept as immutable copies.
   */
  final class Index extends BaseRegularNamedElement implements OraModIndex {
    private Index(@NotNull BaseFamily<? extends Index> parentFamily) {
      super(parentFamily);
    }

    @Override
    @NotNull
    public Table getTable() {
      // An index's family is always owned by a table, so the owner is cast without a check.
      Table owner = (Table)myParentFamily.owner;
      return owner;
    }

    @Override
    @NotNull
    public ModNamingIdentifyingFamily<Index> getParentFamily() {
      ModNamingIdentifyingFamily<Index> myParentFamily = (ModNamingIdentifyingFamily<Index>)this.myParentFamily;
      return myParentFamily;
    }

    @Override
    @Nullable
    public ModFamily<? extends BasicModElement> familyOf(@NotNull ObjectKind kind) {
      // Indexes hold no child families, so every kind yields null.
      return null;
    }

    @Nullable private String myComment = null;

    @Override
    @Nullable
    public String getComment() {
      return myComment;
    }

    @Override
    public void setComment(@Nullable String comment) {
      if (eq(myComment, comment)) return;
      modifying();
      myComment = comment;
    }

    @Nullable private Date myCreatedTimestamp = null;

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

    @Nullable private Date myModifiedTimestamp = null;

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

    @Nullable private String myTablespaceName = null;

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

    @NotNull private List<String> myColNames = Collections.emptyList();

    @Override
    @NotNull
    public List<String> getColNames() {
      List<String> myColNames = this.myColNames;
      return myColNames;
    }

    @Override
    public void setColNames(@Nullable List<String> colNames) {
      // The copy keeps later changes to the caller's list out of this index, and null becomes the
      // shared empty list. Guava's copyOf rejects null elements.
      List<String> x = colNames != null ? ImmutableList.copyOf(colNames) : Collections.<String>emptyList();
      // Only an empty-to-empty call returns early. Any other call, even with equal contents, still
      // calls modifying() and replaces the list.
      if (x.isEmpty() && myColNames.isEmpty()) return;
      modifying();
      myColNames = x;
    }

    @NotNull private Set<String> myReverseColNames = Collections.emptySet();

    @Override
    @NotNull
    public Set<String> getReverseColNames() {
      Set<String> myReverseColNames = this.myReverseColNames;
      return myReverseColNames;
    }

    @Override
    public void setReverseColNames(@Nullable Set<String> reverseColNames) {
      // ImmutableSet.copyOf keeps the caller's iteration order, drops duplicates and rejects null
      // elements. A null argument becomes the shared empty set.
      Set<String> x = reverseColNames != null ? ImmutableSet.copyOf(reverseColNames) : Collections.<String>emptySet();
      // Only an empty-to-empty call returns early. Any other call still calls modifying(), even
      // when the contents are equal.
      if (x.isEmpty() && myReverseColNames.isEmpty()) return;
      modifying();
      myReverseColNames = x;
    }

    private boolean myUnique = false;

    @Override
    public boolean isUnique() {
      return myUnique;
    }

    @Override
    public void setUnique(final boolean unique) {
      if (myUnique == unique) {
        return;
      }

      modifying();
      myUnique = unique;
    }

    private boolean myClustering = false;

    @Override
    public boolean isClustering() {
      return myClustering;
    }

    @Override
    public void setClustering(final boolean clustering) {
      if (myClustering == clustering) {
        return;
      }

      modifying();
      myClustering = clustering;
    }

    private boolean myFunctionBased = false;

    @Override
    public boolean isFunctionBased() {
      return myFunctionBased;
    }

    @Override
    public void setFunctionBased(final boolean functionBased) {
      if (myFunctionBased == functionBased) {
        return;
      }

      modifying();
      myFunctionBased = functionBased;
    }

    private boolean myBitmap = false;

    @Override
    public boolean isBitmap() {
      return myBitmap;
    }

    @Override
    public void setBitmap(final boolean bitmap) {
      if (myBitmap == bitmap) {
        return;
      }

      modifying();
      myBitmap = bitmap;
    }

    /**
     * Long.MIN_VALUE is the starting value before any id is assigned. The first setObjectId call
     * still deregisters this value before registering the real id.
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

      modifying();
      // move this element's registration in the root from the old id to the new one
      Root database = parent(Root.class);
      // Deregistering must use the old id before the field is overwritten, or the stale entry
      // stays in the root's id registry.
      database.deregisterIdentifiedElement(myObjectId);
      myObjectId = objectId;
      database.registerIdentifiedElement(myObjectId, this);
    }
  }

  /**
   * A foreign key in the Oracle model. The referenced target is stored only as schema, table and
   * key names.
   */
  final class ForeignKey extends BaseRegularNamedElement implements OraModForeignKey {
    private ForeignKey(@NotNull BaseFamily<? extends ForeignKey> parentFamily) {
      super(parentFamily);
    }

    @Override
    @NotNull
    public Table getTable() {
      // A foreign key's family is always owned by a table, so the owner is cast without a check.
      Table owner = (Table)myParentFamily.owner;
      return owner;
    }

    @Override
    @NotNull
    public ModNamingIdentifyingFamily<ForeignKey> getParentFamily() {
      ModNamingIdentifyingFamily<ForeignKey> myParentFamily = (ModNamingIdentifyingFamily<ForeignKey>)this.myParentFamily;
      return myParentFamily;
    }

    @Override
    @Nullable
    public ModFamily<? extends BasicModElement> familyOf(@NotNull ObjectKind kind) {
      // Foreign keys hold no child families, so every kind yields null.
      return null;
    }

    @Nullable private String myComment = null;

    @Override
    @Nullable
    public String getComment() {
      return myComment;
    }

    @Override
    public void setComment(@Nullable String comment) {
      if (eq(myComment, comment)) return;
      modifying();
      myComment = comment;
    }

    @Nullable private Date myCreatedTimestamp = null;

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

    @Nullable private Date myModifiedTimestamp = null;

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

    @NotNull private List<String> myColNames = Collections.emptyList();

    @Override
    @NotNull
    public List<String> getColNames() {
      List<String> myColNames = this.myColNames;
      return myColNames;
    }

    @Override
    public void setColNames(@Nullable List<String> colNames) {
      // The copy keeps later changes to the caller's list out of this foreign key, and null
      // becomes the shared empty list. Guava's copyOf rejects null elements.
      List<String> x = colNames != null ? ImmutableList.copyOf(colNames) : Collections.<String>emptyList();
      // Only an empty-to-empty call returns early. Any other call, even with equal contents, still
      // calls modifying() and replaces the list.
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
    public void setDeferrable(final boolean deferrable) {
      if (myDeferrable == deferrable) {
        return;
      }

      modifying();
      myDeferrable = deferrable;
    }

    private boolean myInitiallyDeferred = false;

    @Override
    public boolean isInitiallyDeferred() {
      return myInitiallyDeferred;
    }

    @Override
    public void setInitiallyDeferred(final boolean initiallyDeferred) {
      if (myInitiallyDeferred == initiallyDeferred) {
        return;
      }

      modifying();
      myInitiallyDeferred = initiallyDeferred;
    }

    @Nullable private String myRefSchemaName = null;

    @Override
    @Nullable
    public String getRefSchemaName() {
      return myRefSchemaName;
    }

    @Override
    public void setRefSchemaName(@Nullable String refSchemaName) {
      if (eq(myRefSchemaName, refSchemaName)) return;
      modifying();
      myRefSchemaName = refSchemaName;
    }

    @Nullable private String myRefTableName = null;

    @Override
    @Nullable
    public String getRefTableName() {
      return myRefTableName;
    }

    @Override
    public void setRefTableName(@Nullable String refTableName) {
      if (eq(myRefTableName, refTableName)) return;
      modifying();
      myRefTableName = refTableName;
    }

    @Nullable private String myRefKeyName = null;

    @Override
    @Nullable
    public String getRefKeyName() {
      return myRefKeyName;
    }

    @Override
    public void setRefKeyName(@Nullable String refKeyName) {
      if (eq(myRefKeyName, refKeyName)) return;
      modifying();
      myRefKeyName = refKeyName;
    }

    /**
     * Starts as no_action until the delete rule is set.
     */
    @NotNull private CascadeRule myOnDelete = CascadeRule.no_action;

    @Override
    @NotNull
    public CascadeRule getOnDelete() {
      CascadeRule myOnDelete = this.myOnDelete;
      return myOnDelete;
    }

    @Override
    public void setOnDelete(@NotNull CascadeRule onDelete) {
      // Comparison uses the stored rule, which starts as no_action, so the receiver is never null
      // here.
      if (myOnDelete.equals(onDelete)) return;
      modifying();
      myOnDelete = onDelete;
    }

    /**
     * Long.MIN_VALUE is the starting value before any id is assigned. The first setObjectId call
     * still deregisters this value before registering the real id.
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

      modifying();
      // move this element's registration in the root from the old id to the new one
      Root database = parent(Root.class);
      // Deregistering must use the old id before the field is overwritten, or the stale entry
      // stays in the root's id registry.
      database.deregisterIdentifiedElement(myObjectId);
      myObjectId = objectId;
      database.registerIdentifiedElement(myObjectId, this);
    }
  }
}
