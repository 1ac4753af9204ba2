/*
 * Holds an in-memory SQLite schema as a tree of mutable elements that all belong to one model
 * instance. The root holds schema and collation families, each schema holds table, virtual table
 * and view families, and those hold triggers, columns and table constraints. Every parent builds
 * its child families in field initializers with itself as owner, and each family's instantiate()
 * creates a child bound to that family, so a child finds its parent by casting the family's owner.
 * Every setter returns early on an unchanged value and otherwise calls modifying() before
 * assigning. The root also keeps a map from long object ids to registered elements.
 */
package com.intellij.database.model.impl;

import com.google.common.collect.ImmutableList;
import com.google.common.collect.ImmutableSet;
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
import com.intellij.database.model.families.ModPositioningNamingFamily;
import com.intellij.database.model.properties.CascadeRule;
import com.intellij.database.model.properties.SqliteOnConflictAlgorithm;
import com.intellij.database.model.sqlite.SqliteModCheck;
import com.intellij.database.model.sqlite.SqliteModCollation;
import com.intellij.database.model.sqlite.SqliteModForeignKey;
import com.intellij.database.model.sqlite.SqliteModIndex;
import com.intellij.database.model.sqlite.SqliteModKey;
import com.intellij.database.model.sqlite.SqliteModLikeTable;
import com.intellij.database.model.sqlite.SqliteModModel;
import com.intellij.database.model.sqlite.SqliteModRoot;
import com.intellij.database.model.sqlite.SqliteModSchema;
import com.intellij.database.model.sqlite.SqliteModTable;
import com.intellij.database.model.sqlite.SqliteModTableColumn;
import com.intellij.database.model.sqlite.SqliteModTrigger;
import com.intellij.database.model.sqlite.SqliteModView;
import com.intellij.database.model.sqlite.SqliteModViewColumn;
import com.intellij.database.model.sqlite.SqliteModVirtualTable;
import com.intellij.database.model.sqlite.SqliteModVirtualTableColumn;
import com.intellij.database.model.sqlite.SqliteRoot;

import gnu.trove.TLongObjectHashMap;

import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The element classes are inner, not static, so each element is tied to the model instance that
 * created it. Their constructors are private, so only code in this class, in practice the families
 * declared here, can build them.
 */
final class SqliteImplModel extends BaseModel implements SqliteModModel {

  /**
   * Created once together with the model and never replaced, since the field is final. Every
   * schema and collation is reached through this root's two families.
   */
  private final Root myRoot = new Root();

  @NotNull
  @Override
  public SqliteRoot getRoot() {
    return myRoot;
  }

  /**
   * Leaf element under the root's collation family. It owns no child families, so familyOf gives
   * null for every kind.
   */
  final class Collation extends BaseModel.BaseRegularNamedElement implements SqliteModCollation {
    private Collation(@NotNull BaseFamily<? extends Collation> parentFamily) {
      super(parentFamily);
    }

    @NotNull
    @Override
    public Root getRoot() {
      // Collations are built only by Root.Collations, whose owner is the Root passed to its
      // constructor, so this cast holds for any Collation.
      return (Root)myParentFamily.owner;
    }

    @NotNull
    @Override
    public ModNamingFamily<Collation> getParentFamily() {
      // The stored family is typed as a base family, and it is narrowed here to the naming
      // interface that Root.Collations implements through its base class.
      return ((ModNamingFamily<Collation> )myParentFamily);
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
      // The unchanged check comes first, so setting the same comment again never reaches
      // modifying(). A changed value calls modifying() while the old comment is still in the
      // field, and only then assigns the new one. Every setter below follows this same order.
      if (eq(myComment, comment)) return;
      modifying();
      myComment = comment;
    }
  }

  /**
   * Trigger element shared by all three table-like kinds. Table, VirtualTable and View each
   * declare their own Triggers family that instantiates this class, so a trigger's parent can be
   * any of them.
   */
  final class Trigger extends BaseModel.BaseRegularNamedElement implements SqliteModTrigger {
    private Trigger(@NotNull BaseFamily<? extends Trigger> parentFamily) {
      super(parentFamily);
    }

