/*
 * Holds an editable tree of H2 database objects: one Root owns databases, each database owns
 * schemas, and each schema owns sequences, tables, views and routines, with tables owning columns,
 * indices, keys, foreign keys, checks and triggers, views owning columns and routines owning
 * arguments. Every child collection is a family object created with its owner. In the shown code
 * each element's private constructor is called only from its family's instantiate method, which is
 * why accessors such as getRoot, getSchema and getTable can cast myParentFamily.owner back to the
 * parent type. familyOf lets generic code reach a child family by ObjectKind, one level at a time.
 * Every setter returns early for an unchanged value and otherwise calls modifying before writing
 * the field, and views and indices mirror their object id into a per-database map that
 * findIdentifiedElement reads.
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
import com.intellij.database.model.h2.H2ModArgument;
import com.intellij.database.model.h2.H2ModCheck;
import com.intellij.database.model.h2.H2ModDatabase;
import com.intellij.database.model.h2.H2ModForeignKey;
import com.intellij.database.model.h2.H2ModIndex;
import com.intellij.database.model.h2.H2ModKey;
import com.intellij.database.model.h2.H2ModModel;
import com.intellij.database.model.h2.H2ModRoot;
import com.intellij.database.model.h2.H2ModRoutine;
import com.intellij.database.model.h2.H2ModSchema;
import com.intellij.database.model.h2.H2ModSequence;
import com.intellij.database.model.h2.H2ModTable;
import com.intellij.database.model.h2.H2ModTableColumn;
import com.intellij.database.model.h2.H2ModTrigger;
import com.intellij.database.model.h2.H2ModView;
import com.intellij.database.model.h2.H2ModViewColumn;
import com.intellij.database.model.h2.H2Root;
import com.intellij.database.model.properties.CascadeRule;

import gnu.trove.TLongObjectHashMap;

import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The model creates exactly one Root, eagerly in a final field initializer. getRoot therefore
 * never returns null and always returns the same instance for the model's whole life.
 */
final class H2ImplModel extends BaseModel implements H2ModModel {

  @Override
  @NotNull
  public H2Root getRoot() {
    return myRoot;
  }

  /**
   * Building the Root also builds its Databases family in Root's own field initializer. A fresh
   * model therefore already has an empty database family ready for use, and no separate setup call
   * is needed.
   */
  final private Root myRoot = new Root();

  /**
   * Top of the tree. Its only child family is the databases family, and its familyOf answers only
   * ObjectKind.DATABASE.
   */
  final class Root extends BaseModel.BaseRoot implements H2ModRoot {

    private Root() {
      super();
    }

    @NotNull
    @Override
    public H2ImplModel.Root.Databases getDatabases() {
      return myDatabases;
    }

    /**
     * Created with this Root as owner. Database.getRoot later casts myParentFamily.owner back to
     * Root, and that cast depends on this wiring.
     */
    final private Databases myDatabases = new Databases(this);

    @Nullable
    @Override
    public ModFamily<? extends BasicModElement> familyOf(@NotNull ObjectKind kind) {
      // Any other kind yields null, including kinds that exist deeper in the tree such as SCHEMA
      // or TABLE. To reach those, a caller must first pick a database and then ask it.
      if (kind == ObjectKind.DATABASE) {
        return myDatabases;
      }

      return null;
    }

    /**
     * Naming family of databases. Its instantiate is the only shown caller of the private Database
     * constructor, so every Database's parent family is one of these and its owner is a Root.
     */
    private final class Databases extends BaseModel.BaseNamingFamily<Database> {

      private Databases(@NotNull H2ImplModel.Root owner) {
        super(owner);
      }

      @Override
      protected H2ImplModel.Database instantiate() {
        return new H2ImplModel.Database(this);
      }
    }
  }

  /**
   * Besides its schema family and its comment, current and visible state, each Database owns the
   * object-id map. setObjectId on View and Index writes into that map, so identified elements from
   * all of this database's schemas resolve through one lookup.
   */
  final class Database extends BaseModel.BaseRegularNamedElement implements H2ModDatabase {

    private Database(@NotNull BaseModel.BaseFamily<? extends H2ImplModel.Database> parentFamily) {
      super(parentFamily);
    }

    @NotNull
    @Override
    public H2ImplModel.Root getRoot() {
      // The cast holds because Databases is only ever built with a Root owner. A Database created
      // through a family with a different owner would fail here with ClassCastException.
      return (H2ImplModel.Root)myParentFamily.owner;
    }

    @NotNull
    @Override
    public ModNamingFamily<Database> getParentFamily() {
      // Raw cast of the stored family back to the naming interface. It matches because only
      // Databases.instantiate creates Database objects.
      return (ModNamingFamily)myParentFamily;
    }

    @NotNull
    @Override
    public H2ImplModel.Database.Schemas getSchemas() {
      return mySchemas;
    }

    /**
     * Created eagerly with this Database as owner, so getSchemas returns the same non-null family
     * every time. Schema.getDatabase casts this owner back.
     */
    final private Schemas mySchemas = new Schemas(this);

    @Nullable
    @Override
    public ModFamily<? extends BasicModElement> familyOf(@NotNull ObjectKind kind) {
      // Only SCHEMA maps to a family here. Asking a database for TABLE or any other kind returns
      // null.
      if (kind == ObjectKind.SCHEMA) {
        return mySchemas;
      }

      return null;
    }

    @Nullable
    @Override
    public String getComment() {
      return myComment;
    }

    /**
     * Starts as null, so a database has no comment until setComment stores one.
     */
    @Nullable
    private String myComment = null;

    @Override
    public void setComment(@Nullable String x) {
      // When eq holds for the stored and the new comment, nothing happens. modifying therefore
      // runs only for a real change, and it always runs before the field is overwritten.
      if (eq(myComment, x)) return;
      modifying();
      myComment = x;
    }

    @Override
    public boolean isCurrent() {
      return myCurrent;
    }

    /**
     * Defaults to false, the same as myVisible, so a newly instantiated database is neither
     * current nor visible until a setter marks it.
     */
    private boolean myCurrent = false;

