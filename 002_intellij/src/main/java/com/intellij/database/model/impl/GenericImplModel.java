/*
 * Builds a mutable, in-memory model of a generic database catalog as a tree of nested element
 * classes under a single Root. Each parent element owns one family object per child kind. A
 * family's instantiate() creates a child whose parent family is that family, and the child reaches
 * its owner by casting the family's owner back to the concrete parent type. familyOf(ObjectKind)
 * lets generic code walk the tree by kind and returns null for kinds a parent does not hold. Every
 * setter returns early on an unchanged value and otherwise calls modifying() before writing, while
 * each Database keeps an id-to-element map that Package updates when its object id changes.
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
import com.intellij.database.model.basic.BasicNamespace;
import com.intellij.database.model.families.ModFamily;
import com.intellij.database.model.families.ModNamingFamily;
import com.intellij.database.model.families.ModNamingIdentifyingFamily;
import com.intellij.database.model.families.ModPositioningNamingFamily;
import com.intellij.database.model.generic.GenericModArgument;
import com.intellij.database.model.generic.GenericModCheck;
import com.intellij.database.model.generic.GenericModDatabase;
import com.intellij.database.model.generic.GenericModForeignKey;
import com.intellij.database.model.generic.GenericModIndex;
import com.intellij.database.model.generic.GenericModInnerRoutine;
import com.intellij.database.model.generic.GenericModKey;
import com.intellij.database.model.generic.GenericModModel;
import com.intellij.database.model.generic.GenericModPackage;
import com.intellij.database.model.generic.GenericModPackageRoutine;
import com.intellij.database.model.generic.GenericModRoot;
import com.intellij.database.model.generic.GenericModRoutine;
import com.intellij.database.model.generic.GenericModSchema;
import com.intellij.database.model.generic.GenericModSequence;
import com.intellij.database.model.generic.GenericModTable;
import com.intellij.database.model.generic.GenericModTableColumn;
import com.intellij.database.model.generic.GenericModTrigger;
import com.intellij.database.model.generic.GenericModView;
import com.intellij.database.model.generic.GenericModViewColumn;
import com.intellij.database.model.generic.GenericRoot;
import com.intellij.database.model.properties.CascadeRule;
import com.intellij.database.util.Casing;

import gnu.trove.TLongObjectHashMap;

import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The model holds exactly one Root, created with the model and never replaced, so every element
 * reachable from getRoot() belongs to this instance. The nested element classes are inner
 * (non-static) classes, so each element is tied to the model that created it.
 */
final class GenericImplModel extends BaseModel implements GenericModModel {

  /**
   * Final and created eagerly, so getRoot() never returns null and needs no lazy initialization or
   * synchronization of its own.
   */
  private final Root myRoot = new Root();

  @Override
  public @NotNull GenericRoot getRoot() {
    return myRoot;
  }

  /**
   * Top of the tree, holding only the database family and the default casing. Databases are the
   * only kind it answers for in familyOf.
   */
  final class Root extends BaseRoot implements GenericModRoot {

    @Override
    public @NotNull Databases getDatabases() {
      return myDatabases;
    }

    /**
     * Maps the kind to the family that stores it. Any kind other than DATABASE yields null, which
     * callers must treat as "this element has no such children" rather than as an error.
     */
    @Override
    public @Nullable ModFamily<? extends BasicModElement> familyOf(@NotNull ObjectKind kind) {
      if (kind == ObjectKind.DATABASE) return myDatabases;
      return null;
    }

    private @NotNull Casing myDefaultCasing = BasicNamespace.UNKNOWN_CASING;

    @Override
    public @NotNull Casing getDefaultCasing() {
      return myDefaultCasing;
    }

    @Override
    public void setDefaultCasing(@NotNull Casing defaultCasing) {
      // Uses equals rather than eq because the field is never null. An equal value leaves the
      // model untouched and fires no modification.
      if (myDefaultCasing.equals(defaultCasing)) return;
      // modifying() runs before the field changes, so anything it does sees the old casing;
      // swapping these two lines would give it the new state instead.
      modifying();
      myDefaultCasing = defaultCasing;
    }

    /**
     * Created with this Root as owner; Database.getRoot() depends on that owner being a Root for
     * its cast to succeed.
     */
    private final Databases myDatabases = new Databases(this);

    /**
     * Plain naming family: databases are told apart by name only, with no position or object id.
     */
    private final class Databases extends BaseNamingFamily<Database> {
      private Databases(@NotNull Root owner) {
        super(owner);
      }

      /**
       * The only factory for Database, whose constructor is private, so every Database in the
       * model has this family as its parent family and a Root as owner.
       */
      @Override
      protected Database instantiate() {
        return new Database(this);
      }
    }
  }

  /**
   * A catalog node under Root that owns the schema family and the object-id lookup table for
   * identified elements beneath it.
   */
  final class Database extends BaseRegularNamedElement implements GenericModDatabase {

