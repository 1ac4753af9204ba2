/*
 * Builds an editable, in-memory model of an HSQL catalog as a tree. A Root holds Databases, each
 * Database holds Schemas, and each Schema holds sequences, tables, views, routines and alias
 * types; tables, views and routines hold their own children in turn. Every container reaches its
 * children through a family object whose instantiate() creates a child bound to that family, and
 * each child finds its owner by casting the family's owner back to the parent type. Every setter
 * compares the new value with the stored one, returns early when nothing changed, and otherwise
 * calls modifying() before writing the field. Views, indexes and alias types also carry an object
 * id, which their setters keep registered in a per-database map so findIdentifiedElement can
 * resolve an id back to its element.
 */
package com.intellij.database.model.impl;

import com.google.common.collect.ImmutableList;
import com.google.common.collect.ImmutableSet;
import com.intellij.database.model.DasArgument;
import com.intellij.database.model.DasRoutine;
import com.intellij.database.model.DataType;
import com.intellij.database.model.ModelConsts;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.model.SequenceIdentity;
import com.intellij.database.model.TrigEvent;
import com.intellij.database.model.TrigTurn;
import com.intellij.database.model.basic.BasicIdentifiedElement;
import com.intellij.database.model.basic.BasicModElement;
import com.intellij.database.model.families.ModFamily;
import com.intellij.database.model.families.ModNamingFamily;
import com.intellij.database.model.families.ModNamingIdentifyingFamily;
import com.intellij.database.model.families.ModPositioningNamingFamily;
import com.intellij.database.model.hsql.HsqlModArgument;
import com.intellij.database.model.hsql.HsqlModCheck;
import com.intellij.database.model.hsql.HsqlModDatabase;
import com.intellij.database.model.hsql.HsqlModDefType;
import com.intellij.database.model.hsql.HsqlModForeignKey;
import com.intellij.database.model.hsql.HsqlModIndex;
import com.intellij.database.model.hsql.HsqlModKey;
import com.intellij.database.model.hsql.HsqlModModel;
import com.intellij.database.model.hsql.HsqlModRoot;
import com.intellij.database.model.hsql.HsqlModRoutine;
import com.intellij.database.model.hsql.HsqlModSchema;
import com.intellij.database.model.hsql.HsqlModSequence;
import com.intellij.database.model.hsql.HsqlModTable;
import com.intellij.database.model.hsql.HsqlModTableColumn;
import com.intellij.database.model.hsql.HsqlModTrigger;
import com.intellij.database.model.hsql.HsqlModView;
import com.intellij.database.model.hsql.HsqlModViewColumn;
import com.intellij.database.model.hsql.HsqlRoot;
import com.intellij.database.model.properties.CascadeRule;

import gnu.trove.TLongObjectHashMap;

import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@SuppressWarnings("SuspiciousMethodCalls")
final class HsqlImplModel extends BaseModel implements HsqlModModel {
  /**
   * Exposes the single Root created with the model, typed as HsqlRoot; the field is final, so the
   * same root is returned for the model's whole life.
   */
  @NotNull
  public HsqlRoot getRoot() {
    return myRoot;
  }

  /**
   * Created when the model is constructed; the Root's own initializer builds its Databases family,
   * so a new model starts with a root and an empty database family.
   */
  private final Root myRoot = new Root();


  /**
   * Top of the tree; its constructor is private, so within this model the only Root is the one
   * held in myRoot.
   */
  final class Root extends BaseModel.BaseRoot implements HsqlModRoot {
    private Root() {
    }

    @NotNull
    public Databases getDatabases() {
      return myDatabases;
    }

    /**
     * The root has exactly one child family, so any kind other than DATABASE yields null, and
     * callers navigating by kind get nothing further here.
     */
    @Nullable
    public ModFamily<? extends BasicModElement> familyOf(@NotNull ObjectKind kind) {
      if (kind == ObjectKind.DATABASE) return myDatabases;
      return null;
    }

    /**
     * The one family holding every database of this model; final, so it is created with the root
     * and never replaced.
     */
    private final Databases myDatabases = new Databases(this);

    /**
     * Database's constructor is private, so this family's instantiate() is how a new database gets
     * attached under this Root.
     */
    private final class Databases extends BaseModel.BaseNamingFamily<Database> {
      private Databases(@NotNull Root owner) {
        super(owner);
      }

      protected Database instantiate() {
        return new Database(this);
      }
    }
  }


  /**
   * Groups schemas and also owns the object-id map shared by every identified element (view,
   * index, alias type) anywhere below it.
   */
  final class Database extends BaseModel.BaseRegularNamedElement implements HsqlModDatabase {
    @NotNull
    public Root getRoot() {
      // The family's owner is the Root that built the Databases family, so the cast holds for any
      // database created through Databases.instantiate().
      return (Root)myParentFamily.owner;
    }

    @NotNull
    public ModNamingFamily<Database> getParentFamily() {
      // The stored family is typed from the constructor's BaseFamily parameter; the raw cast
      // presents it as the ModNamingFamily interface that callers expect.
      return (ModNamingFamily)this.myParentFamily;
    }

    @NotNull
    public Schemas getSchemas() {
      return this.mySchemas;
    }

    @Nullable
    public ModFamily<? extends BasicModElement> familyOf(@NotNull ObjectKind kind) {
      // SCHEMA is the only kind a database exposes; every other kind returns null.
      if (kind == ObjectKind.SCHEMA) return mySchemas;
      return null;
    }

    @Nullable
    public String getComment() {
      return myComment;
    }