    @Override
    public void setCurrent(boolean b) {
      // Plain primitive comparison. For example, setCurrent(false) on a fresh database returns at
      // once and never calls modifying.
      if (myCurrent == b) return;
      modifying();
      myCurrent = b;
    }

    @Override
    public boolean isVisible() {
      return myVisible;
    }

    private boolean myVisible = false;

    @Override
    public void setVisible(boolean b) {
      // Same guard as setCurrent. A changed flag triggers modifying once and then stores the new
      // value.
      if (myVisible == b) return;
      modifying();
      myVisible = b;
    }

    @Nullable
    @Override
    public BasicIdentifiedElement findIdentifiedElement(long objectId_) {
      return myIdentifiedElements.get(objectId_);
    }

    /**
     * Keys are the object ids of views and indices anywhere under this database. Each id holds one
     * element, so registering a second element under the same id replaces the first in the map.
     */
    final private TLongObjectHashMap<BasicIdentifiedElement> myIdentifiedElements = new TLongObjectHashMap<>();

    /**
     * Naming family of schemas, owned by this Database. Its instantiate is the only shown place
     * that builds a Schema.
     */
    private final class Schemas extends BaseModel.BaseNamingFamily<Schema> {

      private Schemas(@NotNull H2ImplModel.Database owner) {
        super(owner);
      }

      @Override
      protected H2ImplModel.Schema instantiate() {
        return new H2ImplModel.Schema(this);
      }
    }

    /**
     * Long.MIN_VALUE is the initial object id of View and Index and stands for "no id", so it is
     * never stored. Any other value is put into the map, including zero and negative numbers.
     */
    void registerIdentifiedElement(long objectId_, @NotNull BasicIdentifiedElement identifiedElement) {
      if (objectId_ != Long.MIN_VALUE) {
        myIdentifiedElements.put(objectId_, identifiedElement);
      }
    }

    /**
     * Uses the same sentinel rule as registration, so clearing the id of an element that never had
     * one does nothing. Removing an id that is not present leaves the map unchanged.
     */
    void deregisterIdentifiedElement(long objectId_) {
      if (objectId_ != Long.MIN_VALUE) {
        myIdentifiedElements.remove(objectId_);
      }
    }
  }

  /**
   * A Schema owns four child families and, unlike Database, carries an introspection timestamp.
   * All four families are created in field initializers, so each getter returns a stable, non-null
   * instance for the schema's life.
   */
  final class Schema extends BaseModel.BaseRegularNamedElement implements H2ModSchema {

    private Schema(@NotNull BaseModel.BaseFamily<? extends H2ImplModel.Schema> parentFamily) {
      super(parentFamily);
    }

    @NotNull
    @Override
    public H2ImplModel.Database getDatabase() {
      // Valid because Schemas is constructed only with a Database owner, in Database's field
      // initializer.
      return (H2ImplModel.Database)myParentFamily.owner;
    }

    @NotNull
    @Override
    public ModNamingFamily<Schema> getParentFamily() {
      return (ModNamingFamily)myParentFamily;
    }

    @NotNull
    @Override
    public H2ImplModel.Schema.Sequences getSequences() {
      return mySequences;
    }

    final private Sequences mySequences = new Sequences(this);

    @NotNull
    @Override
    public H2ImplModel.Schema.Tables getTables() {
      return myTables;
    }

    final private Tables myTables = new Tables(this);

    @NotNull
    @Override
    public H2ImplModel.Schema.Views getViews() {
      return myViews;
    }

    final private Views myViews = new Views(this);

    @NotNull
    @Override
    public H2ImplModel.Schema.Routines getRoutines() {
      return myRoutines;
    }

    final private Routines myRoutines = new Routines(this);

    @Nullable
    @Override
    public ModFamily<? extends BasicModElement> familyOf(@NotNull ObjectKind kind) {
      // Each test is an identity check against a different kind, so the order of the four branches
      // does not change the result. Any kind outside SEQUENCE, TABLE, VIEW and ROUTINE returns
      // null.
      if (kind == ObjectKind.SEQUENCE) {
        return mySequences;
      }

      if (kind == ObjectKind.TABLE) {
        return myTables;
      }

      if (kind == ObjectKind.VIEW) {
        return myViews;
      }

      if (kind == ObjectKind.ROUTINE) {
        return myRoutines;
      }

      return null;
    }

    @Nullable
    @Override
    public String getComment() {
      return myComment;
    }

    @Nullable
    private String myComment = null;

    @Override
    public void setComment(@Nullable String x) {
      if (eq(myComment, x)) return;
      modifying();
      myComment = x;
    }

    @Nullable
    @Override
    public Date getIntrospectionTimestamp() {
      return myIntrospectionTimestamp;
    }

    /**
     * Null until set. The setter stores the Date object it is passed, so the model keeps that
     * exact instance.
     */
    @Nullable
    private Date myIntrospectionTimestamp = null;

    @Override
    public void setIntrospectionTimestamp(@Nullable Date x) {
      // Returns early when eq holds for the stored and the new timestamp. Otherwise modifying runs
      // before the new reference is written.
      if (eq(myIntrospectionTimestamp, x)) return;
      modifying();
      myIntrospectionTimestamp = x;
    }

    @Override
    public boolean isCurrent() {
      return myCurrent;
    }

    private boolean myCurrent = false;

    @Override
    public void setCurrent(boolean b) {
      if (myCurrent == b) return;
      modifying();
      myCurrent = b;
    }

    @Override
    public boolean isVisible() {
      return myVisible;
    }

    private boolean myVisible = false;

    @Override
    public void setVisible(boolean b) {
      // Same guard as the other boolean setters: repeating the current value is a no-op.
      if (myVisible == b) return;
      modifying();
      myVisible = b;
    }

    /**
     * Plain naming family for sequences, owned by this Schema.
     */
    private final class Sequences extends BaseModel.BaseNamingFamily<Sequence> {

      private Sequences(@NotNull H2ImplModel.Schema owner) {
        super(owner);
      }

