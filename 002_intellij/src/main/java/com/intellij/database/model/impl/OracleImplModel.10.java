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
import com.intellij.database.model.families.ModSingletonFamily;
import com.intellij.database.model.oracle.OraModModel;
import com.intellij.database.model.oracle.OraModObjectTypeAttribute;
import com.intellij.database.model.oracle.OraModObjectTypeBody;
import com.intellij.database.model.oracle.OraModPackage;
import com.intellij.database.model.properties.SourceError;

import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@SuppressWarnings("unchecked")
final class OracleImplModel extends BaseModel implements OraModModel {

  final class ObjectTypeBody extends BaseRegularElement implements OraModObjectTypeBody {
    private ObjectTypeBody(@NotNull BaseFamily<? extends ObjectTypeBody> parentFamily) {
      super(parentFamily);
    }
    
    @NotNull
    @Override
    public OracleImplModel.ObjectType getObjectType() {
      // The owner of this element's parent family is the object type, so the cast depends on the
      // body only ever being created in an object type's family.
      ObjectType owner = (ObjectType)myParentFamily.owner;
      return owner;
    }
    
    @NotNull
    @Override
    public ModSingletonFamily<ObjectTypeBody> getParentFamily() {
      // The parent family is exposed as a singleton family, so an object type holds at most one
      // body.
      return (ModSingletonFamily<ObjectTypeBody>) myParentFamily;
    }
    
    @Nullable
    @Override
    public ModFamily<? extends BasicModElement> familyOf(@NotNull ObjectKind kind) {
      // A body has no child families, so every kind gives null.
      return null;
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
      // Stores an immutable copy, so later changes to the caller's list do not reach the model;
      // null is stored as the empty list.
      final List<SourceError> x = errors != null ? ImmutableList.copyOf(errors) : Collections.<SourceError>emptyList();
      // Only the empty-to-empty case skips modifying(); two equal non-empty lists still count as a
      // change.
      if (x.isEmpty() && myErrors.isEmpty()) return;
      // modifying() runs before the field changes; every setter here keeps that order and returns
      // early when nothing changes.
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
    
    @NotNull
    @Override
    public Set<Long> getDependsOnIds() {
      return myDependsOnIds;
    }
    
    @Override
    public void setDependsOnIds(@Nullable Set<Long> dependsOnIds) {
      // The copy is immutable, so edits to the caller's set cannot reach the model; null is stored
      // as the empty set.
      final Set<Long> x = dependsOnIds != null ? ImmutableSet.copyOf(dependsOnIds) : Collections.<Long>emptySet();
      // As with errors, only an empty set replacing an empty set is skipped without calling
      // modifying().
      if (x.isEmpty() && myDependsOnIds.isEmpty()) return;
      modifying();
      myDependsOnIds = x;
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
      // eq compares the old and new values, so setting the same value again does not call
      // modifying().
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
     * Long.MIN_VALUE is the value before any id is assigned.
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
      // The old id is deregistered before the new one is registered, so the root never maps both
      // ids to this element; the first call deregisters Long.MIN_VALUE, the initial value.
      Root database = parent(Root.class);
      database.deregisterIdentifiedElement(myObjectId);
      myObjectId = objectId;
      database.registerIdentifiedElement(myObjectId, this);
    }
    
  }
  
  final class ObjectTypeAttribute extends BaseRegularNamedElement implements OraModObjectTypeAttribute {
    private ObjectTypeAttribute(@NotNull BaseFamily<? extends ObjectTypeAttribute> parentFamily) {
      super(parentFamily);
    }
    
    @NotNull
    @Override
    public OracleImplModel.ObjectType getObjectType() {
      // The owner of the positioning family is the object type this attribute belongs to.
      ObjectType owner = (ObjectType)myParentFamily.owner;
      return owner;
    }
    
    @NotNull
    @Override
    public ModPositioningNamingFamily<ObjectTypeAttribute> getParentFamily() {
      return (ModPositioningNamingFamily<ObjectTypeAttribute>) myParentFamily;
    }
    
    @Nullable
    @Override
    public ModFamily<? extends BasicModElement> familyOf(@NotNull ObjectKind kind) {
      return null;
    }
    