    public void setComment(@Nullable String comment) {
      // Returns before modifying() when the comment is unchanged, so writing the same value again
      // never reaches modifying().
      if (eq(myComment, comment)) return;
      modifying();
      myComment = comment;
    }

    public boolean isCurrent() {
      return myCurrent;
    }

    public void setCurrent(boolean current) {
      // Boolean flags compare with == directly; only a real flip from false to true or back calls
      // modifying() and stores the new value.
      if (myCurrent == current) return;
      modifying();
      myCurrent = current;
    }

    public boolean isVisible() {
      return myVisible;
    }

    public void setVisible(boolean visible) {
      if (myVisible == visible) return;
      modifying();
      myVisible = visible;
    }

    /**
     * Takes the family that creates it; Schemas.instantiate() passes itself, which is what later
     * lets getParentFamily and the schemas' getDatabase cast back correctly.
     */
    private Database(@NotNull BaseFamily<? extends Database> parentFamily) {
      super(parentFamily);
    }

    /**
     * Each database gets its own schema family when it is constructed, so schemas of different
     * databases never share a family.
     */
    private final Schemas mySchemas = new Schemas(this);

    private final class Schemas extends BaseModel.BaseNamingFamily<Schema> {
      private Schemas(@NotNull Database owner) {
        super(owner);
      }

      protected Schema instantiate() {
        return new Schema(this);
      }
    }

    /**
     * A new database starts with no comment and with both the current and visible flags false
     * until a setter changes them.
     */
    @Nullable private String myComment = null;

    private boolean myCurrent = false;

    private boolean myVisible = false;

    /**
     * Returns null for any id that has no registered element; Long.MIN_VALUE is never put into the
     * map, so looking it up always returns null.
     */
    @Nullable public BasicIdentifiedElement findIdentifiedElement(long objectId) {
      return myIdentifiedElements.get(objectId);
    }
    // Long.MIN_VALUE marks an element without an object id
    void registerIdentifiedElement(long objectId, @NotNull BasicIdentifiedElement identifiedElement) {
      // A later registration under an id already in the map replaces the earlier element, so two
      // elements sharing one id leave only the last one findable.
      if (objectId != Long.MIN_VALUE) {
        myIdentifiedElements.put(objectId, identifiedElement);
      }
    }
    void deregisterIdentifiedElement(long objectId) {
      // Removes whatever element is mapped to the id, even if it is not the element making the
      // call.
      if (objectId != Long.MIN_VALUE) {
        myIdentifiedElements.remove(objectId);
      }
    }

    /**
     * Keyed by primitive long; one map per database, so the same id in two different databases
     * resolves independently in each.
     */
    private final TLongObjectHashMap<BasicIdentifiedElement> myIdentifiedElements = new TLongObjectHashMap<>();
  }

  /**
   * Holds five child families; familyOf and the five getters are the two ways to reach them.
   */
  final class Schema extends BaseModel.BaseRegularNamedElement implements HsqlModSchema {
    @NotNull
    public Database getDatabase() {
      return (Database)myParentFamily.owner;
    }

    @NotNull
    public ModNamingFamily<Schema> getParentFamily() {
      return (ModNamingFamily)this.myParentFamily;
    }

    @NotNull
    public Sequences getSequences() {
      return this.mySequences;
    }

    @NotNull
    public Tables getTables() {
      return this.myTables;
    }

    @NotNull
    public Views getViews() {
      return this.myViews;
    }

    @NotNull
    public Routines getRoutines() {
      return this.myRoutines;
    }

    @NotNull
    public DefTypes getDefTypes() {
      return this.myDefTypes;
    }

    /**
     * Maps each supported ObjectKind to its family, with ALIAS_TYPE going to the DefTypes family;
     * any other kind returns null.
     */
    @Nullable
    public ModFamily<? extends BasicModElement> familyOf(@NotNull ObjectKind kind) {
      if (kind == ObjectKind.SEQUENCE) return mySequences;
      if (kind == ObjectKind.TABLE) return myTables;
      if (kind == ObjectKind.VIEW) return myViews;
      if (kind == ObjectKind.ROUTINE) return myRoutines;
      if (kind == ObjectKind.ALIAS_TYPE) return myDefTypes;
      return null;
    }

    @Nullable
    public String getComment() {
      return myComment;
    }

    public void setComment(@Nullable String comment) {
      if (eq(myComment, comment)) return;
      modifying();
      myComment = comment;
    }

    @Nullable
    public Date getIntrospectionTimestamp() {
      return myIntrospectionTimestamp;
    }

    public void setIntrospectionTimestamp(@Nullable Date introspectionTimestamp) {
      // Same early-return pattern as the other setters; a null timestamp is allowed and is the
      // starting value.
      if (eq(myIntrospectionTimestamp, introspectionTimestamp)) return;
      modifying();
      myIntrospectionTimestamp = introspectionTimestamp;
    }

    public boolean isCurrent() {
      return myCurrent;
    }

    public void setCurrent(boolean current) {
      if (myCurrent == current) return;
      modifying();
      myCurrent = current;
    }

    public boolean isVisible() {
      return myVisible;
    }

    public void setVisible(boolean visible) {
      if (myVisible == visible) return;
      modifying();
      myVisible = visible;
    }

    private Schema(@NotNull BaseFamily<? extends Schema> parentFamily) {
      super(parentFamily);
    }

    /**
     * Each schema builds all five families at construction, so the getters never return null even
     * for an empty schema.
     */
    private final Sequences mySequences = new Sequences(this);

