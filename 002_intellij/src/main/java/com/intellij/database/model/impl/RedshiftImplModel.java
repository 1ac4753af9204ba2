/*
 * Holds a mutable, in-memory tree of Redshift catalog objects. One Root owns databases, each
 * database owns schemas, and each schema owns object types, tables, views, routines and operators,
 * which in turn own attributes, columns, keys, foreign keys or arguments. Each element is created
 * only by its parent's family through instantiate(), so its getters can cast the family's owner
 * back to the concrete parent type, and familyOf(ObjectKind) lets generic code reach a child
 * family by kind. Every setter returns early on an unchanged value and otherwise calls modifying()
 * before writing, while elements with an object id register themselves in their enclosing
 * Database's id map.
 */
package com.intellij.database.model.impl;

import com.google.common.collect.ImmutableList;
import com.intellij.database.model.DasArgument;
import com.intellij.database.model.DasRoutine;
import com.intellij.database.model.DataType;
import com.intellij.database.model.ModelConsts;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.model.basic.BasicIdentifiedElement;
import com.intellij.database.model.basic.BasicModElement;
import com.intellij.database.model.families.ModFamily;
import com.intellij.database.model.families.ModNamingIdentifyingFamily;
import com.intellij.database.model.families.ModPositioningNamingFamily;
import com.intellij.database.model.properties.PostgresDataTypeSubKind;
import com.intellij.database.model.properties.PostgresOperatorKind;
import com.intellij.database.model.properties.PostgresVolatilityKind;
import com.intellij.database.model.properties.RedshiftTableBackupMode;
import com.intellij.database.model.properties.RedshiftTableDistStyle;
import com.intellij.database.model.properties.SourceError;
import com.intellij.database.model.redshift.RedshiftModArgument;
import com.intellij.database.model.redshift.RedshiftModDatabase;
import com.intellij.database.model.redshift.RedshiftModDefType;
import com.intellij.database.model.redshift.RedshiftModDefTypeAttribute;
import com.intellij.database.model.redshift.RedshiftModForeignKey;
import com.intellij.database.model.redshift.RedshiftModKey;
import com.intellij.database.model.redshift.RedshiftModModel;
import com.intellij.database.model.redshift.RedshiftModOperator;
import com.intellij.database.model.redshift.RedshiftModRoot;
import com.intellij.database.model.redshift.RedshiftModRoutine;
import com.intellij.database.model.redshift.RedshiftModSchema;
import com.intellij.database.model.redshift.RedshiftModTable;
import com.intellij.database.model.redshift.RedshiftModTableColumn;
import com.intellij.database.model.redshift.RedshiftModView;
import com.intellij.database.model.redshift.RedshiftModViewColumn;
import com.intellij.database.model.redshift.RedshiftRoot;

import gnu.trove.TLongObjectHashMap;

import java.util.Collections;
import java.util.Date;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Model whose getRoot() hands out the one Root made with it; every element class below is a
 * non-static inner class, so each element is bound to the model instance that created it.
 */
final class RedshiftImplModel extends BaseModel implements RedshiftModModel {

  /**
   * Built eagerly with the model and never reassigned, so getRoot() returns the same Root for the
   * model's whole lifetime.
   */
  private final Root myRoot = new Root();

  @NotNull
  @Override
  public RedshiftRoot getRoot() {
    return myRoot;
  }

  /**
   * Top of the tree. It holds only the database family, and it is the owner that every Database
   * reaches through getRoot().
   */
  final class Root extends BaseRoot implements RedshiftModRoot {

    /**
     * Private, so only code inside this model can create a Root; the field initializer for the
     * database family runs after this super() call returns.
     */
    private Root() {
      super();
    }

    /**
     * Passes this Root as the family's owner while the Root is still being constructed;
     * Database.getRoot later recovers it by casting that owner.
     */
    private final Databases myDatabases = new Databases(this);

    @NotNull
    @Override
    public Databases getDatabases() {
      return myDatabases;
    }

    @Nullable
    @Override
    public ModFamily<? extends BasicModElement> familyOf(@NotNull ObjectKind kind) {
      // DATABASE is the only kind the root resolves. Any other kind, SCHEMA included, yields null,
      // because schemas sit one level down under each Database.
      if (kind == ObjectKind.DATABASE) {
        return myDatabases;
      }
      return null;
    }

    /**
     * Family of databases. Its instantiate() is the factory that binds each new Database to this
     * family, which is how the Database later finds its Root.
     */
    private final class Databases extends BaseNamingIdentifyingFamily<Database> {
      private Databases(@NotNull Root owner) {
        super(owner);
      }

      @Override
      protected Database instantiate() {
        // The Database constructor is private but still reachable here, because all of these
        // classes are nested in the same top-level class.
        return new Database(this);
      }
    }
  }

  /**
   * A database node. It owns the schema family and the id-to-element map that its schemas and
   * their identified descendants register into.
   */
  final class Database extends BaseRegularNamedElement implements RedshiftModDatabase {
    private Database(@NotNull BaseFamily<? extends Database> parentFamily) {
      super(parentFamily);
    }

    /**
     * The cast depends on Database being built only by Databases.instantiate, whose family was
     * constructed with a Root as owner; the suppression covers the nullable owner.
     */
    @NotNull
    @Override
    public Root getRoot() {
      //noinspection ConstantConditions
      return (Root)myParentFamily.owner;
    }

    /**
     * Returns the same family object the constructor received, typed as the naming-identifying
     * family interface that callers use to reach sibling databases.
     */
    @NotNull
    @Override
    public ModNamingIdentifyingFamily<Database> getParentFamily() {
      //noinspection ConstantConditions
      return (ModNamingIdentifyingFamily<Database>)myParentFamily;
    }

    /**
     * Created during construction with this database as owner, so getSchemas() never returns null
     * and each Schema can cast the owner back to Database.
     */
    private final Schemas mySchemas = new Schemas(this);

