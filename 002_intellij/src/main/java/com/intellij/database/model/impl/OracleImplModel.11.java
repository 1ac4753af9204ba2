package com.intellij.database.model.impl;

import com.google.common.collect.ImmutableList;
import com.google.common.collect.ImmutableSet;
import com.intellij.database.model.DasRoutine;
import com.intellij.database.model.DataType;
import com.intellij.database.model.ModelConsts;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.model.basic.BasicModElement;
import com.intellij.database.model.families.ModFamily;
import com.intellij.database.model.families.ModNamingIdentifyingFamily;
import com.intellij.database.model.families.ModSingletonFamily;
import com.intellij.database.model.oracle.OraModCollectionType;
import com.intellij.database.model.oracle.OraModModel;
import com.intellij.database.model.oracle.OraModPackageBody;
import com.intellij.database.model.oracle.OraModSingleRoutine;
import com.intellij.database.model.properties.SourceError;

import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * <p>Implementation of {@link com.intellij.database.model.oracle.OraModModel}.</p>
 */
final class OracleImplModel extends BaseModel implements OraModModel {

  /**
   * <p>Definition of a <i>PACKAGE BODY</i> object, owned by a package.</p>
   */
  final class PackageBody extends BaseModel.BaseRegularElement implements OraModPackageBody {
    private PackageBody(@NotNull BaseFamily<? extends PackageBody> parentFamily) {
      super(parentFamily);
    }

    @Override
    @NotNull
    public OracleImplModel.Package getPackage() {
      // The owner of this body's parent family is always a Package, so this cast relies on the
      // body being created only under a package.
      return (Package)myParentFamily.owner;
    }

    @Override
    @NotNull
    public ModSingletonFamily<PackageBody> getParentFamily() {
      // The parent family is cast to a singleton family, so a package holds at most one body.
      return (ModSingletonFamily<PackageBody>)myParentFamily;
    }

    @Override
    @Nullable
    public ModFamily<? extends BasicModElement> familyOf(@NotNull ObjectKind kind) {
      // A package body has no child families, so every kind yields null.
      return null;
    }

    private @NotNull List<SourceError> myErrors = Collections.emptyList();

    @Override
    public @NotNull List<SourceError> getErrors() {
      return myErrors;
    }

    @Override
    public void setErrors(@Nullable List<SourceError> errors) {
      // A null list is stored as an empty list, so getErrors never returns null. Non-null input is
      // copied into an immutable list, so later changes by the caller do not reach this element.
      List<SourceError> x = (errors != null) ? ImmutableList.copyOf(errors) : Collections.<SourceError>emptyList();
      // When both the old and new lists are empty, the call returns without modifying(). A
      // non-empty list always counts as a change, even if it equals the current one.
      if (x.isEmpty() && myErrors.isEmpty()) return;
      // modifying() runs before the field is assigned in every setter here, so it is called while
      // the old value is still in place.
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
      // A null set becomes an empty set; otherwise the ids are copied into an immutable set.
      // Duplicates collapse, so for example {3, 3, 5} is stored as {3, 5}.
      Set<Long> x = (dependsOnIds != null) ? ImmutableSet.copyOf(dependsOnIds) : Collections.<Long>emptySet();
      // Only empty-to-empty returns early. Any other call goes through modifying(), even when the
      // contents are unchanged.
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
      // eq compares the old and new dates and treats null as a value, so a call with the same
      // date, or with null twice, does not mark the element modified.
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
     * Long.MIN_VALUE is the starting id. The first setObjectId call deregisters this value before
     * registering the real id.
     */
    private long myObjectId = Long.MIN_VALUE;

    @Override
    public long getObjectId() {
      return myObjectId;
    }

    @Override
    public void setObjectId(long objectId) {
      // An unchanged id returns early. This skips modifying() and leaves the registry untouched.
      if (myObjectId == objectId) return;
      modifying();
      // Deregister under the old id before assigning the new one, then register under the new id.
      // If the order were reversed, the old id would stay mapped to this element in the root's
      // registry.
      Root database = parent(Root.class);
      database.deregisterIdentifiedElement(myObjectId);
      myObjectId = objectId;
      database.registerIdentifiedElement(myObjectId, this);
    }
  }

  /**
   * <p>Definition of a <i>ROUTINE</i> object, owned by a schema and holding its arguments.</p>
   */
  final class SingleRoutine extends BaseModel.BaseRegularNamedElement implements OraModSingleRoutine {
    private SingleRoutine(@NotNull BaseFamily<? extends SingleRoutine> parentFamily) {
      super(parentFamily);
    }

    @Override
    @NotNull
    public OracleImplModel.Schema getSchema() {
      // The parent family's owner is cast to Schema; routines are created only under a schema.
      return (Schema)myParentFamily.owner;
    }

    @Override
    @NotNull
    public ModNamingIdentifyingFamily<SingleRoutine> getParentFamily() {
      return (ModNamingIdentifyingFamily<SingleRoutine>)myParentFamily;
    }