    private final class Sequences extends BaseModel.BaseNamingFamily<Sequence> {
      private Sequences(@NotNull Schema owner) {
        super(owner);
      }

      protected Sequence instantiate() {
        return new Sequence(this);
      }
    }

    private final Tables myTables = new Tables(this);

    private final class Tables extends BaseModel.BaseNamingFamily<Table> {
      private Tables(@NotNull Schema owner) {
        super(owner);
      }

      protected Table instantiate() {
        return new Table(this);
      }
    }

    private final Views myViews = new Views(this);

    /**
     * Views live in an identifying family, matching the object id that View carries and registers
     * with its database.
     */
    private final class Views extends BaseModel.BaseNamingIdentifyingFamily<View> {
      private Views(@NotNull Schema owner) {
        super(owner);
      }

      protected View instantiate() {
        return new View(this);
      }
    }

    private final Routines myRoutines = new Routines(this);

    private final class Routines extends BaseModel.BaseNamingFamily<Routine> {
      private Routines(@NotNull Schema owner) {
        super(owner);
      }

      protected Routine instantiate() {
        return new Routine(this);
      }
    }

    private final DefTypes myDefTypes = new DefTypes(this);

    /**
     * Alias types also use an identifying family, since DefType carries an object id like View and
     * Index.
     */
    private final class DefTypes extends BaseModel.BaseNamingIdentifyingFamily<DefType> {
      private DefTypes(@NotNull Schema owner) {
        super(owner);
      }

      protected DefType instantiate() {
        return new DefType(this);
      }
    }

    @Nullable private String myComment = null;

    @Nullable private Date myIntrospectionTimestamp = null;

    private boolean myCurrent = false;

    private boolean myVisible = false;
  }

  /**
   * A leaf element: it has no child families, so familyOf returns null for every kind.
   */
  final class Sequence extends BaseModel.BaseRegularNamedElement implements HsqlModSequence {
    @NotNull
    public Schema getSchema() {
      return (Schema)myParentFamily.owner;
    }

    @NotNull
    public ModNamingFamily<Sequence> getParentFamily() {
      return (ModNamingFamily)this.myParentFamily;
    }

    @Nullable
    public ModFamily<? extends BasicModElement> familyOf(@NotNull ObjectKind kind) {
      return null;
    }

    @Nullable
    public String getComment() {
      return myComment;
    }

    public void setComment(@Nullable String comment) {
      if (eq(myComment, comment)) return;
      modifying();
      myComment = comment;
    }

    @Nullable
    public SequenceIdentity getIdentity() {
      return myIdentity;
    }

    public void setIdentity(@Nullable SequenceIdentity identity) {
      // Replaces the identity only when eq reports a difference; null clears it and is also the
      // starting value.
      if (eq(myIdentity, identity)) return;
      modifying();
      myIdentity = identity;
    }

    private Sequence(@NotNull BaseFamily<? extends Sequence> parentFamily) {
      super(parentFamily);
    }

    @Nullable private String myComment = null;

    @Nullable private SequenceIdentity myIdentity = null;
  }

  /**
   * Holds six child families: columns, indexes, keys, foreign keys, checks and triggers.
   */
  final class Table extends BaseModel.BaseRegularNamedElement implements HsqlModTable {
    @NotNull
    public Schema getSchema() {
      return (Schema)myParentFamily.owner;
    }

    @NotNull
    public ModNamingFamily<Table> getParentFamily() {
      return (ModNamingFamily)this.myParentFamily;
    }

    @NotNull
    public Columns getColumns() {
      return this.myColumns;
    }

    @NotNull
    public Indices getIndices() {
      return this.myIndices;
    }

    @NotNull
    public Keys getKeys() {
      return this.myKeys;
    }

    @NotNull
    public ForeignKeys getForeignKeys() {
      return this.myForeignKeys;
    }

    @NotNull
    public Checks getChecks() {
      return this.myChecks;
    }

    @NotNull
    public Triggers getTriggers() {
      return this.myTriggers;
    }

    /**
     * Each of the six supported kinds maps to its own family; any other kind, including VIEW or
     * SEQUENCE, returns null.
     */
    @Nullable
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
    public String getComment() {
      return myComment;
    }

    public void setComment(@Nullable String comment) {
      if (eq(myComment, comment)) return;
      modifying();
      myComment = comment;
    }

    public boolean isSystem() {
      return mySystem;
    }

    public void setSystem(boolean system) {
      // Only a change of the flag calls modifying(); setting system to false on a new table is a
      // no-op because false is the default.
      if (mySystem == system) return;
      modifying();
      mySystem = system;
    }

    public boolean isTemporary() {
      return myTemporary;
    }

    public void setTemporary(boolean temporary) {
      if (myTemporary == temporary) return;
      modifying();
      myTemporary = temporary;
    }

    private Table(@NotNull BaseFamily<? extends Table> parentFamily) {
      super(parentFamily);
    }

    private final Columns myColumns = new Columns(this);

    /**
     * Columns use a positioning family, matching the position each TableColumn stores.
     */
    private final class Columns extends BaseModel.BasePositioningNamingFamily<TableColumn> {
      private Columns(@NotNull Table owner) {
        super(owner);
      }

      protected TableColumn instantiate() {
        return new TableColumn(this);
      }
    }

    private final Indices myIndices = new Indices(this);

    /**
     * Indexes use an identifying family because each Index carries an object id registered with
     * its database.
     */
    private final class Indices extends BaseModel.BaseNamingIdentifyingFamily<Index> {
      private Indices(@NotNull Table owner) {
        super(owner);
      }

