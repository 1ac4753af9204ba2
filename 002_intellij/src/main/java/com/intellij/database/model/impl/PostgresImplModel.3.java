package com.intellij.database.model.impl;

import com.google.common.collect.ImmutableList;
import com.google.common.collect.ImmutableSet;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.model.basic.BasicModElement;
import com.intellij.database.model.families.ModFamily;
import com.intellij.database.model.families.ModNamingIdentifyingFamily;
import com.intellij.database.model.postgres.PostgresModDefTypeCheck;
import com.intellij.database.model.postgres.PostgresModModel;
import com.intellij.database.model.postgres.PostgresModTable;

import java.util.Collections;
import java.util.List;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

final class PostgresImplModel extends BaseModel implements PostgresModModel
{
  final class DefTypeCheck extends BaseRegularNamedElement implements PostgresModDefTypeCheck
  {
    private DefTypeCheck(@NotNull BaseFamily<? extends DefTypeCheck> parentFamily) {
      super(parentFamily);
    }

    /**
     * The owner of the parent family is taken to be a DefType. The cast fails if this element is
     * placed in another family.
     */
    @NotNull
    public PostgresImplModel.DefType getDefType() {
      return ((DefType)myParentFamily.owner);
    }

    @NotNull
    public ModNamingIdentifyingFamily<DefTypeCheck> getParentFamily() {
      return (ModNamingIdentifyingFamily<DefTypeCheck>)myParentFamily;
    }

    /**
     * A type check owns no child families, so every kind yields null.
     */
    public ModFamily<? extends BasicModElement> familyOf(@NotNull ObjectKind kind) {
      return null;
    }

    @Nullable
    private String myComment = null;

    @Nullable
    public String getComment() {
      return myComment;
    }

    /**
     * Each setter returns early when the value is unchanged, so modifying() runs only on a real
     * change and always before the field is written.
     */
    public void setComment(@Nullable String comment) {
      if (eq(myComment, comment)) return;
      modifying();
      myComment = comment;
    }

    private long myStateNumber = 0;

    public long getStateNumber() {
      return myStateNumber;
    }

    public void setStateNumber(long stateNumber) {
      if (myStateNumber == stateNumber) return;
      modifying();
      myStateNumber = stateNumber;
    }

    @Nullable
    private String myPredicate = null;

    @Nullable
    public String getPredicate() {
      return myPredicate;
    }

    public void setPredicate(@Nullable String predicate) {
      if (eq(myPredicate, predicate)) return;
      modifying();
      myPredicate = predicate;
    }

    private long myObjectId = Long.MIN_VALUE;

    public long getObjectId() {
      return myObjectId;
    }

    /**
     * Same order as the table version: the old id leaves the database index before the new one is
     * registered. Long.MIN_VALUE is the initial id, standing for one not yet assigned.
     */
    public void setObjectId(long objectId) {
      if (myObjectId == objectId) return;
      modifying();
      // keep the database's object id index in sync
      final Database database = parent(Database.class);
      database.deregisterIdentifiedElement(myObjectId);
      myObjectId = objectId;
      database.registerIdentifiedElement(myObjectId, this);
    }
  }

  final class Table extends BaseRegularNamedElement implements PostgresModTable
  {
    private Table(@NotNull BaseFamily<? extends Table> parentFamily) {
      super(parentFamily);
    }

    /**
     * The owning family's owner is cast to Schema, so tables must be created through a schema's
     * family.
     */
    @NotNull
    public PostgresImplModel.Schema getSchema() {
      return ((Schema)myParentFamily.owner);
    }

    @NotNull
    public ModNamingIdentifyingFamily<Table> getParentFamily() {
      return (ModNamingIdentifyingFamily<Table>)myParentFamily;
    }

    /**
     * The child families are created together with the table and are never replaced, so the
     * getters always return the same instances.
     */
    private final Columns myColumns = new Columns(this);

    @NotNull
    public PostgresImplModel.Table.Columns getColumns() {
      return myColumns;
    }

    private final Indices myIndices = new Indices(this);

    @NotNull
    public PostgresImplModel.Table.Indices getIndices() {
      return myIndices;
    }

    private final Keys myKeys = new Keys(this);

    @NotNull
    public PostgresImplModel.Table.Keys getKeys() {
      return myKeys;
    }

    private final ForeignKeys myForeignKeys = new ForeignKeys(this);

    @NotNull
    public PostgresImplModel.Table.ForeignKeys getForeignKeys() {
      return myForeignKeys;
    }

    private final Checks myChecks = new Checks(this);

    @NotNull
    public PostgresImplModel.Table.Checks getChecks() {
      return myChecks;
    }

    private final Rules myRules = new Rules(this);

    @NotNull
    public PostgresImplModel.Table.Rules getRules() {
      return myRules;
    }

    private final Triggers myTriggers = new Triggers(this);

    @NotNull
    public PostgresImplModel.Table.Triggers getTriggers() {
      return myTriggers;
    }

    /**
     * Maps each child kind to the family that holds it. Kinds a table does not own return null
     * rather than an empty family.
     */
    public ModFamily<? extends BasicModElement> familyOf(@NotNull ObjectKind kind) {
      if (kind == ObjectKind.COLUMN) return myColumns;
      if (kind == ObjectKind.INDEX) return myIndices;
      if (kind == ObjectKind.KEY) return myKeys;
      if (kind == ObjectKind.FOREIGN_KEY) return myForeignKeys;
      if (kind == ObjectKind.CHECK) return myChecks;
      if (kind == ObjectKind.RULE) return myRules;
      if (kind == ObjectKind.TRIGGER) return myTriggers;
      return null;
    }