    @NotNull
    @Override
    public Schemas getSchemas() {
      return mySchemas;
    }

    @Nullable
    @Override
    public ModFamily<? extends BasicModElement> familyOf(@NotNull ObjectKind kind) {
      // SCHEMA is the only kind a database resolves. Tables, views and the other kinds return null
      // here because they belong to a Schema's families.
      if (kind == ObjectKind.SCHEMA) {
        return mySchemas;
      }
      return null;
    }

    /**
     * Family of schemas owned by one database; instantiate() is the only place Schema's private
     * constructor is called.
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

    @Nullable
    private String myComment = null;

    @Nullable
    @Override
    public String getComment() {
      return myComment;
    }

    @Override
    public void setComment(@Nullable String comment) {
      // The equality check comes first, so setting the same comment twice calls modifying() only
      // on the first change. Example: null to "x" triggers it, and a second "x" returns early.
      if (eq(myComment, comment)) return;
      modifying();
      myComment = comment;
    }

    /**
     * Defaults to false; setCurrent(false) on a fresh database returns before modifying() is
     * called.
     */
    private boolean myCurrent = false;

    @Override
    public boolean isCurrent() {
      return myCurrent;
    }

    @Override
    public void setCurrent(boolean current) {
      // Booleans are compared with ==, so only an actual flip reaches modifying() and the
      // assignment.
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
      // Same pattern as setCurrent: a visibility flip calls modifying() before the field changes,
      // and a repeat of the current value does nothing.
      if (myVisible == visible) return;
      modifying();
      myVisible = visible;
    }

    /**
     * Maps object ids to elements of this database. It is filled by the setObjectId methods of
     * this database and of its schemas, types, tables, views, keys, foreign keys, routines and
     * operators. Long.MIN_VALUE means "no id" and is never used as a key.
     */
    private final TLongObjectHashMap<BasicIdentifiedElement> myIdentifiedElements = new TLongObjectHashMap<BasicIdentifiedElement>();

    void registerIdentifiedElement(long objectId, @NotNull BasicIdentifiedElement identifiedElement) {
      // Skipping Long.MIN_VALUE keeps unset ids out of the map. If another element already holds
      // the same id, put replaces that earlier mapping with this element.
      if (objectId != Long.MIN_VALUE) {
        myIdentifiedElements.put(objectId, identifiedElement);
      }
    }

    void deregisterIdentifiedElement(long objectId) {
      // Removes by id, not by element. If a different element was registered under this id later,
      // that element's entry is the one removed.
      if (objectId != Long.MIN_VALUE) {
        myIdentifiedElements.remove(objectId);
      }
    }

    @Nullable
    @Override
    public BasicIdentifiedElement findIdentifiedElement(long objectId) {
      // Plain map lookup that returns null for any id never registered, Long.MIN_VALUE included.
      // Example: after a table calls setObjectId(42), findIdentifiedElement(42) on its database
      // returns that table.
      return myIdentifiedElements.get(objectId);
    }

    /**
     * Starts at the no-id value, so a new database is not in its own map until setObjectId gives
     * it a real id.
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
      // A database is its own registry, unlike descendants, which call parent(Database.class) to
      // find theirs.
      Database database = this;
      // The old id has to be removed before the field is overwritten, or its key is lost and the
      // stale entry stays. Example: moving from 5 to 9 removes 5 and then puts 9 mapped to this;
      // moving from Long.MIN_VALUE to 9 skips the remove.
      database.deregisterIdentifiedElement(myObjectId);
      myObjectId = objectId;
      // Registration uses the new id, so an element moved back to Long.MIN_VALUE ends up
      // unregistered and unfindable.
      database.registerIdentifiedElement(myObjectId, this);
    }
  }

  /**
   * A schema inside a database. It holds five child families, one per object kind it resolves,
   * plus introspection bookkeeping, and registers its id in the enclosing Database.
   */
  final class Schema extends BaseRegularNamedElement implements RedshiftModSchema {
    private Schema(@NotNull BaseFamily<? extends Schema> parentFamily) {
      super(parentFamily);
    }

    /**
     * Valid because Schemas.instantiate is the only creator of Schema and that family is
     * constructed with a Database as owner.
     */
    @NotNull
    @Override
    public Database getDatabase() {
      //noinspection ConstantConditions
      return (Database)myParentFamily.owner;
    }

    @NotNull
    @Override
    public ModNamingIdentifyingFamily<Schema> getParentFamily() {
      //noinspection ConstantConditions
      return (ModNamingIdentifyingFamily<Schema>)myParentFamily;
    }

    /**
     * The five families are built during construction with this schema as owner, so the types,
     * tables, views, routines and operators they create can cast owner back to Schema.
     */
    private final DefTypes myDefTypes = new DefTypes(this);

    @NotNull
    @Override
    public DefTypes getDefTypes() {
      return myDefTypes;
    }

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

    private final Routines myRoutines = new Routines(this);

    @NotNull
    @Override
    public Routines getRoutines() {
      return myRoutines;
    }

    private final Operators myOperators = new Operators(this);

    @NotNull
    @Override
    public Operators getOperators() {
      return myOperators;
    }