      @Override
      protected H2ImplModel.Sequence instantiate() {
        return new H2ImplModel.Sequence(this);
      }
    }

    /**
     * Plain naming family for tables. Table.getParentFamily casts back to ModNamingFamily, which
     * relies on Tables being the creator.
     */
    private final class Tables extends BaseModel.BaseNamingFamily<Table> {

      private Tables(@NotNull H2ImplModel.Schema owner) {
        super(owner);
      }

      @Override
      protected H2ImplModel.Table instantiate() {
        return new H2ImplModel.Table(this);
      }
    }

    /**
     * Views use an identifying naming family, unlike sequences, tables and routines. This matches
     * View carrying an object id, and View.getParentFamily casts to ModNamingIdentifyingFamily on
     * that basis.
     */
    private final class Views extends BaseModel.BaseNamingIdentifyingFamily<View> {

      private Views(@NotNull H2ImplModel.Schema owner) {
        super(owner);
      }

      @Override
      protected H2ImplModel.View instantiate() {
        return new H2ImplModel.View(this);
      }
    }

    /**
     * Naming family of routines. Argument order is kept one level lower, in each Routine's
     * positioning family.
     */
    private final class Routines extends BaseModel.BaseNamingFamily<Routine> {

      private Routines(@NotNull H2ImplModel.Schema owner) {
        super(owner);
      }

      @Override
      protected H2ImplModel.Routine instantiate() {
        return new H2ImplModel.Routine(this);
      }
    }
  }

  /**
   * Leaf element: familyOf returns null for every kind. Its only state is a comment and an
   * optional identity.
   */
  final class Sequence extends BaseModel.BaseRegularNamedElement implements H2ModSequence {

    private Sequence(@NotNull BaseModel.BaseFamily<? extends H2ImplModel.Sequence> parentFamily) {
      super(parentFamily);
    }

    @NotNull
    @Override
    public H2ImplModel.Schema getSchema() {
      // Valid because Sequences is built only with a Schema owner.
      return (H2ImplModel.Schema)myParentFamily.owner;
    }

    @NotNull
    @Override
    public ModNamingFamily<Sequence> getParentFamily() {
      return (ModNamingFamily)myParentFamily;
    }

    @Nullable
    @Override
    public ModFamily<? extends BasicModElement> familyOf(@NotNull ObjectKind kind) {
      return null;
    }

    @Nullable
    @Override
    public String getComment() {
      return myComment;
    }

    @Nullable
    private String myComment = null;

    @Override
    public void setComment(@Nullable String x) {
      if (eq(myComment, x)) return;
      modifying();
      myComment = x;
    }

    @Nullable
    @Override
    public SequenceIdentity getIdentity() {
      return myIdentity;
    }

    /**
     * Null by default, meaning the sequence has no identity recorded.
     */
    @Nullable
    private SequenceIdentity myIdentity = null;

    @Override
    public void setIdentity(@Nullable SequenceIdentity x) {
      // Returns early when eq holds for the stored and the new identity. Otherwise modifying is
      // called and the new value, possibly null, is stored.
      if (eq(myIdentity, x)) return;
      modifying();
      myIdentity = x;
    }
  }

  /**
   * A Table owns six child families, all created eagerly with this table as owner. It also has
   * comment, system and temporary state, with both flags false by default.
   */
  final class Table extends BaseModel.BaseRegularNamedElement implements H2ModTable {

    private Table(@NotNull BaseModel.BaseFamily<? extends H2ImplModel.Table> parentFamily) {
      super(parentFamily);
    }

    @NotNull
    @Override
    public H2ImplModel.Schema getSchema() {
      return (H2ImplModel.Schema)myParentFamily.owner;
    }

    @NotNull
    @Override
    public ModNamingFamily<Table> getParentFamily() {
      return (ModNamingFamily)myParentFamily;
    }

    @NotNull
    @Override
    public H2ImplModel.Table.Columns getColumns() {
      return myColumns;
    }

    final private Columns myColumns = new Columns(this);

    @NotNull
    @Override
    public H2ImplModel.Table.Indices getIndices() {
      return myIndices;
    }

    final private Indices myIndices = new Indices(this);

    @NotNull
    @Override
    public H2ImplModel.Table.Keys getKeys() {
      return myKeys;
    }

    final private Keys myKeys = new Keys(this);

    @NotNull
    @Override
    public H2ImplModel.Table.ForeignKeys getForeignKeys() {
      return myForeignKeys;
    }

    final private ForeignKeys myForeignKeys = new ForeignKeys(this);

    @NotNull
    @Override
    public H2ImplModel.Table.Checks getChecks() {
      return myChecks;
    }

    final private Checks myChecks = new Checks(this);

    @NotNull
    @Override
    public H2ImplModel.Table.Triggers getTriggers() {
      return myTriggers;
    }

    final private Triggers myTriggers = new Triggers(this);

    @Nullable
    @Override
    public ModFamily<? extends BasicModElement> familyOf(@NotNull ObjectKind kind) {
      // Six independent identity checks map each kind to its family. A kind not listed, such as
      // SCHEMA or ARGUMENT, returns null.
      if (kind == ObjectKind.COLUMN) {
        return myColumns;
      }

      if (kind == ObjectKind.INDEX) {
        return myIndices;
      }

      if (kind == ObjectKind.KEY) {
        return myKeys;
      }

      if (kind == ObjectKind.FOREIGN_KEY) {
        return myForeignKeys;
      }

      if (kind == ObjectKind.CHECK) {
        return myChecks;
      }

      if (kind == ObjectKind.TRIGGER) {
        return myTriggers;
      }

      return null;
    }

    @Nullable
    @Override
    public String getComment() {
      return myComment;
    }

    @Nullable
    private String myComment = null;

    @Override
    public void setComment(@Nullable String x) {
      if (eq(myComment, x)) return;
      modifying();
      myComment = x;
    }

    @Override
    public boolean isSystem() {
      return mySystem;
    }

    /**
     * Starts false and changes only through setSystem, which calls modifying only when the value
     * actually flips.
     */
    private boolean mySystem = false;

