/*
 * Holds an editable in-memory tree of database metadata: a root owns databases, each database owns
 * schemas, and schemas own tables, views, functions, procedure groups and alias types, which in
 * turn own columns, indices, keys, foreign keys, checks, triggers, procedures and arguments. Each
 * child collection is a family object created by its owner; the family's instantiate() builds a
 * child bound to that family, and the child reaches its owner by casting the family's owner field.
 * Every setter compares the old and new value and calls modifying() only on a real change, before
 * storing the new value. Elements carrying an object id are indexed in one id-to-element map kept
 * on their enclosing Database.
 */
package com.intellij.database.model.impl;

import com.google.common.collect.ImmutableList;
import com.google.common.collect.ImmutableSet;
import com.intellij.database.model.DasArgument;
import com.intellij.database.model.DataType;
import com.intellij.database.model.ModelConsts;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.model.SequenceIdentity;
import com.intellij.database.model.TrigEvent;
import com.intellij.database.model.TrigTurn;
import com.intellij.database.model.basic.BasicIdentifiedElement;
import com.intellij.database.model.basic.BasicModElement;
import com.intellij.database.model.families.ModFamily;
import com.intellij.database.model.families.ModNamingIdentifyingFamily;
import com.intellij.database.model.families.ModPositioningNamingFamily;
import com.intellij.database.model.properties.CascadeRule;
import com.intellij.database.model.sybase.SybaseModArgument;
import com.intellij.database.model.sybase.SybaseModCheck;
import com.intellij.database.model.sybase.SybaseModDatabase;
import com.intellij.database.model.sybase.SybaseModDefType;
import com.intellij.database.model.sybase.SybaseModForeignKey;
import com.intellij.database.model.sybase.SybaseModFunction;
import com.intellij.database.model.sybase.SybaseModIndex;
import com.intellij.database.model.sybase.SybaseModKey;
import com.intellij.database.model.sybase.SybaseModLikeTable;
import com.intellij.database.model.sybase.SybaseModModel;
import com.intellij.database.model.sybase.SybaseModProcedure;
import com.intellij.database.model.sybase.SybaseModProcedureGroup;
import com.intellij.database.model.sybase.SybaseModRoot;
import com.intellij.database.model.sybase.SybaseModRoutine;
import com.intellij.database.model.sybase.SybaseModSchema;
import com.intellij.database.model.sybase.SybaseModTable;
import com.intellij.database.model.sybase.SybaseModTableColumn;
import com.intellij.database.model.sybase.SybaseModTrigger;
import com.intellij.database.model.sybase.SybaseModView;
import com.intellij.database.model.sybase.SybaseModViewColumn;
import com.intellij.database.model.sybase.SybaseRoot;

import gnu.trove.TLongObjectHashMap;

import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Model whose own state is just the root; every element class below is a non-static inner class,
 * so each element is created in the context of one model instance.
 */
final class SybaseImplModel extends BaseModel implements SybaseModModel {
  /**
   * Created together with the model and never reassigned, so getRoot always hands out this same
   * instance.
   */
  private final Root myRoot = new Root();

  @NotNull
  @Override
  public SybaseRoot getRoot() {
    return myRoot;
  }

  /**
   * Top of the tree; it owns only the database family and answers familyOf for DATABASE alone.
   */
  final class Root extends BaseRoot implements SybaseModRoot {
    /**
     * Private, so only the model's own field initializer creates a root.
     */
    private Root() {
      super();
    }

    /**
     * Field initializers run during construction whatever their place in the source, so this
     * family exists before any getter is called; it is handed the Root while that Root is still
     * being built.
     */
    private final Databases myDatabases = new Databases(this);

    @NotNull
    @Override
    public Databases getDatabases() {
      return myDatabases;
    }

    /**
     * Maps an object kind to the family that stores children of that kind.
     */
    @Nullable
    @Override
    public ModFamily<? extends BasicModElement> familyOf(@NotNull ObjectKind kind) {
      if (kind == ObjectKind.DATABASE) return myDatabases;
      // Any other kind yields null; for example familyOf(ObjectKind.SCHEMA) on the root returns
      // null because schemas live under each Database, not here.
      return null;
    }

    /**
     * Database family of the root; instantiate() is the factory the base family uses, and each
     * Database it makes is bound to this family so getRoot can read the owner back.
     */
    private final class Databases extends BaseNamingIdentifyingFamily<Database> {
      private Databases(@NotNull Root owner) {
        super(owner);
      }

      @Override
      protected Database instantiate() {
        return new Database(this);
      }
    }
  }

  /**
   * A database node: owns the schema family and the id map that every identified element below it
   * registers into.
   */
  final class Database extends BaseRegularNamedElement implements SybaseModDatabase {
    private Database(@NotNull BaseFamily<? extends Database> parentFamily) {
      super(parentFamily);
    }

    /**
     * The cast holds because the only family that instantiates Database is Root's Databases, whose
     * owner is the Root passed to its constructor.
     */
    @NotNull
    @Override
    public Root getRoot() {
      return (Root)myParentFamily.owner;
    }

    /**
     * Raw cast of the stored family to the interface type; it relies on the family built by Root
     * being a ModNamingIdentifyingFamily.
     */
    @NotNull
    @Override
    public ModNamingIdentifyingFamily<Database> getParentFamily() {
      return (ModNamingIdentifyingFamily)myParentFamily;
    }

    private final Schemas mySchemas = new Schemas(this);

    @NotNull
    @Override
    public Schemas getSchemas() {
      return mySchemas;
    }

    /**
     * Only SCHEMA maps to a family here; every other kind returns null.
     */
    @Nullable
    @Override
    public ModFamily<? extends BasicModElement> familyOf(@NotNull ObjectKind kind) {
      if (kind == ObjectKind.SCHEMA) return mySchemas;
      return null;
    }

    /**
     * Null means no comment; the setter treats null to null as no change.
     */
    @Nullable
    private String myComment = null;

    @Nullable
    @Override
    public String getComment() {
      return myComment;
    }

    @Override
    public void setComment(@Nullable String comment) {
      // eq is used because both values may be null; an equal value returns before modifying()
      // runs.
      if (eq(myComment, comment)) return;
      // modifying() runs before the assignment, so if it throws, the old comment stays in place.
      modifying();
      myComment = comment;
    }

    /**
     * Defaults to false; changed only through setCurrent, which skips modifying() when the flag
     * already matches.
     */
    private boolean myCurrent = false;