      protected Index instantiate() {
        return new Index(this);
      }
    }

    private final Keys myKeys = new Keys(this);

    /**
     * Keys, foreign keys, checks and triggers use plain naming families: none of these elements
     * carries an object id or a position.
     */
    private final class Keys extends BaseModel.BaseNamingFamily<Key> {
      private Keys(@NotNull Table owner) {
        super(owner);
      }

      protected Key instantiate() {
        return new Key(this);
      }
    }

    private final ForeignKeys myForeignKeys = new ForeignKeys(this);

    private final class ForeignKeys extends BaseModel.BaseNamingFamily<ForeignKey> {
      private ForeignKeys(@NotNull Table owner) {
        super(owner);
      }

      protected ForeignKey instantiate() {
        return new ForeignKey(this);
      }
    }

    private final Checks myChecks = new Checks(this);

    private final class Checks extends BaseModel.BaseNamingFamily<Check> {
      private Checks(@NotNull Table owner) {
        super(owner);
      }

      protected Check instantiate() {
        return new Check(this);
      }
    }

    private final Triggers myTriggers = new Triggers(this);

    private final class Triggers extends BaseModel.BaseNamingFamily<Trigger> {
      private Triggers(@NotNull Table owner) {
        super(owner);
      }

      protected Trigger instantiate() {
        return new Trigger(this);
      }
    }

    @Nullable private String myComment = null;

    private boolean mySystem = false;

    private boolean myTemporary = false;
  }

  /**
   * A leaf element below Table, reached through the table's positioning Columns family.
   */
  final class TableColumn extends BaseModel.BaseRegularNamedElement implements HsqlModTableColumn {
    @NotNull
    public Table getTable() {
      return (Table)myParentFamily.owner;
    }

    @NotNull
    public ModPositioningNamingFamily<TableColumn> getParentFamily() {
      return (ModPositioningNamingFamily)this.myParentFamily;
    }

    @Nullable
    public ModFamily<? extends BasicModElement> familyOf(@NotNull ObjectKind kind) {
      return null;
    }

    public short getPosition() {
      return myPosition;
    }

    public void setPosition(short position) {
      // Position is a short, so it covers -32768 to 32767; a new column starts at 0 until set.
      if (myPosition == position) return;
      modifying();
      myPosition = position;
    }

    @Nullable
    public String getComment() {
      return myComment;
    }

    public void setComment(@Nullable String comment) {
      if (eq(myComment, comment)) return;
      modifying();
      myComment = comment;
    }

    @NotNull
    public DataType getDataType() {
      return this.myDataType;
    }

    public void setDataType(@NotNull DataType dataType) {
      // Calls equals on the stored value, which works because the field starts at
      // ModelConsts.NO_DATA_TYPE and the parameter is @NotNull; the setter itself performs no null
      // check.
      if (myDataType.equals(dataType)) return;
      modifying();
      myDataType = dataType;
    }

    public boolean isNotNull() {
      return myNotNull;
    }

    public void setNotNull(boolean notNull) {
      if (myNotNull == notNull) return;
      modifying();
      myNotNull = notNull;
    }

    @Nullable
    public SequenceIdentity getSequenceIdentity() {
      return mySequenceIdentity;
    }

    public void setSequenceIdentity(@Nullable SequenceIdentity sequenceIdentity) {
      // Uses eq because both the stored and the new identity may be null; null is the starting
      // value.
      if (eq(mySequenceIdentity, sequenceIdentity)) return;
      modifying();
      mySequenceIdentity = sequenceIdentity;
    }

    @Nullable
    public String getDefaultExpression() {
      return myDefaultExpression;
    }

    public void setDefaultExpression(@Nullable String defaultExpression) {
      if (eq(myDefaultExpression, defaultExpression)) return;
      modifying();
      myDefaultExpression = defaultExpression;
    }

    private TableColumn(@NotNull BaseFamily<? extends TableColumn> parentFamily) {
      super(parentFamily);
    }

    private short myPosition = 0;

    @Nullable private String myComment = null;

    /**
     * A new column starts with ModelConsts.NO_DATA_TYPE rather than null, keeping getDataType
     * non-null before any setDataType call.
     */
    @NotNull private DataType myDataType = ModelConsts.NO_DATA_TYPE;

    private boolean myNotNull = false;

    @Nullable private SequenceIdentity mySequenceIdentity = null;

    @Nullable private String myDefaultExpression = null;
  }

  /**
   * Holds one positioning family of columns and, unlike Table, carries an object id registered in
   * its database's map.
   */
  final class View extends BaseModel.BaseRegularNamedElement implements HsqlModView {
    @NotNull
    public Schema getSchema() {
      return (Schema)myParentFamily.owner;
    }

    @NotNull
    public ModNamingIdentifyingFamily<View> getParentFamily() {
      return (ModNamingIdentifyingFamily)this.myParentFamily;
    }

    @NotNull
    public Columns getColumns() {
      return this.myColumns;
    }

    /**
     * COLUMN is the only kind a view exposes; every other kind returns null.
     */
    @Nullable
    public ModFamily<? extends BasicModElement> familyOf(@NotNull ObjectKind kind) {
      if (kind == ObjectKind.COLUMN) return myColumns;
      return null;
    }

    @Nullable
    public String getComment() {
      return myComment;
    }

    public void setComment(@Nullable String comment) {
      if (eq(myComment, comment)) return;
      modifying();
      myComment = comment;
    }

    public boolean isSystem() {
      return mySystem;
    }

    public void setSystem(boolean system) {
      if (mySystem == system) return;
      modifying();
      mySystem = system;
    }