    @NotNull
    @Override
    public SqliteModLikeTable getLikeTable() {
      // The owner is whichever Table, VirtualTable or View built the family. The result is
      // therefore returned through the common like-table interface rather than as one concrete
      // class.
      return ((SqliteModLikeTable)myParentFamily.owner);
    }

    @NotNull
    @Override
    public ModNamingFamily<Trigger> getParentFamily() {
      return ((ModNamingFamily<Trigger> )myParentFamily);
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

    @Nullable
    private TrigTurn myTurn = null;
    @Nullable
    @Override
    public TrigTurn getTurn() {
      return myTurn;
    }
    @Override
    public void setTurn(@Nullable TrigTurn turn) {
      // Compared with eq before the field changes, so passing the current turn again, including
      // null when none was set, does not call modifying().
      if (eq(myTurn, turn)) return;
      modifying();
      myTurn = turn;
    }

    @NotNull
    private Set<TrigEvent> myEvents = Collections.<TrigEvent>emptySet();
    @NotNull
    @Override
    public Set<TrigEvent>  getEvents() {
      return myEvents;
    }
    @Override
    public void setEvents(@Nullable Set<TrigEvent>  events) {
      // Null becomes the empty set, and any other input is copied with ImmutableSet.copyOf, which
      // throws NullPointerException if an element is null. Because a copy is stored, later edits
      // to the caller's set do not show up here.
      Set<TrigEvent>  x = events != null ? ImmutableSet.copyOf(events) : Collections.<TrigEvent>emptySet();
      // Only the empty-to-empty case is skipped. Setting a non-empty set equal to the current one
      // still calls modifying() and swaps in a fresh copy. For example, a current {} with input
      // null returns early, but a current {DELETE} with input {DELETE} does not.
      if (x.isEmpty() && myEvents.isEmpty()) return;
      modifying();
      myEvents = x;
    }

    @Nullable
    private String myCondition = null;
    @Nullable
    @Override
    public String getCondition() {
      return myCondition;
    }
    @Override
    public void setCondition(@Nullable String condition) {
      // The condition is held as a plain string and is compared with eq, so re-setting identical
      // text does nothing.
      if (eq(myCondition, condition)) return;
      modifying();
      myCondition = condition;
    }

    @NotNull
    private List<String> myColNames = Collections.<String>emptyList();
    @NotNull
    @Override
    public List<String> getColNames() {
      return myColNames;
    }
    @Override
    public void setColNames(@Nullable List<String> colNames) {
      // Same copy rule as setEvents, but ImmutableList keeps order and duplicates, so ["a", "a"]
      // stays two entries, and null becomes the empty list.
      List<String> x = colNames != null ? ImmutableList.copyOf(colNames) : Collections.<String>emptyList();
      if (x.isEmpty() && myColNames.isEmpty()) return;
      modifying();
      myColNames = x;
    }
  }

  /**
   * Top of the tree and holder of the id map. It owns the schema and collation families, and
   * familyOf maps the SCHEMA and COLLATION kinds to them.
   */
  final class Root extends BaseModel.BaseRoot implements SqliteModRoot {
    private Root() {
      super();
    }

    /**
     * Built with this root as owner, so schemas created through it can cast that owner back to
     * Root in getRoot.
     */
    private final Schemas mySchemas = new Schemas(this);
    @NotNull
    @Override
    public Schemas getSchemas() {
      return mySchemas;
    }

    private final Collations myCollations = new Collations(this);
    @NotNull
    @Override
    public Collations getCollations() {
      return myCollations;
    }

    @Nullable
    @Override
    public ModFamily<? extends BasicModElement> familyOf(@NotNull ObjectKind kind) {
      // Kinds are compared by reference, one after another. Any kind other than SCHEMA or
      // COLLATION, such as TABLE, gives null, because tables sit one level down under each schema.
      if (kind == ObjectKind.SCHEMA) return mySchemas;
      if (kind == ObjectKind.COLLATION) return myCollations;
      return null;
    }

    private final class Schemas extends BaseModel.BaseNamingFamily<Schema> {
      private Schemas(@NotNull Root owner) {
        super(owner);
      }

      @Override
      protected Schema instantiate() {
        return new Schema(this);
      }
    }