    /**
     * The arguments family is created with the routine and stays the same for its whole life.
     */
    private final Arguments myArguments = new Arguments(this);

    @Override
    @NotNull
    public OracleImplModel.SingleRoutine.Arguments getArguments() {
      return myArguments;
    }

    @Nullable
    @Override
    public ModFamily<? extends BasicModElement> familyOf(@NotNull final ObjectKind kind) {
      // Arguments are the only child kind of a routine. Every other kind returns null.
      if (kind == ObjectKind.ARGUMENT) {
        return myArguments;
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
      if (eq(myComment, comment)) return;
      modifying();
      myComment = comment;
    }

    @NotNull
    private DasRoutine.Kind myRoutineKind = DasRoutine.Kind.NONE;

    @Override
    public @NotNull DasRoutine.Kind getRoutineKind() {
      return myRoutineKind;
    }

    @Override
    public void setRoutineKind(@NotNull DasRoutine.Kind routineKind) {
      // The routine kind starts at NONE and is never null, so equals can be called on it without a
      // null check.
      if (myRoutineKind.equals(routineKind)) return;
      modifying();
      myRoutineKind = routineKind;
    }

    private boolean myDeterministic = false;

    @Override
    public boolean isDeterministic() {
      return myDeterministic;
    }

    @Override
    public void setDeterministic(boolean deterministic) {
      if (myDeterministic == deterministic) return;
      modifying();
      myDeterministic = deterministic;
    }

    @NotNull
    private List<SourceError> myErrors = Collections.emptyList();

    @Override
    public @NotNull List<SourceError> getErrors() {
      return myErrors;
    }

    @Override
    public void setErrors(@Nullable List<SourceError> errors) {
      // This normalizes the errors the same way as the package body: null becomes an empty list,
      // and anything else becomes an immutable copy.
      List<SourceError> x = (errors != null) ? ImmutableList.copyOf(errors) : Collections.<SourceError>emptyList();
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
      // Dependency ids are normalized to an immutable set. Null becomes an empty set.
      Set<Long> x = (dependsOnIds != null) ? ImmutableSet.copyOf(dependsOnIds) : Collections.<Long> emptySet();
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

    /**
     * Positional, named family of the routine's arguments.
     */
    private final class Arguments extends BaseModel.BasePositioningNamingFamily<Argument> {
      /**
       * Arguments are both positioned and named: each one has an ordinal place in the routine's
       * signature as well as a name.
       */
      private Arguments(@NotNull OracleImplModel.SingleRoutine owner) {
        super(owner);
      }

      @Override
      protected Argument instantiate() {
        return new Argument(this);
      }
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
      // Deregister the old id before reassigning, then register the new one. This keeps the root's
      // id registry pointing at exactly one id for this routine.
      Root database = parent(Root.class);
      database.deregisterIdentifiedElement(myObjectId);
      myObjectId = objectId;
      database.registerIdentifiedElement(myObjectId, this);
    }
  }

  /**
   * <p>Definition of a <i>COLLECTION TYPE</i> object, owned by a schema.</p>
   */
  final class CollectionType extends BaseModel.BaseRegularNamedElement implements OraModCollectionType {
    private CollectionType(@NotNull BaseFamily<? extends CollectionType> parentFamily) {
      super(parentFamily);
    }

    @Override
    @NotNull
    public OracleImplModel.Schema getSchema() {
      return (Schema)myParentFamily.owner;
    }

    @Override
    @NotNull
    public ModNamingIdentifyingFamily<CollectionType> getParentFamily() {
      return (ModNamingIdentifyingFamily<CollectionType>)myParentFamily;
    }

    @Nullable
    @Override
    public ModFamily<? extends BasicModElement> familyOf(@NotNull final ObjectKind kind) {
      // A collection type holds no child families.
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

    /**
     * NO_DATA_TYPE is used in place of null until the element type is set, so getElementType never
     * returns null.
     */
    private @NotNull DataType myElementType = ModelConsts.NO_DATA_TYPE;

    @Override
    public @NotNull DataType getElementType() {
      return myElementType;
    }

    @Override
    public void setElementType(@NotNull DataType elementType) {
      if (myElementType.equals(elementType)) return;
      modifying();
      myElementType = elementType;
    }

    /**
     * Zero is the initial upper bound. It holds until setUpperBound is given another value.
     */
    private int myUpperBound = 0;

    @Override
    public int getUpperBound() {
      return myUpperBound;
    }

    @Override
    public void setUpperBound(int upperBound) {
      if (myUpperBound == upperBound) return;
      modifying();
      myUpperBound = upperBound;
    }

    private boolean myArray = false;

    @Override
    public boolean isArray() {
      return myArray;
    }

    @Override
    public void setArray(boolean array) {
      if (myArray == array) return;
      modifying();
      myArray = array;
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
      // Same order as the other elements: drop the old id mapping, assign, then register the new
      // id with the root.
      Root database = parent(Root.class);
      database.deregisterIdentifiedElement(myObjectId);
      myObjectId = objectId;
      database.registerIdentifiedElement(myObjectId, this);
    }
  }
}