    @Override
    public void setSystem(boolean b) {
      if (mySystem == b) return;
      modifying();
      mySystem = b;
    }

    @Override
    public boolean isTemporary() {
      return myTemporary;
    }

    private boolean myTemporary = false;

    @Override
    public void setTemporary(boolean b) {
      // The guard makes repeated setTemporary calls with the same value free of side effects.
      if (myTemporary == b) return;
      modifying();
      myTemporary = b;
    }

    /**
     * Positioning naming family, so columns carry a short position as well as a name. Each
     * TableColumn stores its own position.
     */
    private final class Columns extends BaseModel.BasePositioningNamingFamily<TableColumn> {

      private Columns(@NotNull H2ImplModel.Table owner) {
        super(owner);
      }

      @Override
      protected H2ImplModel.TableColumn instantiate() {
        return new H2ImplModel.TableColumn(this);
      }
    }

    /**
     * Identifying naming family, in line with Index having an object id that is mirrored into the
     * owning database's map.
     */
    private final class Indices extends BaseModel.BaseNamingIdentifyingFamily<Index> {

      private Indices(@NotNull H2ImplModel.Table owner) {
        super(owner);
      }

      @Override
      protected H2ImplModel.Index instantiate() {
        return new H2ImplModel.Index(this);
      }
    }

    /**
     * Plain naming family for keys. Whether a key is primary is a flag on the Key itself, not a
     * separate family.
     */
    private final class Keys extends BaseModel.BaseNamingFamily<Key> {

      private Keys(@NotNull H2ImplModel.Table owner) {
        super(owner);
      }

      @Override
      protected H2ImplModel.Key instantiate() {
        return new H2ImplModel.Key(this);
      }
    }

    /**
     * Naming family for outgoing foreign keys of this table. The referenced side is held only as
     * names on each ForeignKey.
     */
    private final class ForeignKeys extends BaseModel.BaseNamingFamily<ForeignKey> {

      private ForeignKeys(@NotNull H2ImplModel.Table owner) {
        super(owner);
      }

      @Override
      protected H2ImplModel.ForeignKey instantiate() {
        return new H2ImplModel.ForeignKey(this);
      }
    }

    private final class Checks extends BaseModel.BaseNamingFamily<Check> {

      private Checks(@NotNull H2ImplModel.Table owner) {
        super(owner);
      }

      @Override
      protected H2ImplModel.Check instantiate() {
        return new H2ImplModel.Check(this);
      }
    }

    /**
     * Naming family for triggers. Timing and events are stored per Trigger.
     */
    private final class Triggers extends BaseModel.BaseNamingFamily<Trigger> {

      private Triggers(@NotNull H2ImplModel.Table owner) {
        super(owner);
      }

      @Override
      protected H2ImplModel.Trigger instantiate() {
        return new H2ImplModel.Trigger(this);
      }
    }
  }

  /**
   * Leaf column of a table. It holds a position, a data type, nullability, an optional sequence
   * identity and an optional default expression, and familyOf is always null.
   */
  final class TableColumn extends BaseModel.BaseRegularNamedElement implements H2ModTableColumn {

    private TableColumn(@NotNull BaseModel.BaseFamily<? extends H2ImplModel.TableColumn> parentFamily) {
      super(parentFamily);
    }

    @NotNull
    @Override
    public H2ImplModel.Table getTable() {
      // Valid because Columns is constructed only with a Table owner.
      return (H2ImplModel.Table)myParentFamily.owner;
    }

    @NotNull
    @Override
    public ModPositioningNamingFamily<TableColumn> getParentFamily() {
      // Casts to the positioning interface because the creating family is a
      // BasePositioningNamingFamily.
      return (ModPositioningNamingFamily)myParentFamily;
    }

    @Nullable
    @Override
    public ModFamily<? extends BasicModElement> familyOf(@NotNull ObjectKind kind) {
      return null;
    }

    @Override
    public short getPosition() {
      return myPosition;
    }

    /**
     * Starts at 0 and is stored exactly as given. This class does not check the value against
     * sibling positions, and it does not renumber other columns when one changes.
     */
    private short myPosition = 0;

    @Override
    public void setPosition(short x) {
      if (myPosition == x) return;
      modifying();
      myPosition = x;
    }

    @Nullable
    @Override
    public String getComment() {
      return myComment;
    }

    @Nullable
    private String myComment = null;

    @Override
    public void setComment(@Nullable String x) {
      if (eq(myComment, x)) return;
      modifying();
      myComment = x;
    }

    @NotNull
    @Override
    public DataType getDataType() {
      return myDataType;
    }

    /**
     * Starts as ModelConsts.NO_DATA_TYPE rather than null, so getDataType has a value to return
     * even before a type is set.
     */
    @NotNull
    private DataType myDataType = ModelConsts.NO_DATA_TYPE;

    @Override
    public void setDataType(@NotNull DataType x) {
      // Calls equals on the stored value, which starts non-null. An equal DataType skips
      // modifying, and any other value replaces it.
      if (myDataType.equals(x)) return;
      modifying();
      myDataType = x;
    }

    @Override
    public boolean isNotNull() {
      return myNotNull;
    }

    private boolean myNotNull = false;

    @Override
    public void setNotNull(boolean b) {
      // Defaults to false, so a column is nullable until setNotNull(true) is called.
      if (myNotNull == b) return;
      modifying();
      myNotNull = b;
    }

    @Nullable
    @Override
    public SequenceIdentity getSequenceIdentity() {
      return mySequenceIdentity;
    }

    /**
     * Null means the column has no sequence identity. The setter below uses the same eq guard as
     * the comment setters.
     */
    @Nullable
    private SequenceIdentity mySequenceIdentity = null;

    @Override
    public void setSequenceIdentity(@Nullable SequenceIdentity x) {
      if (eq(mySequenceIdentity, x)) return;
      modifying();
      mySequenceIdentity = x;
    }

    @Nullable
    @Override
    public String getDefaultExpression() {
      return myDefaultExpression;
    }

    /**
     * Kept as raw expression text, or null when the column has no default. The setter does not
     * parse or validate it.
     */
    @Nullable
    private String myDefaultExpression = null;