    @Override
    public boolean isCurrent() {
      return myCurrent;
    }

    @Override
    public void setCurrent(boolean current) {
      if (myCurrent == current) return;
      modifying();
      myCurrent = current;
    }

    /**
     * Defaults to false and follows the same compare, modifying(), then assign order as the other
     * setters.
     */
    private boolean myVisible = false;

    @Override
    public boolean isVisible() {
      return myVisible;
    }

    @Override
    public void setVisible(boolean visible) {
      if (myVisible == visible) return;
      modifying();
      myVisible = visible;
    }

    /**
     * Schema family of this database; each Schema it instantiates reads this Database back through
     * its parent family's owner.
     */
    private final class Schemas extends BaseNamingIdentifyingFamily<Schema> {
      private Schemas(@NotNull Database owner) {
        super(owner);
      }

      @Override
      protected Schema instantiate() {
        return new Schema(this);
      }
    }

    /**
     * Lookup from object id to element for this database and every identified element below it;
     * Long.MIN_VALUE is never stored as a key, since register and deregister both skip it.
     */
    private final TLongObjectHashMap<BasicIdentifiedElement> myIdentifiedElements = new TLongObjectHashMap<BasicIdentifiedElement>();

    /**
     * put replaces any earlier mapping, so if two elements are given the same id, the one
     * registered last is the one findIdentifiedElement returns.
     */
    void registerIdentifiedElement(long objectId, @NotNull BasicIdentifiedElement identifiedElement) {
      // Long.MIN_VALUE marks an element with no id, so such elements are never indexed.
      if (objectId == Long.MIN_VALUE) return;
      myIdentifiedElements.put(objectId, identifiedElement);
    }

    /**
     * Removes whatever element is mapped to the id, not only the caller; with duplicate ids,
     * deregistering one element also drops the other's entry.
     */
    void deregisterIdentifiedElement(long objectId) {
      if (objectId == Long.MIN_VALUE) return;
      myIdentifiedElements.remove(objectId);
    }

    /**
     * Returns null for an id that was never registered and for Long.MIN_VALUE, which is never a
     * key.
     */
    @Nullable
    @Override
    public BasicIdentifiedElement findIdentifiedElement(long objectId) {
      return myIdentifiedElements.get(objectId);
    }

    /**
     * Starts at Long.MIN_VALUE, the no-id marker that register and deregister ignore.
     */
    private long myObjectId = Long.MIN_VALUE;

    @Override
    public long getObjectId() {
      return myObjectId;
    }

    /**
     * Example: id MIN_VALUE set to 42 first deregisters MIN_VALUE (skipped), stores 42, then maps
     * 42 to this database; a later change to 7 removes 42 and adds 7.
     */
    @Override
    public void setObjectId(long objectId) {
      if (myObjectId == objectId) return;
      modifying();
      // Deregistering must come before the field is overwritten, since afterwards the old key is
      // lost and its entry would stay in the map.
      deregisterIdentifiedElement(myObjectId);
      myObjectId = objectId;
      registerIdentifiedElement(myObjectId, this);
    }
  }

  /**
   * A schema node: owns the table, view, function, procedure group and alias type families, and
   * registers its object id with the enclosing Database.
   */
  final class Schema extends BaseRegularNamedElement implements SybaseModSchema {
    private Schema(@NotNull BaseFamily<? extends Schema> parentFamily) {
      super(parentFamily);
    }

    /**
     * Holds because only Database's Schemas family instantiates Schema.
     */
    @NotNull
    @Override
    public Database getDatabase() {
      return (Database)myParentFamily.owner;
    }

    @NotNull
    @Override
    public ModNamingIdentifyingFamily<Schema> getParentFamily() {
      return (ModNamingIdentifyingFamily)myParentFamily;
    }

    /**
     * Table family of this schema; like the other families below, it exists from construction and
     * is never replaced.
     */
    private final Tables myTables = new Tables(this);

    @NotNull
    @Override
    public Tables getTables() {
      return myTables;
    }

    private final Views myViews = new Views(this);

    @NotNull
    @Override
    public Views getViews() {
      return myViews;
    }

    private final Functions myFunctions = new Functions(this);

    @NotNull
    @Override
    public Functions getFunctions() {
      return myFunctions;
    }

    private final ProcedureGroups myProcedureGroups = new ProcedureGroups(this);

    @NotNull
    @Override
    public ProcedureGroups getProcedureGroups() {
      return myProcedureGroups;
    }

    private final DefTypes myDefTypes = new DefTypes(this);

    @NotNull
    @Override
    public DefTypes getDefTypes() {
      return myDefTypes;
    }