    @Nullable
    private String myComment = null;

    @Nullable
    public String getComment() {
      return myComment;
    }

    public void setComment(@Nullable String comment) {
      if (eq(myComment, comment)) return;
      modifying();
      myComment = comment;
    }

    private boolean mySystem = false;

    public boolean isSystem() {
      return mySystem;
    }

    public void setSystem(boolean system) {
      if (mySystem == system) return;
      modifying();
      mySystem = system;
    }

    private long myStateNumber = 0;

    public long getStateNumber() {
      return myStateNumber;
    }

    public void setStateNumber(long stateNumber) {
      if (myStateNumber == stateNumber) return;
      modifying();
      myStateNumber = stateNumber;
    }

    private boolean myTemporary = false;

    public boolean isTemporary() {
      return myTemporary;
    }

    public void setTemporary(boolean temporary) {
      if (myTemporary == temporary) return;
      modifying();
      myTemporary = temporary;
    }

    private boolean myWithOids = false;

    public boolean isWithOids() {
      return myWithOids;
    }

    public void setWithOids(boolean withOids) {
      if (myWithOids == withOids) return;
      modifying();
      myWithOids = withOids;
    }

    @NotNull
    private List<Long> myAncestorIds = Collections.emptyList();

    @NotNull
    public List<Long> getAncestorIds() {
      return myAncestorIds;
    }

    /**
     * Null is stored as the empty list. The input is copied into an immutable list, so later
     * changes by the caller do not reach the model. Only the empty-to-empty case is skipped; any
     * non-empty value, even one equal to the current list, calls modifying().
     */
    public void setAncestorIds(@Nullable List<Long> ancestorIds) {
      List<Long> x = ancestorIds != null ? ImmutableList.copyOf(ancestorIds) :
                     Collections.<Long>emptyList();
      if (x.isEmpty() && myAncestorIds.isEmpty()) return;
      modifying();
      myAncestorIds = x;
    }

    @NotNull
    private Set<Long> mySuccessorIds = Collections.emptySet();

    @NotNull
    public Set<Long> getSuccessorIds() {
      return mySuccessorIds;
    }

    /**
     * Same rules as setAncestorIds: null becomes the empty set, the input is copied as immutable,
     * and only an empty-to-empty call is treated as no change.
     */
    public void setSuccessorIds(@Nullable Set<Long> successorIds) {
      Set<Long> x = successorIds != null ? ImmutableSet.copyOf(successorIds) :
                    Collections.<Long>emptySet();
      if (x.isEmpty() && mySuccessorIds.isEmpty()) return;
      modifying();
      mySuccessorIds = x;
    }

    /**
     * Columns use a positioning family, unlike the other child families, so their order is kept as
     * part of the model.
     */
    private final class Columns extends BasePositioningNamingFamily<TableColumn>
    {
      private Columns(@NotNull Table owner) {
        super(owner);
      }

      protected TableColumn instantiate() {
        return new TableColumn(this);
      }
    }

    private final class Indices extends BaseNamingIdentifyingFamily<Index>
    {
      private Indices(@NotNull Table owner) {
        super(owner);
      }

      protected Index instantiate() {
        return new Index(this);
      }
    }

    private final class Keys extends BaseNamingIdentifyingFamily<Key>
    {
      private Keys(@NotNull Table owner) {
        super(owner);
      }

      protected Key instantiate() {
        return new Key(this);
      }
    }

    private final class ForeignKeys extends BaseNamingIdentifyingFamily<ForeignKey>
    {
      private ForeignKeys(@NotNull Table owner) {
        super(owner);
      }

      protected ForeignKey instantiate() {
        return new ForeignKey(this);
      }
    }

    private final class Checks extends BaseNamingIdentifyingFamily<Check>
    {
      private Checks(@NotNull Table owner) {
        super(owner);
      }

      protected Check instantiate() {
        return new Check(this);
      }
    }

    private final class Rules extends BaseNamingIdentifyingFamily<Rule>
    {
      private Rules(@NotNull Table owner) {
        super(owner);
      }

      protected Rule instantiate() {
        return new Rule(this);
      }
    }

    private final class Triggers extends BaseNamingIdentifyingFamily<Trigger>
    {
      private Triggers(@NotNull Table owner) {
        super(owner);
      }

      protected Trigger instantiate() {
        return new Trigger(this);
      }
    }

    private long myObjectId = Long.MIN_VALUE;

    public long getObjectId() {
      return myObjectId;
    }

    /**
     * Deregistering the old id before assigning and registering the new one keeps the database
     * index from holding this table under both ids. On the first call the old id is
     * Long.MIN_VALUE, so that value is what gets deregistered. The table must already sit under a
     * Database, since parent(Database.class) is used without a null check.
     */
    public void setObjectId(long objectId) {
      if (myObjectId == objectId) return;
      modifying();
      // keep the database's object id index in sync
      final Database database = parent(Database.class);
      database.deregisterIdentifiedElement(myObjectId);
      myObjectId = objectId;
      database.registerIdentifiedElement(myObjectId, this);
    }
  }
}
