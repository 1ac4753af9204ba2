/*
 * Holds an editable in-memory tree of MySQL database objects: the model owns one Root, the Root
 * owns schema and collation families, schemas own tables, views and routines, and those own
 * columns, indices, keys, foreign keys, checks, triggers and arguments. Each family builds its
 * elements through instantiate(), passing itself, and each element later reaches its owner by
 * casting myParentFamily.owner. familyOf maps an ObjectKind to the matching child family, so
 * generic code can walk the tree without knowing the concrete classes. Setters of single values
 * return early when the new value equals the stored one, setters of lists and sets return early
 * only when old and new are both empty, and otherwise each calls modifying() before writing its
 * field. The Root also keeps a long-keyed lookup table that registerIdentifiedElement and
 * deregisterIdentifiedElement maintain and findIdentifiedElement reads.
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
import com.intellij.database.model.families.ModPositioningNamingFamily;
import com.intellij.database.model.mysql.MysqlModArgument;
import com.intellij.database.model.mysql.MysqlModCheck;
import com.intellij.database.model.mysql.MysqlModCollation;
import com.intellij.database.model.mysql.MysqlModForeignKey;
import com.intellij.database.model.mysql.MysqlModIndex;
import com.intellij.database.model.mysql.MysqlModKey;
import com.intellij.database.model.mysql.MysqlModLikeTable;
import com.intellij.database.model.mysql.MysqlModModel;
import com.intellij.database.model.mysql.MysqlModRoot;
import com.intellij.database.model.mysql.MysqlModRoutine;
import com.intellij.database.model.mysql.MysqlModSchema;
import com.intellij.database.model.mysql.MysqlModTable;
import com.intellij.database.model.mysql.MysqlModTableColumn;
import com.intellij.database.model.mysql.MysqlModTrigger;
import com.intellij.database.model.mysql.MysqlModView;
import com.intellij.database.model.mysql.MysqlModViewColumn;
import com.intellij.database.model.mysql.MysqlRoot;
import com.intellij.database.model.properties.CascadeRule;
import com.intellij.database.model.properties.MysqlColumnKind;

import gnu.trove.TLongObjectHashMap;

import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

final class MysqlImplModel extends BaseModel implements MysqlModModel {

  /**
   * Assigned once in the constructor and never replaced; getRoot hands it out typed as MysqlRoot.
   */
  private final Root myRoot;

  MysqlImplModel() {
    myRoot = new Root();
  }

  @Override
  @NotNull
  public MysqlRoot getRoot() {
    return myRoot;
  }

  /**
   * Top of the element tree, owning the schema and collation families plus the id table used by
   * findIdentifiedElement.
   */
  final class Root extends BaseRoot implements MysqlModRoot {
    private final Schemas mySchemas;

    /**
     * The families receive this Root as owner while it is still being constructed.
     * myIdentifiedElements has a field initializer, and Java runs field initializers before the
     * constructor body, so the map is already built here although it is declared further down;
     * myCollations is a blank final and must be assigned in this constructor.
     */
    private Root() {
      mySchemas = new Schemas(this);
      myCollations = new Collations(this);
    }

    @Override
    @NotNull
    public Schemas getSchemas() {
      return mySchemas;
    }

    private final Collations myCollations;

    @Override
    @NotNull
    public Collations getCollations() {
      return myCollations;
    }

    /**
     * At root level only SCHEMA and COLLATION have a family. Asking for TABLE, for example, gives
     * null, because tables are reached through a Schema's own familyOf.
     */
    @Override
    @Nullable
    public ModFamily<? extends BasicModElement> familyOf(@NotNull final ObjectKind kind) {
      if (kind == ObjectKind.SCHEMA) return mySchemas;
      if (kind == ObjectKind.COLLATION) return myCollations;
      return null;
    }

    /**
     * Long.MIN_VALUE is skipped, so it is never stored as a key and
     * findIdentifiedElement(Long.MIN_VALUE) returns null. Registering an id that is already
     * present replaces the earlier element, because the map keeps one value per key.
     */
    void registerIdentifiedElement(final long id, @NotNull final BasicIdentifiedElement e) {
      if (id == Long.MIN_VALUE) return;
      myIdentifiedElements.put(id, e);
    }

    /**
     * Factory for Schema elements. instantiate passes this family, and that family is how a schema
     * later finds its Root through myParentFamily.owner.
     */
    private final class Schemas extends BaseNamingFamily<Schema> {
      private Schemas(@NotNull final Root owner) {
        super(owner);
      }

      @Override
      protected Schema instantiate() {
        return new Schema(this);
      }
    }

    /**
     * Factory for Collation elements, owned by the Root just like Schemas. Each created collation
     * gets this family as its parent.
     */
    private final class Collations extends BaseNamingFamily<Collation> {
      private Collations(@NotNull final Root owner) {
        super(owner);
      }

      @Override
      protected Collation instantiate() {
        return new Collation(this);
      }
    }

    /**
     * Maps an element id to its element for the whole tree. Entries are added only by
     * registerIdentifiedElement and removed only by deregisterIdentifiedElement.
     */
    private final TLongObjectHashMap<BasicIdentifiedElement> myIdentifiedElements = new TLongObjectHashMap<>();

    /**
     * Skips Long.MIN_VALUE just as registerIdentifiedElement does. Removing an id that was never
     * stored leaves the map unchanged.
     */
    void deregisterIdentifiedElement(final long id) {
      if (id == Long.MIN_VALUE) return;
      myIdentifiedElements.remove(id);
    }

    /**
     * Returns null for an id that was never registered or has already been deregistered, because
     * TLongObjectHashMap.get gives null for absent keys.
     */
    @Override
    @Nullable
    public BasicIdentifiedElement findIdentifiedElement(final long id) {
      return myIdentifiedElements.get(id);
    }
  }

  /**
   * Element of the Root's schema family. It owns table, view and routine families, which are
   * created in the constructor and held in final fields, so they are never null while the schema
   * exists.
   */
  final class Schema extends BaseRegularNamedElement implements MysqlModSchema {
    private Schema(@NotNull final BaseFamily<? extends Schema> parentFamily) {
      super(parentFamily);
      myTables = new Tables(this);
      myViews = new Views(this);
      myRoutines = new Routines(this);
    }

    /**
     * The cast holds because Schema's private constructor is called only from Root.Schemas, whose
     * owner is a Root.
     */
    @Override
    @NotNull
    public Root getRoot() {
      return (Root) myParentFamily.owner;
    }

    /**
     * Raw cast from the BaseFamily-typed field to ModNamingFamily<Schema>. It compiles with an
     * unchecked conversion and depends on Schemas extending BaseNamingFamily.
     */
    @Override
    @NotNull
    public ModNamingFamily<Schema> getParentFamily() {
      return (ModNamingFamily) myParentFamily;
    }

    private final Tables myTables;

    @Override
    @NotNull
    public Tables getTables() {
      return myTables;
    }

    private final Views myViews;

    @Override
    @NotNull
    public Views getViews() {
      return myViews;
    }

    private final Routines myRoutines;

    @Override
    @NotNull
    public Routines getRoutines() {
      return myRoutines;
    }

    /**
     * Routes TABLE, VIEW and ROUTINE to the three owned families. Any other kind, such as COLUMN,
     * gives null because columns belong to tables and views.
     */
    @Override
    @Nullable
    public ModFamily<? extends BasicModElement> familyOf(@NotNull final ObjectKind kind) {
      if (kind == ObjectKind.TABLE) return myTables;
      if (kind == ObjectKind.VIEW) return myViews;
      if (kind == ObjectKind.ROUTINE) return myRoutines;
      return null;
    }

    @Nullable
    private String myComment = null;

    @Override
    @Nullable
    public String getComment() {
      return myComment;
    }

    /**
     * When eq reports the old and new comment as equal, the method returns before modifying(), so
     * repeated identical sets never reach it.
     */
    @Override
    public void setComment(@Nullable final String v) {
      if (eq(myComment, v)) return;
      modifying();
      myComment = v;
    }

    @Nullable
    private Date myIntrospectionTimestamp = null;

    @Override
    @Nullable
    public Date getIntrospectionTimestamp() {
      return myIntrospectionTimestamp;
    }

    @Override
    public void setIntrospectionTimestamp(@Nullable final Date v) {
      if (eq(myIntrospectionTimestamp, v)) return;
      modifying();
      myIntrospectionTimestamp = v;
    }

    /**
     * Primitive flags are compared with ==. On a fresh schema, setCurrent(false) returns at once
     * because the field already starts at false.
     */
    private boolean myCurrent = false;

    @Override
    public boolean isCurrent() {
      return myCurrent;
    }

    @Override
    public void setCurrent(final boolean v) {
      if (myCurrent == v) return;
      modifying();
      myCurrent = v;
    }

    private boolean myVisible = false;

    @Override
    public boolean isVisible() {
      return myVisible;
    }

    @Override
    public void setVisible(final boolean v) {
      if (myVisible == v) return;
      modifying();
      myVisible = v;
    }

    /**
     * Kept as a plain name string, not as a link to a Collation element in the root's family.
     * Nothing here checks that the name exists there.
     */
    @Nullable
    private String myCollation = null;

    @Override
    @Nullable
    public String getCollation() {
      return myCollation;
    }

    @Override
    public void setCollation(@Nullable final String v) {
      if (eq(myCollation, v)) return;
      modifying();
      myCollation = v;
    }

    /**
     * Schema-owned factory for tables. Tables, Views and Routines differ only in the element type
     * they create.
     */
    private final class Tables extends BaseNamingFamily<Table> {
      private Tables(@NotNull final Schema owner) {
        super(owner);
      }

      @Override
      protected Table instantiate() {
        return new Table(this);
      }
    }

    private final class Views extends BaseNamingFamily<View> {
      private Views(@NotNull final Schema owner) {
        super(owner);
      }

      @Override
      protected View instantiate() {
        return new View(this);
      }
    }

    private final class Routines extends BaseNamingFamily<Routine> {
      private Routines(@NotNull final Schema owner) {
        super(owner);
      }

      @Override
      protected Routine instantiate() {
        return new Routine(this);
      }
    }
  }

  /**
   * Element of a schema's table family that owns six child families: columns, indices, keys,
   * foreign keys, checks and triggers. All six are built in the constructor and are final.
   */
  final class Table extends BaseRegularNamedElement implements MysqlModTable {
    private Table(@NotNull final BaseFamily<? extends Table> parentFamily) {
      super(parentFamily);
      myColumns = new Columns(this);
      myIndices = new Indices(this);
      myKeys = new Keys(this);
      myForeignKeys = new ForeignKeys(this);
      myChecks = new Checks(this);
      myTriggers = new Triggers(this);
    }

    /**
     * Table is created only by Schema.Tables, whose owner is a Schema, so this cast holds.
     */
    @Override
    @NotNull
    public Schema getSchema() {
      return (Schema) myParentFamily.owner;
    }

    @Override
    @NotNull
    public ModNamingFamily<Table> getParentFamily() {
      return (ModNamingFamily) myParentFamily;
    }

    private final Columns myColumns;

    @Override
    @NotNull
    public Columns getColumns() {
      return myColumns;
    }

    private final Indices myIndices;

    @Override
    @NotNull
    public Indices getIndices() {
      return myIndices;
    }

    private final Keys myKeys;

    @Override
    @NotNull
    public Keys getKeys() {
      return myKeys;
    }

    private final ForeignKeys myForeignKeys;

    @Override
    @NotNull
    public ForeignKeys getForeignKeys() {
      return myForeignKeys;
    }

    private final Checks myChecks;

    @Override
    @NotNull
    public Checks getChecks() {
      return myChecks;
    }

    private final Triggers myTriggers;

    @Override
    @NotNull
    public Triggers getTriggers() {
      return myTriggers;
    }

    /**
     * Each of the six owned kinds maps to its family. Kinds that belong elsewhere, such as VIEW or
     * ARGUMENT, give null.
     */
    @Override
    @Nullable
    public ModFamily<? extends BasicModElement> familyOf(@NotNull final ObjectKind kind) {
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

    @Override
    @Nullable
    public String getComment() {
      return myComment;
    }

    @Override
    public void setComment(@Nullable final String v) {
      if (eq(myComment, v)) return;
      modifying();
      myComment = v;
    }

    /**
     * Defaults to false. Whatever fills the model sets it through setSystem, and that call goes
     * through modifying() only when the value flips.
     */
    private boolean mySystem = false;

    @Override
    public boolean isSystem() {
      return mySystem;
    }

    @Override
    public void setSystem(final boolean v) {
      if (mySystem == v) return;
      modifying();
      mySystem = v;
    }

    /**
     * Free-text engine name. It is null until set.
     */
    @Nullable
    private String myEngine = null;

    @Override
    @Nullable
    public String getEngine() {
      return myEngine;
    }

    @Override
    public void setEngine(@Nullable final String v) {
      if (eq(myEngine, v)) return;
      modifying();
      myEngine = v;
    }

    @Nullable
    private String myCollation = null;

    @Override
    @Nullable
    public String getCollation() {
      return myCollation;
    }

    @Override
    public void setCollation(@Nullable final String v) {
      if (eq(myCollation, v)) return;
      modifying();
      myCollation = v;
    }

    /**
     * This is the only table family that extends BasePositioningNamingFamily. That is why
     * TableColumn.getParentFamily can cast to ModPositioningNamingFamily, while indices, keys and
     * the rest use ModNamingFamily.
     */
    private final class Columns extends BasePositioningNamingFamily<TableColumn> {
      private Columns(@NotNull final Table owner) {
        super(owner);
      }

      @Override
      protected TableColumn instantiate() {
        return new TableColumn(this);
      }
    }

    private final class Indices extends BaseNamingFamily<Index> {
      private Indices(@NotNull final Table owner) {
        super(owner);
      }

      @Override
      protected Index instantiate() {
        return new Index(this);
      }
    }

    private final class Keys extends BaseNamingFamily<Key> {
      private Keys(@NotNull final Table owner) {
        super(owner);
      }

      @Override
      protected Key instantiate() {
        return new Key(this);
      }
    }

    private final class ForeignKeys extends BaseNamingFamily<ForeignKey> {
      private ForeignKeys(@NotNull final Table owner) {
        super(owner);
      }

      @Override
      protected ForeignKey instantiate() {
        return new ForeignKey(this);
      }
    }

    private final class Checks extends BaseNamingFamily<Check> {
      private Checks(@NotNull final Table owner) {
        super(owner);
      }

      @Override
      protected Check instantiate() {
        return new Check(this);
      }
    }

    /**
     * Creates Trigger elements owned by this Table. View declares its own Triggers class that
     * creates the same Trigger type with a View owner.
     */
    private final class Triggers extends BaseNamingFamily<Trigger> {
      private Triggers(@NotNull final Table owner) {
        super(owner);
      }

      @Override
      protected Trigger instantiate() {
        return new Trigger(this);
      }
    }
  }

  /**
   * Leaf element: familyOf returns null for every kind, because a column owns no child families.
   * It is created only by Table.Columns, so getTable's cast to Table holds.
   */
  final class TableColumn extends BaseRegularNamedElement implements MysqlModTableColumn {
    private TableColumn(@NotNull final BaseFamily<? extends TableColumn> parentFamily) {
      super(parentFamily);
    }

    @Override
    @NotNull
    public Table getTable() {
      return (Table) myParentFamily.owner;
    }

    @Override
    @NotNull
    public ModPositioningNamingFamily<TableColumn> getParentFamily() {
      return (ModPositioningNamingFamily) myParentFamily;
    }

    @Override
    @Nullable
    public ModFamily<? extends BasicModElement> familyOf(@NotNull final ObjectKind kind) {
      return null;
    }

    /**
     * Stored as a short, so positions range from -32768 to 32767. It stays 0 until setPosition
     * assigns another value.
     */
    private short myPosition = 0;

    @Override
    public short getPosition() {
      return myPosition;
    }

    @Override
    public void setPosition(final short v) {
      if (myPosition == v) return;
      modifying();
      myPosition = v;
    }

    @Nullable
    private String myComment = null;

    @Override
    @Nullable
    public String getComment() {
      return myComment;
    }

    @Override
    public void setComment(@Nullable final String v) {
      if (eq(myComment, v)) return;
      modifying();
      myComment = v;
    }

    @NotNull
    private DataType myDataType = ModelConsts.NO_DATA_TYPE;

    @Override
    @NotNull
    public DataType getDataType() {
      return myDataType;
    }

    /**
     * Compares with equals on the stored value, which is non-null from the start, instead of eq.
     */
    @Override
    public void setDataType(@NotNull final DataType v) {
      if (myDataType.equals(v)) return;
      modifying();
      myDataType = v;
    }

    private boolean myNotNull = false;

    @Override
    public boolean isNotNull() {
      return myNotNull;
    }

    @Override
    public void setNotNull(final boolean v) {
      if (myNotNull == v) return;
      modifying();
      myNotNull = v;
    }

    @Nullable
    private String myDefaultExpression = null;

    @Override
    @Nullable
    public String getDefaultExpression() {
      return myDefaultExpression;
    }

    @Override
    public void setDefaultExpression(@Nullable final String v) {
      if (eq(myDefaultExpression, v)) return;
      modifying();
      myDefaultExpression = v;
    }

    /**
     * Nullable: null means no sequence identity has been recorded for this column.
     */
    @Nullable
    private SequenceIdentity mySequenceIdentity = null;

    @Override
    @Nullable
    public SequenceIdentity getSequenceIdentity() {
      return mySequenceIdentity;
    }

    @Override
    public void setSequenceIdentity(@Nullable final SequenceIdentity v) {
      if (eq(mySequenceIdentity, v)) return;
      modifying();
      mySequenceIdentity = v;
    }

    /**
     * Nullable: null stays distinct from any MysqlColumnKind value until setColumnKind stores one.
     */
    @Nullable
    private MysqlColumnKind myColumnKind = null;

    @Override
    @Nullable
    public MysqlColumnKind getColumnKind() {
      return myColumnKind;
    }

    @Override
    public void setColumnKind(@Nullable final MysqlColumnKind v) {
      if (eq(myColumnKind, v)) return;
      modifying();
      myColumnKind = v;
    }

    /**
     * A free-text expression here, unlike ForeignKey's onUpdate, which is a CascadeRule.
     */
    @Nullable
    private String myOnUpdate = null;

    @Override
    @Nullable
    public String getOnUpdate() {
      return myOnUpdate;
    }

    @Override
    public void setOnUpdate(@Nullable final String v) {
      if (eq(myOnUpdate, v)) return;
      modifying();
      myOnUpdate = v;
    }

    @Nullable
    private String myCollation = null;

    @Override
    @Nullable
    public String getCollation() {
      return myCollation;
    }

    @Override
    public void setCollation(@Nullable final String v) {
      if (eq(myCollation, v)) return;
      modifying();
      myCollation = v;
    }
  }

  /**
   * Owns only columns and triggers. familyOf therefore returns null for INDEX, KEY, FOREIGN_KEY
   * and CHECK, which Table does answer.
   */
  final class View extends BaseRegularNamedElement implements MysqlModView {
    private View(@NotNull final BaseFamily<? extends View> parentFamily) {
      super(parentFamily);
      myColumns = new Columns(this);
      myTriggers = new Triggers(this);
    }

    @Override
    @NotNull
    public Schema getSchema() {
      // View is created only by Schema.Views, whose owner is a Schema.
      return (Schema) myParentFamily.owner;
    }

    @Override
    @NotNull
    public ModNamingFamily<View> getParentFamily() {
      return (ModNamingFamily) myParentFamily;
    }

    private final Columns myColumns;

    @Override
    @NotNull
    public Columns getColumns() {
      return myColumns;
    }

    private final Triggers myTriggers;

    @Override
    @NotNull
    public Triggers getTriggers() {
      return myTriggers;
    }

    @Override
    @Nullable
    public ModFamily<? extends BasicModElement> familyOf(@NotNull final ObjectKind kind) {
      if (kind == ObjectKind.COLUMN) return myColumns;
      if (kind == ObjectKind.TRIGGER) return myTriggers;
      return null;
    }

    @Nullable
    private String myComment = null;

    @Override
    @Nullable
    public String getComment() {
      return myComment;
    }

    @Override
    public void setComment(@Nullable final String v) {
      if (eq(myComment, v)) return;
      modifying();
      myComment = v;
    }

    private boolean mySystem = false;

    @Override
    public boolean isSystem() {
      return mySystem;
    }

    @Override
    public void setSystem(final boolean v) {
      if (mySystem == v) return;
      modifying();
      mySystem = v;
    }

    /**
     * A positioning family, like Table.Columns, so ViewColumn.getParentFamily can cast to
     * ModPositioningNamingFamily.
     */
    private final class Columns extends BasePositioningNamingFamily<ViewColumn> {
      private Columns(@NotNull final View owner) {
        super(owner);
      }

      @Override
      protected ViewColumn instantiate() {
        return new ViewColumn(this);
      }
    }

    /**
     * Separate from Table.Triggers but creates the same Trigger class. This is why
     * Trigger.getTable cannot cast its owner to Table.
     */
    private final class Triggers extends BaseNamingFamily<Trigger> {
      private Triggers(@NotNull final View owner) {
        super(owner);
      }

      @Override
      protected Trigger instantiate() {
        return new Trigger(this);
      }
    }
  }

  /**
   * Has the same position, comment, data type, not-null and default fields as TableColumn, but no
   * sequence identity, column kind, on-update or collation. It is created only by View.Columns.
   */
  final class ViewColumn extends BaseRegularNamedElement implements MysqlModViewColumn {
    private ViewColumn(@NotNull final BaseFamily<? extends ViewColumn> parentFamily) {
      super(parentFamily);
    }

    @Override
    @NotNull
    public View getView() {
      return (View) myParentFamily.owner;
    }

    @Override
    @NotNull
    public ModPositioningNamingFamily<ViewColumn> getParentFamily() {
      return (ModPositioningNamingFamily) myParentFamily;
    }

    @Override
    @Nullable
    public ModFamily<? extends BasicModElement> familyOf(@NotNull final ObjectKind kind) {
      return null;
    }

    private short myPosition = 0;

    @Override
    public short getPosition() {
      return myPosition;
    }

    @Override
    public void setPosition(final short v) {
      if (myPosition == v) return;
      modifying();
      myPosition = v;
    }

    @Nullable
    private String myComment = null;

    @Override
    @Nullable
    public String getComment() {
      return myComment;
    }

    @Override
    public void setComment(@Nullable final String v) {
      if (eq(myComment, v)) return;
      modifying();
      myComment = v;
    }

    @NotNull
    private DataType myDataType = ModelConsts.NO_DATA_TYPE;

    @Override
    @NotNull
    public DataType getDataType() {
      return myDataType;
    }

    @Override
    public void setDataType(@NotNull final DataType v) {
      if (myDataType.equals(v)) return;
      modifying();
      myDataType = v;
    }

    private boolean myNotNull = false;

    @Override
    public boolean isNotNull() {
      return myNotNull;
    }

    @Override
    public void setNotNull(final boolean v) {
      if (myNotNull == v) return;
      modifying();
      myNotNull = v;
    }

    @Nullable
    private String myDefaultExpression = null;

    @Override
    @Nullable
    public String getDefaultExpression() {
      return myDefaultExpression;
    }

    @Override
    public void setDefaultExpression(@Nullable final String v) {
      if (eq(myDefaultExpression, v)) return;
      modifying();
      myDefaultExpression = v;
    }
  }

  /**
   * Index of a table with an ordered column list, a set of reverse column names and a uniqueness
   * flag. It owns no child families.
   */
  final class Index extends BaseRegularNamedElement implements MysqlModIndex {
    private Index(@NotNull final BaseFamily<? extends Index> parentFamily) {
      super(parentFamily);
    }

    @Override
    @NotNull
    public Table getTable() {
      return (Table) myParentFamily.owner;
    }

    @Override
    @NotNull
    public ModNamingFamily<Index> getParentFamily() {
      return (ModNamingFamily) myParentFamily;
    }

    @Override
    @Nullable
    public ModFamily<? extends BasicModElement> familyOf(@NotNull final ObjectKind kind) {
      return null;
    }

    @Nullable
    private String myComment = null;

    @Override
    @Nullable
    public String getComment() {
      return myComment;
    }

    @Override
    public void setComment(@Nullable final String v) {
      if (eq(myComment, v)) return;
      modifying();
      myComment = v;
    }

    /**
     * Starts as the immutable list from Collections.emptyList, and the setter stores an immutable
     * copy. Callers therefore cannot change the list returned by getColNames.
     */
    @NotNull
    private List<String> myColNames = Collections.emptyList();

    @Override
    @NotNull
    public List<String> getColNames() {
      return myColNames;
    }

    /**
     * A null argument becomes an empty list. The early return fires only when old and new are both
     * empty: setColNames(null) on a fresh index skips modifying(), but setColNames(["a"]) while
     * ["a"] is stored still calls modifying() and swaps in a new list. ImmutableList.copyOf throws
     * NullPointerException for a null element, before any state changes.
     */
    @Override
    public void setColNames(@Nullable final List<String> v) {
      final List<String> x = v != null ? ImmutableList.copyOf(v) : Collections.<String>emptyList();
      if (x.isEmpty() && myColNames.isEmpty()) return;
      modifying();
      myColNames = x;
    }

    /**
     * Because this is a set, duplicates collapse. ImmutableSet.copyOf keeps the input's iteration
     * order for the elements it retains.
     */
    @NotNull
    private Set<String> myReverseColNames = Collections.emptySet();

    @Override
    @NotNull
    public Set<String> getReverseColNames() {
      return myReverseColNames;
    }

    /**
     * Follows the same rule as setColNames: null becomes empty, and only an empty-to-empty call
     * returns early.
     */
    @Override
    public void setReverseColNames(@Nullable final Set<String> v) {
      final Set<String> x = v != null ? ImmutableSet.copyOf(v) : Collections.<String>emptySet();
      if (x.isEmpty() && myReverseColNames.isEmpty()) return;
      modifying();
      myReverseColNames = x;
    }

    /**
     * Defaults to false, so an index counts as non-unique until setUnique(true) is called.
     */
    private boolean myUnique = false;

    @Override
    public boolean isUnique() {
      return myUnique;
    }

    @Override
    public void setUnique(final boolean v) {
      if (myUnique == v) return;
      modifying();
      myUnique = v;
    }
  }

  /**
   * Key constraint of a table with an ordered column list, deferrability flags, a primary flag and
   * the name of its underlying index.
   */
  final class Key extends BaseRegularNamedElement implements MysqlModKey {
    private Key(@NotNull final BaseFamily<? extends Key> parentFamily) {
      super(parentFamily);
    }

    @Override
    @NotNull
    public Table getTable() {
      return (Table) myParentFamily.owner;
    }

    @Override
    @NotNull
    public ModNamingFamily<Key> getParentFamily() {
      return (ModNamingFamily) myParentFamily;
    }

    @Override
    @Nullable
    public ModFamily<? extends BasicModElement> familyOf(@NotNull final ObjectKind kind) {
      return null;
    }

    @Nullable
    private String myComment = null;

    @Override
    @Nullable
    public String getComment() {
      return myComment;
    }

    @Override
    public void setComment(@Nullable final String v) {
      if (eq(myComment, v)) return;
      modifying();
      myComment = v;
    }

    @NotNull
    private List<String> myColNames = Collections.emptyList();

    @Override
    @NotNull
    public List<String> getColNames() {
      return myColNames;
    }

    @Override
    public void setColNames(@Nullable final List<String> v) {
      // Same conversion as Index.setColNames: null is stored as an empty list, and non-empty input
      // is copied into an ImmutableList.
      final List<String> x = v != null ? ImmutableList.copyOf(v) : Collections.<String>emptyList();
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
    public void setDeferrable(final boolean v) {
      if (myDeferrable == v) return;
      modifying();
      myDeferrable = v;
    }

    /**
     * Stored on its own: setting it does not touch myDeferrable, and neither setter checks the
     * other.
     */
    private boolean myInitiallyDeferred = false;

    @Override
    public boolean isInitiallyDeferred() {
      return myInitiallyDeferred;
    }

    @Override
    public void setInitiallyDeferred(final boolean v) {
      if (myInitiallyDeferred == v) return;
      modifying();
      myInitiallyDeferred = v;
    }

    /**
     * Only the index name is kept as text. No link to an Index element in the table's Indices
     * family is made here.
     */
    @Nullable
    private String myUnderlyingIndexName = null;

    @Override
    @Nullable
    public String getUnderlyingIndexName() {
      return myUnderlyingIndexName;
    }

    @Override
    public void setUnderlyingIndexName(@Nullable final String v) {
      if (eq(myUnderlyingIndexName, v)) return;
      modifying();
      myUnderlyingIndexName = v;
    }

    /**
     * Defaults to false. Several keys of one table can hold true, because nothing here compares
     * keys with each other.
     */
    private boolean myPrimary = false;

    @Override
    public boolean isPrimary() {
      return myPrimary;
    }

    @Override
    public void setPrimary(final boolean v) {
      if (myPrimary == v) return;
      modifying();
      myPrimary = v;
    }
  }

  /**
   * Foreign key of a table. Local columns are in myColNames and referenced columns in
   * myRefColNames, and the two lists are set independently. The referenced schema, table and key
   * are kept as names rather than element links.
   */
  final class ForeignKey extends BaseRegularNamedElement implements MysqlModForeignKey {
    private ForeignKey(@NotNull final BaseFamily<? extends ForeignKey> parentFamily) {
      super(parentFamily);
    }

    @Override
    @NotNull
    public Table getTable() {
      return (Table) myParentFamily.owner;
    }

    @Override
    @NotNull
    public ModNamingFamily<ForeignKey> getParentFamily() {
      return (ModNamingFamily) myParentFamily;
    }

    @Override
    @Nullable
    public ModFamily<? extends BasicModElement> familyOf(@NotNull final ObjectKind kind) {
      return null;
    }

    @Nullable
    private String myComment = null;

    @Override
    @Nullable
    public String getComment() {
      return myComment;
    }

    @Override
    public void setComment(@Nullable final String v) {
      if (eq(myComment, v)) return;
      modifying();
      myComment = v;
    }

    @NotNull
    private List<String> myColNames = Collections.emptyList();

    @Override
    @NotNull
    public List<String> getColNames() {
      return myColNames;
    }

    @Override
    public void setColNames(@Nullable final List<String> v) {
      final List<String> x = v != null ? ImmutableList.copyOf(v) : Collections.<String>emptyList();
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
    public void setDeferrable(final boolean v) {
      if (myDeferrable == v) return;
      modifying();
      myDeferrable = v;
    }

    private boolean myInitiallyDeferred = false;

    @Override
    public boolean isInitiallyDeferred() {
      return myInitiallyDeferred;
    }

    @Override
    public void setInitiallyDeferred(final boolean v) {
      if (myInitiallyDeferred == v) return;
      modifying();
      myInitiallyDeferred = v;
    }

    /**
     * Null until set. It is read together with the table and key names below to identify the
     * target by name alone.
     */
    @Nullable
    private String myRefSchemaName = null;

    @Override
    @Nullable
    public String getRefSchemaName() {
      return myRefSchemaName;
    }

    @Override
    public void setRefSchemaName(@Nullable final String v) {
      if (eq(myRefSchemaName, v)) return;
      modifying();
      myRefSchemaName = v;
    }

    @Nullable
    private String myRefTableName = null;

    @Override
    @Nullable
    public String getRefTableName() {
      return myRefTableName;
    }

    @Override
    public void setRefTableName(@Nullable final String v) {
      if (eq(myRefTableName, v)) return;
      modifying();
      myRefTableName = v;
    }

    @Nullable
    private String myRefKeyName = null;

    @Override
    @Nullable
    public String getRefKeyName() {
      return myRefKeyName;
    }

    @Override
    public void setRefKeyName(@Nullable final String v) {
      if (eq(myRefKeyName, v)) return;
      modifying();
      myRefKeyName = v;
    }

    /**
     * Ordered like myColNames, so position i in one list is meant to pair with position i in the
     * other. The setters do not compare the two lengths.
     */
    @NotNull
    private List<String> myRefColNames = Collections.emptyList();

    @Override
    @NotNull
    public List<String> getRefColNames() {
      return myRefColNames;
    }

    /**
     * Null becomes an empty list. Only an empty-to-empty call skips modifying(); for example,
     * storing ["id"] over ["id"] still calls it.
     */
    @Override
    public void setRefColNames(@Nullable final List<String> v) {
      final List<String> x = v != null ? ImmutableList.copyOf(v) : Collections.<String>emptyList();
      if (x.isEmpty() && myRefColNames.isEmpty()) return;
      modifying();
      myRefColNames = x;
    }

    @NotNull
    private CascadeRule myOnUpdate = CascadeRule.no_action;

    @Override
    @NotNull
    public CascadeRule getOnUpdate() {
      return myOnUpdate;
    }

    @Override
    public void setOnUpdate(@NotNull final CascadeRule v) {
      if (myOnUpdate.equals(v)) return;
      modifying();
      myOnUpdate = v;
    }

    /**
     * Same default and comparison as myOnUpdate, kept separately so update and delete rules can
     * differ.
     */
    @NotNull
    private CascadeRule myOnDelete = CascadeRule.no_action;

    @Override
    @NotNull
    public CascadeRule getOnDelete() {
      return myOnDelete;
    }

    @Override
    public void setOnDelete(@NotNull final CascadeRule v) {
      if (myOnDelete.equals(v)) return;
      modifying();
      myOnDelete = v;
    }
  }

  /**
   * Check constraint of a table: a predicate text plus the column list and deferrability flags
   * that Key and ForeignKey also carry.
   */
  final class Check extends BaseRegularNamedElement implements MysqlModCheck {
    private Check(@NotNull final BaseFamily<? extends Check> parentFamily) {
      super(parentFamily);
    }

    @Override
    @NotNull
    public Table getTable() {
      return (Table) myParentFamily.owner;
    }

    @Override
    @NotNull
    public ModNamingFamily<Check> getParentFamily() {
      return (ModNamingFamily) myParentFamily;
    }

    @Override
    @Nullable
    public ModFamily<? extends BasicModElement> familyOf(@NotNull final ObjectKind kind) {
      return null;
    }

    @Nullable
    private String myComment = null;

    @Override
    @Nullable
    public String getComment() {
      return myComment;
    }

    @Override
    public void setComment(@Nullable final String v) {
      if (eq(myComment, v)) return;
      modifying();
      myComment = v;
    }

    @NotNull
    private List<String> myColNames = Collections.emptyList();

    @Override
    @NotNull
    public List<String> getColNames() {
      return myColNames;
    }

    @Override
    public void setColNames(@Nullable final List<String> v) {
      final List<String> x = v != null ? ImmutableList.copyOf(v) : Collections.<String>emptyList();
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
    public void setDeferrable(final boolean v) {
      if (myDeferrable == v) return;
      modifying();
      myDeferrable = v;
    }

    private boolean myInitiallyDeferred = false;

    @Override
    public boolean isInitiallyDeferred() {
      return myInitiallyDeferred;
    }

    @Override
    public void setInitiallyDeferred(final boolean v) {
      if (myInitiallyDeferred == v) return;
      modifying();
      myInitiallyDeferred = v;
    }

    /**
     * Raw predicate text, stored exactly as given. Nothing here parses it or checks it against
     * myColNames.
     */
    @Nullable
    private String myPredicate = null;

    @Override
    @Nullable
    public String getPredicate() {
      return myPredicate;
    }

    @Override
    public void setPredicate(@Nullable final String v) {
      if (eq(myPredicate, v)) return;
      modifying();
      myPredicate = v;
    }
  }

  /**
   * Routine element in a schema's routine family that owns a positioning family of arguments built
   * in the constructor.
   */
  final class Routine extends BaseRegularNamedElement implements MysqlModRoutine {
    private Routine(@NotNull final BaseFamily<? extends Routine> parentFamily) {
      super(parentFamily);
      myArguments = new Arguments(this);
    }

    @Override
    @NotNull
    public Schema getSchema() {
      return (Schema) myParentFamily.owner;
    }

    @Override
    @NotNull
    public ModNamingFamily<Routine> getParentFamily() {
      return (ModNamingFamily) myParentFamily;
    }

    private final Arguments myArguments;

    @Override
    @NotNull
    public Arguments getArguments() {
      return myArguments;
    }

    /**
     * ARGUMENT is the one kind answered here; every other kind gives null.
     */
    @Override
    @Nullable
    public ModFamily<? extends BasicModElement> familyOf(@NotNull final ObjectKind kind) {
      if (kind == ObjectKind.ARGUMENT) return myArguments;
      return null;
    }

    @Nullable
    private String myComment = null;

    @Override
    @Nullable
    public String getComment() {
      return myComment;
    }

    @Override
    public void setComment(@Nullable final String v) {
      if (eq(myComment, v)) return;
      modifying();
      myComment = v;
    }

    @NotNull
    private DasRoutine.Kind myRoutineKind = DasRoutine.Kind.NONE;

    @Override
    @NotNull
    public DasRoutine.Kind getRoutineKind() {
      return myRoutineKind;
    }

    @Override
    public void setRoutineKind(@NotNull final DasRoutine.Kind v) {
      if (myRoutineKind.equals(v)) return;
      modifying();
      myRoutineKind = v;
    }

    /**
     * A positioning family, which lets Argument.getParentFamily cast to ModPositioningNamingFamily
     * and lets arguments carry an order.
     */
    private final class Arguments extends BasePositioningNamingFamily<Argument> {
      private Arguments(@NotNull final Routine owner) {
        super(owner);
      }

      @Override
      protected Argument instantiate() {
        return new Argument(this);
      }
    }
  }

  /**
   * Routine argument created only by Routine.Arguments, so getRoutine's cast to Routine holds. It
   * owns no child families.
   */
  final class Argument extends BaseRegularNamedElement implements MysqlModArgument {
    private Argument(@NotNull final BaseFamily<? extends Argument> parentFamily) {
      super(parentFamily);
    }

    @Override
    @NotNull
    public Routine getRoutine() {
      return (Routine) myParentFamily.owner;
    }

    @Override
    @NotNull
    public ModPositioningNamingFamily<Argument> getParentFamily() {
      return (ModPositioningNamingFamily) myParentFamily;
    }

    @Override
    @Nullable
    public ModFamily<? extends BasicModElement> familyOf(@NotNull final ObjectKind kind) {
      return null;
    }

    /**
     * Short-typed order of the argument within its routine. It defaults to 0, so a fresh argument
     * and one explicitly set to 0 look the same.
     */
    private short myPosition = 0;

    @Override
    public short getPosition() {
      return myPosition;
    }

    @Override
    public void setPosition(final short v) {
      if (myPosition == v) return;
      modifying();
      myPosition = v;
    }

    @Nullable
    private String myComment = null;

    @Override
    @Nullable
    public String getComment() {
      return myComment;
    }

    @Override
    public void setComment(@Nullable final String v) {
      if (eq(myComment, v)) return;
      modifying();
      myComment = v;
    }

    /**
     * Defaults to DasArgument.Direction.IN until setArgumentDirection stores another value. The
     * setter compares with equals on that non-null value.
     */
    @NotNull
    private DasArgument.Direction myArgumentDirection = DasArgument.Direction.IN;

    @Override
    @NotNull
    public DasArgument.Direction getArgumentDirection() {
      return myArgumentDirection;
    }

    @Override
    public void setArgumentDirection(@NotNull final DasArgument.Direction v) {
      if (myArgumentDirection.equals(v)) return;
      modifying();
      myArgumentDirection = v;
    }

    @NotNull
    private DataType myDataType = ModelConsts.NO_DATA_TYPE;

    @Override
    @NotNull
    public DataType getDataType() {
      return myDataType;
    }

    @Override
    public void setDataType(@NotNull final DataType v) {
      if (myDataType.equals(v)) return;
      modifying();
      myDataType = v;
    }

    @Nullable
    private String myDefaultExpression = null;

    @Override
    @Nullable
    public String getDefaultExpression() {
      return myDefaultExpression;
    }

    @Override
    public void setDefaultExpression(@Nullable final String v) {
      if (eq(myDefaultExpression, v)) return;
      modifying();
      myDefaultExpression = v;
    }
  }

  /**
   * Trigger element created by two factories, Table.Triggers and View.Triggers, so its owner can
   * be either a table or a view.
   */
  final class Trigger extends BaseRegularNamedElement implements MysqlModTrigger {
    private Trigger(@NotNull final BaseFamily<? extends Trigger> parentFamily) {
      super(parentFamily);
    }

    /**
     * The owner may be a Table or a View, so the cast targets MysqlModLikeTable rather than either
     * concrete class.
     */
    @Override
    @NotNull
    public MysqlModLikeTable getTable() {
      return (MysqlModLikeTable) myParentFamily.owner;
    }

    @Override
    @NotNull
    public ModNamingFamily<Trigger> getParentFamily() {
      return (ModNamingFamily) myParentFamily;
    }

    @Override
    @Nullable
    public ModFamily<? extends BasicModElement> familyOf(@NotNull final ObjectKind kind) {
      return null;
    }

    @Nullable
    private String myComment = null;

    @Override
    @Nullable
    public String getComment() {
      return myComment;
    }

    @Override
    public void setComment(@Nullable final String v) {
      if (eq(myComment, v)) return;
      modifying();
      myComment = v;
    }

    /**
     * Nullable: null means no TrigTurn is recorded yet.
     */
    @Nullable
    private TrigTurn myTurn = null;

    @Override
    @Nullable
    public TrigTurn getTurn() {
      return myTurn;
    }

    @Override
    public void setTurn(@Nullable final TrigTurn v) {
      if (eq(myTurn, v)) return;
      modifying();
      myTurn = v;
    }

    /**
     * Starts as the immutable empty set. The setter stores an ImmutableSet copy, so duplicate
     * events collapse into one.
     */
    @NotNull
    private Set<TrigEvent> myEvents = Collections.emptySet();

    @Override
    @NotNull
    public Set<TrigEvent> getEvents() {
      return myEvents;
    }

    /**
     * Null becomes an empty set. Passing an empty set to a trigger with no events returns early,
     * but any other call reaches modifying(), even when it repeats the same events.
     */
    @Override
    public void setEvents(@Nullable final Set<TrigEvent> v) {
      final Set<TrigEvent> x = v != null ? ImmutableSet.copyOf(v) : Collections.<TrigEvent>emptySet();
      if (x.isEmpty() && myEvents.isEmpty()) return;
      modifying();
      myEvents = x;
    }

    /**
     * Stored independently of myFollowsTriggerName: setting one does not clear the other, and
     * neither name is checked against the owner's trigger family.
     */
    @Nullable
    private String myPrecedesTriggerName = null;

    @Override
    @Nullable
    public String getPrecedesTriggerName() {
      return myPrecedesTriggerName;
    }

    @Override
    public void setPrecedesTriggerName(@Nullable final String v) {
      if (eq(myPrecedesTriggerName, v)) return;
      modifying();
      myPrecedesTriggerName = v;
    }

    @Nullable
    private String myFollowsTriggerName = null;

    @Override
    @Nullable
    public String getFollowsTriggerName() {
      return myFollowsTriggerName;
    }

    @Override
    public void setFollowsTriggerName(@Nullable final String v) {
      if (eq(myFollowsTriggerName, v)) return;
      modifying();
      myFollowsTriggerName = v;
    }
  }

  /**
   * Collation element created only by Root.Collations, so getRoot's cast to Root holds. It owns no
   * child families.
   */
  final class Collation extends BaseRegularNamedElement implements MysqlModCollation {
    private Collation(@NotNull final BaseFamily<? extends Collation> parentFamily) {
      super(parentFamily);
    }

    @Override
    @NotNull
    public Root getRoot() {
      return (Root) myParentFamily.owner;
    }

    @Override
    @NotNull
    public ModNamingFamily<Collation> getParentFamily() {
      return (ModNamingFamily) myParentFamily;
    }

    @Override
    @Nullable
    public ModFamily<? extends BasicModElement> familyOf(@NotNull final ObjectKind kind) {
      return null;
    }

    @Nullable
    private String myComment = null;

    @Override
    @Nullable
    public String getComment() {
      return myComment;
    }

    @Override
    public void setComment(@Nullable final String v) {
      if (eq(myComment, v)) return;
      modifying();
      myComment = v;
    }

    /**
     * Charset name held as free text, compared with eq in the setter like the other nullable
     * strings.
     */
    @Nullable
    private String myCharset = null;

    @Override
    @Nullable
    public String getCharset() {
      return myCharset;
    }

    @Override
    public void setCharset(@Nullable final String v) {
      if (eq(myCharset, v)) return;
      modifying();
      myCharset = v;
    }

    /**
     * A boxed Boolean with three states: null when unset, and TRUE or FALSE once known. A null
     * value is distinct from false.
     */
    @Nullable
    private Boolean myDefaultForCharset = null;

    @Override
    @Nullable
    public Boolean getDefaultForCharset() {
      return myDefaultForCharset;
    }

    @Override
    public void setDefaultForCharset(@Nullable final Boolean v) {
      if (eq(myDefaultForCharset, v)) return;
      modifying();
      myDefaultForCharset = v;
    }
  }
}