    @Override
    public void setDefaultExpression(@Nullable String x) {
      if (eq(myDefaultExpression, x)) return;
      modifying();
      myDefaultExpression = x;
    }
  }

  /**
   * A View owns one positioning family of columns. It also carries comment, system flag and an
   * object id, and the id is mirrored into the database's lookup map.
   */
  final class View extends BaseModel.BaseRegularNamedElement implements H2ModView {

    private View(@NotNull BaseModel.BaseFamily<? extends H2ImplModel.View> parentFamily) {
      super(parentFamily);
    }

    @NotNull
    @Override
    public H2ImplModel.Schema getSchema() {
      // Valid because the Views family is owned by a Schema.
      return (H2ImplModel.Schema)myParentFamily.owner;
    }

    @NotNull
    @Override
    public ModNamingIdentifyingFamily<View> getParentFamily() {
      // Casts to the identifying interface because Views extends BaseNamingIdentifyingFamily.
      return (ModNamingIdentifyingFamily)myParentFamily;
    }

    @NotNull
    @Override
    public H2ImplModel.View.Columns getColumns() {
      return myColumns;
    }

    final private Columns myColumns = new Columns(this);

    @Nullable
    @Override
    public ModFamily<? extends BasicModElement> familyOf(@NotNull ObjectKind kind) {
      // COLUMN is the only kind a view answers. Everything else, including INDEX, returns null,
      // because views have no index family here.
      if (kind == ObjectKind.COLUMN) {
        return myColumns;
      }

      return null;
    }

    @Nullable
    @Override
    public String getComment() {
      return myComment;
    }

    @Nullable
    private String myComment = null;

    @Override
    public void setComment(@Nullable String x) {
      if (eq(myComment, x)) return;
      modifying();
      myComment = x;
    }

    @Override
    public boolean isSystem() {
      return mySystem;
    }

    private boolean mySystem = false;

    @Override
    public void setSystem(boolean b) {
      if (mySystem == b) return;
      modifying();
      mySystem = b;
    }

    @Override
    public long getObjectId() {
      return myObjectId;
    }

    /**
     * Long.MIN_VALUE marks a view that has no object id yet. It is also the value
     * registerIdentifiedElement ignores, so a new view is absent from the database map.
     */
    private long myObjectId = Long.MIN_VALUE;

    @Override
    public void setObjectId(long x) {
      // An unchanged id returns early. This avoids calling modifying and avoids removing and
      // re-adding the same map entry.
      if (myObjectId == x) return;
      modifying();
      // keep the database's lookup by object id in sync
      Database database = parent(H2ImplModel.Database.class);
      // The old id has to be removed before myObjectId is overwritten, or the old key would be
      // lost and its entry would remain. Example: 42 to 7 removes 42 and puts 7; MIN_VALUE to 42
      // removes nothing and puts 42; 42 to MIN_VALUE removes 42 and registers nothing.
      database.deregisterIdentifiedElement(myObjectId);
      myObjectId = x;
      database.registerIdentifiedElement(myObjectId, this);
    }

    /**
     * Positioning family of view columns, owned by this View. ViewColumn.getView casts back
     * through it.
     */
    private final class Columns extends BaseModel.BasePositioningNamingFamily<ViewColumn> {

      private Columns(@NotNull H2ImplModel.View owner) {
        super(owner);
      }

      @Override
      protected H2ImplModel.ViewColumn instantiate() {
        return new H2ImplModel.ViewColumn(this);
      }
    }
  }

  /**
   * Leaf column of a view. It has the same position, comment, data type and not-null handling as
   * TableColumn, but no sequence identity or default expression.
   */
  final class ViewColumn extends BaseModel.BaseRegularNamedElement implements H2ModViewColumn {

    private ViewColumn(@NotNull BaseModel.BaseFamily<? extends H2ImplModel.ViewColumn> parentFamily) {
      super(parentFamily);
    }

    @NotNull
    @Override
    public H2ImplModel.View getView() {
      // Valid because the View's Columns family is built only with a View owner.
      return (H2ImplModel.View)myParentFamily.owner;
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

    @Override
    public short getPosition() {
      return myPosition;
    }

    /**
     * Starts at 0 and is not checked against other columns, the same as TableColumn's position.
     */
    private short myPosition = 0;

    @Override
    public void setPosition(short x) {
      if (myPosition == x) return;
      modifying();
      myPosition = x;
    }

    @Nullable
    @Override
    public String getComment() {
      return myComment;
    }

    @Nullable
    private String myComment = null;

    @Override
    public void setComment(@Nullable String x) {
      if (eq(myComment, x)) return;
      modifying();
      myComment = x;
    }

    @NotNull
    @Override
    public DataType getDataType() {
      return myDataType;
    }

    /**
     * Defaults to NO_DATA_TYPE, which keeps the non-null contract of getDataType and the equals
     * call in setDataType working.
     */
    @NotNull
    private DataType myDataType = ModelConsts.NO_DATA_TYPE;

    @Override
    public void setDataType(@NotNull DataType x) {
      if (myDataType.equals(x)) return;
      modifying();
      myDataType = x;
    }

    @Override
    public boolean isNotNull() {
      return myNotNull;
    }

    private boolean myNotNull = false;

    @Override
    public void setNotNull(boolean b) {
      if (myNotNull == b) return;
      modifying();
      myNotNull = b;
    }
  }

  /**
   * A table index with column names, an optional set of reverse column names and a unique flag.
   * Like View, it carries an object id that is registered with the enclosing Database.
   */
  final class Index extends BaseModel.BaseRegularNamedElement implements H2ModIndex {

    private Index(@NotNull BaseModel.BaseFamily<? extends H2ImplModel.Index> parentFamily) {
      super(parentFamily);
    }

    @NotNull
    @Override
    public H2ImplModel.Table getTable() {
      return (H2ImplModel.Table)myParentFamily.owner;
    }

    @NotNull
    @Override
    public ModNamingIdentifyingFamily<Index> getParentFamily() {
      // Casts to the identifying interface because Indices extends BaseNamingIdentifyingFamily.
      return (ModNamingIdentifyingFamily)myParentFamily;
    }