    private View(@NotNull BaseFamily<? extends View> parentFamily) {
      super(parentFamily);
    }

    private final Columns myColumns = new Columns(this);

    private final class Columns extends BaseModel.BasePositioningNamingFamily<ViewColumn> {
      private Columns(@NotNull View owner) {
        super(owner);
      }

      protected ViewColumn instantiate() {
        return new ViewColumn(this);
      }
    }

    @Nullable private String myComment = null;

    private boolean mySystem = false;

    /**
     * Long.MIN_VALUE means no id, so a new view is not in its database's map until setObjectId
     * gives it another value.
     */
    private long myObjectId = Long.MIN_VALUE;

    public long getObjectId() {
      return myObjectId;
    }

    public void setObjectId(long objectId) {
      // The equality check runs first, so setting the current id again neither calls modifying()
      // nor touches the map.
      if (myObjectId == objectId) return;
      modifying();
      Database database = parent(Database.class);
      // The old id must be removed before the field is overwritten, since afterwards it is gone.
      // Example: id 42 to 7 removes 42 and registers 7; id Long.MIN_VALUE to 42 skips the removal
      // and registers 42.
      database.deregisterIdentifiedElement(myObjectId);
      myObjectId = objectId;
      database.registerIdentifiedElement(myObjectId, this);
    }
  }

  /**
   * Like TableColumn but with only position, comment, data type and the not-null flag.
   */
  final class ViewColumn extends BaseModel.BaseRegularNamedElement implements HsqlModViewColumn {
    @NotNull
    public View getView() {
      return (View)myParentFamily.owner;
    }

    @NotNull
    public ModPositioningNamingFamily<ViewColumn> getParentFamily() {
      return (ModPositioningNamingFamily)this.myParentFamily;
    }

    @Nullable
    public ModFamily<? extends BasicModElement> familyOf(@NotNull ObjectKind kind) {
      return null;
    }

    public short getPosition() {
      return myPosition;
    }

    public void setPosition(short position) {
      // Same short range as TableColumn's position, starting at 0.
      if (myPosition == position) return;
      modifying();
      myPosition = position;
    }

    @Nullable
    public String getComment() {
      return myComment;
    }

    public void setComment(@Nullable String comment) {
      if (eq(myComment, comment)) return;
      modifying();
      myComment = comment;
    }

    @NotNull
    public DataType getDataType() {
      return this.myDataType;
    }

    public void setDataType(@NotNull DataType dataType) {
      // Relies on the @NotNull field, which starts at ModelConsts.NO_DATA_TYPE, so equals always
      // has a receiver.
      if (myDataType.equals(dataType)) return;
      modifying();
      myDataType = dataType;
    }

    public boolean isNotNull() {
      return myNotNull;
    }

    public void setNotNull(boolean notNull) {
      if (myNotNull == notNull) return;
      modifying();
      myNotNull = notNull;
    }

    private ViewColumn(@NotNull BaseFamily<? extends ViewColumn> parentFamily) {
      super(parentFamily);
    }

    private short myPosition = 0;

    @Nullable private String myComment = null;

    @NotNull private DataType myDataType = ModelConsts.NO_DATA_TYPE;

    private boolean myNotNull = false;
  }

  /**
   * Table index holding column names, a set of reverse column names, a uniqueness flag and an
   * object id.
   */
  final class Index extends BaseModel.BaseRegularNamedElement implements HsqlModIndex {
    @NotNull
    public Table getTable() {
      return (Table)myParentFamily.owner;
    }

    @NotNull
    public ModNamingIdentifyingFamily<Index> getParentFamily() {
      return (ModNamingIdentifyingFamily)this.myParentFamily;
    }

    @Nullable
    public ModFamily<? extends BasicModElement> familyOf(@NotNull ObjectKind kind) {
      return null;
    }

    @Nullable
    public String getComment() {
      return myComment;
    }

    public void setComment(@Nullable String comment) {
      if (eq(myComment, comment)) return;
      modifying();
      myComment = comment;
    }

    @NotNull
    public List<String> getColNames() {
      // The value is always the immutable copy or the empty list that the setter stored, never the
      // caller's original list.
      return this.myColNames;
    }

    public void setColNames(@Nullable List<String> colNames) {
      // Null becomes an empty list; ImmutableList.copyOf rejects null elements by throwing
      // NullPointerException.
      List<String> x = colNames != null ? ImmutableList.copyOf(colNames) : Collections.emptyList();
      // Returns early only when the old and new lists are both empty. A non-empty list always
      // calls modifying() and replaces the field, even when it equals the stored one: storing [A,
      // B] over [A, B] still calls modifying().
      if (x.isEmpty() && myColNames.isEmpty()) return;
      modifying();
      myColNames = x;
    }

    @NotNull
    public Set<String> getReverseColNames() {
      // The stored set is either the empty set or an ImmutableSet copy, so callers cannot change it.
      return this.myReverseColNames;
    }

    public void setReverseColNames(@Nullable Set<String> reverseColNames) {
      // Null becomes an empty set; ImmutableSet.copyOf drops duplicates, keeps first-seen order
      // and throws on null elements.
      Set<String> x = reverseColNames != null ? ImmutableSet.copyOf(reverseColNames) : Collections.emptySet();
      // As with the column list, only an empty-to-empty write is skipped; any non-empty set calls
      // modifying().
      if (x.isEmpty() && myReverseColNames.isEmpty()) return;
      modifying();
      myReverseColNames = x;
    }

    public boolean isUnique() {
      return myUnique;
    }

