package com.intellij.database.model.impl;

import com.google.common.collect.ImmutableList;
import com.google.common.collect.ImmutableSet;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.model.basic.BasicModElement;
import com.intellij.database.model.families.ModFamily;
import com.intellij.database.model.families.ModNamingIdentifyingFamily;
import com.intellij.database.model.oracle.OraModCheck;
import com.intellij.database.model.oracle.OraModModel;
import com.intellij.database.model.oracle.OraModObjectType;
import com.intellij.database.model.properties.SourceError;

import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

final class OracleImplModel extends BaseModel implements OraModModel {
  /**
   * A check constraint in the Oracle model. Every setter goes through the same pattern: skip if
   * the value is unchanged, otherwise call modifying() and then store the new value.
   */
  final class Check extends BaseRegularNamedElement implements OraModCheck {
    private Check(@NotNull BaseFamily<? extends Check> parentFamily) {
      super(parentFamily);
    }

    @Override
    @NotNull
    public Table getTable() {
      // The cast relies on Check elements only ever being held by a family whose owner is a Table.
      Table owner = (Table)myParentFamily.owner;
      return owner;
    }


    @Override
    @NotNull
    public ModNamingIdentifyingFamily<Check> getParentFamily() {
      @SuppressWarnings("unchecked")
      ModNamingIdentifyingFamily<Check> myParentFamily = (ModNamingIdentifyingFamily<Check>)this.myParentFamily;
      return myParentFamily;
    }

    @Override
    @Nullable
    public ModFamily<? extends BasicModElement> familyOf(@NotNull ObjectKind kind) {
      // A check constraint has no child families, so no object kind maps to one here.
      return null;
    }

    @Nullable private String myComment = null;
    @Override
    @Nullable
    public String getComment() {return myComment;}

    @Override
    public void setComment(@Nullable String comment) {
      // Each setter returns early when the value is unchanged, so modifying() runs only for a real
      // change, and it always runs before the field is written.
      if (eq(myComment, comment)) return; modifying();
      myComment = comment;
    }

    @Nullable private Date myCreatedTimestamp = null;
    @Override
    @Nullable
    public Date getCreatedTimestamp() {return myCreatedTimestamp;}

    @Override
    public void setCreatedTimestamp(@Nullable Date createdTimestamp) {
      if (eq(myCreatedTimestamp, createdTimestamp)) return; modifying();
      myCreatedTimestamp = createdTimestamp;
    }

    @Nullable private Date myModifiedTimestamp = null;
    @Override
    @Nullable
    public Date getModifiedTimestamp() {return myModifiedTimestamp;}

    @Override
    public void setModifiedTimestamp(@Nullable Date modifiedTimestamp) {
      if (eq(myModifiedTimestamp, modifiedTimestamp)) return; modifying();
      myModifiedTimestamp = modifiedTimestamp;
    }

    @NotNull private List<String> myColNames = Collections.emptyList();
    @Override
    @NotNull
    public List<String> getColNames() {return myColNames;}

    @Override
    public void setColNames(@Nullable List<String> _names) {
      // A null argument is stored as the empty list, and any other list is copied into an
      // ImmutableList, so later changes by the caller do not reach this element and getColNames()
      // cannot be used to mutate it.
      final List<String> names = _names == null ? Collections.<String>emptyList() : ImmutableList.copyOf(_names);
      // Only the both-empty case skips modifying(); two equal non-empty lists still count as a
      // change, because they are not compared element by element.
      if (names.isEmpty() && myColNames.isEmpty()) return; modifying();
      myColNames = names;
    }

    private boolean myDeferrable = false;
    @Override
    public boolean isDeferrable() {return myDeferrable;}

    @Override
    public void setDeferrable(boolean deferrable) {
      if (myDeferrable == deferrable) return; modifying();
      myDeferrable = deferrable;
    }

    private boolean myInitiallyDeferred = false;
    @Override
    public boolean isInitiallyDeferred() {return myInitiallyDeferred;}

    @Override
    public void setInitiallyDeferred(boolean initiallyDeferred) {
      if (myInitiallyDeferred == initiallyDeferred) return; modifying();
      myInitiallyDeferred = initiallyDeferred;
    }

    @Nullable private String myPredicate = null;
    @Override
    @Nullable
    public String getPredicate() {return myPredicate;}