    @Nullable
    @Override
    public ModFamily<? extends BasicModElement> familyOf(@NotNull ObjectKind kind) {
      return null;
    }

    @Nullable
    @Override
    public String getComment() {
      return myComment;
    }

    @Nullable
    private String myComment = null;

    @Override
    public void setComment(@Nullable String x) {
      if (eq(myComment, x)) return;
      modifying();
      myComment = x;
    }

    @NotNull
    @Override
    public List<String> getColNames() {
      return myColNames;
    }

    /**
     * Starts as the shared immutable empty list. It is replaced only through setColNames, never
     * changed in place.
     */
    @NotNull
    private List<String> myColNames = Collections.emptyList();

    @Override
    public void setColNames(@Nullable List<String> x) {
      // A null argument becomes an empty list. Any other list is copied into an ImmutableList,
      // which throws NullPointerException on a null element and leaves later changes to the
      // caller's list unseen here. Only an empty-to-empty call returns early: setting ["ID"] while
      // ["ID"] is already stored still calls modifying and stores the new copy.
      List<String> x2 = x != null? ImmutableList.copyOf(x) : Collections.<String>emptyList();
      if (x2.isEmpty() && myColNames.isEmpty()) return;
      modifying();
      myColNames = x2;
    }

    @NotNull
    @Override
    public Set<String> getReverseColNames() {
      return myReverseColNames;
    }

    @NotNull
    private Set<String> myReverseColNames = Collections.emptySet();

    @Override
    public void setReverseColNames(@Nullable Set<String> x) {
      // A null argument becomes the empty set. Otherwise ImmutableSet.copyOf makes an immutable
      // copy that keeps the caller's iteration order and rejects null elements. As with the column
      // lists, only the both-empty case skips modifying.
      Set<String> x2 = x != null? ImmutableSet.copyOf(x) : Collections.<String>emptySet();
      if (x2.isEmpty() && myReverseColNames.isEmpty()) return;
      modifying();
      myReverseColNames = x2;
    }

    @Override
    public boolean isUnique() {
      return myUnique;
    }

    /**
     * Defaults to false. setUnique follows the same skip-if-equal rule as the other boolean
     * setters.
     */
    private boolean myUnique = false;

    @Override
    public void setUnique(boolean b) {
      if (myUnique == b) return;
      modifying();
      myUnique = b;
    }

    @Override
    public long getObjectId() {
      return myObjectId;
    }

    private long myObjectId = Long.MIN_VALUE;

    @Override
    public void setObjectId(long x) {
      // Same id bookkeeping as View.setObjectId: deregister the old id, assign, register the new
      // one. Views and indices share one map per database, so their ids share one key space.
      if (myObjectId == x) return;
      modifying();
      // keep the database's lookup by object id in sync
      Database database = parent(H2ImplModel.Database.class);
      database.deregisterIdentifiedElement(myObjectId);
      myObjectId = x;
      database.registerIdentifiedElement(myObjectId, this);
    }
  }

  /**
   * A table key: an ordered list of column names plus a primary flag. It owns no child families.
   */
  final class Key extends BaseModel.BaseRegularNamedElement implements H2ModKey {

    private Key(@NotNull BaseModel.BaseFamily<? extends H2ImplModel.Key> parentFamily) {
      super(parentFamily);
    }

    @NotNull
    @Override
    public H2ImplModel.Table getTable() {
      return (H2ImplModel.Table)myParentFamily.owner;
    }

    @NotNull
    @Override
    public ModNamingFamily<Key> getParentFamily() {
      return (ModNamingFamily)myParentFamily;
    }

    @Nullable
    @Override
    public ModFamily<? extends BasicModElement> familyOf(@NotNull ObjectKind kind) {
      return null;
    }

    @Nullable
    @Override
    public String getComment() {
      return myComment;
    }

    @Nullable
    private String myComment = null;

    @Override
    public void setComment(@Nullable String x) {
      if (eq(myComment, x)) return;
      modifying();
      myComment = x;
    }

    @NotNull
    @Override
    public List<String> getColNames() {
      return myColNames;
    }

    @NotNull
    private List<String> myColNames = Collections.emptyList();

    @Override
    public void setColNames(@Nullable List<String> x) {
      // Same copy and early-return rules as Index.setColNames. Null becomes empty, elements are
      // copied immutably, and only both-empty skips modifying.
      List<String> x2 = x != null? ImmutableList.copyOf(x) : Collections.<String>emptyList();
      if (x2.isEmpty() && myColNames.isEmpty()) return;
      modifying();
      myColNames = x2;
    }

    @Override
    public boolean isPrimary() {
      return myPrimary;
    }

    /**
     * False by default. Nothing here stops several keys of one table from all being marked
     * primary.
     */
    private boolean myPrimary = false;

    @Override
    public void setPrimary(boolean b) {
      if (myPrimary == b) return;
      modifying();
      myPrimary = b;
    }
  }

  /**
   * A foreign key records its target only as names: schema, table, key and referenced columns. No
   * element links are kept, so nothing here checks that the target exists or that the two column
   * lists have equal length.
   */
  final class ForeignKey extends BaseModel.BaseRegularNamedElement implements H2ModForeignKey {

    private ForeignKey(@NotNull BaseModel.BaseFamily<? extends H2ImplModel.ForeignKey> parentFamily) {
      super(parentFamily);
    }

    @NotNull
    @Override
    public H2ImplModel.Table getTable() {
      return (H2ImplModel.Table)myParentFamily.owner;
    }

    @NotNull
    @Override
    public ModNamingFamily<ForeignKey> getParentFamily() {
      return (ModNamingFamily)myParentFamily;
    }

    @Nullable
    @Override
    public ModFamily<? extends BasicModElement> familyOf(@NotNull ObjectKind kind) {
      return null;
    }

    @Nullable
    @Override
    public String getComment() {
      return myComment;
    }

    @Nullable
    private String myComment = null;