    public void setUnique(boolean unique) {
      // A new index starts non-unique; only a change of the flag calls modifying().
      if (myUnique == unique) return;
      modifying();
      myUnique = unique;
    }

    public long getObjectId() {
      return myObjectId;
    }

    public void setObjectId(long objectId) {
      // Same id handling as View.setObjectId: skip on equal id, deregister the old id, store, then
      // register the new id; Long.MIN_VALUE on either side makes that half a no-op.
      if (myObjectId == objectId) return;
      modifying();
      Database database = parent(Database.class);
      database.deregisterIdentifiedElement(myObjectId);
      myObjectId = objectId;
      database.registerIdentifiedElement(myObjectId, this);
    }

    private Index(@NotNull BaseFamily<? extends Index> parentFamily) {
      super(parentFamily);
    }

    @Nullable private String myComment = null;

    @NotNull private List<String> myColNames = Collections.emptyList();

    @NotNull private Set<String> myReverseColNames = Collections.emptySet();

    private boolean myUnique = false;

    private long myObjectId = Long.MIN_VALUE;
  }

  /**
   * Key over a table's columns, with a flag for whether it is the primary key.
   */
  final class Key extends BaseModel.BaseRegularNamedElement implements HsqlModKey {
    @NotNull
    public Table getTable() {
      return (Table)myParentFamily.owner;
    }

    @NotNull
    public ModNamingFamily<Key> getParentFamily() {
      return (ModNamingFamily)this.myParentFamily;
    }

    @Nullable
    public ModFamily<? extends BasicModElement> familyOf(@NotNull ObjectKind kind) {
      return null;
    }

    @Nullable
    public String getComment() {
      return myComment;
    }

    public void setComment(@Nullable String comment) {
      if (eq(myComment, comment)) return;
      modifying();
      myComment = comment;
    }

    @NotNull
    public List<String> getColNames() {
      return this.myColNames;
    }

    public void setColNames(@Nullable List<String> colNames) {
      // Null becomes an empty immutable list; only an empty-to-empty write returns early, so any
      // non-empty list calls modifying() and replaces the stored one.
      List<String> x = colNames != null ? ImmutableList.copyOf(colNames) : Collections.emptyList();
      if (x.isEmpty() && myColNames.isEmpty()) return;
      modifying();
      myColNames = x;
    }

    public boolean isPrimary() {
      return myPrimary;
    }

    public void setPrimary(boolean primary) {
      // A new key is not primary until set; only a change of the flag calls modifying().
      if (myPrimary == primary) return;
      modifying();
      myPrimary = primary;
    }

    private Key(@NotNull BaseFamily<? extends Key> parentFamily) {
      super(parentFamily);
    }

    @Nullable private String myComment = null;

    @NotNull private List<String> myColNames = Collections.emptyList();

    private boolean myPrimary = false;
  }

  /**
   * Describes the referenced side purely by names (schema, table, key and column names), not by
   * links to other model elements.
   */
  final class ForeignKey extends BaseModel.BaseRegularNamedElement implements HsqlModForeignKey {
    @NotNull
    public Table getTable() {
      return (Table)myParentFamily.owner;
    }

    @NotNull
    public ModNamingFamily<ForeignKey> getParentFamily() {
      return (ModNamingFamily)this.myParentFamily;
    }

    @Nullable
    public ModFamily<? extends BasicModElement> familyOf(@NotNull ObjectKind kind) {
      return null;
    }

    @Nullable
    public String getComment() {
      return myComment;
    }

    public void setComment(@Nullable String comment) {
      if (eq(myComment, comment)) return;
      modifying();
      myComment = comment;
    }

    @NotNull
    public List<String> getColNames() {
      return this.myColNames;
    }

    public void setColNames(@Nullable List<String> colNames) {
      // Same copying rule as the other column lists: null stored as empty, and any non-empty list
      // calls modifying().
      List<String> x = colNames != null ? ImmutableList.copyOf(colNames) : Collections.emptyList();
      if (x.isEmpty() && myColNames.isEmpty()) return;
      modifying();
      myColNames = x;
    }

    @Nullable
    public String getRefSchemaName() {
      return myRefSchemaName;
    }

    public void setRefSchemaName(@Nullable String refSchemaName) {
      // Each of the three reference names is nullable and compared with eq, so null is a valid
      // value and the starting one.
      if (eq(myRefSchemaName, refSchemaName)) return;
      modifying();
      myRefSchemaName = refSchemaName;
    }

    @Nullable
    public String getRefTableName() {
      return myRefTableName;
    }

    public void setRefTableName(@Nullable String refTableName) {
      if (eq(myRefTableName, refTableName)) return;
      modifying();
      myRefTableName = refTableName;
    }

    @Nullable
    public String getRefKeyName() {
      return myRefKeyName;
    }

    public void setRefKeyName(@Nullable String refKeyName) {
      if (eq(myRefKeyName, refKeyName)) return;
      modifying();
      myRefKeyName = refKeyName;
    }

    @NotNull
    public List<String> getRefColNames() {
      return this.myRefColNames;
    }

    public void setRefColNames(@Nullable List<String> refColNames) {
      // Referenced columns follow the same rule as colNames; the two lists are stored
      // independently.
      List<String> x = refColNames != null ? ImmutableList.copyOf(refColNames) : Collections.emptyList();
      if (x.isEmpty() && myRefColNames.isEmpty()) return;
      modifying();
      myRefColNames = x;
    }

    @NotNull
    public CascadeRule getOnDelete() {
      return this.myOnDelete;
    }