    @NotNull
    @Override
    public Root getRoot() {
      // Cast is valid because a Database can only be created by Root.Databases, whose owner is the
      // Root.
      return (Root)myParentFamily.owner;
    }

    @NotNull
    @Override
    public ModNamingFamily<Database> getParentFamily() {
      // Narrows the stored base family to the naming-family interface callers expect; it holds
      // because Databases extends BaseNamingFamily.
      return (ModNamingFamily<Database>)myParentFamily;
    }

    private @Nullable String myComment = null;

    @Override
    public @Nullable String getComment() {
      return myComment;
    }

    /**
     * eq is used here because both the stored and the incoming comment may be null. A repeated
     * value is a no-op that skips modifying().
     */
    @Override
    public void setComment(@Nullable String comment) {
      if (eq(myComment, comment)) return;
      modifying();
      myComment = comment;
    }

    /**
     * Plain flag, false by default. Setting it on one database does not clear it on others;
     * nothing here keeps it unique among siblings.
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
     * Visibility is stored per database and, like the current flag, starts false until a setter
     * changes it.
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
     * Owned child family for schemas. Being final, it lives as long as the database, and
     * Schema.getDatabase() casts this family's owner back to Database.
     */
    private final Schemas mySchemas = new Schemas(this);

    private final class Schemas extends BaseNamingFamily<Schema> {
      private Schemas(@NotNull Database owner) {
        super(owner);
      }

      @Override
      protected Schema instantiate() {
        return new Schema(this);
      }
    }

    @Override
    public @NotNull Schemas getSchemas() {
      return mySchemas;
    }

    /**
     * Only SCHEMA is answered here. Tables, views and other schema children must be reached
     * through a Schema's own familyOf, not through the database.
     */
    @Override
    public @Nullable ModFamily<? extends BasicModElement> familyOf(@NotNull ObjectKind kind) {
      if (kind == ObjectKind.SCHEMA) return mySchemas;
      return null;
    }

    /**
     * Maps primitive long object ids to elements without boxing. It is filled only through
     * registerIdentifiedElement, which Package.setObjectId calls when its id changes.
     */
    private final TLongObjectHashMap<BasicIdentifiedElement> myIdentifiedElements = new TLongObjectHashMap<BasicIdentifiedElement>();

    /**
     * Looks up by id in this database's table only. An id that was never registered, or was
     * deregistered, gives null.
     */
    @Override
    public @Nullable BasicIdentifiedElement findIdentifiedElement(final long objectId) {
      return myIdentifiedElements.get(objectId);
    }

    // Long.MIN_VALUE marks an element without an object id
    void registerIdentifiedElement(final long objectId, final @NotNull BasicIdentifiedElement identifiedElement) {
      // The sentinel check keeps unidentified elements out of the map. A put on an id already
      // present replaces the earlier element, so the map holds at most one element per id.
      if (objectId != Long.MIN_VALUE) {
        myIdentifiedElements.put(objectId, identifiedElement);
      }
    }

    /**
     * Removal goes by id alone, so it drops whichever element is mapped to that id at the time;
     * the sentinel is skipped just as it is on registration.
     */
    void deregisterIdentifiedElement(final long objectId) {
      if (objectId != Long.MIN_VALUE) {
        myIdentifiedElements.remove(objectId);
      }
    }

    /**
     * Private, so instances come only from Schemas' owner Database family,
     * Databases.instantiate(); the base class stores the given family as myParentFamily.
     */
    private Database(@NotNull BaseFamily<? extends Database> parentFamily) {
      super(parentFamily);
    }
  }

  /**
   * A namespace inside a Database holding five child families: sequences, tables, views, routines
   * and packages.
   */
  final class Schema extends BaseRegularNamedElement implements GenericModSchema {

    @NotNull
    @Override
    public Database getDatabase() {
      // Safe cast: Schemas is the only family that creates Schema, and its owner is always a
      // Database.
      return (Database)myParentFamily.owner;
    }