    @Override
    public void setPredicate(@Nullable String predicate) {
      if (eq(myPredicate, predicate)) return; modifying();
      myPredicate = predicate;
    }

    /**
     * Long.MIN_VALUE marks an id that has not been set yet; setObjectId keeps the root's id
     * registry in step with this field.
     */
    private long myObjectId = Long.MIN_VALUE;
    @Override
    public long getObjectId() {return myObjectId;}

    @Override
    public void setObjectId(long objectId) {
      // Both the deregister and register calls run only when the id actually changes; a repeated
      // value returns before touching the root's registry.
      if (myObjectId == objectId) return; modifying();
      Root database = parent(Root.class);
      // Deregistration must use the old id before it is overwritten, or the root keeps a stale
      // entry pointing at this element. A fresh Check still holds Long.MIN_VALUE here, so the
      // first call deregisters that initial value.
      database.deregisterIdentifiedElement(myObjectId);
      myObjectId = objectId;
      database.registerIdentifiedElement(myObjectId, this);
    }
  }

  /**
   * An Oracle object type that owns three child families: one body, positioned attributes and
   * named routines.
   */
  final class ObjectType extends BaseRegularNamedElement implements OraModObjectType {
    private ObjectType(@NotNull BaseFamily<? extends ObjectType> parentFamily) {
      super(parentFamily);
    }

    @Override
    @NotNull
    public Schema getSchema() {
      // The cast relies on ObjectType elements only ever being held by a family whose owner is a
      // Schema.
      Schema owner = (Schema)myParentFamily.owner;
      return owner;
    }


    @Override
    @NotNull
    public ModNamingIdentifyingFamily<ObjectType> getParentFamily() {
      @SuppressWarnings("unchecked")
      ModNamingIdentifyingFamily<ObjectType> myParentFamily = (ModNamingIdentifyingFamily<ObjectType>)this.myParentFamily;
      return myParentFamily;
    }

    /**
     * A singleton family, so an object type holds at most one body.
     */
    private final class Bodies extends BaseSingletonFamily<ObjectTypeBody> {
      private Bodies(@NotNull ObjectType owner) {
        super(owner);
      }
      @Override protected ObjectTypeBody instantiate() {return new ObjectTypeBody(this);}
    }
    private final Bodies myBodies = new Bodies(this);
    @Override
    @NotNull
    public Bodies getBodies() {return myBodies;}

    /**
     * A positioning family keeps attributes in their declared order, unlike the routines family.
     */
    private final class Attributes extends BasePositioningNamingFamily<ObjectTypeAttribute> {
      private Attributes(@NotNull ObjectType owner) {
        super(owner);
      }
      @Override protected ObjectTypeAttribute instantiate() {return new ObjectTypeAttribute(this);}
    }
    private final Attributes myAttributes = new Attributes(this);
    @Override
    @NotNull
    public Attributes getAttributes() {return myAttributes;}

    private final class Routines extends BaseNamingFamily<ObjectTypeRoutine> {
      private Routines(@NotNull ObjectType owner) {
        super(owner);
      }
      @Override protected ObjectTypeRoutine instantiate() {return new ObjectTypeRoutine(this);}
    }
    private final Routines myRoutines = new Routines(this);
    @Override
    @NotNull
    public Routines getRoutines() {return myRoutines;}

    @Override
    @Nullable
    public ModFamily<? extends BasicModElement> familyOf(@NotNull ObjectKind kind) {
      // These are the only kinds that resolve to a child family; every other kind gives null.
      if (kind == ObjectKind.BODY)             return myBodies;
      if (kind == ObjectKind.OBJECT_ATTRIBUTE) return myAttributes;
      if (kind == ObjectKind.ROUTINE)          return myRoutines;
      return null;
    }

    @Nullable private String myComment = null;
    @Override
    @Nullable
    public String getComment() {return myComment;}

    @Override
    public void setComment(@Nullable String comment) {
      if (eq(myComment, comment)) return; modifying();
      myComment = comment;
    }

    @NotNull private List<SourceError> myErrors = Collections.emptyList();
    @Override
    @NotNull
    public List<SourceError> getErrors() {return myErrors;}