    public void setOnDelete(@NotNull CascadeRule onDelete) {
      // Both cascade rules start at CascadeRule.no_action and are @NotNull, so equals on the
      // stored value always has a receiver.
      if (myOnDelete.equals(onDelete)) return;
      modifying();
      myOnDelete = onDelete;
    }

    @NotNull
    public CascadeRule getOnUpdate() {
      return this.myOnUpdate;
    }

    public void setOnUpdate(@NotNull CascadeRule onUpdate) {
      if (myOnUpdate.equals(onUpdate)) return;
      modifying();
      myOnUpdate = onUpdate;
    }

    private ForeignKey(@NotNull BaseFamily<? extends ForeignKey> parentFamily) {
      super(parentFamily);
    }

    @Nullable private String myComment = null;

    @NotNull private List<String> myColNames = Collections.emptyList();

    @Nullable private String myRefSchemaName = null;

    @Nullable private String myRefTableName = null;

    @Nullable private String myRefKeyName = null;

    @NotNull private List<String> myRefColNames = Collections.emptyList();

    @NotNull private CascadeRule myOnDelete = CascadeRule.no_action;

    @NotNull private CascadeRule myOnUpdate = CascadeRule.no_action;
  }

  /**
   * Check constraint holding the column names it covers and its predicate text.
   */
  final class Check extends BaseModel.BaseRegularNamedElement implements HsqlModCheck {
    @NotNull
    public Table getTable() {
      return (Table)myParentFamily.owner;
    }

    @NotNull
    public ModNamingFamily<Check> getParentFamily() {
      return (ModNamingFamily)this.myParentFamily;
    }

    @Nullable
    public ModFamily<? extends BasicModElement> familyOf(@NotNull ObjectKind kind) {
      return null;
    }

    @Nullable
    public String getComment() {
      return myComment;
    }

    public void setComment(@Nullable String comment) {
      if (eq(myComment, comment)) return;
      modifying();
      myComment = comment;
    }

    @NotNull
    public List<String> getColNames() {
      return this.myColNames;
    }

    public void setColNames(@Nullable List<String> colNames) {
      // Null becomes an empty immutable list; only an empty-to-empty write is skipped.
      List<String> x = colNames != null ? ImmutableList.copyOf(colNames) : Collections.emptyList();
      if (x.isEmpty() && myColNames.isEmpty()) return;
      modifying();
      myColNames = x;
    }

    @Nullable
    public String getPredicate() {
      return myPredicate;
    }

    public void setPredicate(@Nullable String predicate) {
      // The predicate is nullable and starts as null; eq decides whether it changed.
      if (eq(myPredicate, predicate)) return;
      modifying();
      myPredicate = predicate;
    }

    private Check(@NotNull BaseFamily<? extends Check> parentFamily) {
      super(parentFamily);
    }

    @Nullable private String myComment = null;

    @NotNull private List<String> myColNames = Collections.emptyList();

    @Nullable private String myPredicate = null;
  }

  /**
   * Holds one positioning family of arguments plus a routine kind that starts at
   * DasRoutine.Kind.NONE.
   */
  final class Routine extends BaseModel.BaseRegularNamedElement implements HsqlModRoutine {
    @NotNull
    public Schema getSchema() {
      return (Schema)myParentFamily.owner;
    }

    @NotNull
    public ModNamingFamily<Routine> getParentFamily() {
      return (ModNamingFamily)this.myParentFamily;
    }

    @NotNull
    public Arguments getArguments() {
      return this.myArguments;
    }

    @Nullable
    public ModFamily<? extends BasicModElement> familyOf(@NotNull ObjectKind kind) {
      // ARGUMENT is the only kind a routine exposes; every other kind returns null.
      if (kind == ObjectKind.ARGUMENT) return myArguments;
      return null;
    }

    @Nullable
    public String getComment() {
      return myComment;
    }

    public void setComment(@Nullable String comment) {
      if (eq(myComment, comment)) return;
      modifying();
      myComment = comment;
    }

    @NotNull
    public DasRoutine.Kind getRoutineKind() {
      return this.myRoutineKind;
    }

    public void setRoutineKind(@NotNull DasRoutine.Kind routineKind) {
      // The field is @NotNull and starts at DasRoutine.Kind.NONE, so equals on it always has a
      // receiver.
      if (myRoutineKind.equals(routineKind)) return;
      modifying();
      myRoutineKind = routineKind;
    }

    private Routine(@NotNull BaseFamily<? extends Routine> parentFamily) {
      super(parentFamily);
    }

    private final Arguments myArguments = new Arguments(this);

    /**
     * Arguments use a positioning family, matching the position each Argument stores.
     */
    private final class Arguments extends BaseModel.BasePositioningNamingFamily<Argument> {
      private Arguments(@NotNull Routine owner) {
        super(owner);
      }

      protected Argument instantiate() {
        return new Argument(this);
      }
    }

    @Nullable private String myComment = null;

    @NotNull private DasRoutine.Kind myRoutineKind = DasRoutine.Kind.NONE;
  }

  /**
   * Leaf element below Routine with a position, direction, data type and optional default
   * expression.
   */
  final class Argument extends BaseModel.BaseRegularNamedElement implements HsqlModArgument {
    @NotNull
    public Routine getRoutine() {
      return (Routine)myParentFamily.owner;
    }

    @NotNull
    public ModPositioningNamingFamily<Argument> getParentFamily() {
      return (ModPositioningNamingFamily)this.myParentFamily;
    }

    @Nullable
    public ModFamily<? extends BasicModElement> familyOf(@NotNull ObjectKind kind) {
      return null;
    }