    private final class Collations extends BaseModel.BaseNamingFamily<Collation> {
      private Collations(@NotNull Root owner) {
        super(owner);
      }

      @Override
      protected Collation instantiate() {
        return new Collation(this);
      }
    }

    /**
     * Long.MIN_VALUE marks an element with no id and is never stored. Registering an id that is
     * already present replaces the earlier element, since put overwrites the existing mapping.
     */
    void registerIdentifiedElement(long objectId, @NotNull BasicIdentifiedElement identifiedElement) {
      if (objectId != Long.MIN_VALUE) myIdentifiedElements.put(objectId, identifiedElement);
    }

    /**
     * Mirrors the register guard, so Long.MIN_VALUE is ignored. Removing an id that was never
     * registered leaves the map unchanged.
     */
    void deregisterIdentifiedElement(long objectId) {
      if (objectId != Long.MIN_VALUE) myIdentifiedElements.remove(objectId);
    }

    @Nullable
    @Override
    public BasicIdentifiedElement findIdentifiedElement(long objectId) {
      return myIdentifiedElements.get(objectId);
    }

    /**
     * Maps primitive long ids to elements without boxing the keys. It is private to the root, and
     * only the register and deregister methods above write to it.
     */
    private final TLongObjectHashMap<BasicIdentifiedElement> myIdentifiedElements = new TLongObjectHashMap<BasicIdentifiedElement>();
  }

  /**
   * Named child of the root. It owns the families for tables, virtual tables and views, and it
   * carries a comment, an introspection timestamp and two flags.
   */
  final class Schema extends BaseModel.BaseRegularNamedElement implements SqliteModSchema {
    private Schema(@NotNull BaseFamily<? extends Schema> parentFamily) {
      super(parentFamily);
    }

    @NotNull
    @Override
    public Root getRoot() {
      return (Root)myParentFamily.owner;
    }

    @NotNull
    @Override
    public ModNamingFamily<Schema> getParentFamily() {
      return ((ModNamingFamily<Schema> )myParentFamily);
    }

    /**
     * Each of the three family fields is built with this schema as owner, which lets Table,
     * VirtualTable and View instances cast that owner back to Schema.
     */
    private final Tables myTables = new Tables(this);
    @NotNull
    @Override
    public Tables getTables() {
      return myTables;
    }

    private final VirtualTables myVirtualTables = new VirtualTables(this);
    @NotNull
    @Override
    public VirtualTables getVirtualTables() {
      return myVirtualTables;
    }

    private final Views myViews = new Views(this);
    @NotNull
    @Override
    public Views getViews() {
      return myViews;
    }

    @Nullable
    @Override
    public ModFamily<? extends BasicModElement> familyOf(@NotNull ObjectKind kind) {
      // Gives the family for TABLE, VIRTUAL_TABLE or VIEW. Any other kind gives null, including
      // COLUMN, since columns belong to a table, virtual table or view rather than to the schema.
      if (kind == ObjectKind.TABLE) return myTables;
      if (kind == ObjectKind.VIRTUAL_TABLE) return myVirtualTables;
      if (kind == ObjectKind.VIEW) return myViews;
      return null;
    }

    /**
     * Tables, virtual tables and views all use the plain naming family base, while the column
     * families further down use the positioning base.
     */
    private final class Tables extends BaseModel.BaseNamingFamily<Table> {
      private Tables(@NotNull Schema owner) {
        super(owner);
      }

      @Override
      protected Table instantiate() {
        return new Table(this);
      }
    }

    private final class VirtualTables extends BaseModel.BaseNamingFamily<VirtualTable> {
      private VirtualTables(@NotNull Schema owner) {
        super(owner);
      }

      @Override
      protected VirtualTable instantiate() {
        return new VirtualTable(this);
      }
    }

    private final class Views extends BaseModel.BaseNamingFamily<View> {
      private Views(@NotNull Schema owner) {
        super(owner);
      }