    /**
     * Routines here are served by the function family and PACKAGE by the procedure groups; for
     * example familyOf(ObjectKind.ROUTINE) returns the Functions family, and
     * familyOf(ObjectKind.COLUMN) returns null.
     */
    @Nullable
    @Override
    public ModFamily<? extends BasicModElement> familyOf(@NotNull ObjectKind kind) {
      if (kind == ObjectKind.TABLE) return myTables;
      if (kind == ObjectKind.VIEW) return myViews;
      if (kind == ObjectKind.ROUTINE) return myFunctions;
      if (kind == ObjectKind.PACKAGE) return myProcedureGroups;
      if (kind == ObjectKind.ALIAS_TYPE) return myDefTypes;
      return null;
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
     * Nullable; the setter stores the given Date reference as is and compares with eq.
     */
    @Nullable
    private Date myIntrospectionTimestamp = null;

    @Nullable
    @Override
    public Date getIntrospectionTimestamp() {
      return myIntrospectionTimestamp;
    }

    @Override
    public void setIntrospectionTimestamp(@Nullable Date introspectionTimestamp) {
      if (eq(myIntrospectionTimestamp, introspectionTimestamp)) return;
      modifying();
      myIntrospectionTimestamp = introspectionTimestamp;
    }

    private boolean myCurrent = false;

    @Override
    public boolean isCurrent() {
      return myCurrent;
    }

    @Override
    public void setCurrent(boolean current) {
      if (myCurrent == current) return;
      modifying();
      myCurrent = current;
    }

    private boolean myVisible = false;

    @Override
    public boolean isVisible() {
      return myVisible;
    }

    @Override
    public void setVisible(boolean visible) {
      if (myVisible == visible) return;
      modifying();
      myVisible = visible;
    }

    /**
     * Table family; each Table instantiated here casts this family's owner back to Schema in
     * getSchema.
     */
    private final class Tables extends BaseNamingIdentifyingFamily<Table> {
      private Tables(@NotNull Schema owner) {
        super(owner);
      }

      @Override
      protected Table instantiate() {
        return new Table(this);
      }
    }

    /**
     * View family; View instances also own Trigger children through their own Triggers family.
     */
    private final class Views extends BaseNamingIdentifyingFamily<View> {
      private Views(@NotNull Schema owner) {
        super(owner);
      }

      @Override
      protected View instantiate() {
        return new View(this);
      }
    }

    /**
     * Function family; this class, not ProcedureGroups, is the one returned for
     * ObjectKind.ROUTINE.
     */
    private final class Functions extends BaseNamingIdentifyingFamily<Function> {
      private Functions(@NotNull Schema owner) {
        super(owner);
      }

      @Override
      protected Function instantiate() {
        return new Function(this);
      }
    }

    /**
     * ProcedureGroup family, returned for ObjectKind.PACKAGE.
     */
    private final class ProcedureGroups extends BaseNamingIdentifyingFamily<ProcedureGroup> {
      private ProcedureGroups(@NotNull Schema owner) {
        super(owner);
      }

      @Override
      protected ProcedureGroup instantiate() {
        return new ProcedureGroup(this);
      }
    }

    /**
     * DefType family, returned for ObjectKind.ALIAS_TYPE.
     */
    private final class DefTypes extends BaseNamingIdentifyingFamily<DefType> {
      private DefTypes(@NotNull Schema owner) {
        super(owner);
      }

      @Override
      protected DefType instantiate() {
        return new DefType(this);
      }
    }

    /**
     * Long.MIN_VALUE means no id; the Database skips that value when indexing.
     */
    private long myObjectId = Long.MIN_VALUE;

    @Override
    public long getObjectId() {
      return myObjectId;
    }

    /**
     * Unlike Database, the id map lives on an ancestor, so the enclosing Database is looked up
     * before the old id is removed and the new one added.
     */
    @Override
    public void setObjectId(long objectId) {
      if (myObjectId == objectId) return;
      modifying();
      // parent(Database.class) is resolved once and reused for both calls, so the old and new ids
      // go to the same map.
      Database database = parent(Database.class);
      database.deregisterIdentifiedElement(myObjectId);
      myObjectId = objectId;
      database.registerIdentifiedElement(myObjectId, this);
    }
  }

  /**
   * A table node with six child families; positions matter for columns and indices, names and ids
   * for the rest.
   */
  final class Table extends BaseRegularNamedElement implements SybaseModTable {
    private Table(@NotNull BaseFamily<? extends Table> parentFamily) {
      super(parentFamily);
    }

    @NotNull
    @Override
    public Schema getSchema() {
      return (Schema)myParentFamily.owner;
    }

    @NotNull
    @Override
    public ModNamingIdentifyingFamily<Table> getParentFamily() {
      return (ModNamingIdentifyingFamily)myParentFamily;
    }

    /**
     * Columns use a positioning family, and each TableColumn carries its own short position field.
     */
    private final Columns myColumns = new Columns(this);

    @NotNull
    @Override
    public Columns getColumns() {
      return myColumns;
    }

    private final Indices myIndices = new Indices(this);

    @NotNull
    @Override
    public Indices getIndices() {
      return myIndices;
    }

    private final Keys myKeys = new Keys(this);

    @NotNull
    @Override
    public Keys getKeys() {
      return myKeys;
    }

    private final ForeignKeys myForeignKeys = new ForeignKeys(this);

    @NotNull
    @Override
    public ForeignKeys getForeignKeys() {
      return myForeignKeys;
    }

    private final Checks myChecks = new Checks(this);

    @NotNull
    @Override
    public Checks getChecks() {
      return myChecks;
    }

    private final Triggers myTriggers = new Triggers(this);

    @NotNull
    @Override
    public Triggers getTriggers() {
      return myTriggers;
    }

    /**
     * Each supported kind maps to exactly one family; for example familyOf(ObjectKind.CHECK)
     * returns the Checks family and familyOf(ObjectKind.ARGUMENT) returns null.
     */
    @Nullable
    @Override
    public ModFamily<? extends BasicModElement> familyOf(@NotNull ObjectKind kind) {
      if (kind == ObjectKind.COLUMN) return myColumns;
      if (kind == ObjectKind.INDEX) return myIndices;
      if (kind == ObjectKind.KEY) return myKeys;
      if (kind == ObjectKind.FOREIGN_KEY) return myForeignKeys;
      if (kind == ObjectKind.CHECK) return myChecks;
      if (kind == ObjectKind.TRIGGER) return myTriggers;
      return null;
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
     * Defaults to 0 and is compared by value, so setting 0 on a new table does not call
     * modifying().
     */
    private int myStateNumber = 0;

    @Override
    public int getStateNumber() {
      return myStateNumber;
    }

    @Override
    public void setStateNumber(int stateNumber) {
      if (myStateNumber == stateNumber) return;
      modifying();
      myStateNumber = stateNumber;
    }

    /**
     * Defaults to false; the setter returns early when the flag already matches.
     */
    private boolean mySystem = false;

    @Override
    public boolean isSystem() {
      return mySystem;
    }

    @Override
    public void setSystem(boolean system) {
      if (mySystem == system) return;
      modifying();
      mySystem = system;
    }

    /**
     * Positioning family whose TableColumn children view it through ModPositioningNamingFamily in
     * getParentFamily.
     */
    private final class Columns extends BasePositioningNamingFamily<TableColumn> {
      private Columns(@NotNull Table owner) {
        super(owner);
      }

      @Override
      protected TableColumn instantiate() {
        return new TableColumn(this);
      }
    }

    /**
     * Indices also use a positioning family, matching the position field on Index.
     */
    private final class Indices extends BasePositioningNamingFamily<Index> {
      private Indices(@NotNull Table owner) {
        super(owner);
      }

      @Override
      protected Index instantiate() {
        return new Index(this);
      }
    }

    /**
     * Keys, foreign keys, checks and triggers use naming-identifying families, and their elements
     * carry object ids.
     */
    private final class Keys extends BaseNamingIdentifyingFamily<Key> {
      private Keys(@NotNull Table owner) {
        super(owner);
      }

      @Override
      protected Key instantiate() {
        return new Key(this);
      }
    }

    private final class ForeignKeys extends BaseNamingIdentifyingFamily<ForeignKey> {
      private ForeignKeys(@NotNull Table owner) {
        super(owner);
      }

      @Override
      protected ForeignKey instantiate() {
        return new ForeignKey(this);
      }
    }

    private final class Checks extends BaseNamingIdentifyingFamily<Check> {
      private Checks(@NotNull Table owner) {
        super(owner);
      }

      @Override
      protected Check instantiate() {
        return new Check(this);
      }
    }

    /**
     * Creates the shared Trigger class; View declares its own Triggers family that builds the same
     * class.
     */
    private final class Triggers extends BaseNamingIdentifyingFamily<Trigger> {
      private Triggers(@NotNull Table owner) {
        super(owner);
      }

      @Override
      protected Trigger instantiate() {
        return new Trigger(this);
      }
    }

    /**
     * No id until setObjectId is called; Long.MIN_VALUE is the marker the Database map ignores.
     */
    private long myObjectId = Long.MIN_VALUE;

    @Override
    public long getObjectId() {
      return myObjectId;
    }

    /**
     * Same deregister-old, assign, register-new order as Schema, against the table's enclosing
     * Database.
     */
    @Override
    public void setObjectId(long objectId) {
      if (myObjectId == objectId) return;
      modifying();
      Database database = parent(Database.class);
      database.deregisterIdentifiedElement(myObjectId);
      myObjectId = objectId;
      database.registerIdentifiedElement(myObjectId, this);
    }
  }