    @Nullable
    @Override
    public ModFamily<? extends BasicModElement> familyOf(@NotNull ObjectKind kind) {
      // Dispatch by kind: OBJECT_TYPE, TABLE, VIEW, ROUTINE and OPERATOR map to their families.
      // Anything else, such as COLUMN or KEY, returns null because those belong to tables and
      // views.
      if (kind == ObjectKind.OBJECT_TYPE) {
        return myDefTypes;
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
      if (kind == ObjectKind.OPERATOR) {
        return myOperators;
      }
      return null;
    }

    /**
     * Family of object types. Types are looked up by name and id like tables, unlike their
     * attributes, which are kept by position.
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
     * Family of tables in this schema; each Table it creates owns its own column, key and
     * foreign-key families.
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
     * Family of views. A View created here owns a positioned column family but no key families.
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
     * Family of routines; each Routine it creates owns a positioned family of arguments.
     */
    private final class Routines extends BaseNamingIdentifyingFamily<Routine> {
      private Routines(@NotNull Schema owner) {
        super(owner);
      }

      @Override
      protected Routine instantiate() {
        return new Routine(this);
      }
    }

    /**
     * Family of operators. An Operator has no child families, so its familyOf returns null for
     * every kind.
     */
    private final class Operators extends BaseNamingIdentifyingFamily<Operator> {
      private Operators(@NotNull Schema owner) {
        super(owner);
      }

      @Override
      protected Operator instantiate() {
        return new Operator(this);
      }
    }

    /**
     * This comment field belongs to the schema alone; the database and each child element keep
     * their own separate comment fields.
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
      if (eq(myComment, comment)) return;
      modifying();
      myComment = comment;
    }

    /**
     * Stored by reference as passed, with no defensive copy, so a caller that later mutates its
     * Date also changes what this getter returns.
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
      // The early return means repeated introspection passes that set an equal timestamp do not
      // call modifying().
      if (eq(myIntrospectionTimestamp, introspectionTimestamp)) return;
      modifying();
      myIntrospectionTimestamp = introspectionTimestamp;
    }

    /**
     * Defaults to 0, so setting 0 on a new schema is a no-op and does not reach modifying().
     */
    private long myIntrospectionStateNumber = 0;

    @Override
    public long getIntrospectionStateNumber() {
      return myIntrospectionStateNumber;
    }

    @Override
    public void setIntrospectionStateNumber(long introspectionStateNumber) {
      if (myIntrospectionStateNumber == introspectionStateNumber) return;
      modifying();
      myIntrospectionStateNumber = introspectionStateNumber;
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

    private long myObjectId = Long.MIN_VALUE;

    @Override
    public long getObjectId() {
      return myObjectId;
    }

    @Override
    public void setObjectId(long objectId) {
      if (myObjectId == objectId) return;
      modifying();
      // Uses the Database returned by parent(Database.class), so this schema's id becomes findable
      // through that database's findIdentifiedElement.
      Database database = parent(Database.class);
      // Deregistering before the assignment reads the old id; reversing these steps would leave
      // the old entry behind and remove nothing useful.
      database.deregisterIdentifiedElement(myObjectId);
      myObjectId = objectId;
      database.registerIdentifiedElement(myObjectId, this);
    }
  }

  /**
   * A user-defined type inside a schema. It owns a positioned attribute family and carries an
   * object id registered in the enclosing database.
   */
  final class DefType extends BaseRegularNamedElement implements RedshiftModDefType {
    private DefType(@NotNull BaseFamily<? extends DefType> parentFamily) {
      super(parentFamily);
    }

    /**
     * The cast holds because DefTypes.instantiate is the only creator and that family's owner is
     * the Schema passed to it.
     */
    @NotNull
    @Override
    public Schema getSchema() {
      //noinspection ConstantConditions
      return (Schema)myParentFamily.owner;
    }

    @NotNull
    @Override
    public ModNamingIdentifyingFamily<DefType> getParentFamily() {
      //noinspection ConstantConditions
      return (ModNamingIdentifyingFamily<DefType>)myParentFamily;
    }

    private final Attributes myAttributes = new Attributes(this);

    @NotNull
    @Override
    public Attributes getAttributes() {
      return myAttributes;
    }

    @Nullable
    @Override
    public ModFamily<? extends BasicModElement> familyOf(@NotNull ObjectKind kind) {
      // OBJECT_ATTRIBUTE is the only kind a type resolves; all other kinds return null.
      if (kind == ObjectKind.OBJECT_ATTRIBUTE) {
        return myAttributes;
      }
      return null;
    }

    /**
     * Attributes sit in a positioning family, which fits the position field each DefTypeAttribute
     * carries. Table columns, view columns and routine arguments use the same kind of family.
     */
    private final class Attributes extends BasePositioningNamingFamily<DefTypeAttribute> {
      private Attributes(@NotNull DefType owner) {
        super(owner);
      }

      @Override
      protected DefTypeAttribute instantiate() {
        return new DefTypeAttribute(this);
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

    private long myStateNumber = 0;

    @Override
    public long getStateNumber() {
      return myStateNumber;
    }

    @Override
    public void setStateNumber(long stateNumber) {
      if (myStateNumber == stateNumber) return;
      modifying();
      myStateNumber = stateNumber;
    }

    /**
     * Starts as NONE rather than null, so getSubKind can keep its non-null promise on a new type.
     */
    @NotNull
    private PostgresDataTypeSubKind mySubKind = PostgresDataTypeSubKind.NONE;

    @NotNull
    @Override
    public PostgresDataTypeSubKind getSubKind() {
      return mySubKind;
    }

    @Override
    public void setSubKind(@NotNull PostgresDataTypeSubKind subKind) {
      // Compared with equals on the stored value, which starts non-null, so an unchanged sub-kind
      // returns before modifying().
      if (mySubKind.equals(subKind)) return;
      modifying();
      mySubKind = subKind;
    }

    @Nullable
    private String myDefinition = null;

    @Nullable
    @Override
    public String getDefinition() {
      return myDefinition;
    }

    @Override
    public void setDefinition(@Nullable String definition) {
      // Type definition text, compared with eq because both the old and new value may be null.
      if (eq(myDefinition, definition)) return;
      modifying();
      myDefinition = definition;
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
     * Defaults to false; like every other setter here, only a real change reaches modifying().
     */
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

    private long myObjectId = Long.MIN_VALUE;

    @Override
    public long getObjectId() {
      return myObjectId;
    }

    @Override
    public void setObjectId(long objectId) {
      if (myObjectId == objectId) return;
      modifying();
      // Types register in the same per-database map as tables and routines, so ids must be unique
      // across all those kinds to avoid one entry replacing another.
      Database database = parent(Database.class);
      database.deregisterIdentifiedElement(myObjectId);
      myObjectId = objectId;
      database.registerIdentifiedElement(myObjectId, this);
    }
  }

  /**
   * A leaf under a DefType. familyOf returns null for every kind and it has no object id, so it
   * never appears in the database's id map.
   */
  final class DefTypeAttribute extends BaseRegularNamedElement implements RedshiftModDefTypeAttribute {
    private DefTypeAttribute(@NotNull BaseFamily<? extends DefTypeAttribute> parentFamily) {
      super(parentFamily);
    }

    @NotNull
    @Override
    public DefType getDefType() {
      //noinspection ConstantConditions
      return (DefType)myParentFamily.owner;
    }

    @NotNull
    @Override
    public ModPositioningNamingFamily<DefTypeAttribute> getParentFamily() {
      //noinspection ConstantConditions
      return (ModPositioningNamingFamily<DefTypeAttribute>)myParentFamily;
    }

    @Nullable
    @Override
    public ModFamily<? extends BasicModElement> familyOf(@NotNull ObjectKind kind) {
      return null;
    }

    /**
     * Held as a short, so positions range from -32768 to 32767; the default 0 is also what an
     * explicit setPosition(0) on a new attribute leaves unchanged.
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
     * Starts as the shared NO_DATA_TYPE constant, so getDataType never returns null before a real
     * type is set.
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
      // equals is called on the stored value, not the argument, and that stored value starts as a
      // non-null constant.
      if (myDataType.equals(dataType)) return;
      modifying();
      myDataType = dataType;
    }
  }

  /**
   * A table in a schema. It owns a positioned column family plus name-and-id key and foreign-key
   * families, and it stores Redshift distribution and backup settings.
   */
  final class Table extends BaseRegularNamedElement implements RedshiftModTable {
    private Table(@NotNull BaseFamily<? extends Table> parentFamily) {
      super(parentFamily);
    }

    /**
     * Recovers the owning schema through the family that created this table; Tables.instantiate is
     * the only creator.
     */
    @NotNull
    @Override
    public Schema getSchema() {
      //noinspection ConstantConditions
      return (Schema)myParentFamily.owner;
    }

    @NotNull
    @Override
    public ModNamingIdentifyingFamily<Table> getParentFamily() {
      //noinspection ConstantConditions
      return (ModNamingIdentifyingFamily<Table>)myParentFamily;
    }

    private final Columns myColumns = new Columns(this);

    @NotNull
    @Override
    public Columns getColumns() {
      return myColumns;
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

    @Nullable
    @Override
    public ModFamily<? extends BasicModElement> familyOf(@NotNull ObjectKind kind) {
      // Maps COLUMN, KEY and FOREIGN_KEY to their families and returns null for anything else,
      // including OBJECT_ATTRIBUTE and ARGUMENT.
      if (kind == ObjectKind.COLUMN) {
        return myColumns;
      }
      if (kind == ObjectKind.KEY) {
        return myKeys;
      }
      if (kind == ObjectKind.FOREIGN_KEY) {
        return myForeignKeys;
      }
      return null;
    }

    /**
     * Columns are kept by position, matching the position field on TableColumn; keys and foreign
     * keys below are kept by name and id instead.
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
     * Family of keys. Each Key it creates records column names rather than references to
     * TableColumn objects.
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

    /**
     * Family of foreign keys. Each ForeignKey it creates refers to its target by stored ids, names
     * and positions, not by object reference.
     */
    private final class ForeignKeys extends BaseNamingIdentifyingFamily<ForeignKey> {
      private ForeignKeys(@NotNull Table owner) {
        super(owner);
      }

      @Override
      protected ForeignKey instantiate() {
        return new ForeignKey(this);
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

    /**
     * Defaults to false; a table becomes a system table only through setSystem(true).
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

    private long myStateNumber = 0;

    @Override
    public long getStateNumber() {
      return myStateNumber;
    }

    @Override
    public void setStateNumber(long stateNumber) {
      if (myStateNumber == stateNumber) return;
      modifying();
      myStateNumber = stateNumber;
    }

    /**
     * New tables start with the EVEN distribution style until setDistStyle stores another value.
     */
    @NotNull
    private RedshiftTableDistStyle myDistStyle = RedshiftTableDistStyle.EVEN;

    @NotNull
    @Override
    public RedshiftTableDistStyle getDistStyle() {
      return myDistStyle;
    }

    @Override
    public void setDistStyle(@NotNull RedshiftTableDistStyle distStyle) {
      // An unchanged style returns early; a different one calls modifying() before the assignment.
      if (myDistStyle.equals(distStyle)) return;
      modifying();
      myDistStyle = distStyle;
    }

    /**
     * New tables start with backup mode ON.
     */
    @NotNull
    private RedshiftTableBackupMode myBackupMode = RedshiftTableBackupMode.ON;

    @NotNull
    @Override
    public RedshiftTableBackupMode getBackupMode() {
      return myBackupMode;
    }

    @Override
    public void setBackupMode(@NotNull RedshiftTableBackupMode backupMode) {
      if (myBackupMode.equals(backupMode)) return;
      modifying();
      myBackupMode = backupMode;
    }

    /**
     * Defaults to false, so a table counts as temporary only after setTemporary(true).
     */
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

    private long myObjectId = Long.MIN_VALUE;

    @Override
    public long getObjectId() {
      return myObjectId;
    }

    @Override
    public void setObjectId(long objectId) {
      if (myObjectId == objectId) return;
      modifying();
      // Tables register alongside schemas, types, views, keys and the rest in the database's map,
      // so findIdentifiedElement can return any of those kinds for a given id.
      Database database = parent(Database.class);
      database.deregisterIdentifiedElement(myObjectId);
      myObjectId = objectId;
      database.registerIdentifiedElement(myObjectId, this);
    }
  }

  /**
   * A table column. It is a leaf with no child families and no object id, found through its
   * table's positioned column family.
   */
  final class TableColumn extends BaseRegularNamedElement implements RedshiftModTableColumn {
    private TableColumn(@NotNull BaseFamily<? extends TableColumn> parentFamily) {
      super(parentFamily);
    }

    /**
     * The cast holds because Table.Columns.instantiate is the only creator and that family's owner
     * is the Table.
     */
    @NotNull
    @Override
    public Table getTable() {
      //noinspection ConstantConditions
      return (Table)myParentFamily.owner;
    }

    @NotNull
    @Override
    public ModPositioningNamingFamily<TableColumn> getParentFamily() {
      //noinspection ConstantConditions
      return (ModPositioningNamingFamily<TableColumn>)myParentFamily;
    }

    @Nullable
    @Override
    public ModFamily<? extends BasicModElement> familyOf(@NotNull ObjectKind kind) {
      return null;
    }

    /**
     * Short position that starts at 0 like the other positioned elements; nothing here checks
     * positions against the other columns.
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
     * Defaults to 0; the setter stores any long and skips modifying() only when the value is
     * equal.
     */
    private long myStateNumber = 0;

    @Override
    public long getStateNumber() {
      return myStateNumber;
    }

    @Override
    public void setStateNumber(long stateNumber) {
      if (myStateNumber == stateNumber) return;
      modifying();
      myStateNumber = stateNumber;
    }

    /**
     * Nullable text, where null means no default expression is recorded; eq handles the comparison
     * when either side is null.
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

    /**
     * Column encoding as free text. It starts as null and the setter stores whatever string it is
     * given.
     */
    @Nullable
    private String myEncoding = null;

    @Nullable
    @Override
    public String getEncoding() {
      return myEncoding;
    }

    @Override
    public void setEncoding(@Nullable String encoding) {
      if (eq(myEncoding, encoding)) return;
      modifying();
      myEncoding = encoding;
    }

    /**
     * Defaults to false; each column keeps its own flag, and no code here checks how many columns
     * of a table have it set.
     */
    private boolean myDistKey = false;

    @Override
    public boolean isDistKey() {
      return myDistKey;
    }

    @Override
    public void setDistKey(boolean distKey) {
      if (myDistKey == distKey) return;
      modifying();
      myDistKey = distKey;
    }

    /**
     * An int that starts at 0; the setter takes any value, negative or zero included, and stores
     * it without checking.
     */
    private int mySortKeyOrder = 0;

    @Override
    public int getSortKeyOrder() {
      return mySortKeyOrder;
    }

    @Override
    public void setSortKeyOrder(int sortKeyOrder) {
      if (mySortKeyOrder == sortKeyOrder) return;
      modifying();
      mySortKeyOrder = sortKeyOrder;
    }
  }

  /**
   * A view in a schema. It owns a positioned column family and records source errors and an
   * invalid flag alongside its id.
   */
  final class View extends BaseRegularNamedElement implements RedshiftModView {
    private View(@NotNull BaseFamily<? extends View> parentFamily) {
      super(parentFamily);
    }

    /**
     * Recovers the owning schema; Views.instantiate is the only creator, so owner is a Schema.
     */
    @NotNull
    @Override
    public Schema getSchema() {
      //noinspection ConstantConditions
      return (Schema)myParentFamily.owner;
    }

    @NotNull
    @Override
    public ModNamingIdentifyingFamily<View> getParentFamily() {
      //noinspection ConstantConditions
      return (ModNamingIdentifyingFamily<View>)myParentFamily;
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
      // COLUMN is the only kind a view resolves. Keys and foreign keys return null because views
      // have no such families.
      if (kind == ObjectKind.COLUMN) {
        return myColumns;
      }
      return null;
    }

    /**
     * Its own column family, distinct from Table.Columns, because it creates ViewColumn elements
     * and is owned by a View.
     */
    private final class Columns extends BasePositioningNamingFamily<ViewColumn> {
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

    /**
     * Defaults to 0, and the equal-value check means repeating a state number does not reach
     * modifying().
     */
    private long myStateNumber = 0;

    @Override
    public long getStateNumber() {
      return myStateNumber;
    }

    @Override
    public void setStateNumber(long stateNumber) {
      if (myStateNumber == stateNumber) return;
      modifying();
      myStateNumber = stateNumber;
    }

    /**
     * Starts as an empty list shared by all instances. setErrors replaces it and never mutates it.
     */
    @NotNull
    private List<SourceError> myErrors = Collections.emptyList();

    @NotNull
    @Override
    public List<SourceError> getErrors() {
      return myErrors;
    }

    @Override
    public void setErrors(@Nullable List<SourceError> errors) {
      // Null becomes an empty list. A non-null list is copied into an immutable list, so later
      // changes to the caller's list do not show here and callers of getErrors cannot modify it.
      // ImmutableList.copyOf throws NullPointerException if any element is null.
      List<SourceError> x = errors != null ? ImmutableList.copyOf(errors) : Collections.<SourceError>emptyList();
      // Only emptiness is compared. Old [] with new [] returns early, but a non-empty list equal
      // to the stored one still calls modifying() and replaces the field.
      if (x.isEmpty() && myErrors.isEmpty()) return;
      modifying();
      myErrors = x;
    }

    /**
     * Defaults to false; it is set apart from the error list, and neither setter updates the
     * other.
     */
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

    private long myObjectId = Long.MIN_VALUE;

    @Override
    public long getObjectId() {
      return myObjectId;
    }

    @Override
    public void setObjectId(long objectId) {
      if (myObjectId == objectId) return;
      modifying();
      // The view's id goes into the same database map as its schema's, so both are reachable by id
      // from one Database.
      Database database = parent(Database.class);
      database.deregisterIdentifiedElement(myObjectId);
      myObjectId = objectId;
      database.registerIdentifiedElement(myObjectId, this);
    }
  }

  /**
   * A view column. It is a leaf with a position, type and nullability, but no object id and no
   * child families.
   */
  final class ViewColumn extends BaseRegularNamedElement implements RedshiftModViewColumn {
    private ViewColumn(@NotNull BaseFamily<? extends ViewColumn> parentFamily) {
      super(parentFamily);
    }

    /**
     * Valid because View.Columns.instantiate is the only creator, and that family is owned by the
     * View.
     */
    @NotNull
    @Override
    public View getView() {
      //noinspection ConstantConditions
      return (View)myParentFamily.owner;
    }

    @NotNull
    @Override
    public ModPositioningNamingFamily<ViewColumn> getParentFamily() {
      //noinspection ConstantConditions
      return (ModPositioningNamingFamily<ViewColumn>)myParentFamily;
    }

    /**
     * Leaf element, so every kind resolves to null.
     */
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
     * Starts as NO_DATA_TYPE, so a column whose type is never set still returns a non-null
     * DataType.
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
     * State number kept per column, separate from the view's own state number.
     */
    private long myStateNumber = 0;

    @Override
    public long getStateNumber() {
      return myStateNumber;
    }

    @Override
    public void setStateNumber(long stateNumber) {
      if (myStateNumber == stateNumber) return;
      modifying();
      myStateNumber = stateNumber;
    }
  }

  /**
   * A key on a table. It records its columns by name, the name of an underlying index and a
   * primary flag, and registers its id in the database.
   */
  final class Key extends BaseRegularNamedElement implements RedshiftModKey {
    private Key(@NotNull BaseFamily<? extends Key> parentFamily) {
      super(parentFamily);
    }

    /**
     * The cast holds because Table.Keys.instantiate is the only creator and that family is owned
     * by a Table.
     */
    @NotNull
    @Override
    public Table getTable() {
      //noinspection ConstantConditions
      return (Table)myParentFamily.owner;
    }

    @NotNull
    @Override
    public ModNamingIdentifyingFamily<Key> getParentFamily() {
      //noinspection ConstantConditions
      return (ModNamingIdentifyingFamily<Key>)myParentFamily;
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
     * Column names start as an empty shared list and are replaced as a whole by setColNames.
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
      // Null becomes empty and other input is copied into an immutable list, which throws on null
      // names. Example: passing a list of "a" and "b" stores a copy, so clearing the caller's list
      // later leaves this one holding "a" and "b".
      List<String> x = colNames != null ? ImmutableList.copyOf(colNames) : Collections.<String>emptyList();
      // Returns early only when the old and new lists are both empty; any non-empty input calls
      // modifying(), even if it matches the stored names.
      if (x.isEmpty() && myColNames.isEmpty()) return;
      modifying();
      myColNames = x;
    }

    /**
     * Index name as plain text. Nothing here checks that an index of that name exists.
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
     * Defaults to false, so a key counts as primary only after setPrimary(true).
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

    private long myObjectId = Long.MIN_VALUE;

    @Override
    public long getObjectId() {
      return myObjectId;
    }

    @Override
    public void setObjectId(long objectId) {
      if (myObjectId == objectId) return;
      modifying();
      // A key's id shares the database map with tables and other identified elements.
      Database database = parent(Database.class);
      database.deregisterIdentifiedElement(myObjectId);
      myObjectId = objectId;
      database.registerIdentifiedElement(myObjectId, this);
    }
  }

  /**
   * A foreign key on a table. It describes its target by id, schema and table names, key name, and
   * column names and positions, all stored as plain values.
   */
  final class ForeignKey extends BaseRegularNamedElement implements RedshiftModForeignKey {
    private ForeignKey(@NotNull BaseFamily<? extends ForeignKey> parentFamily) {
      super(parentFamily);
    }

    /**
     * Recovers the owning table; only Table.ForeignKeys.instantiate creates foreign keys.
     */
    @NotNull
    @Override
    public Table getTable() {
      //noinspection ConstantConditions
      return (Table)myParentFamily.owner;
    }

    @NotNull
    @Override
    public ModNamingIdentifyingFamily<ForeignKey> getParentFamily() {
      //noinspection ConstantConditions
      return (ModNamingIdentifyingFamily<ForeignKey>)myParentFamily;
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
      // Copied into an immutable list, with null turned into an empty list; only an empty-to-empty
      // update skips modifying().
      List<String> x = colNames != null ? ImmutableList.copyOf(colNames) : Collections.<String>emptyList();
      if (x.isEmpty() && myColNames.isEmpty()) return;
      modifying();
      myColNames = x;
    }

    /**
     * Defaults to 0, not Long.MIN_VALUE, and it is only stored. Nothing here registers it or
     * resolves it through findIdentifiedElement.
     */
    private long myRefTableId = 0;

    @Override
    public long getRefTableId() {
      return myRefTableId;
    }

    @Override
    public void setRefTableId(long refTableId) {
      if (myRefTableId == refTableId) return;
      modifying();
      myRefTableId = refTableId;
    }

    /**
     * Boxed Short positions of the referenced columns, empty by default; copying them rejects null
     * elements just as the name lists do.
     */
    @NotNull
    private List<Short> myRefColPositions = Collections.emptyList();

    @NotNull
    @Override
    public List<Short> getRefColPositions() {
      return myRefColPositions;
    }

    @Override
    public void setRefColPositions(@Nullable List<Short> refColPositions) {
      // Same copy-and-compare rule as the other list setters. Example: a stored list of 1 and 2
      // replaced by an equal new list still calls modifying().
      List<Short> x = refColPositions != null ? ImmutableList.copyOf(refColPositions) : Collections.<Short>emptyList();
      if (x.isEmpty() && myRefColPositions.isEmpty()) return;
      modifying();
      myRefColPositions = x;
    }

    /**
     * The referenced schema name, null until set; it is compared with eq because it is nullable.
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

    /**
     * The referenced key's name, kept as text, with nothing here checking it against any Key
     * element.
     */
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
     * Referenced column names, kept in a separate list from the positions above; nothing here
     * checks that the two lists have the same length.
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
      // Null becomes empty; otherwise an immutable copy is made, which throws NullPointerException
      // on a null name.
      List<String> x = refColNames != null ? ImmutableList.copyOf(refColNames) : Collections.<String>emptyList();
      if (x.isEmpty() && myRefColNames.isEmpty()) return;
      modifying();
      myRefColNames = x;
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
      // Foreign keys register in the same per-database map, so a foreign key and the table it
      // names can each be found there by their own ids.
      Database database = parent(Database.class);
      database.deregisterIdentifiedElement(myObjectId);
      myObjectId = objectId;
      database.registerIdentifiedElement(myObjectId, this);
    }
  }

  /**
   * A routine in a schema. It owns a positioned argument family and stores its definitions,
   * language, kind, volatility, error list and an object id.
   */
  final class Routine extends BaseRegularNamedElement implements RedshiftModRoutine {
    private Routine(@NotNull BaseFamily<? extends Routine> parentFamily) {
      super(parentFamily);
    }

    /**
     * The cast holds because Schema.Routines.instantiate is the only creator, so owner is a
     * Schema.
     */
    @NotNull
    @Override
    public Schema getSchema() {
      //noinspection ConstantConditions
      return (Schema)myParentFamily.owner;
    }

    @NotNull
    @Override
    public ModNamingIdentifyingFamily<Routine> getParentFamily() {
      //noinspection ConstantConditions
      return (ModNamingIdentifyingFamily<Routine>)myParentFamily;
    }

    private final Arguments myArguments = new Arguments(this);

    @NotNull
    @Override
    public Arguments getArguments() {
      return myArguments;
    }

    @Nullable
    @Override
    public ModFamily<? extends BasicModElement> familyOf(@NotNull ObjectKind kind) {
      // ARGUMENT is the only kind a routine resolves; every other kind returns null.
      if (kind == ObjectKind.ARGUMENT) {
        return myArguments;
      }
      return null;
    }

    /**
     * Arguments are kept by position, so their order comes from the short position on each
     * Argument.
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
      // Null becomes an empty list and other input is copied immutably; a null element in the
      // input makes the copy throw.
      List<SourceError> x = errors != null ? ImmutableList.copyOf(errors) : Collections.<SourceError>emptyList();
      // Returns early only when both the old and new lists are empty, so re-setting an equal
      // non-empty list still calls modifying().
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

    private long myStateNumber = 0;

    @Override
    public long getStateNumber() {
      return myStateNumber;
    }

    @Override
    public void setStateNumber(long stateNumber) {
      if (myStateNumber == stateNumber) return;
      modifying();
      myStateNumber = stateNumber;
    }

    /**
     * Nullable, unlike the other enum fields, and it starts as null until a volatility is set.
     */
    @Nullable
    private PostgresVolatilityKind myVolatilityKind = null;

    @Nullable
    @Override
    public PostgresVolatilityKind getVolatilityKind() {
      return myVolatilityKind;
    }

    @Override
    public void setVolatilityKind(@Nullable PostgresVolatilityKind volatilityKind) {
      // Uses eq because both the old and new volatility may be null.
      if (eq(myVolatilityKind, volatilityKind)) return;
      modifying();
      myVolatilityKind = volatilityKind;
    }

    /**
     * Argument list as text, kept apart from the Argument elements in the family; neither one is
     * derived from the other here.
     */
    @Nullable
    private String myArgumentsDefinition = null;

    @Nullable
    @Override
    public String getArgumentsDefinition() {
      return myArgumentsDefinition;
    }

    @Override
    public void setArgumentsDefinition(@Nullable String argumentsDefinition) {
      if (eq(myArgumentsDefinition, argumentsDefinition)) return;
      modifying();
      myArgumentsDefinition = argumentsDefinition;
    }

    @Nullable
    private String myResultsDefinition = null;

    @Nullable
    @Override
    public String getResultsDefinition() {
      return myResultsDefinition;
    }

    @Override
    public void setResultsDefinition(@Nullable String resultsDefinition) {
      if (eq(myResultsDefinition, resultsDefinition)) return;
      modifying();
      myResultsDefinition = resultsDefinition;
    }

    @Nullable
    private String myLanguageName = null;

    @Nullable
    @Override
    public String getLanguageName() {
      return myLanguageName;
    }

    @Override
    public void setLanguageName(@Nullable String languageName) {
      if (eq(myLanguageName, languageName)) return;
      modifying();
      myLanguageName = languageName;
    }

    /**
     * Starts as Kind.NONE, so getRoutineKind is non-null even before introspection sets a kind.
     */
    @NotNull
    private DasRoutine.Kind myRoutineKind = DasRoutine.Kind.NONE;

    @NotNull
    @Override
    public DasRoutine.Kind getRoutineKind() {
      return myRoutineKind;
    }

    @Override
    public void setRoutineKind(@NotNull DasRoutine.Kind routineKind) {
      if (myRoutineKind.equals(routineKind)) return;
      modifying();
      myRoutineKind = routineKind;
    }

    /**
     * Defaults to false; it is stored separately from the results-definition text and nothing here
     * keeps the two in step.
     */
    private boolean myReturnsSet = false;

    @Override
    public boolean isReturnsSet() {
      return myReturnsSet;
    }

    @Override
    public void setReturnsSet(boolean returnsSet) {
      if (myReturnsSet == returnsSet) return;
      modifying();
      myReturnsSet = returnsSet;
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
      // A routine's id goes into the database map alongside its schema's and its sibling tables'
      // ids.
      Database database = parent(Database.class);
      database.deregisterIdentifiedElement(myObjectId);
      myObjectId = objectId;
      database.registerIdentifiedElement(myObjectId, this);
    }
  }

  /**
   * A routine argument. It is a leaf with a position, direction and type, no object id and no
   * child families.
   */
  final class Argument extends BaseRegularNamedElement implements RedshiftModArgument {
    private Argument(@NotNull BaseFamily<? extends Argument> parentFamily) {
      super(parentFamily);
    }

    /**
     * Valid because Routine.Arguments.instantiate is the only creator and its owner is the
     * Routine.
     */
    @NotNull
    @Override
    public Routine getRoutine() {
      //noinspection ConstantConditions
      return (Routine)myParentFamily.owner;
    }

    @NotNull
    @Override
    public ModPositioningNamingFamily<Argument> getParentFamily() {
      //noinspection ConstantConditions
      return (ModPositioningNamingFamily<Argument>)myParentFamily;
    }

    @Nullable
    @Override
    public ModFamily<? extends BasicModElement> familyOf(@NotNull ObjectKind kind) {
      return null;
    }

    /**
     * Short position defaulting to 0; the positioning family that holds the argument is what
     * orders the arguments.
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
     * New arguments start with direction IN until setArgumentDirection stores another value.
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
      // equals is called on the stored direction, which starts non-null, so an equal value returns
      // before modifying().
      if (myArgumentDirection.equals(argumentDirection)) return;
      modifying();
      myArgumentDirection = argumentDirection;
    }

    /**
     * Starts as the NO_DATA_TYPE constant, so an argument with no type yet still returns a
     * non-null DataType.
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
  }

  /**
   * An operator in a schema. It has no child families and stores its kind, the name of the routine
   * it calls, and its left, right and result types.
   */
  final class Operator extends BaseRegularNamedElement implements RedshiftModOperator {
    private Operator(@NotNull BaseFamily<? extends Operator> parentFamily) {
      super(parentFamily);
    }

    /**
     * Recovers the owning schema; Schema.Operators.instantiate is the only creator.
     */
    @NotNull
    @Override
    public Schema getSchema() {
      //noinspection ConstantConditions
      return (Schema)myParentFamily.owner;
    }

    @NotNull
    @Override
    public ModNamingIdentifyingFamily<Operator> getParentFamily() {
      //noinspection ConstantConditions
      return (ModNamingIdentifyingFamily<Operator>)myParentFamily;
    }

    @Nullable
    @Override
    public ModFamily<? extends BasicModElement> familyOf(@NotNull ObjectKind kind) {
      // Operators have no children, so every kind resolves to null.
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

    private long myStateNumber = 0;

    @Override
    public long getStateNumber() {
      return myStateNumber;
    }

    @Override
    public void setStateNumber(long stateNumber) {
      if (myStateNumber == stateNumber) return;
      modifying();
      myStateNumber = stateNumber;
    }

    /**
     * Starts as UNKNOWN, so getOperatorKind returns a non-null value before introspection sets a
     * kind.
     */
    @NotNull
    private PostgresOperatorKind myOperatorKind = PostgresOperatorKind.UNKNOWN;

    @NotNull
    @Override
    public PostgresOperatorKind getOperatorKind() {
      return myOperatorKind;
    }

    @Override
    public void setOperatorKind(@NotNull PostgresOperatorKind operatorKind) {
      if (myOperatorKind.equals(operatorKind)) return;
      modifying();
      myOperatorKind = operatorKind;
    }

    /**
     * The called routine is kept by name only, with no link to a Routine element.
     */
    @Nullable
    private String myCallRoutineName = null;

    @Nullable
    @Override
    public String getCallRoutineName() {
      return myCallRoutineName;
    }

    @Override
    public void setCallRoutineName(@Nullable String callRoutineName) {
      if (eq(myCallRoutineName, callRoutineName)) return;
      modifying();
      myCallRoutineName = callRoutineName;
    }

    /**
     * Left operand type, starting at NO_DATA_TYPE; a prefix-style operator can simply leave it at
     * that default.
     */
    @NotNull
    private DataType myLeftType = ModelConsts.NO_DATA_TYPE;

    @NotNull
    @Override
    public DataType getLeftType() {
      return myLeftType;
    }

    @Override
    public void setLeftType(@NotNull DataType leftType) {
      if (myLeftType.equals(leftType)) return;
      modifying();
      myLeftType = leftType;
    }

    /**
     * Right operand type, also starting at the shared NO_DATA_TYPE constant and replaced only by a
     * value that is not equal.
     */
    @NotNull
    private DataType myRightType = ModelConsts.NO_DATA_TYPE;

    @NotNull
    @Override
    public DataType getRightType() {
      return myRightType;
    }

    @Override
    public void setRightType(@NotNull DataType rightType) {
      if (myRightType.equals(rightType)) return;
      modifying();
      myRightType = rightType;
    }

    /**
     * Result type, starting at NO_DATA_TYPE until setResultType stores a different value.
     */
    @NotNull
    private DataType myResultType = ModelConsts.NO_DATA_TYPE;

    @NotNull
    @Override
    public DataType getResultType() {
      return myResultType;
    }

    @Override
    public void setResultType(@NotNull DataType resultType) {
      if (myResultType.equals(resultType)) return;
      modifying();
      myResultType = resultType;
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
      // Same remove-then-add order as every other identified element: the old id is dropped from
      // the database map before the field changes, then the new id is registered unless it is
      // Long.MIN_VALUE.
      Database database = parent(Database.class);
      database.deregisterIdentifiedElement(myObjectId);
      myObjectId = objectId;
      database.registerIdentifiedElement(myObjectId, this);
    }
  }
}