      @Override
      protected View instantiate() {
        return new View(this);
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

    /**
     * Both schema flags start false. Their setters compare with == and skip modifying() when the
     * value is unchanged, so setCurrent(false) on a fresh schema does nothing.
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
  }

  /**
   * Ordinary table element. It owns six child families, one for each kind that familyOf lists, and
   * it adds system, temporary and without-rowid flags, all starting false.
   */
  final class Table extends BaseModel.BaseRegularNamedElement implements SqliteModTable {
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
    public ModNamingFamily<Table> getParentFamily() {
      return ((ModNamingFamily<Table> )myParentFamily);
    }

    /**
     * The families are built in declaration order with this table as owner, and the triggers,
     * columns, indices, keys, foreign keys and checks they create read that owner back.
     */
    private final Triggers myTriggers = new Triggers(this);
    @NotNull
    @Override
    public Triggers getTriggers() {
      return myTriggers;
    }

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

    @Nullable
    @Override
    public ModFamily<? extends BasicModElement> familyOf(@NotNull ObjectKind kind) {
      // Six kinds map to families here. A kind such as VIEW or SCHEMA falls through to null.
      if (kind == ObjectKind.TRIGGER) return myTriggers;
      if (kind == ObjectKind.COLUMN) return myColumns;
      if (kind == ObjectKind.INDEX) return myIndices;
      if (kind == ObjectKind.KEY) return myKeys;
      if (kind == ObjectKind.FOREIGN_KEY) return myForeignKeys;
      if (kind == ObjectKind.CHECK) return myChecks;
      return null;
    }

    /**
     * A separate Triggers class from those in VirtualTable and View. The only difference is the
     * owner type its constructor accepts, and all three produce the same Trigger class.
     */
    private final class Triggers extends BaseModel.BaseNamingFamily<Trigger> {
      private Triggers(@NotNull Table owner) {
        super(owner);
      }

      @Override
      protected Trigger instantiate() {
        return new Trigger(this);
      }
    }

    /**
     * Columns use the positioning family base, which is why TableColumn.getParentFamily casts to
     * the positioning interface. Each column also keeps its own short position field.
     */
    private final class Columns extends BaseModel.BasePositioningNamingFamily<TableColumn> {
      private Columns(@NotNull Table owner) {
        super(owner);
      }

      @Override
      protected TableColumn instantiate() {
        return new TableColumn(this);
      }
    }

    private final class Indices extends BaseModel.BaseNamingFamily<Index> {
      private Indices(@NotNull Table owner) {
        super(owner);
      }

      @Override
      protected Index instantiate() {
        return new Index(this);
      }
    }

    private final class Keys extends BaseModel.BaseNamingFamily<Key> {
      private Keys(@NotNull Table owner) {
        super(owner);
      }

      @Override
      protected Key instantiate() {
        return new Key(this);
      }
    }

    private final class ForeignKeys extends BaseModel.BaseNamingFamily<ForeignKey> {
      private ForeignKeys(@NotNull Table owner) {
        super(owner);
      }

      @Override
      protected ForeignKey instantiate() {
        return new ForeignKey(this);
      }
    }

    private final class Checks extends BaseModel.BaseNamingFamily<Check> {
      private Checks(@NotNull Table owner) {
        super(owner);
      }

      @Override
      protected Check instantiate() {
        return new Check(this);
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

    private boolean mySystem = false;
    @Override
    public boolean isSystem() {
      return mySystem;
    }
    @Override
    public void setSystem(boolean system) {
      // Like every boolean setter here, it compares with == and returns before modifying() when
      // the flag already has the requested value.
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

    private boolean myWithoutRowId = false;
    @Override
    public boolean isWithoutRowId() {
      return myWithoutRowId;
    }
    @Override
    public void setWithoutRowId(boolean withoutRowId) {
      if (myWithoutRowId == withoutRowId) return;
      modifying();
      myWithoutRowId = withoutRowId;
    }
  }

  /**
   * Virtual table element. Unlike Table it owns only trigger and column families, and it records a
   * module name and an argument list instead of index, key and constraint data.
   */
  final class VirtualTable extends BaseModel.BaseRegularNamedElement implements SqliteModVirtualTable {
    private VirtualTable(@NotNull BaseFamily<? extends VirtualTable> parentFamily) {
      super(parentFamily);
    }

    @NotNull
    @Override
    public Schema getSchema() {
      return (Schema)myParentFamily.owner;
    }

    @NotNull
    @Override
    public ModNamingFamily<VirtualTable> getParentFamily() {
      return ((ModNamingFamily<VirtualTable> )myParentFamily);
    }

    /**
     * Its own Triggers and Columns families are built with this virtual table as owner, so their
     * triggers and columns cast back to VirtualTable or to the like-table interface.
     */
    private final Triggers myTriggers = new Triggers(this);
    @NotNull
    @Override
    public Triggers getTriggers() {
      return myTriggers;
    }

    private final Columns myColumns = new Columns(this);
    @NotNull
    @Override
    public Columns getColumns() {
      return myColumns;
    }

    @Nullable
    @Override
    public ModFamily<? extends BasicModElement> familyOf(@NotNull ObjectKind kind) {
      // Only TRIGGER and COLUMN are served. INDEX, KEY and the other constraint kinds give null
      // here, even though Table answers them.
      if (kind == ObjectKind.TRIGGER) return myTriggers;
      if (kind == ObjectKind.COLUMN) return myColumns;
      return null;
    }

    private final class Triggers extends BaseModel.BaseNamingFamily<Trigger> {
      private Triggers(@NotNull VirtualTable owner) {
        super(owner);
      }

      @Override
      protected Trigger instantiate() {
        return new Trigger(this);
      }
    }

    /**
     * Positioning family for virtual table columns, matching the cast in
     * VirtualTableColumn.getParentFamily.
     */
    private final class Columns extends BaseModel.BasePositioningNamingFamily<VirtualTableColumn> {
      private Columns(@NotNull VirtualTable owner) {
        super(owner);
      }

      @Override
      protected VirtualTableColumn instantiate() {
        return new VirtualTableColumn(this);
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

    @Nullable
    private String myModule = null;
    @Nullable
    @Override
    public String getModule() {
      return myModule;
    }
    @Override
    public void setModule(@Nullable String module) {
      if (eq(myModule, module)) return;
      modifying();
      myModule = module;
    }

    @NotNull
    private List<String> myArguments = Collections.<String>emptyList();
    @NotNull
    @Override
    public List<String> getArguments() {
      return myArguments;
    }
    @Override
    public void setArguments(@Nullable List<String> arguments) {
      // Arguments are stored as an immutable ordered copy, and null becomes the empty list. Only
      // an empty-to-empty update is skipped, so re-setting ["x"] over ["x"] still calls
      // modifying().
      List<String> x = arguments != null ? ImmutableList.copyOf(arguments) : Collections.<String>emptyList();
      if (x.isEmpty() && myArguments.isEmpty()) return;
      modifying();
      myArguments = x;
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
  }

  /**
   * Column of a virtual table, positioned within its VirtualTable's Columns family.
   */
  final class VirtualTableColumn extends BaseModel.BaseRegularNamedElement implements SqliteModVirtualTableColumn {
    private VirtualTableColumn(@NotNull BaseFamily<? extends VirtualTableColumn> parentFamily) {
      super(parentFamily);
    }

    @NotNull
    @Override
    public VirtualTable getVirtualTable() {
      // VirtualTableColumn is created only by VirtualTable.Columns, so its owner is always a VirtualTable.
      return (VirtualTable)myParentFamily.owner;
    }

    @NotNull
    @Override
    public ModPositioningNamingFamily<VirtualTableColumn> getParentFamily() {
      return ((ModPositioningNamingFamily<VirtualTableColumn> )myParentFamily);
    }

    @Nullable
    @Override
    public ModFamily<? extends BasicModElement> familyOf(@NotNull ObjectKind kind) {
      return null;
    }

    /**
     * Starts at 0 and is held on the column itself as a short. Because the setter compares with
     * ==, setting 0 on a fresh column does nothing.
     */
    private short myPosition = (short)0;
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

  /**
   * Column of an ordinary table. Besides the position, comment, data type and not-null fields it
   * shares with the other column kinds, it records a collation, a sequence identity, a default
   * expression and an on-null-conflict algorithm.
   */
  final class TableColumn extends BaseModel.BaseRegularNamedElement implements SqliteModTableColumn {
    private TableColumn(@NotNull BaseFamily<? extends TableColumn> parentFamily) {
      super(parentFamily);
    }

    @NotNull
    @Override
    public Table getTable() {
      // TableColumn is instantiated only by Table.Columns, so the owner cast to Table holds.
      return (Table)myParentFamily.owner;
    }

    @NotNull
    @Override
    public ModPositioningNamingFamily<TableColumn> getParentFamily() {
      return ((ModPositioningNamingFamily<TableColumn> )myParentFamily);
    }

    @Nullable
    @Override
    public ModFamily<? extends BasicModElement> familyOf(@NotNull ObjectKind kind) {
      return null;
    }

    private short myPosition = (short)0;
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
     * Held as a plain name string, not as a link to a Collation element in the root's family.
     * Nothing in this class updates it when a Collation element changes.
     */
    @Nullable
    private String myCollation = null;
    @Nullable
    @Override
    public String getCollation() {
      return myCollation;
    }
    @Override
    public void setCollation(@Nullable String collation) {
      if (eq(myCollation, collation)) return;
      modifying();
      myCollation = collation;
    }

    /**
     * Null until set. Like the other nullable fields it is compared with eq, so re-setting an
     * equal identity does not call modifying().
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

    /**
     * Null means no algorithm has been set. The enum value is compared with eq before modifying()
     * runs.
     */
    @Nullable
    private SqliteOnConflictAlgorithm myOnNullConflict = null;
    @Nullable
    @Override
    public SqliteOnConflictAlgorithm getOnNullConflict() {
      return myOnNullConflict;
    }
    @Override
    public void setOnNullConflict(@Nullable SqliteOnConflictAlgorithm onNullConflict) {
      if (eq(myOnNullConflict, onNullConflict)) return;
      modifying();
      myOnNullConflict = onNullConflict;
    }
  }

  /**
   * View element under a schema. It owns trigger and column families, and it adds system and
   * invalid flags that both start false.
   */
  final class View extends BaseModel.BaseRegularNamedElement implements SqliteModView {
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
    public ModNamingFamily<View> getParentFamily() {
      return ((ModNamingFamily<View> )myParentFamily);
    }

    private final Triggers myTriggers = new Triggers(this);
    @NotNull
    @Override
    public Triggers getTriggers() {
      return myTriggers;
    }

    private final Columns myColumns = new Columns(this);
    @NotNull
    @Override
    public Columns getColumns() {
      return myColumns;
    }

    @Nullable
    @Override
    public ModFamily<? extends BasicModElement> familyOf(@NotNull ObjectKind kind) {
      // Same two kinds as VirtualTable; any constraint or index kind gives null for a view.
      if (kind == ObjectKind.TRIGGER) return myTriggers;
      if (kind == ObjectKind.COLUMN) return myColumns;
      return null;
    }

    private final class Triggers extends BaseModel.BaseNamingFamily<Trigger> {
      private Triggers(@NotNull View owner) {
        super(owner);
      }

      @Override
      protected Trigger instantiate() {
        return new Trigger(this);
      }
    }

    /**
     * View columns use the positioning family as well, which is why ViewColumn.getParentFamily
     * casts to the positioning interface.
     */
    private final class Columns extends BaseModel.BasePositioningNamingFamily<ViewColumn> {
      private Columns(@NotNull View owner) {
        super(owner);
      }

      @Override
      protected ViewColumn instantiate() {
        return new ViewColumn(this);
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
  }

  /**
   * Has the same position, comment, data type and not-null fields as a virtual table column, but
   * is bound to a View owner built by View.Columns.
   */
  final class ViewColumn extends BaseModel.BaseRegularNamedElement implements SqliteModViewColumn {
    private ViewColumn(@NotNull BaseFamily<? extends ViewColumn> parentFamily) {
      super(parentFamily);
    }

    @NotNull
    @Override
    public View getView() {
      // The owner cast holds because only View.Columns instantiates this class.
      return (View)myParentFamily.owner;
    }

    @NotNull
    @Override
    public ModPositioningNamingFamily<ViewColumn> getParentFamily() {
      return ((ModPositioningNamingFamily<ViewColumn> )myParentFamily);
    }

    @Nullable
    @Override
    public ModFamily<? extends BasicModElement> familyOf(@NotNull ObjectKind kind) {
      return null;
    }

    private short myPosition = (short)0;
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

  /**
   * Index belonging to a table. It stores its column list, a set of reverse column names,
   * per-column collations, a unique flag and an optional condition string.
   */
  final class Index extends BaseModel.BaseRegularNamedElement implements SqliteModIndex {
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
    public ModNamingFamily<Index> getParentFamily() {
      return ((ModNamingFamily<Index> )myParentFamily);
    }

    @Nullable
    @Override
    public ModFamily<? extends BasicModElement> familyOf(@NotNull ObjectKind kind) {
      // Indices, keys, foreign keys and checks are leaves, so familyOf gives null for every kind.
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
    private List<String> myColNames = Collections.<String>emptyList();
    @NotNull
    @Override
    public List<String> getColNames() {
      return myColNames;
    }
    @Override
    public void setColNames(@Nullable List<String> colNames) {
      // Column names keep the caller's order and any duplicates because they are copied into an
      // ImmutableList. For example, ["b", "a"] stays in that order.
      List<String> x = colNames != null ? ImmutableList.copyOf(colNames) : Collections.<String>emptyList();
      if (x.isEmpty() && myColNames.isEmpty()) return;
      modifying();
      myColNames = x;
    }

    @NotNull
    private Set<String> myReverseColNames = Collections.<String>emptySet();
    @NotNull
    @Override
    public Set<String>  getReverseColNames() {
      return myReverseColNames;
    }
    @Override
    public void setReverseColNames(@Nullable Set<String>  reverseColNames) {
      // Copied into an ImmutableSet, which keeps the input's iteration order but holds each name
      // once. As with the lists, only an empty-to-empty update returns early.
      Set<String>  x = reverseColNames != null ? ImmutableSet.copyOf(reverseColNames) : Collections.<String>emptySet();
      if (x.isEmpty() && myReverseColNames.isEmpty()) return;
      modifying();
      myReverseColNames = x;
    }

    @NotNull
    private List<String> myColumnCollations = Collections.<String>emptyList();
    @NotNull
    @Override
    public List<String> getColumnCollations() {
      return myColumnCollations;
    }
    @Override
    public void setColumnCollations(@Nullable List<String> columnCollations) {
      // This list is separate from myColNames. Nothing here checks that the two lists have the
      // same length, so callers keep any pairing between them.
      List<String> x = columnCollations != null ? ImmutableList.copyOf(columnCollations) : Collections.<String>emptyList();
      if (x.isEmpty() && myColumnCollations.isEmpty()) return;
      modifying();
      myColumnCollations = x;
    }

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

    @Nullable
    private String myCondition = null;
    @Nullable
    @Override
    public String getCondition() {
      return myCondition;
    }
    @Override
    public void setCondition(@Nullable String condition) {
      if (eq(myCondition, condition)) return;
      modifying();
      myCondition = condition;
    }
  }

  /**
   * Key on a table. It holds its column list, a conflict algorithm, a primary flag and the name of
   * an underlying index as a string.
   */
  final class Key extends BaseModel.BaseRegularNamedElement implements SqliteModKey {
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
    public ModNamingFamily<Key> getParentFamily() {
      return ((ModNamingFamily<Key> )myParentFamily);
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
    private List<String> myColNames = Collections.<String>emptyList();
    @NotNull
    @Override
    public List<String> getColNames() {
      return myColNames;
    }
    @Override
    public void setColNames(@Nullable List<String> colNames) {
      // Same rule as the other list setters: the list is copied immutably and null becomes empty.
      // A non-empty update always calls modifying(), even when it is equal to the current list.
      List<String> x = colNames != null ? ImmutableList.copyOf(colNames) : Collections.<String>emptyList();
      if (x.isEmpty() && myColNames.isEmpty()) return;
      modifying();
      myColNames = x;
    }

    @Nullable
    private SqliteOnConflictAlgorithm myOnConflict = null;
    @Nullable
    @Override
    public SqliteOnConflictAlgorithm getOnConflict() {
      return myOnConflict;
    }
    @Override
    public void setOnConflict(@Nullable SqliteOnConflictAlgorithm onConflict) {
      if (eq(myOnConflict, onConflict)) return;
      modifying();
      myOnConflict = onConflict;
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

    /**
     * A plain name, not a reference to an Index element. Nothing in this class checks that an
     * index of that name exists in the table's Indices family.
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
  }

  /**
   * Foreign key on a table. The referenced schema, table and key are held by name, and the
   * referencing and referenced column lists are kept in separate fields.
   */
  final class ForeignKey extends BaseModel.BaseRegularNamedElement implements SqliteModForeignKey {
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
    public ModNamingFamily<ForeignKey> getParentFamily() {
      return ((ModNamingFamily<ForeignKey> )myParentFamily);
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
    private List<String> myColNames = Collections.<String>emptyList();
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

    @Nullable
    private String myRefSchemaName = null;
    @Nullable
    @Override
    public String getRefSchemaName() {
      return myRefSchemaName;
    }
    @Override
    public void setRefSchemaName(@Nullable String refSchemaName) {
      // The referenced schema, table and key names are independent nullable strings, and each
      // setter compares only its own field.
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

    @NotNull
    private List<String> myRefColNames = Collections.<String>emptyList();
    @NotNull
    @Override
    public List<String> getRefColNames() {
      return myRefColNames;
    }
    @Override
    public void setRefColNames(@Nullable List<String> refColNames) {
      // Stored independently of myColNames. No match in length or order between the two lists is
      // enforced here.
      List<String> x = refColNames != null ? ImmutableList.copyOf(refColNames) : Collections.<String>emptyList();
      if (x.isEmpty() && myRefColNames.isEmpty()) return;
      modifying();
      myRefColNames = x;
    }

    /**
     * Both cascade rules default to no_action rather than null, and their setters compare with
     * equals on the current value.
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

    @NotNull
    private CascadeRule myOnUpdate = CascadeRule.no_action;
    @NotNull
    @Override
    public CascadeRule getOnUpdate() {
      return myOnUpdate;
    }
    @Override
    public void setOnUpdate(@NotNull CascadeRule onUpdate) {
      if (myOnUpdate.equals(onUpdate)) return;
      modifying();
      myOnUpdate = onUpdate;
    }

    /**
     * The two deferral flags each start false and are changed only by their own setters, which do
     * not look at each other.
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
  }

  /**
   * Check constraint on a table. It holds a predicate string, an optional conflict algorithm and a
   * column list.
   */
  final class Check extends BaseModel.BaseRegularNamedElement implements SqliteModCheck {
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
    public ModNamingFamily<Check> getParentFamily() {
      return ((ModNamingFamily<Check> )myParentFamily);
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
    private List<String> myColNames = Collections.<String>emptyList();
    @NotNull
    @Override
    public List<String> getColNames() {
      return myColNames;
    }
    @Override
    public void setColNames(@Nullable List<String> colNames) {
      // The column list follows the same immutable-copy rule: null becomes empty, and only an
      // empty-to-empty update skips modifying().
      List<String> x = colNames != null ? ImmutableList.copyOf(colNames) : Collections.<String>emptyList();
      if (x.isEmpty() && myColNames.isEmpty()) return;
      modifying();
      myColNames = x;
    }

    @Nullable
    private SqliteOnConflictAlgorithm myOnConflict = null;
    @Nullable
    @Override
    public SqliteOnConflictAlgorithm getOnConflict() {
      return myOnConflict;
    }
    @Override
    public void setOnConflict(@Nullable SqliteOnConflictAlgorithm onConflict) {
      if (eq(myOnConflict, onConflict)) return;
      modifying();
      myOnConflict = onConflict;
    }

    @Nullable
    private String myPredicate = null;
    @Nullable
    @Override
    public String getPredicate() {
      return myPredicate;
    }
    @Override
    public void setPredicate(@Nullable String predicate) {
      // The predicate is kept as the raw string it was given and is compared with eq. Re-setting
      // the same text leaves the check untouched.
      if (eq(myPredicate, predicate)) return;
      modifying();
      myPredicate = predicate;
    }
  }
}