    @Override
    public void setComment(@Nullable String x) {
      if (eq(myComment, x)) return;
      modifying();
      myComment = x;
    }

    @NotNull
    @Override
    public List<String> getColNames() {
      return myColNames;
    }

    @NotNull
    private List<String> myColNames = Collections.emptyList();

    @Override
    public void setColNames(@Nullable List<String> x) {
      // Local column names, copied with the same immutable, null-to-empty rule used by the other
      // list setters.
      List<String> x2 = x != null? ImmutableList.copyOf(x) : Collections.<String>emptyList();
      if (x2.isEmpty() && myColNames.isEmpty()) return;
      modifying();
      myColNames = x2;
    }

    @Nullable
    @Override
    public String getRefSchemaName() {
      return myRefSchemaName;
    }

    /**
     * Each reference name starts null and has its own setter with the eq guard, so the names can
     * be filled in any order.
     */
    @Nullable
    private String myRefSchemaName = null;

    @Override
    public void setRefSchemaName(@Nullable String x) {
      if (eq(myRefSchemaName, x)) return;
      modifying();
      myRefSchemaName = x;
    }

    @Nullable
    @Override
    public String getRefTableName() {
      return myRefTableName;
    }

    @Nullable
    private String myRefTableName = null;

    @Override
    public void setRefTableName(@Nullable String x) {
      if (eq(myRefTableName, x)) return;
      modifying();
      myRefTableName = x;
    }

    @Nullable
    @Override
    public String getRefKeyName() {
      return myRefKeyName;
    }

    @Nullable
    private String myRefKeyName = null;

    @Override
    public void setRefKeyName(@Nullable String x) {
      if (eq(myRefKeyName, x)) return;
      modifying();
      myRefKeyName = x;
    }

    @NotNull
    @Override
    public List<String> getRefColNames() {
      return myRefColNames;
    }

    @NotNull
    private List<String> myRefColNames = Collections.emptyList();

    @Override
    public void setRefColNames(@Nullable List<String> x) {
      // Referenced column names follow the same rule: null becomes empty, the rest is copied
      // immutably, and only an empty-to-empty call returns early.
      List<String> x2 = x != null? ImmutableList.copyOf(x) : Collections.<String>emptyList();
      if (x2.isEmpty() && myRefColNames.isEmpty()) return;
      modifying();
      myRefColNames = x2;
    }

    @NotNull
    @Override
    public CascadeRule getOnDelete() {
      return myOnDelete;
    }

    /**
     * Both cascade rules start as CascadeRule.no_action, so they are never null by default. Their
     * setters compare with equals on the current value.
     */
    @NotNull
    private CascadeRule myOnDelete = CascadeRule.no_action;

    @Override
    public void setOnDelete(@NotNull CascadeRule x) {
      if (myOnDelete.equals(x)) return;
      modifying();
      myOnDelete = x;
    }

    @NotNull
    @Override
    public CascadeRule getOnUpdate() {
      return myOnUpdate;
    }

    @NotNull
    private CascadeRule myOnUpdate = CascadeRule.no_action;

    @Override
    public void setOnUpdate(@NotNull CascadeRule x) {
      if (myOnUpdate.equals(x)) return;
      modifying();
      myOnUpdate = x;
    }
  }

  /**
   * A table check constraint: the column names it covers and its predicate text. familyOf always
   * returns null.
   */
  final class Check extends BaseModel.BaseRegularNamedElement implements H2ModCheck {

    private Check(@NotNull BaseModel.BaseFamily<? extends H2ImplModel.Check> parentFamily) {
      super(parentFamily);
    }

    @NotNull
    @Override
    public H2ImplModel.Table getTable() {
      return (H2ImplModel.Table)myParentFamily.owner;
    }

    @NotNull
    @Override
    public ModNamingFamily<Check> getParentFamily() {
      return (ModNamingFamily)myParentFamily;
    }

    @Nullable
    @Override
    public ModFamily<? extends BasicModElement> familyOf(@NotNull ObjectKind kind) {
      return null;
    }

    @Nullable
    @Override
    public String getComment() {
      return myComment;
    }

    @Nullable
    private String myComment = null;

    @Override
    public void setComment(@Nullable String x) {
      if (eq(myComment, x)) return;
      modifying();
      myComment = x;
    }

    @NotNull
    @Override
    public List<String> getColNames() {
      return myColNames;
    }

    @NotNull
    private List<String> myColNames = Collections.emptyList();

    @Override
    public void setColNames(@Nullable List<String> x) {
      // Same immutable copy and both-empty early return as the other colNames setters.
      List<String> x2 = x != null? ImmutableList.copyOf(x) : Collections.<String>emptyList();
      if (x2.isEmpty() && myColNames.isEmpty()) return;
      modifying();
      myColNames = x2;
    }

    @Nullable
    @Override
    public String getPredicate() {
      return myPredicate;
    }

    /**
     * Predicate text stored as given, or null. It is not parsed here.
     */
    @Nullable
    private String myPredicate = null;

    @Override
    public void setPredicate(@Nullable String x) {
      if (eq(myPredicate, x)) return;
      modifying();
      myPredicate = x;
    }
  }

  /**
   * A routine owns one positioning family of arguments. It also has a comment and a routine kind
   * that defaults to DasRoutine.Kind.NONE.
   */
  final class Routine extends BaseModel.BaseRegularNamedElement implements H2ModRoutine {

    private Routine(@NotNull BaseModel.BaseFamily<? extends H2ImplModel.Routine> parentFamily) {
      super(parentFamily);
    }

    @NotNull
    @Override
    public H2ImplModel.Schema getSchema() {
      return (H2ImplModel.Schema)myParentFamily.owner;
    }

    @NotNull
    @Override
    public ModNamingFamily<Routine> getParentFamily() {
      return (ModNamingFamily)myParentFamily;
    }

    @NotNull
    @Override
    public H2ImplModel.Routine.Arguments getArguments() {
      return myArguments;
    }

    final private Arguments myArguments = new Arguments(this);