    @Override
    public void setErrors(@Nullable List<SourceError> _errors) {
      // As with column names, null becomes the empty list, and an error list is only skipped when
      // both the old and new lists are empty.
      final List<SourceError> errors = _errors == null ? Collections.<SourceError>emptyList() : ImmutableList.copyOf(_errors);
      if (errors.isEmpty() && myErrors.isEmpty()) return; modifying();
      myErrors = errors;
    }

    private boolean myInvalid = false;
    @Override
    public boolean isInvalid() {return myInvalid;}

    @Override
    public void setInvalid(boolean invalid) {
      if (myInvalid == invalid) return; modifying();
      myInvalid = invalid;
    }

    private boolean myObfuscated = false;
    @Override
    public boolean isObfuscated() {return myObfuscated;}

    @Override
    public void setObfuscated(boolean obfuscated) {
      if (myObfuscated == obfuscated) return; modifying();
      myObfuscated = obfuscated;
    }

    @NotNull private Set<Long> myDependsOnIds = Collections.emptySet();
    @Override
    @NotNull
    public Set<Long> getDependsOnIds() {return myDependsOnIds;}

    @Override
    public void setDependsOnIds(@Nullable Set<Long> _ids) {
      // The ids are copied into an ImmutableSet, so duplicate ids in the argument collapse to one
      // entry.
      final Set<Long> ids = _ids == null ? Collections.<Long>emptySet() : ImmutableSet.copyOf(_ids);
      if (ids.isEmpty() && myDependsOnIds.isEmpty()) return; modifying();
      myDependsOnIds = ids;
    }

    @Nullable private Date myCreatedTimestamp = null;
    @Override
    @Nullable
    public Date getCreatedTimestamp() {return myCreatedTimestamp;}

    @Override
    public void setCreatedTimestamp(@Nullable Date createdTimestamp) {
      if (eq(myCreatedTimestamp, createdTimestamp)) return; modifying();
      myCreatedTimestamp = createdTimestamp;
    }

    @Nullable private Date myModifiedTimestamp = null;
    @Override
    @Nullable
    public Date getModifiedTimestamp() {return myModifiedTimestamp;}

    @Override
    public void setModifiedTimestamp(@Nullable Date modifiedTimestamp) {
      if (eq(myModifiedTimestamp, modifiedTimestamp)) return; modifying();
      myModifiedTimestamp = modifiedTimestamp;
    }

    @Nullable private String mySuperSchemaName = null;
    @Override
    @Nullable
    public String getSuperSchemaName() {return mySuperSchemaName;}

    @Override
    public void setSuperSchemaName(@Nullable String superSchemaName) {
      if (eq(mySuperSchemaName, superSchemaName)) return; modifying();
      mySuperSchemaName = superSchemaName;
    }

    @Nullable private String mySuperObjectName = null;
    @Override
    @Nullable
    public String getSuperObjectName() {return mySuperObjectName;}

    @Override
    public void setSuperObjectName(@Nullable String superObjectName) {
      if (eq(mySuperObjectName, superObjectName)) return; modifying();
      mySuperObjectName = superObjectName;
    }

    private boolean myIncomplete = false;
    @Override
    public boolean isIncomplete() {return myIncomplete;}

    @Override
    public void setIncomplete(boolean incomplete) {
      if (myIncomplete == incomplete) return; modifying();
      myIncomplete = incomplete;
    }

    private boolean myFinal = false;
    @Override
    public boolean isFinal() {return myFinal;}

    @Override
    public void setFinal(boolean finnal) {
      if (myFinal == finnal) return; modifying();
      myFinal = finnal;
    }

    private boolean myInstantiable = false;
    @Override
    public boolean isInstantiable() {return myInstantiable;}

    @Override
    public void setInstantiable(boolean instantiable) {
      if (myInstantiable == instantiable) return; modifying();
      myInstantiable = instantiable;
    }

    private long myObjectId = Long.MIN_VALUE;
    @Override
    public long getObjectId() {return myObjectId;}

    @Override
    public void setObjectId(long objectId) {
      if (myObjectId == objectId) return; modifying();
      Root database = parent(Root.class);
      // Same order as in Check: the old id is removed from the root before the new one is
      // registered.
      database.deregisterIdentifiedElement(myObjectId);
      myObjectId = objectId;
      database.registerIdentifiedElement(myObjectId, this);
    }
  }
}