    @NotNull
    @Override
    public ModNamingFamily<Schema> getParentFamily() {
      return (ModNamingFamily<Schema>)myParentFamily;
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
     * Holds whatever Date reference the caller supplies. The field keeps that exact object, so a
     * later change to it is not seen by modifying().
     */
    private @Nullable Date myIntrospectionTimestamp = null;

    @Override
    public @Nullable Date getIntrospectionTimestamp() {
      return myIntrospectionTimestamp;
    }

    @Override
    public void setIntrospectionTimestamp(@Nullable Date introspectionTimestamp) {
      // eq handles a null on either side; assigning an equal Date is skipped and does not mark the
      // model modified.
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
     * Each child family is created with this schema as owner; Sequence, Table, View and Routine
     * cast that owner back to Schema in their getSchema().
     */
    private final Sequences mySequences = new Sequences(this);

    private final class Sequences extends BaseNamingFamily<Sequence> {
      private Sequences(@NotNull Schema owner) {
        super(owner);
      }

      @Override
      protected Sequence instantiate() {
        return new Sequence(this);
      }
    }

    @Override
    public @NotNull Sequences getSequences() {
      return mySequences;
    }

    /**
     * Tables use a plain naming family, so they are keyed by name alone, unlike packages below.
     */
    private final Tables myTables = new Tables(this);

    private final class Tables extends BaseNamingFamily<Table> {
      private Tables(@NotNull Schema owner) {
        super(owner);
      }

      @Override
      protected Table instantiate() {
        return new Table(this);
      }
    }

    @Override
    public @NotNull Tables getTables() {
      return myTables;
    }

    private final Views myViews = new Views(this);

    private final class Views extends BaseNamingFamily<View> {
      private Views(@NotNull Schema owner) {
        super(owner);
      }

      @Override
      protected View instantiate() {
        return new View(this);
      }
    }

    @Override
    public @NotNull Views getViews() {
      return myViews;
    }

    /**
     * Stand-alone routines of the schema. Routines inside a package live in Package's own family
     * and are not reached through this one.
     */
    private final Routines myRoutines = new Routines(this);

    private final class Routines extends BaseNamingFamily<Routine> {
      private Routines(@NotNull Schema owner) {
        super(owner);
      }

      @Override
      protected Routine instantiate() {
        return new Routine(this);
      }
    }

    @Override
    public @NotNull Routines getRoutines() {
      return myRoutines;
    }

    /**
     * Packages get an identifying family instead of a plain naming one, which matches Package
     * carrying an object id that it registers with its Database.
     */
    private final Packages myPackages = new Packages(this);

    private final class Packages extends BaseNamingIdentifyingFamily<Package> {
      private Packages(@NotNull Schema owner) {
        super(owner);
      }

      @Override
      protected Package instantiate() {
        return new Package(this);
      }
    }

    @Override
    public @NotNull Packages getPackages() {
      return myPackages;
    }

    /**
     * Checked in a fixed chain of identity comparisons on the enum value. Kinds such as COLUMN or
     * INDEX return null here because they belong to Table, not to Schema.
     */
    @Override
    public @Nullable ModFamily<? extends BasicModElement> familyOf(@NotNull ObjectKind kind) {
      if (kind == ObjectKind.SEQUENCE) return mySequences;
      if (kind == ObjectKind.TABLE) return myTables;
      if (kind == ObjectKind.VIEW) return myViews;
      if (kind == ObjectKind.ROUTINE) return myRoutines;
      if (kind == ObjectKind.PACKAGE) return myPackages;
      return null;
    }

    private Schema(@NotNull BaseFamily<? extends Schema> parentFamily) {
      super(parentFamily);
    }
  }

  /**
   * A schema-level container for routines that also carries an object id, kept in sync with the
   * owning Database's lookup table.
   */
  final class Package extends BaseRegularNamedElement implements GenericModPackage {

    @NotNull
    @Override
    public Schema getSchema() {
      return (Schema)myParentFamily.owner;
    }

    @NotNull
    @Override
    public ModNamingIdentifyingFamily<Package> getParentFamily() {
      return (ModNamingIdentifyingFamily<Package>)myParentFamily;
    }

    /**
     * Holds PackageRoutine rather than Routine, so routines inside a package have their own
     * element type and a getPackage() parent link.
     */
    private final Routines myRoutines = new Routines(this);

    private final class Routines extends BaseNamingFamily<PackageRoutine> {
      private Routines(@NotNull Package owner) {
        super(owner);
      }

      @Override
      protected PackageRoutine instantiate() {
        return new PackageRoutine(this);
      }
    }

    @Override
    public @NotNull Routines getRoutines() {
      return myRoutines;
    }

    @Override
    public @Nullable ModFamily<? extends BasicModElement> familyOf(@NotNull ObjectKind kind) {
      if (kind == ObjectKind.ROUTINE) return myRoutines;
      return null;
    }

    /**
     * Starts at the Long.MIN_VALUE sentinel, so a new package is not present in the Database's
     * lookup table until setObjectId gives it a real id.
     */
    private long myObjectId = Long.MIN_VALUE;

    @Override
    public long getObjectId() {
      return myObjectId;
    }

    @Override
    public void setObjectId(long objectId) {
      // Early return also avoids a needless remove-then-put on the map when the id is unchanged.
      if (myObjectId == objectId) return;
      modifying();
      // parent(Database.class) is resolved from the element tree; it requires the package to be
      // attached below a Database, which Schemas guarantees for its schemas.
      final Database database = parent(Database.class);
      // The old id is removed before the field changes. Example: from the sentinel to 42,
      // deregister is skipped and 42 is registered; from 42 to 7, id 42 is removed and 7 put; from
      // 7 back to the sentinel, 7 is removed and registration is skipped.
      database.deregisterIdentifiedElement(myObjectId);
      myObjectId = objectId;
      // Registers this package under the new id. If another element already used that id in this
      // database, its map entry is replaced by this package.
      database.registerIdentifiedElement(myObjectId, this);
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

    private Package(@NotNull BaseFamily<? extends Package> parentFamily) {
      super(parentFamily);
    }
  }

  /**
   * A schema-level sequence. It has no child families, so familyOf always returns null.
   */
  final class Sequence extends BaseRegularNamedElement implements GenericModSequence {

    @NotNull
    @Override
    public Schema getSchema() {
      return (Schema)myParentFamily.owner;
    }

    @NotNull
    @Override
    public ModNamingFamily<Sequence> getParentFamily() {
      return (ModNamingFamily<Sequence>)myParentFamily;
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
      if (eq(myComment, comment)) return;
      modifying();
      myComment = comment;
    }

    /**
     * Nullable, and starts null; getIdentity() returns null until a value is set.
     */
    private @Nullable SequenceIdentity myIdentity = null;

    @Override
    public @Nullable SequenceIdentity getIdentity() {
      return myIdentity;
    }

    @Override
    public void setIdentity(@Nullable SequenceIdentity identity) {
      if (eq(myIdentity, identity)) return;
      modifying();
      myIdentity = identity;
    }

    private Sequence(@NotNull BaseFamily<? extends Sequence> parentFamily) {
      super(parentFamily);
    }
  }

  /**
   * A schema-level table owning six child families: columns, indices, keys, foreign keys, checks
   * and triggers.
   */
  final class Table extends BaseRegularNamedElement implements GenericModTable {

    @NotNull
    @Override
    public Schema getSchema() {
      return (Schema)myParentFamily.owner;
    }

    @NotNull
    @Override
    public ModNamingFamily<Table> getParentFamily() {
      return (ModNamingFamily<Table>)myParentFamily;
    }

    /**
     * Columns use a positioning naming family, so they are both named and ordered; each
     * TableColumn also stores its own position field.
     */
    private final Columns myColumns = new Columns(this);

    /**
     * The element type is TableColumn; View has a separate Columns class of ViewColumn with the
     * same shape.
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

    @Override
    public @NotNull Columns getColumns() {
      return myColumns;
    }

    private final Indices myIndices = new Indices(this);

    private final class Indices extends BaseNamingFamily<Index> {
      private Indices(@NotNull Table owner) {
        super(owner);
      }

      @Override
      protected Index instantiate() {
        return new Index(this);
      }
    }

    @Override
    public @NotNull Indices getIndices() {
      return myIndices;
    }

    private final Keys myKeys = new Keys(this);

    private final class Keys extends BaseNamingFamily<Key> {
      private Keys(@NotNull Table owner) {
        super(owner);
      }

      @Override
      protected Key instantiate() {
        return new Key(this);
      }
    }

    @Override
    public @NotNull Keys getKeys() {
      return myKeys;
    }

    private final ForeignKeys myForeignKeys = new ForeignKeys(this);

    private final class ForeignKeys extends BaseNamingFamily<ForeignKey> {
      private ForeignKeys(@NotNull Table owner) {
        super(owner);
      }

      @Override
      protected ForeignKey instantiate() {
        return new ForeignKey(this);
      }
    }

    @Override
    public @NotNull ForeignKeys getForeignKeys() {
      return myForeignKeys;
    }

    private final Checks myChecks = new Checks(this);

    private final class Checks extends BaseNamingFamily<Check> {
      private Checks(@NotNull Table owner) {
        super(owner);
      }

      @Override
      protected Check instantiate() {
        return new Check(this);
      }
    }

    @Override
    public @NotNull Checks getChecks() {
      return myChecks;
    }

    private final Triggers myTriggers = new Triggers(this);

    private final class Triggers extends BaseNamingFamily<Trigger> {
      private Triggers(@NotNull Table owner) {
        super(owner);
      }

      @Override
      protected Trigger instantiate() {
        return new Trigger(this);
      }
    }

    @Override
    public @NotNull Triggers getTriggers() {
      return myTriggers;
    }

    /**
     * Each of the six child kinds maps to its own family. Any other kind, including ARGUMENT or
     * SCHEMA, gives null.
     */
    @Override
    public @Nullable ModFamily<? extends BasicModElement> familyOf(@NotNull ObjectKind kind) {
      if (kind == ObjectKind.COLUMN) return myColumns;
      if (kind == ObjectKind.INDEX) return myIndices;
      if (kind == ObjectKind.KEY) return myKeys;
      if (kind == ObjectKind.FOREIGN_KEY) return myForeignKeys;
      if (kind == ObjectKind.CHECK) return myChecks;
      if (kind == ObjectKind.TRIGGER) return myTriggers;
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

    /**
     * Marks the table as a system object. Independent of myTemporary; both can be true at once,
     * since no setter checks the other.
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

    private boolean myTemporary = false;

    @Override
    public boolean isTemporary() {
      return myTemporary;
    }

    @Override
    public void setTemporary(boolean temporary) {
      if (myTemporary == temporary) return;
      modifying();
      myTemporary = temporary;
    }

    private Table(@NotNull BaseFamily<? extends Table> parentFamily) {
      super(parentFamily);
    }
  }

  /**
   * A table column with position, data type, nullability, optional identity and default
   * expression. It has no children of its own.
   */
  final class TableColumn extends BaseRegularNamedElement implements GenericModTableColumn {

    @NotNull
    @Override
    public Table getTable() {
      return (Table)myParentFamily.owner;
    }

    @NotNull
    @Override
    public ModPositioningNamingFamily<TableColumn> getParentFamily() {
      return (ModPositioningNamingFamily<TableColumn>)myParentFamily;
    }

    @Override
    public @Nullable ModFamily<? extends BasicModElement> familyOf(@NotNull ObjectKind kind) {
      return null;
    }

    /**
     * Stored as a short, so positions range from -32768 to 32767. The setter only updates this
     * field; it does not reorder the family or check for duplicates.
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
     * Defaults to the NO_DATA_TYPE constant rather than null, keeping getDataType() non-null for a
     * column whose type has not been set.
     */
    private @NotNull DataType myDataType = ModelConsts.NO_DATA_TYPE;

    @Override
    public @NotNull DataType getDataType() {
      return myDataType;
    }

    @Override
    public void setDataType(@NotNull DataType dataType) {
      // Compared with equals, not eq, since neither side may be null; an equal type is ignored.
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

    /**
     * Null means the column has no sequence identity. Any non-null value is kept as given,
     * compared via eq when set again.
     */
    private @Nullable SequenceIdentity mySequenceIdentity = null;

    @Override
    public @Nullable SequenceIdentity getSequenceIdentity() {
      return mySequenceIdentity;
    }

    @Override
    public void setSequenceIdentity(@Nullable SequenceIdentity sequenceIdentity) {
      if (eq(mySequenceIdentity, sequenceIdentity)) return;
      modifying();
      mySequenceIdentity = sequenceIdentity;
    }

    /**
     * Kept as raw text; nothing here parses or validates the expression.
     */
    private @Nullable String myDefaultExpression = null;

    @Override
    public @Nullable String getDefaultExpression() {
      return myDefaultExpression;
    }

    @Override
    public void setDefaultExpression(@Nullable String defaultExpression) {
      if (eq(myDefaultExpression, defaultExpression)) return;
      modifying();
      myDefaultExpression = defaultExpression;
    }

    private TableColumn(@NotNull BaseFamily<? extends TableColumn> parentFamily) {
      super(parentFamily);
    }
  }

  /**
   * A schema-level view. It holds only columns, of type ViewColumn, and no indices, keys or
   * triggers.
   */
  final class View extends BaseRegularNamedElement implements GenericModView {

    @NotNull
    @Override
    public Schema getSchema() {
      return (Schema)myParentFamily.owner;
    }

    @NotNull
    @Override
    public ModNamingFamily<View> getParentFamily() {
      return (ModNamingFamily<View>)myParentFamily;
    }

    /**
     * Owner is this View, which ViewColumn.getView() relies on when casting the family owner back.
     */
    private final Columns myColumns = new Columns(this);

    private final class Columns extends BasePositioningNamingFamily<ViewColumn> {
      private Columns(@NotNull View owner) {
        super(owner);
      }

      @Override
      protected ViewColumn instantiate() {
        return new ViewColumn(this);
      }
    }

    @Override
    public @NotNull Columns getColumns() {
      return myColumns;
    }

    /**
     * Only COLUMN is answered. A view therefore returns null for INDEX, KEY or TRIGGER, unlike
     * Table.
     */
    @Override
    public @Nullable ModFamily<? extends BasicModElement> familyOf(@NotNull ObjectKind kind) {
      if (kind == ObjectKind.COLUMN) return myColumns;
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

    private View(@NotNull BaseFamily<? extends View> parentFamily) {
      super(parentFamily);
    }
  }

  /**
   * A view column: like TableColumn but without sequence identity or default expression.
   */
  final class ViewColumn extends BaseRegularNamedElement implements GenericModViewColumn {

    @NotNull
    @Override
    public View getView() {
      return (View)myParentFamily.owner;
    }

    @NotNull
    @Override
    public ModPositioningNamingFamily<ViewColumn> getParentFamily() {
      return (ModPositioningNamingFamily<ViewColumn>)myParentFamily;
    }

    @Override
    public @Nullable ModFamily<? extends BasicModElement> familyOf(@NotNull ObjectKind kind) {
      return null;
    }

    /**
     * Same short range as table columns; written directly with no bounds check.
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

    private @NotNull DataType myDataType = ModelConsts.NO_DATA_TYPE;

    @Override
    public @NotNull DataType getDataType() {
      return myDataType;
    }

    @Override
    public void setDataType(@NotNull DataType dataType) {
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

    private ViewColumn(@NotNull BaseFamily<? extends ViewColumn> parentFamily) {
      super(parentFamily);
    }
  }

  /**
   * A table index. It has no children and lists its columns by name, plus a separate set of column
   * names.
   */
  final class Index extends BaseRegularNamedElement implements GenericModIndex {

    @NotNull
    @Override
    public Table getTable() {
      return (Table)myParentFamily.owner;
    }

    @NotNull
    @Override
    public ModNamingFamily<Index> getParentFamily() {
      return (ModNamingFamily<Index>)myParentFamily;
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
      if (eq(myComment, comment)) return;
      modifying();
      myComment = comment;
    }

    /**
     * Starts as the shared immutable empty list, so getColNames() never returns null.
     */
    private @NotNull List<String> myColNames = Collections.emptyList();

    @Override
    public @NotNull List<String> getColNames() {
      return myColNames;
    }

    @Override
    public void setColNames(@Nullable List<String> colNames) {
      // null is normalized to an empty list and any other input is copied into an ImmutableList,
      // so later changes to the caller's list do not reach the model; ImmutableList.copyOf throws
      // on null elements.
      final List<String> x = colNames != null? ImmutableList.copyOf(colNames) : Collections.<String>emptyList();
      // Only the both-empty case returns early. A non-empty list with the same contents still
      // calls modifying() and replaces the field. Example: null over empty returns at once;
      // ["a","b"] over ["a","b"] is copied again.
      if (x.isEmpty() && myColNames.isEmpty()) return;
      modifying();
      myColNames = x;
    }

    /**
     * Stored as a set, so duplicates in the input collapse and the caller cannot rely on the set
     * keeping the input order.
     */
    private @NotNull Set<String> myReverseColNames = Collections.emptySet();

    @Override
    public @NotNull Set<String> getReverseColNames() {
      return myReverseColNames;
    }

    @Override
    public void setReverseColNames(@Nullable Set<String> reverseColNames) {
      // Same normalization as setColNames: null becomes an empty set and anything else becomes an
      // ImmutableSet copy.
      final Set<String> x = reverseColNames != null? ImmutableSet.copyOf(reverseColNames) : Collections.<String>emptySet();
      if (x.isEmpty() && myReverseColNames.isEmpty()) return;
      modifying();
      myReverseColNames = x;
    }

    /**
     * Uniqueness is a stored flag only; nothing here checks the key columns or the index's column
     * names against it.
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

    private Index(@NotNull BaseFamily<? extends Index> parentFamily) {
      super(parentFamily);
    }
  }

  /**
   * A table key with column names, deferral flags and a primary flag. It has no children.
   */
  final class Key extends BaseRegularNamedElement implements GenericModKey {

    @NotNull
    @Override
    public Table getTable() {
      return (Table)myParentFamily.owner;
    }

    @NotNull
    @Override
    public ModNamingFamily<Key> getParentFamily() {
      return (ModNamingFamily<Key>)myParentFamily;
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
      // Copies into an ImmutableList, so the returned list cannot be changed by callers, and null
      // input becomes the empty list.
      final List<String> x = colNames != null? ImmutableList.copyOf(colNames) : Collections.<String>emptyList();
      if (x.isEmpty() && myColNames.isEmpty()) return;
      modifying();
      myColNames = x;
    }

    /**
     * The deferrable flag and initially-deferred flag are set independently; initiallyDeferred may
     * be true while deferrable is false, as the setters do not cross-check.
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
     * Marking a key primary does not clear the flag on other keys of the same table.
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

    private Key(@NotNull BaseFamily<? extends Key> parentFamily) {
      super(parentFamily);
    }
  }

  /**
   * A foreign key that names its referenced schema, table, key and columns as strings rather than
   * holding element references, so those targets need not be present in this model.
   */
  final class ForeignKey extends BaseRegularNamedElement implements GenericModForeignKey {

    @NotNull
    @Override
    public Table getTable() {
      return (Table)myParentFamily.owner;
    }

    @NotNull
    @Override
    public ModNamingFamily<ForeignKey> getParentFamily() {
      return (ModNamingFamily<ForeignKey>)myParentFamily;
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
      // Local column list, normalized and copied exactly as in Key and Index.
      final List<String> x = colNames != null? ImmutableList.copyOf(colNames) : Collections.<String>emptyList();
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
     * The reference is stored by name only. A null schema name is allowed and is just stored.
     */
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

    /**
     * Parallel to myColNames but for the referenced side; the two lists' lengths are not compared
     * anywhere here.
     */
    private @NotNull List<String> myRefColNames = Collections.emptyList();

    @Override
    public @NotNull List<String> getRefColNames() {
      return myRefColNames;
    }

    @Override
    public void setRefColNames(@Nullable List<String> refColNames) {
      // Same null-to-empty and immutable-copy rule as the local column list, with the same
      // both-empty early return.
      final List<String> x = refColNames != null? ImmutableList.copyOf(refColNames) : Collections.<String>emptyList();
      if (x.isEmpty() && myRefColNames.isEmpty()) return;
      modifying();
      myRefColNames = x;
    }

    /**
     * Defaults to no_action so getOnDelete() is never null; the on-update rule below starts the
     * same way and is set separately.
     */
    private @NotNull CascadeRule myOnDelete = CascadeRule.no_action;

    @Override
    public @NotNull CascadeRule getOnDelete() {
      return myOnDelete;
    }

    @Override
    public void setOnDelete(@NotNull CascadeRule onDelete) {
      // Enum-style constants compared with equals; setting the rule already stored is a no-op.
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
      if (myOnUpdate.equals(onUpdate)) return;
      modifying();
      myOnUpdate = onUpdate;
    }

    private ForeignKey(@NotNull BaseFamily<? extends ForeignKey> parentFamily) {
      super(parentFamily);
    }
  }

  /**
   * A table check constraint with column names, deferral flags and a predicate. It has no
   * children.
   */
  final class Check extends BaseRegularNamedElement implements GenericModCheck {

    @NotNull
    @Override
    public Table getTable() {
      return (Table)myParentFamily.owner;
    }

    @NotNull
    @Override
    public ModNamingFamily<Check> getParentFamily() {
      return (ModNamingFamily<Check>)myParentFamily;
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
      final List<String> x = colNames != null? ImmutableList.copyOf(colNames) : Collections.<String>emptyList();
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
     * The predicate is stored as plain text and not checked against myColNames.
     */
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

    private Check(@NotNull BaseFamily<? extends Check> parentFamily) {
      super(parentFamily);
    }
  }

  /**
   * A stand-alone schema routine whose arguments live in an ordered, named family.
   */
  final class Routine extends BaseRegularNamedElement implements GenericModRoutine {

    @NotNull
    @Override
    public Schema getSchema() {
      return (Schema)myParentFamily.owner;
    }

    @NotNull
    @Override
    public ModNamingFamily<Routine> getParentFamily() {
      return (ModNamingFamily<Routine>)myParentFamily;
    }

    /**
     * Owned by this Routine; Argument.getInnerRoutine() reads the owner back through this family.
     */
    private final Arguments myArguments = new Arguments(this);

    /**
     * Positioning family, so arguments are both named and ordered. This class is private to
     * Routine; PackageRoutine declares its own Arguments of the same shape.
     */
    private final class Arguments extends BasePositioningNamingFamily<Argument> {
      private Arguments(@NotNull Routine owner) {
        super(owner);
      }

      @Override
      protected Argument instantiate() {
        return new Argument(this);
      }
    }

    @Override
    public @NotNull Arguments getArguments() {
      return myArguments;
    }

    @Override
    public @Nullable ModFamily<? extends BasicModElement> familyOf(@NotNull ObjectKind kind) {
      if (kind == ObjectKind.ARGUMENT) return myArguments;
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

    /**
     * Starts as Kind.NONE rather than null, so getRoutineKind() stays non-null until a real kind
     * is set.
     */
    private @NotNull DasRoutine.Kind myRoutineKind = DasRoutine.Kind.NONE;

    @Override
    public @NotNull DasRoutine.Kind getRoutineKind() {
      return myRoutineKind;
    }

    @Override
    public void setRoutineKind(@NotNull DasRoutine.Kind routineKind) {
      // equals on a non-null field; repeating the current kind does not fire modifying().
      if (myRoutineKind.equals(routineKind)) return;
      modifying();
      myRoutineKind = routineKind;
    }

    private Routine(@NotNull BaseFamily<? extends Routine> parentFamily) {
      super(parentFamily);
    }
  }

  /**
   * A routine inside a Package. It mirrors Routine but its parent link returns the Package instead
   * of a Schema.
   */
  final class PackageRoutine extends BaseRegularNamedElement implements GenericModPackageRoutine {

    @NotNull
    @Override
    public Package getPackage() {
      // Cast holds because only Package.Routines creates PackageRoutine and that family's owner is
      // the Package.
      return (Package)myParentFamily.owner;
    }

    @NotNull
    @Override
    public ModNamingFamily<PackageRoutine> getParentFamily() {
      return (ModNamingFamily<PackageRoutine>)myParentFamily;
    }

    /**
     * Separate argument family per package routine; arguments created here have this
     * PackageRoutine as the owner their getInnerRoutine() returns.
     */
    private final Arguments myArguments = new Arguments(this);

    /**
     * Same shape as Routine.Arguments but bound to a PackageRoutine owner through its
     * constructor's parameter type.
     */
    private final class Arguments extends BasePositioningNamingFamily<Argument> {
      private Arguments(@NotNull PackageRoutine owner) {
        super(owner);
      }

      @Override
      protected Argument instantiate() {
        return new Argument(this);
      }
    }

    @Override
    public @NotNull Arguments getArguments() {
      return myArguments;
    }

    @Override
    public @Nullable ModFamily<? extends BasicModElement> familyOf(@NotNull ObjectKind kind) {
      if (kind == ObjectKind.ARGUMENT) return myArguments;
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

    private @NotNull DasRoutine.Kind myRoutineKind = DasRoutine.Kind.NONE;

    @Override
    public @NotNull DasRoutine.Kind getRoutineKind() {
      return myRoutineKind;
    }

    @Override
    public void setRoutineKind(@NotNull DasRoutine.Kind routineKind) {
      if (myRoutineKind.equals(routineKind)) return;
      modifying();
      myRoutineKind = routineKind;
    }

    private PackageRoutine(@NotNull BaseFamily<? extends PackageRoutine> parentFamily) {
      super(parentFamily);
    }
  }

  /**
   * A routine argument shared by both routine types, with position, direction, data type and
   * default expression.
   */
  final class Argument extends BaseRegularNamedElement implements GenericModArgument {

    @NotNull
    @Override
    public GenericModInnerRoutine getInnerRoutine() {
      // The owner is a Routine or a PackageRoutine, depending on which Arguments family
      // instantiated this argument; the cast is to the common inner-routine interface so either
      // fits.
      return (GenericModInnerRoutine)myParentFamily.owner;
    }

    @NotNull
    @Override
    public ModPositioningNamingFamily<Argument> getParentFamily() {
      return (ModPositioningNamingFamily<Argument>)myParentFamily;
    }

    @Override
    public @Nullable ModFamily<? extends BasicModElement> familyOf(@NotNull ObjectKind kind) {
      return null;
    }

    /**
     * Short-typed position, stored as given; like column positions, it is not kept in step with
     * the family's ordering by this setter.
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
     * Defaults to IN, so an argument whose direction is never set reads as an input argument.
     */
    private @NotNull DasArgument.Direction myArgumentDirection = DasArgument.Direction.IN;

    @Override
    public @NotNull DasArgument.Direction getArgumentDirection() {
      return myArgumentDirection;
    }

    @Override
    public void setArgumentDirection(@NotNull DasArgument.Direction argumentDirection) {
      if (myArgumentDirection.equals(argumentDirection)) return;
      modifying();
      myArgumentDirection = argumentDirection;
    }

    /**
     * Non-null default type constant, matching the column classes so callers need no null check.
     */
    private @NotNull DataType myDataType = ModelConsts.NO_DATA_TYPE;

    @Override
    public @NotNull DataType getDataType() {
      return myDataType;
    }

    @Override
    public void setDataType(@NotNull DataType dataType) {
      if (myDataType.equals(dataType)) return;
      modifying();
      myDataType = dataType;
    }

    private @Nullable String myDefaultExpression = null;

    @Override
    public @Nullable String getDefaultExpression() {
      return myDefaultExpression;
    }

    @Override
    public void setDefaultExpression(@Nullable String defaultExpression) {
      if (eq(myDefaultExpression, defaultExpression)) return;
      modifying();
      myDefaultExpression = defaultExpression;
    }

    private Argument(@NotNull BaseFamily<? extends Argument> parentFamily) {
      super(parentFamily);
    }
  }

  /**
   * A table trigger with an optional timing value and a set of events. It has no children.
   */
  final class Trigger extends BaseRegularNamedElement implements GenericModTrigger {

    @NotNull
    @Override
    public Table getTable() {
      return (Table)myParentFamily.owner;
    }

    @NotNull
    @Override
    public ModNamingFamily<Trigger> getParentFamily() {
      return (ModNamingFamily<Trigger>)myParentFamily;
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
      if (eq(myComment, comment)) return;
      modifying();
      myComment = comment;
    }

    /**
     * Nullable, unlike most enum-valued fields here; null means no turn has been set and is
     * compared through eq.
     */
    private @Nullable TrigTurn myTurn = null;

    @Override
    public @Nullable TrigTurn getTurn() {
      return myTurn;
    }

    @Override
    public void setTurn(@Nullable TrigTurn turn) {
      if (eq(myTurn, turn)) return;
      modifying();
      myTurn = turn;
    }

    /**
     * Shared immutable empty set until a setter replaces it, so getEvents() never returns null.
     */
    private @NotNull Set<TrigEvent> myEvents = Collections.emptySet();

    @Override
    public @NotNull Set<TrigEvent> getEvents() {
      return myEvents;
    }

    @Override
    public void setEvents(@Nullable Set<TrigEvent> events) {
      // null becomes the empty set and anything else an ImmutableSet copy, so duplicate events
      // collapse and the caller's set cannot later alter the trigger.
      final Set<TrigEvent> x = events != null? ImmutableSet.copyOf(events) : Collections.<TrigEvent>emptySet();
      // As with the column-name setters, only the both-empty case returns early; an equal
      // non-empty set still calls modifying() and is replaced.
      if (x.isEmpty() && myEvents.isEmpty()) return;
      modifying();
      myEvents = x;
    }

    private Trigger(@NotNull BaseFamily<? extends Trigger> parentFamily) {
      super(parentFamily);
    }
  }
}