    @Nullable
    @Override
    public ModFamily<? extends BasicModElement> familyOf(@NotNull ObjectKind kind) {
      // ARGUMENT is the only kind answered. Any other kind returns null.
      if (kind == ObjectKind.ARGUMENT) {
        return myArguments;
      }

      return null;
    }

    @Nullable
    @Override
    public String getComment() {
      return myComment;
    }

    @Nullable
    private String myComment = null;

    @Override
    public void setComment(@Nullable String x) {
      if (eq(myComment, x)) return;
      modifying();
      myComment = x;
    }

    @NotNull
    @Override
    public DasRoutine.Kind getRoutineKind() {
      return myRoutineKind;
    }

    @NotNull
    private DasRoutine.Kind myRoutineKind = DasRoutine.Kind.NONE;

    @Override
    public void setRoutineKind(@NotNull DasRoutine.Kind x) {
      // The current value starts as Kind.NONE and is never null through this API, so calling
      // equals on it is valid. An equal kind skips modifying.
      if (myRoutineKind.equals(x)) return;
      modifying();
      myRoutineKind = x;
    }

    /**
     * Positioning naming family, so arguments are ordered by the short position each Argument
     * stores.
     */
    private final class Arguments extends BaseModel.BasePositioningNamingFamily<Argument> {

      private Arguments(@NotNull H2ImplModel.Routine owner) {
        super(owner);
      }

      @Override
      protected H2ImplModel.Argument instantiate() {
        return new H2ImplModel.Argument(this);
      }
    }
  }

  /**
   * A routine argument with position, comment, direction, data type and default expression. A new
   * argument has direction IN, data type NO_DATA_TYPE and no default.
   */
  final class Argument extends BaseModel.BaseRegularNamedElement implements H2ModArgument {

    private Argument(@NotNull BaseModel.BaseFamily<? extends H2ImplModel.Argument> parentFamily) {
      super(parentFamily);
    }

    @NotNull
    @Override
    public H2ImplModel.Routine getRoutine() {
      // Valid because Arguments is constructed only with a Routine owner.
      return (H2ImplModel.Routine)myParentFamily.owner;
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

    @Override
    public short getPosition() {
      return myPosition;
    }

    /**
     * Starts at 0 like the column positions and is stored without range or uniqueness checks.
     */
    private short myPosition = 0;

    @Override
    public void setPosition(short x) {
      if (myPosition == x) return;
      modifying();
      myPosition = x;
    }

    @Nullable
    @Override
    public String getComment() {
      return myComment;
    }

    @Nullable
    private String myComment = null;

    @Override
    public void setComment(@Nullable String x) {
      if (eq(myComment, x)) return;
      modifying();
      myComment = x;
    }

    @NotNull
    @Override
    public DasArgument.Direction getArgumentDirection() {
      return myArgumentDirection;
    }

    /**
     * Defaults to DasArgument.Direction.IN. The setter replaces it only when equals reports a
     * different direction.
     */
    @NotNull
    private DasArgument.Direction myArgumentDirection = DasArgument.Direction.IN;

    @Override
    public void setArgumentDirection(@NotNull DasArgument.Direction x) {
      if (myArgumentDirection.equals(x)) return;
      modifying();
      myArgumentDirection = x;
    }

    @NotNull
    @Override
    public DataType getDataType() {
      return myDataType;
    }

    @NotNull
    private DataType myDataType = ModelConsts.NO_DATA_TYPE;

    @Override
    public void setDataType(@NotNull DataType x) {
      if (myDataType.equals(x)) return;
      modifying();
      myDataType = x;
    }

    @Nullable
    @Override
    public String getDefaultExpression() {
      return myDefaultExpression;
    }

    @Nullable
    private String myDefaultExpression = null;

    @Override
    public void setDefaultExpression(@Nullable String x) {
      // Same eq-guarded pattern as the column default expression. null clears it, and an unchanged
      // value does nothing.
      if (eq(myDefaultExpression, x)) return;
      modifying();
      myDefaultExpression = x;
    }
  }

  /**
   * A table trigger with an optional timing value and a set of firing events. It owns no child
   * families.
   */
  final class Trigger extends BaseModel.BaseRegularNamedElement implements H2ModTrigger {

    private Trigger(@NotNull BaseModel.BaseFamily<? extends H2ImplModel.Trigger> parentFamily) {
      super(parentFamily);
    }

    @NotNull
    @Override
    public H2ImplModel.Table getTable() {
      return (H2ImplModel.Table)myParentFamily.owner;
    }

    @NotNull
    @Override
    public ModNamingFamily<Trigger> getParentFamily() {
      return (ModNamingFamily)myParentFamily;
    }

    @Nullable
    @Override
    public ModFamily<? extends BasicModElement> familyOf(@NotNull ObjectKind kind) {
      return null;
    }

    @Nullable
    @Override
    public String getComment() {
      return myComment;
    }

    @Nullable
    private String myComment = null;

    @Override
    public void setComment(@Nullable String x) {
      if (eq(myComment, x)) return;
      modifying();
      myComment = x;
    }

    @Nullable
    @Override
    public TrigTurn getTurn() {
      return myTurn;
    }

    /**
     * Null until set, meaning no timing value has been recorded for the trigger.
     */
    @Nullable
    private TrigTurn myTurn = null;

    @Override
    public void setTurn(@Nullable TrigTurn x) {
      if (eq(myTurn, x)) return;
      modifying();
      myTurn = x;
    }

    @NotNull
    @Override
    public Set<TrigEvent> getEvents() {
      return myEvents;
    }

    @NotNull
    private Set<TrigEvent> myEvents = Collections.emptySet();

    @Override
    public void setEvents(@Nullable Set<TrigEvent> x) {
      // A null argument becomes the empty set; otherwise the events are copied into an
      // ImmutableSet in the caller's iteration order. Only when both old and new are empty is
      // modifying skipped, so re-setting an equal non-empty set still calls it.
      Set<TrigEvent> x2 = x != null? ImmutableSet.copyOf(x) : Collections.<TrigEvent>emptySet();
      if (x2.isEmpty() && myEvents.isEmpty()) return;
      modifying();
      myEvents = x2;
    }
  }
}