  /**
   * A table column leaf: position, comment, data type, computed and not-null flags, sequence
   * identity and default expression; it owns no children and has no object id.
   */
  final class TableColumn extends BaseRegularNamedElement implements SybaseModTableColumn {
    private TableColumn(@NotNull BaseFamily<? extends TableColumn> parentFamily) {
      super(parentFamily);
    }

    @NotNull
    @Override
    public Table getTable() {
      return (Table)myParentFamily.owner;
    }

    @NotNull
    @Override
    public ModPositioningNamingFamily<TableColumn> getParentFamily() {
      return (ModPositioningNamingFamily)myParentFamily;
    }

    /**
     * Leaf element, so every kind gives null.
     */
    @Nullable
    @Override
    public ModFamily<? extends BasicModElement> familyOf(@NotNull ObjectKind kind) {
      return null;
    }

    /**
     * Short position defaulting to 0; the setter compares by value and does nothing when it
     * matches.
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

    /**
     * Never null; starts as ModelConsts.NO_DATA_TYPE rather than null, so the setter can call
     * equals on the current value without a null check.
     */
    @NotNull
    private DataType myDataType = ModelConsts.NO_DATA_TYPE;

    @NotNull
    @Override
    public DataType getDataType() {
      return myDataType;
    }

    @Override
    public void setDataType(@NotNull DataType dataType) {
      // equals instead of eq because both sides are non-null by contract.
      if (myDataType.equals(dataType)) return;
      modifying();
      myDataType = dataType;
    }

    private boolean myComputed = false;

    @Override
    public boolean isComputed() {
      return myComputed;
    }

    @Override
    public void setComputed(boolean computed) {
      if (myComputed == computed) return;
      modifying();
      myComputed = computed;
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

    /**
     * Nullable; null to null and equal identities leave the column untouched.
     */
    @Nullable
    private SequenceIdentity mySequenceIdentity = null;

    @Nullable
    @Override
    public SequenceIdentity getSequenceIdentity() {
      return mySequenceIdentity;
    }

    @Override
    public void setSequenceIdentity(@Nullable SequenceIdentity sequenceIdentity) {
      if (eq(mySequenceIdentity, sequenceIdentity)) return;
      modifying();
      mySequenceIdentity = sequenceIdentity;
    }

    /**
     * Nullable text; compared with eq, so only a different value reaches modifying().
     */
    @Nullable
    private String myDefaultExpression = null;

    @Nullable
    @Override
    public String getDefaultExpression() {
      return myDefaultExpression;
    }

    @Override
    public void setDefaultExpression(@Nullable String defaultExpression) {
      if (eq(myDefaultExpression, defaultExpression)) return;
      modifying();
      myDefaultExpression = defaultExpression;
    }
  }

  /**
   * A view node owning columns and triggers, with comment, state number, system flag and object id
   * like Table.
   */
  final class View extends BaseRegularNamedElement implements SybaseModView {
    private View(@NotNull BaseFamily<? extends View> parentFamily) {
      super(parentFamily);
    }

    @NotNull
    @Override
    public Schema getSchema() {
      return (Schema)myParentFamily.owner;
    }

    @NotNull
    @Override
    public ModNamingIdentifyingFamily<View> getParentFamily() {
      return (ModNamingIdentifyingFamily)myParentFamily;
    }

    /**
     * Positioning family of ViewColumn; separate from Table's Columns class although both are
     * named Columns.
     */
    private final Columns myColumns = new Columns(this);

    @NotNull
    @Override
    public Columns getColumns() {
      return myColumns;
    }

    private final Triggers myTriggers = new Triggers(this);

    @NotNull
    @Override
    public Triggers getTriggers() {
      return myTriggers;
    }