    public short getPosition() {
      return myPosition;
    }

    public void setPosition(short position) {
      // Position is a short starting at 0; only a different value calls modifying().
      if (myPosition == position) return;
      modifying();
      myPosition = position;
    }

    @Nullable
    public String getComment() {
      return myComment;
    }

    public void setComment(@Nullable String comment) {
      if (eq(myComment, comment)) return;
      modifying();
      myComment = comment;
    }

    @NotNull
    public DasArgument.Direction getArgumentDirection() {
      return this.myArgumentDirection;
    }

    public void setArgumentDirection(@NotNull DasArgument.Direction argumentDirection) {
      // Direction starts at DasArgument.Direction.IN and is @NotNull, so equals on the stored
      // value always has a receiver.
      if (myArgumentDirection.equals(argumentDirection)) return;
      modifying();
      myArgumentDirection = argumentDirection;
    }

    @NotNull
    public DataType getDataType() {
      return this.myDataType;
    }

    public void setDataType(@NotNull DataType dataType) {
      // Same @NotNull pattern as the column data types, starting at ModelConsts.NO_DATA_TYPE.
      if (myDataType.equals(dataType)) return;
      modifying();
      myDataType = dataType;
    }

    @Nullable
    public String getDefaultExpression() {
      return myDefaultExpression;
    }

    public void setDefaultExpression(@Nullable String defaultExpression) {
      if (eq(myDefaultExpression, defaultExpression)) return;
      modifying();
      myDefaultExpression = defaultExpression;
    }

    private Argument(@NotNull BaseFamily<? extends Argument> parentFamily) {
      super(parentFamily);
    }

    private short myPosition = 0;

    @Nullable private String myComment = null;

    @NotNull private DasArgument.Direction myArgumentDirection = DasArgument.Direction.IN;

    @NotNull private DataType myDataType = ModelConsts.NO_DATA_TYPE;

    @Nullable private String myDefaultExpression = null;
  }

  /**
   * Table trigger with an optional turn and a set of events.
   */
  final class Trigger extends BaseModel.BaseRegularNamedElement implements HsqlModTrigger {
    @NotNull
    public Table getTable() {
      return (Table)myParentFamily.owner;
    }

    @NotNull
    public ModNamingFamily<Trigger> getParentFamily() {
      return (ModNamingFamily)this.myParentFamily;
    }

    @Nullable
    public ModFamily<? extends BasicModElement> familyOf(@NotNull ObjectKind kind) {
      return null;
    }

    @Nullable
    public String getComment() {
      return myComment;
    }

    public void setComment(@Nullable String comment) {
      if (eq(myComment, comment)) return;
      modifying();
      myComment = comment;
    }

    @Nullable
    public TrigTurn getTurn() {
      return myTurn;
    }

    public void setTurn(@Nullable TrigTurn turn) {
      // The turn is nullable and starts as null; eq decides whether it changed.
      if (eq(myTurn, turn)) return;
      modifying();
      myTurn = turn;
    }

    @NotNull
    public Set<TrigEvent> getEvents() {
      // The stored set is immutable, so changes must go through setEvents.
      return this.myEvents;
    }

    public void setEvents(@Nullable Set<TrigEvent> events) {
      // Null becomes an empty set; ImmutableSet.copyOf drops duplicate events and throws on null
      // elements.
      Set<TrigEvent> x = events != null ? ImmutableSet.copyOf(events) : Collections.emptySet();
      // Only an empty-to-empty write returns early; any non-empty set, even one equal to the
      // stored set, calls modifying() and replaces it.
      if (x.isEmpty() && myEvents.isEmpty()) return;
      modifying();
      myEvents = x;
    }

    private Trigger(@NotNull BaseFamily<? extends Trigger> parentFamily) {
      super(parentFamily);
    }

    @Nullable private String myComment = null;

    @Nullable private TrigTurn myTurn = null;

    @NotNull private Set<TrigEvent> myEvents = Collections.emptySet();
  }

  /**
   * Leaf element below Schema whose only state besides its name is a comment and an object id.
   */
  final class DefType extends BaseModel.BaseRegularNamedElement implements HsqlModDefType {
    @NotNull
    public Schema getSchema() {
      return (Schema)myParentFamily.owner;
    }

    @NotNull
    public ModNamingIdentifyingFamily<DefType> getParentFamily() {
      return (ModNamingIdentifyingFamily)this.myParentFamily;
    }

    @Nullable
    public ModFamily<? extends BasicModElement> familyOf(@NotNull ObjectKind kind) {
      return null;
    }

    @Nullable
    public String getComment() {
      return myComment;
    }

    public void setComment(@Nullable String comment) {
      if (eq(myComment, comment)) return;
      modifying();
      myComment = comment;
    }

    public long getObjectId() {
      return myObjectId;
    }

    public void setObjectId(long objectId) {
      // Same id handling as View and Index: skip when equal, deregister the old id in the
      // enclosing database, store, then register the new id.
      if (myObjectId == objectId) return;
      modifying();
      Database database = parent(Database.class);
      database.deregisterIdentifiedElement(myObjectId);
      myObjectId = objectId;
      database.registerIdentifiedElement(myObjectId, this);
    }

    private DefType(@NotNull BaseFamily<? extends DefType> parentFamily) {
      super(parentFamily);
    }

    @Nullable private String myComment = null;

    /**
     * Starts at Long.MIN_VALUE, so a new alias type stays out of its database's id map until given
     * a real id.
     */
    private long myObjectId = Long.MIN_VALUE;
  }

}