    /**
     * The position is a short, so it ranges from 0 up to Short.MAX_VALUE (32767) for attributes in
     * one type.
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
    
    @NotNull
    private DataType myDataType = ModelConsts.NO_DATA_TYPE;
    
    @NotNull
    @Override
    public DataType getDataType() {
      return myDataType;
    }
    
    @Override
    public void setDataType(@NotNull DataType dataType) {
      // equals is called on the stored value, which is never null, so a null argument does not
      // throw here and is treated as a change.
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
  
  final class Package extends BaseRegularNamedElement implements OraModPackage {
    private Package(@NotNull BaseFamily<? extends Package> parentFamily) {
      super(parentFamily);
    }
    
    @NotNull
    @Override
    public OracleImplModel.Schema getSchema() {
      Schema owner = (Schema)myParentFamily.owner;
      return owner;
    }
    
    @NotNull
    @Override
    public ModNamingIdentifyingFamily<Package> getParentFamily() {
      return (ModNamingIdentifyingFamily<Package>) myParentFamily;
    }
    
    @Nullable
    @Override
    public ModFamily<? extends BasicModElement> familyOf(@NotNull ObjectKind kind) {
      // Only BODY and ROUTINE have families; any other kind gives null.
      if (kind == ObjectKind.BODY) return myBodies;
      if (kind == ObjectKind.ROUTINE) return myRoutines;
      return null;
    }
    
    /**
     * The families are created with this package as their owner, so their elements point back to
     * it.
     */
    private final Bodies myBodies = new Bodies(this);
    
    @NotNull
    @Override
    public Bodies getBodies() {
      return myBodies;
    }
    
    /**
     * A singleton family holds at most one PackageBody for the package.
     */
    private final class Bodies extends BaseSingletonFamily<PackageBody> {
      private Bodies(@NotNull OracleImplModel.Package owner) {
        super(owner);
      }
      
      protected PackageBody instantiate() {
        return new PackageBody(this);
      }
    }
    
    private final Routines myRoutines = new Routines(this);
    
    @NotNull
    @Override
    public Routines getRoutines() {
      return myRoutines;
    }
    
    /**
     * Routines are held in a naming family, so they are looked up by name.
     */
    private final class Routines extends BaseNamingFamily<PackageRoutine> {
      private Routines(@NotNull OracleImplModel.Package owner) {
        super(owner);
      }
      
      protected PackageRoutine instantiate() {
        return new PackageRoutine(this);
      }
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
    
    @NotNull
    private List<SourceError> myErrors = Collections.emptyList();
    
    @NotNull
    @Override
    public List<SourceError> getErrors() {
      return myErrors;
    }
    
    @Override
    public void setErrors(@Nullable List<SourceError> errors) {
      // A null argument is stored as an empty list, and the copy keeps the caller's list from
      // changing the model later.
      final List<SourceError> x = errors != null ? ImmutableList.copyOf(errors) : Collections.<SourceError>emptyList();
      // Only the empty-to-empty case is skipped; an equal non-empty list still calls modifying().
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
    
    @NotNull
    @Override
    public Set<Long> getDependsOnIds() {
      return myDependsOnIds;
    }
    
    @Override
    public void setDependsOnIds(@Nullable Set<Long> dependsOnIds) {
      // A null argument is stored as an empty set, and the copy keeps the caller's set from
      // changing the model later.
      final Set<Long> x = dependsOnIds != null ? ImmutableSet.copyOf(dependsOnIds) : Collections.<Long>emptySet();
      if (x.isEmpty() && myDependsOnIds.isEmpty()) return;
      modifying();
      myDependsOnIds = x;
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
    
    private long myObjectId = Long.MIN_VALUE;
    
    @Override
    public long getObjectId() {
      return myObjectId;
    }
    
    @Override
    public void setObjectId(long objectId) {
      if (myObjectId == objectId) return;
      modifying();
      // The old id is removed from the root's registry before the new id is added, so the element
      // is never listed under two ids; on the first call the id removed is Long.MIN_VALUE, the
      // unset value.
      Root database = parent(Root.class);
      database.deregisterIdentifiedElement(myObjectId);
      myObjectId = objectId;
      database.registerIdentifiedElement(myObjectId, this);
    }
    
  }
}