    /**
     * Only COLUMN and TRIGGER map to families; other kinds return null.
     */
    @Nullable
    @Override
    public ModFamily<? extends BasicModElement> familyOf(@NotNull ObjectKind kind) {
      if (kind == ObjectKind.COLUMN) return myColumns;
      if (kind == ObjectKind.TRIGGER) return myTriggers;
      return null;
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

    private int myStateNumber = 0;

    @Override
    public int getStateNumber() {
      return myStateNumber;
    }

    @Override
    public void setStateNumber(int stateNumber) {
      if (myStateNumber == stateNumber) return;
      modifying();
      myStateNumber = stateNumber;
    }

    private boolean mySystem = false;

    @Override
    public boolean isSystem() {
      return mySystem;
    }

    @Override
    public void setSystem(boolean system) {
      if (mySystem == system) return;
      modifying();
      mySystem = system;
    }

    private final class Columns extends BasePositioningNamingFamily<ViewColumn> {
      private Columns(@NotNull View owner) {
        super(owner);
      }

      @Override
      protected ViewColumn instantiate() {
        return new ViewColumn(this);
      }
    }

    /**
     * Builds the same Trigger class as Table's family, so a Trigger's owner may be a View as well
     * as a Table.
     */
    private final class Triggers extends BaseNamingIdentifyingFamily<Trigger> {
      private Triggers(@NotNull View owner) {
        super(owner);
      }

      @Override
      protected Trigger instantiate() {
        return new Trigger(this);
      }
    }

    /**
     * Starts at Long.MIN_VALUE, so a new view is not indexed until it receives a real id.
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
      Database database = parent(Database.class);
      database.deregisterIdentifiedElement(myObjectId);
      myObjectId = objectId;
      database.registerIdentifiedElement(myObjectId, this);
    }
  }

  /**
   * A view column leaf: same fields as TableColumn except that it has no sequence identity or
   * default expression.
   */
  final class ViewColumn extends BaseRegularNamedElement implements SybaseModViewColumn {
    private ViewColumn(@NotNull BaseFamily<? extends ViewColumn> parentFamily) {
      super(parentFamily);
    }

    @NotNull
    @Override
    public View getView() {
      return (View)myParentFamily.owner;
    }

    @NotNull
    @Override
    public ModPositioningNamingFamily<ViewColumn> getParentFamily() {
      return (ModPositioningNamingFamily)myParentFamily;
    }

    @Nullable
    @Override
    public ModFamily<? extends BasicModElement> familyOf(@NotNull ObjectKind kind) {
      return null;
    }

    /**
     * Short position defaulting to 0; equal values return before modifying().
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

    /**
     * Starts as ModelConsts.NO_DATA_TYPE, so getDataType never returns null.
     */
    @NotNull
    private DataType myDataType = ModelConsts.NO_DATA_TYPE;

    @NotNull
    @Override
    public DataType getDataType() {
      return myDataType;
    }

    @Override
    public void setDataType(@NotNull DataType dataType) {
      if (myDataType.equals(dataType)) return;
      modifying();
      myDataType = dataType;
    }

    private boolean myComputed = false;

    @Override
    public boolean isComputed() {
      return myComputed;
    }

    @Override
    public void setComputed(boolean computed) {
      if (myComputed == computed) return;
      modifying();
      myComputed = computed;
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

  /**
   * An index leaf under a table: position, column names, reverse column names and clustering and
   * unique flags; it has no object id.
   */
  final class Index extends BaseRegularNamedElement implements SybaseModIndex {
    private Index(@NotNull BaseFamily<? extends Index> parentFamily) {
      super(parentFamily);
    }

    @NotNull
    @Override
    public Table getTable() {
      return (Table)myParentFamily.owner;
    }

    @NotNull
    @Override
    public ModPositioningNamingFamily<Index> getParentFamily() {
      return (ModPositioningNamingFamily)myParentFamily;
    }

    @Nullable
    @Override
    public ModFamily<? extends BasicModElement> familyOf(@NotNull ObjectKind kind) {
      return null;
    }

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

    /**
     * Starts as an immutable empty list and only ever holds immutable lists, so callers cannot
     * change it through the getter.
     */
    @NotNull
    private List<String> myColNames = Collections.emptyList();

    @NotNull
    @Override
    public List<String> getColNames() {
      return myColNames;
    }

    @Override
    public void setColNames(@Nullable List<String> colNames) {
      // Null becomes an empty list; otherwise Guava's ImmutableList.copyOf snapshots the input, so
      // later edits to the caller's list do not reach the model, and a null element throws
      // NullPointerException.
      List<String> x = colNames != null ? ImmutableList.copyOf(colNames) : Collections.<String>emptyList();
      // The early return covers only the empty-to-empty case; any non-empty input, even one equal
      // to the current list, calls modifying() and replaces the stored list.
      if (x.isEmpty() && myColNames.isEmpty()) return;
      modifying();
      myColNames = x;
    }

    /**
     * Set of column names; ImmutableSet.copyOf keeps first-occurrence order and drops duplicates,
     * so passing {a, a, b} stores two names.
     */
    @NotNull
    private Set<String> myReverseColNames = Collections.emptySet();

    @NotNull
    @Override
    public Set<String> getReverseColNames() {
      return myReverseColNames;
    }

    @Override
    public void setReverseColNames(@Nullable Set<String> reverseColNames) {
      Set<String> x = reverseColNames != null ? ImmutableSet.copyOf(reverseColNames) : Collections.<String>emptySet();
      // Only empty to empty is skipped; setting an equal non-empty set still calls modifying().
      if (x.isEmpty() && myReverseColNames.isEmpty()) return;
      modifying();
      myReverseColNames = x;
    }

    /**
     * Defaults to false; changed only when the new flag differs.
     */
    private boolean myClustering = false;

    @Override
    public boolean isClustering() {
      return myClustering;
    }

    @Override
    public void setClustering(boolean clustering) {
      if (myClustering == clustering) return;
      modifying();
      myClustering = clustering;
    }

    /**
     * Defaults to false, with the same compare-first setter.
     */
    private boolean myUnique = false;

    @Override
    public boolean isUnique() {
      return myUnique;
    }

    @Override
    public void setUnique(boolean unique) {
      if (myUnique == unique) return;
      modifying();
      myUnique = unique;
    }
  }

  /**
   * A key leaf under a table: column names, deferral flags, primary flag, underlying index
   * position and name, and an object id registered with the Database.
   */
  final class Key extends BaseRegularNamedElement implements SybaseModKey {
    private Key(@NotNull BaseFamily<? extends Key> parentFamily) {
      super(parentFamily);
    }

    @NotNull
    @Override
    public Table getTable() {
      return (Table)myParentFamily.owner;
    }

    @NotNull
    @Override
    public ModNamingIdentifyingFamily<Key> getParentFamily() {
      return (ModNamingIdentifyingFamily)myParentFamily;
    }

    @Nullable
    @Override
    public ModFamily<? extends BasicModElement> familyOf(@NotNull ObjectKind kind) {
      return null;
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
    private List<String> myColNames = Collections.emptyList();

    @NotNull
    @Override
    public List<String> getColNames() {
      return myColNames;
    }

    @Override
    public void setColNames(@Nullable List<String> colNames) {
      // Null turns into an empty list and non-null input is copied into an immutable list; only
      // empty to empty returns early.
      List<String> x = colNames != null ? ImmutableList.copyOf(colNames) : Collections.<String>emptyList();
      if (x.isEmpty() && myColNames.isEmpty()) return;
      modifying();
      myColNames = x;
    }

    /**
     * Defaults to false; setter skips modifying() on an equal value.
     */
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

    /**
     * Defaults to false; marks the key as primary.
     */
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

    /**
     * Short defaulting to 0; stored independently of underlyingIndexName, and nothing here checks
     * the two against the table's indices.
     */
    private short myUnderlyingIndexPosition = 0;

    @Override
    public short getUnderlyingIndexPosition() {
      return myUnderlyingIndexPosition;
    }

    @Override
    public void setUnderlyingIndexPosition(short underlyingIndexPosition) {
      if (myUnderlyingIndexPosition == underlyingIndexPosition) return;
      modifying();
      myUnderlyingIndexPosition = underlyingIndexPosition;
    }

    /**
     * Nullable name, compared with eq.
     */
    @Nullable
    private String myUnderlyingIndexName = null;

    @Nullable
    @Override
    public String getUnderlyingIndexName() {
      return myUnderlyingIndexName;
    }

    @Override
    public void setUnderlyingIndexName(@Nullable String underlyingIndexName) {
      if (eq(myUnderlyingIndexName, underlyingIndexName)) return;
      modifying();
      myUnderlyingIndexName = underlyingIndexName;
    }

    /**
     * Long.MIN_VALUE means the key is not in the Database id map.
     */
    private long myObjectId = Long.MIN_VALUE;

    @Override
    public long getObjectId() {
      return myObjectId;
    }

    /**
     * Moves the key in the enclosing Database map from its old id to the new one.
     */
    @Override
    public void setObjectId(long objectId) {
      if (myObjectId == objectId) return;
      modifying();
      Database database = parent(Database.class);
      database.deregisterIdentifiedElement(myObjectId);
      myObjectId = objectId;
      database.registerIdentifiedElement(myObjectId, this);
    }
  }

  /**
   * A foreign key leaf: own column names, referenced schema, table, key and columns, delete rule,
   * deferral flags and an object id.
   */
  final class ForeignKey extends BaseRegularNamedElement implements SybaseModForeignKey {
    private ForeignKey(@NotNull BaseFamily<? extends ForeignKey> parentFamily) {
      super(parentFamily);
    }

    @NotNull
    @Override
    public Table getTable() {
      return (Table)myParentFamily.owner;
    }

    @NotNull
    @Override
    public ModNamingIdentifyingFamily<ForeignKey> getParentFamily() {
      return (ModNamingIdentifyingFamily)myParentFamily;
    }

    @Nullable
    @Override
    public ModFamily<? extends BasicModElement> familyOf(@NotNull ObjectKind kind) {
      return null;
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
    private List<String> myColNames = Collections.emptyList();

    @NotNull
    @Override
    public List<String> getColNames() {
      return myColNames;
    }

    @Override
    public void setColNames(@Nullable List<String> colNames) {
      List<String> x = colNames != null ? ImmutableList.copyOf(colNames) : Collections.<String>emptyList();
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

    /**
     * The referenced schema, table and key are stored as names only, so changing them never
     * touches the id map.
     */
    @Nullable
    private String myRefSchemaName = null;

    @Nullable
    @Override
    public String getRefSchemaName() {
      return myRefSchemaName;
    }

    @Override
    public void setRefSchemaName(@Nullable String refSchemaName) {
      if (eq(myRefSchemaName, refSchemaName)) return;
      modifying();
      myRefSchemaName = refSchemaName;
    }

    @Nullable
    private String myRefTableName = null;

    @Nullable
    @Override
    public String getRefTableName() {
      return myRefTableName;
    }

    @Override
    public void setRefTableName(@Nullable String refTableName) {
      if (eq(myRefTableName, refTableName)) return;
      modifying();
      myRefTableName = refTableName;
    }

    @Nullable
    private String myRefKeyName = null;

    @Nullable
    @Override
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
     * Referenced column names, kept as an immutable list; nothing here matches their count against
     * getColNames.
     */
    @NotNull
    private List<String> myRefColNames = Collections.emptyList();

    @NotNull
    @Override
    public List<String> getRefColNames() {
      return myRefColNames;
    }

    @Override
    public void setRefColNames(@Nullable List<String> refColNames) {
      // Null gives an empty list; non-null input is copied, and any non-empty value calls
      // modifying().
      List<String> x = refColNames != null ? ImmutableList.copyOf(refColNames) : Collections.<String>emptyList();
      if (x.isEmpty() && myRefColNames.isEmpty()) return;
      modifying();
      myRefColNames = x;
    }

    /**
     * Non-null, starting at CascadeRule.no_action; the setter compares with equals.
     */
    @NotNull
    private CascadeRule myOnDelete = CascadeRule.no_action;

    @NotNull
    @Override
    public CascadeRule getOnDelete() {
      return myOnDelete;
    }

    @Override
    public void setOnDelete(@NotNull CascadeRule onDelete) {
      if (myOnDelete.equals(onDelete)) return;
      modifying();
      myOnDelete = onDelete;
    }

    /**
     * Long.MIN_VALUE until an id is assigned.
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
      Database database = parent(Database.class);
      database.deregisterIdentifiedElement(myObjectId);
      myObjectId = objectId;
      database.registerIdentifiedElement(myObjectId, this);
    }
  }

  /**
   * A check constraint leaf: column names, deferral flags, predicate text and an object id.
   */
  final class Check extends BaseRegularNamedElement implements SybaseModCheck {
    private Check(@NotNull BaseFamily<? extends Check> parentFamily) {
      super(parentFamily);
    }

    @NotNull
    @Override
    public Table getTable() {
      return (Table)myParentFamily.owner;
    }

    @NotNull
    @Override
    public ModNamingIdentifyingFamily<Check> getParentFamily() {
      return (ModNamingIdentifyingFamily)myParentFamily;
    }

    @Nullable
    @Override
    public ModFamily<? extends BasicModElement> familyOf(@NotNull ObjectKind kind) {
      return null;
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
    private List<String> myColNames = Collections.emptyList();

    @NotNull
    @Override
    public List<String> getColNames() {
      return myColNames;
    }

    @Override
    public void setColNames(@Nullable List<String> colNames) {
      // Same conversion as the other list setters: null to empty, otherwise an immutable copy.
      List<String> x = colNames != null ? ImmutableList.copyOf(colNames) : Collections.<String>emptyList();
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

    /**
     * Nullable predicate text compared with eq.
     */
    @Nullable
    private String myPredicate = null;

    @Nullable
    @Override
    public String getPredicate() {
      return myPredicate;
    }

    @Override
    public void setPredicate(@Nullable String predicate) {
      if (eq(myPredicate, predicate)) return;
      modifying();
      myPredicate = predicate;
    }

    private long myObjectId = Long.MIN_VALUE;

    @Override
    public long getObjectId() {
      return myObjectId;
    }

    /**
     * Re-indexes the check in the enclosing Database map under its new id.
     */
    @Override
    public void setObjectId(long objectId) {
      if (myObjectId == objectId) return;
      modifying();
      Database database = parent(Database.class);
      database.deregisterIdentifiedElement(myObjectId);
      myObjectId = objectId;
      database.registerIdentifiedElement(myObjectId, this);
    }
  }

  /**
   * A function node in a schema owning a positioning family of Argument, with comment, state
   * number and object id.
   */
  final class Function extends BaseRegularNamedElement implements SybaseModFunction {
    private Function(@NotNull BaseFamily<? extends Function> parentFamily) {
      super(parentFamily);
    }

    @NotNull
    @Override
    public Schema getSchema() {
      return (Schema)myParentFamily.owner;
    }

    @NotNull
    @Override
    public ModNamingIdentifyingFamily<Function> getParentFamily() {
      return (ModNamingIdentifyingFamily)myParentFamily;
    }

    /**
     * Each function has its own argument family; Argument.getRoutine casts this family's owner
     * back.
     */
    private final Arguments myArguments = new Arguments(this);

    @NotNull
    @Override
    public Arguments getArguments() {
      return myArguments;
    }

    /**
     * Only ARGUMENT maps to a family; any other kind returns null.
     */
    @Nullable
    @Override
    public ModFamily<? extends BasicModElement> familyOf(@NotNull ObjectKind kind) {
      if (kind == ObjectKind.ARGUMENT) return myArguments;
      return null;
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
     * Defaults to 0 and is compared by value before modifying().
     */
    private int myStateNumber = 0;

    @Override
    public int getStateNumber() {
      return myStateNumber;
    }

    @Override
    public void setStateNumber(int stateNumber) {
      if (myStateNumber == stateNumber) return;
      modifying();
      myStateNumber = stateNumber;
    }

    /**
     * Positioning family, so arguments carry a short position like columns do.
     */
    private final class Arguments extends BasePositioningNamingFamily<Argument> {
      private Arguments(@NotNull Function owner) {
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

    /**
     * Looks up the enclosing Database and moves the id mapping, removing the old id before storing
     * the new one.
     */
    @Override
    public void setObjectId(long objectId) {
      if (myObjectId == objectId) return;
      modifying();
      Database database = parent(Database.class);
      database.deregisterIdentifiedElement(myObjectId);
      myObjectId = objectId;
      database.registerIdentifiedElement(myObjectId, this);
    }
  }

  /**
   * A procedure group in a schema; it owns an ordered family of Procedure and has its own object
   * id.
   */
  final class ProcedureGroup extends BaseRegularNamedElement implements SybaseModProcedureGroup {
    private ProcedureGroup(@NotNull BaseFamily<? extends ProcedureGroup> parentFamily) {
      super(parentFamily);
    }

    @NotNull
    @Override
    public Schema getSchema() {
      return (Schema)myParentFamily.owner;
    }

    @NotNull
    @Override
    public ModNamingIdentifyingFamily<ProcedureGroup> getParentFamily() {
      return (ModNamingIdentifyingFamily)myParentFamily;
    }

    /**
     * Procedures are held in a positioning family, matching Procedure's position field.
     */
    private final Procedures myProcedures = new Procedures(this);

    @NotNull
    @Override
    public Procedures getProcedures() {
      return myProcedures;
    }

    @Nullable
    @Override
    public ModFamily<? extends BasicModElement> familyOf(@NotNull ObjectKind kind) {
      // Within a group the ROUTINE kind leads to the procedures, whereas on a Schema the same kind
      // leads to the functions.
      if (kind == ObjectKind.ROUTINE) return myProcedures;
      return null;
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
     * Defaults to 0; an equal value returns early.
     */
    private int myStateNumber = 0;

    @Override
    public int getStateNumber() {
      return myStateNumber;
    }

    @Override
    public void setStateNumber(int stateNumber) {
      if (myStateNumber == stateNumber) return;
      modifying();
      myStateNumber = stateNumber;
    }

    private final class Procedures extends BasePositioningNamingFamily<Procedure> {
      private Procedures(@NotNull ProcedureGroup owner) {
        super(owner);
      }

      @Override
      protected Procedure instantiate() {
        return new Procedure(this);
      }
    }

    private long myObjectId = Long.MIN_VALUE;

    @Override
    public long getObjectId() {
      return myObjectId;
    }

    /**
     * Same id re-registration as the other identified elements, against the Database above the
     * group.
     */
    @Override
    public void setObjectId(long objectId) {
      if (myObjectId == objectId) return;
      modifying();
      Database database = parent(Database.class);
      database.deregisterIdentifiedElement(myObjectId);
      myObjectId = objectId;
      database.registerIdentifiedElement(myObjectId, this);
    }
  }

  /**
   * A procedure inside a group: owns arguments and has a position and comment, but no object id,
   * so it is never in the Database id map.
   */
  final class Procedure extends BaseRegularNamedElement implements SybaseModProcedure {
    private Procedure(@NotNull BaseFamily<? extends Procedure> parentFamily) {
      super(parentFamily);
    }

    /**
     * Holds because only ProcedureGroup's Procedures family instantiates Procedure.
     */
    @NotNull
    @Override
    public ProcedureGroup getProcedureGroup() {
      return (ProcedureGroup)myParentFamily.owner;
    }

    @NotNull
    @Override
    public ModPositioningNamingFamily<Procedure> getParentFamily() {
      return (ModPositioningNamingFamily)myParentFamily;
    }

    /**
     * A separate Arguments class from Function's, building the same Argument type with this
     * procedure as owner.
     */
    private final Arguments myArguments = new Arguments(this);

    @NotNull
    @Override
    public Arguments getArguments() {
      return myArguments;
    }

    @Nullable
    @Override
    public ModFamily<? extends BasicModElement> familyOf(@NotNull ObjectKind kind) {
      if (kind == ObjectKind.ARGUMENT) return myArguments;
      return null;
    }

    /**
     * Short position defaulting to 0; unchanged values skip modifying().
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

    private final class Arguments extends BasePositioningNamingFamily<Argument> {
      private Arguments(@NotNull Procedure owner) {
        super(owner);
      }

      @Override
      protected Argument instantiate() {
        return new Argument(this);
      }
    }
  }

  /**
   * A routine argument leaf: position, comment, direction, data type and default expression, with
   * no object id.
   */
  final class Argument extends BaseRegularNamedElement implements SybaseModArgument {
    private Argument(@NotNull BaseFamily<? extends Argument> parentFamily) {
      super(parentFamily);
    }

    /**
     * The owner may be a Function or a Procedure, since both declare argument families that build
     * this class, so it is returned through the SybaseModRoutine interface.
     */
    @NotNull
    @Override
    public SybaseModRoutine getRoutine() {
      return (SybaseModRoutine)myParentFamily.owner;
    }

    @NotNull
    @Override
    public ModPositioningNamingFamily<Argument> getParentFamily() {
      return (ModPositioningNamingFamily)myParentFamily;
    }

    @Nullable
    @Override
    public ModFamily<? extends BasicModElement> familyOf(@NotNull ObjectKind kind) {
      return null;
    }

    /**
     * Short position defaulting to 0 within the owning routine's argument family.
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

    /**
     * Non-null, starting at DasArgument.Direction.IN; the setter compares with equals.
     */
    @NotNull
    private DasArgument.Direction myArgumentDirection = DasArgument.Direction.IN;

    @NotNull
    @Override
    public DasArgument.Direction getArgumentDirection() {
      return myArgumentDirection;
    }

    @Override
    public void setArgumentDirection(@NotNull DasArgument.Direction argumentDirection) {
      if (myArgumentDirection.equals(argumentDirection)) return;
      modifying();
      myArgumentDirection = argumentDirection;
    }

    /**
     * Starts as ModelConsts.NO_DATA_TYPE so the equals check in the setter never sees null.
     */
    @NotNull
    private DataType myDataType = ModelConsts.NO_DATA_TYPE;

    @NotNull
    @Override
    public DataType getDataType() {
      return myDataType;
    }

    @Override
    public void setDataType(@NotNull DataType dataType) {
      if (myDataType.equals(dataType)) return;
      modifying();
      myDataType = dataType;
    }

    /**
     * Nullable; eq keeps null to null from calling modifying().
     */
    @Nullable
    private String myDefaultExpression = null;

    @Nullable
    @Override
    public String getDefaultExpression() {
      return myDefaultExpression;
    }

    @Override
    public void setDefaultExpression(@Nullable String defaultExpression) {
      if (eq(myDefaultExpression, defaultExpression)) return;
      modifying();
      myDefaultExpression = defaultExpression;
    }
  }

  /**
   * A trigger leaf under a table or view: comment, timing, event set and object id.
   */
  final class Trigger extends BaseRegularNamedElement implements SybaseModTrigger {
    private Trigger(@NotNull BaseFamily<? extends Trigger> parentFamily) {
      super(parentFamily);
    }

    /**
     * The owner is either a Table or a View, since both declare Triggers families that build this
     * class, so it is returned through the SybaseModLikeTable interface.
     */
    @NotNull
    @Override
    public SybaseModLikeTable getLikeTable() {
      return (SybaseModLikeTable)myParentFamily.owner;
    }

    @NotNull
    @Override
    public ModNamingIdentifyingFamily<Trigger> getParentFamily() {
      return (ModNamingIdentifyingFamily)myParentFamily;
    }

    @Nullable
    @Override
    public ModFamily<? extends BasicModElement> familyOf(@NotNull ObjectKind kind) {
      return null;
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
     * Nullable; compared with eq, so clearing an already null value is a no-op.
     */
    @Nullable
    private TrigTurn myTurn = null;

    @Nullable
    @Override
    public TrigTurn getTurn() {
      return myTurn;
    }

    @Override
    public void setTurn(@Nullable TrigTurn turn) {
      if (eq(myTurn, turn)) return;
      modifying();
      myTurn = turn;
    }

    /**
     * Starts as an immutable empty set and is only replaced by immutable sets.
     */
    @NotNull
    private Set<TrigEvent> myEvents = Collections.emptySet();

    @NotNull
    @Override
    public Set<TrigEvent> getEvents() {
      return myEvents;
    }

    @Override
    public void setEvents(@Nullable Set<TrigEvent> events) {
      // Null gives an empty set; otherwise ImmutableSet.copyOf snapshots the events, dropping
      // duplicates and rejecting null elements.
      Set<TrigEvent> x = events != null ? ImmutableSet.copyOf(events) : Collections.<TrigEvent>emptySet();
      // Only empty to empty returns early; an equal non-empty set still calls modifying().
      if (x.isEmpty() && myEvents.isEmpty()) return;
      modifying();
      myEvents = x;
    }

    private long myObjectId = Long.MIN_VALUE;

    @Override
    public long getObjectId() {
      return myObjectId;
    }

    /**
     * Moves the trigger's entry in the enclosing Database map; parent(Database.class) works the
     * same whether the trigger sits under a table or a view.
     */
    @Override
    public void setObjectId(long objectId) {
      if (myObjectId == objectId) return;
      modifying();
      Database database = parent(Database.class);
      database.deregisterIdentifiedElement(myObjectId);
      myObjectId = objectId;
      database.registerIdentifiedElement(myObjectId, this);
    }
  }

  /**
   * An alias type leaf in a schema with only a comment and an object id.
   */
  final class DefType extends BaseRegularNamedElement implements SybaseModDefType {
    private DefType(@NotNull BaseFamily<? extends DefType> parentFamily) {
      super(parentFamily);
    }

    @NotNull
    @Override
    public Schema getSchema() {
      return (Schema)myParentFamily.owner;
    }

    @NotNull
    @Override
    public ModNamingIdentifyingFamily<DefType> getParentFamily() {
      return (ModNamingIdentifyingFamily)myParentFamily;
    }

    @Nullable
    @Override
    public ModFamily<? extends BasicModElement> familyOf(@NotNull ObjectKind kind) {
      return null;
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
     * Long.MIN_VALUE until assigned, so the alias type is not indexed before then.
     */
    private long myObjectId = Long.MIN_VALUE;

    @Override
    public long getObjectId() {
      return myObjectId;
    }

    /**
     * Example: changing id 5 to 9 removes key 5 from the enclosing Database map, stores 9, then
     * maps 9 to this alias type.
     */
    @Override
    public void setObjectId(long objectId) {
      if (myObjectId == objectId) return;
      modifying();
      Database database = parent(Database.class);
      database.deregisterIdentifiedElement(myObjectId);
      myObjectId = objectId;
      database.registerIdentifiedElement(myObjectId, this);
    }
  }
}
