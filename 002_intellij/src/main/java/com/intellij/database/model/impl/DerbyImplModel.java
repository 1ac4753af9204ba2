/*
 * Holds an in-memory tree that describes a Derby database. A single root owns schemas. Each schema
 * owns sequences, tables, views, routines, synonyms and defined types, and tables, views and
 * routines in turn own columns, indices, keys, foreign keys, checks, triggers and arguments. Each
 * container keeps one family object per child kind, and that family's instantiate() is the only
 * place in this file that builds the matching element; familyOf() maps an ObjectKind to the
 * family. Every setter compares the new value with the stored one and calls modifying() only when
 * it goes on to store something. Sequences, synonyms and defined types also keep their object id
 * in one id-to-element table on the root, which setObjectId updates and findIdentifiedElement
 * reads.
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
import com.intellij.database.model.derby.DerbyModArgument;
import com.intellij.database.model.derby.DerbyModCheck;
import com.intellij.database.model.derby.DerbyModDefType;
import com.intellij.database.model.derby.DerbyModForeignKey;
import com.intellij.database.model.derby.DerbyModIndex;
import com.intellij.database.model.derby.DerbyModKey;
import com.intellij.database.model.derby.DerbyModModel;
import com.intellij.database.model.derby.DerbyModRoot;
import com.intellij.database.model.derby.DerbyModRoutine;
import com.intellij.database.model.derby.DerbyModSchema;
import com.intellij.database.model.derby.DerbyModSequence;
import com.intellij.database.model.derby.DerbyModSynonym;
import com.intellij.database.model.derby.DerbyModTable;
import com.intellij.database.model.derby.DerbyModTableColumn;
import com.intellij.database.model.derby.DerbyModTrigger;
import com.intellij.database.model.derby.DerbyModView;
import com.intellij.database.model.derby.DerbyModViewColumn;
import com.intellij.database.model.derby.DerbyRoot;
import com.intellij.database.model.families.ModFamily;
import com.intellij.database.model.families.ModNamingFamily;
import com.intellij.database.model.families.ModNamingIdentifyingFamily;
import com.intellij.database.model.families.ModPositioningNamingFamily;
import com.intellij.database.model.properties.CascadeRule;

import gnu.trove.TLongObjectHashMap;

import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * One Root is created together with the model and lives as long as it does; getRoot hands that
 * same instance out under the DerbyRoot interface, so every caller of one model sees the same
 * tree.
 */
final class DerbyImplModel extends BaseModel implements DerbyModModel {
  private final Root myRoot = new Root();

  @NotNull
  public final DerbyRoot getRoot() {
    //noinspection ConstantConditions
    return myRoot;
  }

  /**
   * Top of the tree: owns the schema family and the object-id registry that all schemas beneath it
   * share. The constructor is private, so in this file only the model's own myRoot field creates a
   * Root.
   */
  final class Root extends BaseModel.BaseRoot implements DerbyModRoot {
    /**
     * Field initializers such as mySchemas and myIdentifiedElements run before this empty body
     * even though they appear after it, so both exist by the time construction finishes.
     */
    private Root() {
    }

    /**
     * Passing this gives the family its owner while Root is still being built; Schema.getRoot
     * later reads it back through myParentFamily.owner and casts it to Root.
     */
    private final Schemas mySchemas = new Schemas(this);

    @NotNull
    public final Schemas getSchemas() {
      //noinspection ConstantConditions
      return mySchemas;
    }

    /**
     * Only SCHEMA has a family at root level. Any other kind, for example TABLE, gives null here,
     * because tables are reached through a Schema's own familyOf.
     */
    @Nullable
    public final ModFamily<? extends BasicModElement> familyOf(@NotNull final ObjectKind kind) {
      if (kind == ObjectKind.SCHEMA) return mySchemas;
      return null;
    }

    /**
     * Naming family for schemas; instantiate() is its factory, so each new Schema is bound to this
     * family and, through it, to the root.
     */
    private final class Schemas extends BaseModel.BaseNamingFamily<Schema> {
      private Schemas(@NotNull final Root owner) {
        super(owner);
      }

      protected final Schema instantiate() {
        return new Schema(this);
      }
    }

    /**
     * Maps object ids to the sequences, synonyms and defined types that have one, across every
     * schema of this root. Keys are primitive longs, and at most one element is held per id, so a
     * second put under the same id replaces the first entry.
     */
    private final TLongObjectHashMap<BasicIdentifiedElement> myIdentifiedElements = new TLongObjectHashMap<BasicIdentifiedElement>();

    // Long.MIN_VALUE marks an element without an object id
    final void registerIdentifiedElement(final long id, @NotNull final BasicIdentifiedElement identifiedElement) {
      // Called by setObjectId after the new id is stored. Ids equal to the marker are skipped, so
      // elements without an id never enter the map and a lookup of Long.MIN_VALUE always misses.
      if (id != Long.MIN_VALUE) myIdentifiedElements.put(id, identifiedElement);
    }

    /**
     * Removes whatever is stored under the id without checking that it is the caller's element;
     * the marker is ignored here just as in registration, so clearing an id that was never set
     * does nothing.
     */
    final void deregisterIdentifiedElement(final long id) {
      if (id != Long.MIN_VALUE) myIdentifiedElements.remove(id);
    }

    /**
     * Returns the element registered under id, or null when there is none. That includes
     * Long.MIN_VALUE and any id that an element has since moved away from.
     */
    @Nullable
    public final BasicIdentifiedElement findIdentifiedElement(final long id) {
      return myIdentifiedElements.get(id);
    }
  }

  /**
   * Schema node under the root: owns six child families, one per kind, and carries a comment, an
   * introspection timestamp and current and visible flags.
   */
  final class Schema extends BaseModel.BaseRegularNamedElement implements DerbyModSchema {
    private Schema(@NotNull final BaseFamily<? extends Schema> parentFamily) {
      super(parentFamily);
    }

    /**
     * The cast holds because in this file only Schemas.instantiate() creates a Schema, and Schemas
     * is built with the Root as its owner.
     */
    @NotNull
    public final Root getRoot() {
      //noinspection ConstantConditions
      return (Root)myParentFamily.owner;
    }

    /**
     * The cast relies on the parent family being the Schemas object that created this element.
     */
    @NotNull
    public final ModNamingFamily<Schema> getParentFamily() {
      //noinspection ConstantConditions
      return (ModNamingFamily<Schema>)myParentFamily;
    }

    /**
     * Each child family is built once per schema with this schema as owner; the children's
     * getSchema methods cast that owner back to Schema.
     */
    private final Sequences mySequences = new Sequences(this);

    @NotNull
    public final Sequences getSequences() {
      //noinspection ConstantConditions
      return mySequences;
    }

    private final Tables myTables = new Tables(this);

    @NotNull
    public final Tables getTables() {
      //noinspection ConstantConditions
      return myTables;
    }

    private final Views myViews = new Views(this);

    @NotNull
    public final Views getViews() {
      //noinspection ConstantConditions
      return myViews;
    }

    private final Routines myRoutines = new Routines(this);

    @NotNull
    public final Routines getRoutines() {
      //noinspection ConstantConditions
      return myRoutines;
    }

    private final Synonyms mySynonyms = new Synonyms(this);

    @NotNull
    public final Synonyms getSynonyms() {
      //noinspection ConstantConditions
      return mySynonyms;
    }

    private final DefTypes myDefTypes = new DefTypes(this);

    @NotNull
    public final DefTypes getDefTypes() {
      //noinspection ConstantConditions
      return myDefTypes;
    }

    /**
     * The kinds are checked in turn, and ALIAS_TYPE maps to the defined-type family. Example:
     * COLUMN returns null because columns hang under tables and views, not directly under a
     * schema.
     */
    @Nullable
    public final ModFamily<? extends BasicModElement> familyOf(@NotNull final ObjectKind kind) {
      if (kind == ObjectKind.SEQUENCE) return mySequences;
      if (kind == ObjectKind.TABLE) return myTables;
      if (kind == ObjectKind.VIEW) return myViews;
      if (kind == ObjectKind.ROUTINE) return myRoutines;
      if (kind == ObjectKind.SYNONYM) return mySynonyms;
      if (kind == ObjectKind.ALIAS_TYPE) return myDefTypes;
      return null;
    }

    @Nullable
    private String myComment = null;

    @Nullable
    public final String getComment() {
      return myComment;
    }

    /**
     * eq receives possibly null values on both sides; when they match, the method returns without
     * calling modifying(). Otherwise modifying() runs before the assignment, while the old value
     * is still stored. The other single-value setters in this file follow the same compare,
     * modifying(), assign order.
     */
    public final void setComment(@Nullable final String comment) {
      if (eq(myComment, comment)) return;
      modifying();
      this.myComment = comment;
    }

    /**
     * Null until a timestamp is set. The setter stores the caller's Date reference as is, so a
     * later change to that Date object changes this field without a call to modifying().
     */
    @Nullable
    private Date myIntrospectionTimestamp = null;

    @Nullable
    public final Date getIntrospectionTimestamp() {
      return myIntrospectionTimestamp;
    }

    public final void setIntrospectionTimestamp(@Nullable final Date introspectionTimestamp) {
      if (eq(myIntrospectionTimestamp, introspectionTimestamp)) return;
      modifying();
      this.myIntrospectionTimestamp = introspectionTimestamp;
    }

    /**
     * Defaults to false. The setter compares with == and returns early on the same value; for
     * example, true over true skips modifying().
     */
    private boolean myCurrent = false;

    public final boolean isCurrent() {
      return myCurrent;
    }

    public final void setCurrent(final boolean current) {
      if (myCurrent == current) return;
      modifying();
      this.myCurrent = current;
    }

    /**
     * Defaults to false; handled the same way as the current flag.
     */
    private boolean myVisible = false;

    public final boolean isVisible() {
      return myVisible;
    }

    public final void setVisible(final boolean visible) {
      if (myVisible == visible) return;
      modifying();
      this.myVisible = visible;
    }

    /**
     * Sequences, synonyms and defined types use naming-identifying families, and their element
     * classes are the ones here whose object ids are registered on the root. Tables, views and
     * routines use plain naming families.
     */
    private final class Sequences extends BaseModel.BaseNamingIdentifyingFamily<Sequence> {
      private Sequences(@NotNull final Schema owner) {
        super(owner);
      }

      protected final Sequence instantiate() {
        return new Sequence(this);
      }
    }
    /**
     * Factory family for this schema's tables; the views, routines, synonyms and defined-type
     * families below have the same shape and differ only in the element class they instantiate.
     */
    private final class Tables extends BaseModel.BaseNamingFamily<Table> {
      private Tables(@NotNull final Schema owner) {
        super(owner);
      }

      protected final Table instantiate() {
        return new Table(this);
      }
    }
    private final class Views extends BaseModel.BaseNamingFamily<View> {
      private Views(@NotNull final Schema owner) {
        super(owner);
      }

      protected final View instantiate() {
        return new View(this);
      }
    }
    private final class Routines extends BaseModel.BaseNamingFamily<Routine> {
      private Routines(@NotNull final Schema owner) {
        super(owner);
      }

      protected final Routine instantiate() {
        return new Routine(this);
      }
    }
    private final class Synonyms extends BaseModel.BaseNamingIdentifyingFamily<Synonym> {
      private Synonyms(@NotNull final Schema owner) {
        super(owner);
      }

      protected final Synonym instantiate() {
        return new Synonym(this);
      }
    }
    private final class DefTypes extends BaseModel.BaseNamingIdentifyingFamily<DefType> {
      private DefTypes(@NotNull final Schema owner) {
        super(owner);
      }

      protected final DefType instantiate() {
        return new DefType(this);
      }
    }
  }
  /**
   * Sequence inside a schema; it owns no child families and carries a comment, an identity setting
   * and an object id.
   */
  final class Sequence extends BaseModel.BaseRegularNamedElement implements DerbyModSequence {
    private Sequence(@NotNull final BaseFamily<? extends Sequence> parentFamily) {
      super(parentFamily);
    }

    /**
     * Valid because only Sequences.instantiate() builds a Sequence, and Sequences is owned by a
     * Schema.
     */
    @NotNull
    public final Schema getSchema() {
      //noinspection ConstantConditions
      return (Schema)myParentFamily.owner;
    }

    @NotNull
    public final ModNamingIdentifyingFamily<Sequence> getParentFamily() {
      //noinspection ConstantConditions
      return (ModNamingIdentifyingFamily<Sequence>)myParentFamily;
    }

    /**
     * A sequence contains nothing, so every kind gives null.
     */
    @Nullable
    public final ModFamily<? extends BasicModElement> familyOf(@NotNull final ObjectKind kind) {
      return null;
    }

    @Nullable
    private String myComment = null;

    @Nullable
    public final String getComment() {
      return myComment;
    }

    public final void setComment(@Nullable final String comment) {
      if (eq(myComment, comment)) return;
      modifying();
      this.myComment = comment;
    }

    /**
     * Null until an identity is set; eq in the setter handles null on either side.
     */
    @Nullable
    private SequenceIdentity myIdentity = null;

    @Nullable
    public final SequenceIdentity getIdentity() {
      return myIdentity;
    }

    public final void setIdentity(@Nullable final SequenceIdentity identity) {
      if (eq(myIdentity, identity)) return;
      modifying();
      this.myIdentity = identity;
    }

    /**
     * Starts at the no-id marker, so a new sequence stays out of the root registry until
     * setObjectId gives it a real id.
     */
    private long myObjectId = Long.MIN_VALUE;

    public final long getObjectId() {
      return myObjectId;
    }

    /**
     * Moves this element's entry in the root registry. The old id must be deregistered before
     * myObjectId is overwritten, because the removal uses the field's current value; the new id is
     * registered afterwards. Example: going from 42 to 57 removes key 42 and maps 57 to this
     * sequence; going from 57 to Long.MIN_VALUE only removes 57; going from the initial marker to
     * 42 skips the removal and only adds 42.
     */
    public final void setObjectId(final long objectId) {
      if (myObjectId == objectId) return;
      modifying();
      // parent(Root.class) supplies the root that holds the registry. It is looked up on each
      // change instead of being kept in the element.
      final Root database = parent(Root.class);
      database.deregisterIdentifiedElement(myObjectId);
      myObjectId = objectId;
      database.registerIdentifiedElement(myObjectId, this);
    }
  }

  /**
   * Table inside a schema: owns six families (columns, indices, keys, foreign keys, checks and
   * triggers) and carries a comment plus system and temporary flags.
   */
  final class Table extends BaseModel.BaseRegularNamedElement implements DerbyModTable {
    private Table(@NotNull final BaseFamily<? extends Table> parentFamily) {
      super(parentFamily);
    }

    @NotNull
    public final Schema getSchema() {
      //noinspection ConstantConditions
      return (Schema)myParentFamily.owner;
    }

    @NotNull
    public final ModNamingFamily<Table> getParentFamily() {
      //noinspection ConstantConditions
      return (ModNamingFamily<Table>)myParentFamily;
    }

    /**
     * Columns use a positioning family, unlike the table's other children, which matches the
     * position field that each TableColumn carries.
     */
    private final Columns myColumns = new Columns(this);

    @NotNull
    public final Columns getColumns() {
      //noinspection ConstantConditions
      return myColumns;
    }

    private final Indices myIndices = new Indices(this);

    @NotNull
    public final Indices getIndices() {
      //noinspection ConstantConditions
      return myIndices;
    }

    private final Keys myKeys = new Keys(this);

    @NotNull
    public final Keys getKeys() {
      //noinspection ConstantConditions
      return myKeys;
    }

    private final ForeignKeys myForeignKeys = new ForeignKeys(this);

    @NotNull
    public final ForeignKeys getForeignKeys() {
      //noinspection ConstantConditions
      return myForeignKeys;
    }

    private final Checks myChecks = new Checks(this);

    @NotNull
    public final Checks getChecks() {
      //noinspection ConstantConditions
      return myChecks;
    }

    private final Triggers myTriggers = new Triggers(this);

    @NotNull
    public final Triggers getTriggers() {
      //noinspection ConstantConditions
      return myTriggers;
    }

    /**
     * Example: KEY returns the key family and FOREIGN_KEY the foreign-key family, while SEQUENCE
     * returns null because sequences belong to the schema.
     */
    @Nullable
    public final ModFamily<? extends BasicModElement> familyOf(@NotNull final ObjectKind kind) {
      if (kind == ObjectKind.COLUMN) return myColumns;
      if (kind == ObjectKind.INDEX) return myIndices;
      if (kind == ObjectKind.KEY) return myKeys;
      if (kind == ObjectKind.FOREIGN_KEY) return myForeignKeys;
      if (kind == ObjectKind.CHECK) return myChecks;
      if (kind == ObjectKind.TRIGGER) return myTriggers;
      return null;
    }

    /**
     * Positioning naming family; instantiate() binds each new TableColumn to this family, and
     * getTable relies on that to cast the owner back to Table.
     */
    private final class Columns extends BaseModel.BasePositioningNamingFamily<TableColumn> {
      private Columns(@NotNull final Table owner) {
        super(owner);
      }

      protected final TableColumn instantiate() {
        return new TableColumn(this);
      }
    }
    private final class Indices extends BaseModel.BaseNamingFamily<Index> {
      private Indices(@NotNull final Table owner) {
        super(owner);
      }

      protected final Index instantiate() {
        return new Index(this);
      }
    }
    private final class Keys extends BaseModel.BaseNamingFamily<Key> {
      private Keys(@NotNull final Table owner) {
        super(owner);
      }

      protected final Key instantiate() {
        return new Key(this);
      }
    }
    private final class ForeignKeys extends BaseModel.BaseNamingFamily<ForeignKey> {
      private ForeignKeys(@NotNull final Table owner) {
        super(owner);
      }

      protected final ForeignKey instantiate() {
        return new ForeignKey(this);
      }
    }
    private final class Checks extends BaseModel.BaseNamingFamily<Check> {
      private Checks(@NotNull final Table owner) {
        super(owner);
      }

      protected final Check instantiate() {
        return new Check(this);
      }
    }
    private final class Triggers extends BaseModel.BaseNamingFamily<Trigger> {
      private Triggers(@NotNull final Table owner) {
        super(owner);
      }

      protected final Trigger instantiate() {
        return new Trigger(this);
      }
    }

    @Nullable
    private String myComment = null;

    @Nullable
    public final String getComment() {
      return myComment;
    }

    public final void setComment(@Nullable final String comment) {
      if (eq(myComment, comment)) return;
      modifying();
      this.myComment = comment;
    }

    /**
     * Both the system and temporary flags default to false and use the plain == early return in
     * their setters.
     */
    private boolean mySystem = false;

    public final boolean isSystem() {
      return mySystem;
    }

    public final void setSystem(final boolean system) {
      if (mySystem == system) return;
      modifying();
      this.mySystem = system;
    }

    private boolean myTemporary = false;

    public final boolean isTemporary() {
      return myTemporary;
    }

    public final void setTemporary(final boolean temporary) {
      if (myTemporary == temporary) return;
      modifying();
      this.myTemporary = temporary;
    }
  }
  /**
   * Column of a table, with position, comment, data type, not-null flag, identity and default
   * expression, and no children.
   */
  final class TableColumn extends BaseModel.BaseRegularNamedElement implements DerbyModTableColumn {
    private TableColumn(@NotNull final BaseFamily<? extends TableColumn> parentFamily) {
      super(parentFamily);
    }

    @NotNull
    public final Table getTable() {
      //noinspection ConstantConditions
      return (Table)myParentFamily.owner;
    }

    @NotNull
    public final ModPositioningNamingFamily<TableColumn> getParentFamily() {
      //noinspection ConstantConditions
      return (ModPositioningNamingFamily<TableColumn>)myParentFamily;
    }

    @Nullable
    public final ModFamily<? extends BasicModElement> familyOf(@NotNull final ObjectKind kind) {
      return null;
    }

    /**
     * A short that starts at 0. The setter stores any value it is given, with no range check and
     * no comparison with sibling columns.
     */
    private short myPosition = 0;

    public final short getPosition() {
      return myPosition;
    }

    public final void setPosition(final short position) {
      if (myPosition == position) return;
      modifying();
      this.myPosition = position;
    }

    @Nullable
    private String myComment = null;

    @Nullable
    public final String getComment() {
      return myComment;
    }

    public final void setComment(@Nullable final String comment) {
      if (eq(myComment, comment)) return;
      modifying();
      this.myComment = comment;
    }

    /**
     * Starts at ModelConsts.NO_DATA_TYPE rather than null, so getDataType always has something to
     * return.
     */
    @NotNull
    private DataType myDataType = ModelConsts.NO_DATA_TYPE;

    @NotNull
    public final DataType getDataType() {
      //noinspection ConstantConditions
      return myDataType;
    }

    /**
     * The stored value is the receiver of equals, so the comparison relies on it being non-null,
     * which holds while callers pass non-null data types as annotated.
     */
    public final void setDataType(@NotNull final DataType dataType) {
      if (myDataType.equals(dataType)) return;
      modifying();
      this.myDataType = dataType;
    }

    private boolean myNotNull = false;

    public final boolean isNotNull() {
      return myNotNull;
    }

    public final void setNotNull(final boolean notNull) {
      if (myNotNull == notNull) return;
      modifying();
      this.myNotNull = notNull;
    }

    /**
     * Null means no identity; eq handles null on either side.
     */
    @Nullable
    private SequenceIdentity mySequenceIdentity = null;

    @Nullable
    public final SequenceIdentity getSequenceIdentity() {
      return mySequenceIdentity;
    }

    public final void setSequenceIdentity(@Nullable final SequenceIdentity sequenceIdentity) {
      if (eq(mySequenceIdentity, sequenceIdentity)) return;
      modifying();
      this.mySequenceIdentity = sequenceIdentity;
    }

    /**
     * Default expression text, held as given; null until set.
     */
    @Nullable
    private String myDefaultExpression = null;

    @Nullable
    public final String getDefaultExpression() {
      return myDefaultExpression;
    }

    public final void setDefaultExpression(@Nullable final String defaultExpression) {
      if (eq(myDefaultExpression, defaultExpression)) return;
      modifying();
      this.myDefaultExpression = defaultExpression;
    }
  }
  /**
   * View inside a schema: only a column family, plus a comment and a system flag.
   */
  final class View extends BaseModel.BaseRegularNamedElement implements DerbyModView {
    private View(@NotNull final BaseFamily<? extends View> parentFamily) {
      super(parentFamily);
    }

    @NotNull
    public final Schema getSchema() {
      //noinspection ConstantConditions
      return (Schema)myParentFamily.owner;
    }

    @NotNull
    public final ModNamingFamily<View> getParentFamily() {
      //noinspection ConstantConditions
      return (ModNamingFamily<View>)myParentFamily;
    }

    private final Columns myColumns = new Columns(this);

    @NotNull
    public final Columns getColumns() {
      //noinspection ConstantConditions
      return myColumns;
    }

    @Nullable
    public final ModFamily<? extends BasicModElement> familyOf(@NotNull final ObjectKind kind) {
      // COLUMN is the only kind a view contains; every other kind gives null.
      if (kind == ObjectKind.COLUMN) return myColumns;
      return null;
    }

    /**
     * Positioning family; each ViewColumn it builds casts its owner back to View in getView.
     */
    private final class Columns extends BaseModel.BasePositioningNamingFamily<ViewColumn> {
      private Columns(@NotNull final View owner) {
        super(owner);
      }

      protected final ViewColumn instantiate() {
        return new ViewColumn(this);
      }
    }

    @Nullable
    private String myComment = null;

    @Nullable
    public final String getComment() {
      return myComment;
    }

    public final void setComment(@Nullable final String comment) {
      if (eq(myComment, comment)) return;
      modifying();
      this.myComment = comment;
    }

    private boolean mySystem = false;

    public final boolean isSystem() {
      return mySystem;
    }

    public final void setSystem(final boolean system) {
      if (mySystem == system) return;
      modifying();
      this.mySystem = system;
    }
  }
  /**
   * Column of a view: like a table column but without an identity or a default expression.
   */
  final class ViewColumn extends BaseModel.BaseRegularNamedElement implements DerbyModViewColumn {
    private ViewColumn(@NotNull final BaseFamily<? extends ViewColumn> parentFamily) {
      super(parentFamily);
    }

    @NotNull
    public final View getView() {
      //noinspection ConstantConditions
      return (View)myParentFamily.owner;
    }

    @NotNull
    public final ModPositioningNamingFamily<ViewColumn> getParentFamily() {
      //noinspection ConstantConditions
      return (ModPositioningNamingFamily<ViewColumn>)myParentFamily;
    }

    @Nullable
    public final ModFamily<? extends BasicModElement> familyOf(@NotNull final ObjectKind kind) {
      return null;
    }

    /**
     * Same short position, starting at 0, as TableColumn.
     */
    private short myPosition = 0;

    public final short getPosition() {
      return myPosition;
    }

    public final void setPosition(final short position) {
      if (myPosition == position) return;
      modifying();
      this.myPosition = position;
    }

    @Nullable
    private String myComment = null;

    @Nullable
    public final String getComment() {
      return myComment;
    }

    public final void setComment(@Nullable final String comment) {
      if (eq(myComment, comment)) return;
      modifying();
      this.myComment = comment;
    }

    /**
     * Starts at NO_DATA_TYPE so the getter never returns null.
     */
    @NotNull
    private DataType myDataType = ModelConsts.NO_DATA_TYPE;

    @NotNull
    public final DataType getDataType() {
      //noinspection ConstantConditions
      return myDataType;
    }

    public final void setDataType(@NotNull final DataType dataType) {
      if (myDataType.equals(dataType)) return;
      modifying();
      this.myDataType = dataType;
    }

    private boolean myNotNull = false;

    public final boolean isNotNull() {
      return myNotNull;
    }

    public final void setNotNull(final boolean notNull) {
      if (myNotNull == notNull) return;
      modifying();
      this.myNotNull = notNull;
    }
  }
  /**
   * Index on a table: column names as an ordered list, reverse column names as a set, a unique
   * flag and a comment.
   */
  final class Index extends BaseModel.BaseRegularNamedElement implements DerbyModIndex {
    private Index(@NotNull final BaseFamily<? extends Index> parentFamily) {
      super(parentFamily);
    }

    @NotNull
    public final Table getTable() {
      //noinspection ConstantConditions
      return (Table)myParentFamily.owner;
    }

    @NotNull
    public final ModNamingFamily<Index> getParentFamily() {
      //noinspection ConstantConditions
      return (ModNamingFamily<Index>)myParentFamily;
    }

    @Nullable
    public final ModFamily<? extends BasicModElement> familyOf(@NotNull final ObjectKind kind) {
      return null;
    }

    @Nullable
    private String myComment = null;

    @Nullable
    public final String getComment() {
      return myComment;
    }

    public final void setComment(@Nullable final String comment) {
      if (eq(myComment, comment)) return;
      modifying();
      this.myComment = comment;
    }

    /**
     * Starts as the shared empty list; after a set call it holds an immutable copy or an empty
     * list.
     */
    @NotNull
    private List<String> myColNames = Collections.emptyList();

    @NotNull
    public final List<String> getColNames() {
      //noinspection ConstantConditions
      return myColNames;
    }

    /**
     * Null is treated as an empty list; any other list is copied into a Guava ImmutableList, so
     * later changes to the caller's list do not reach the model, and a null element makes copyOf
     * throw. The early return covers only the case where both the new and current lists are empty:
     * null over an empty list changes nothing, while [A, B] over [A, B] still calls modifying()
     * and stores the new copy.
     */
    public final void setColNames(@Nullable final List<String> colNames) {
      final List<String> x = colNames != null ? ImmutableList.copyOf(colNames) : Collections.<String>emptyList();
      if (x.isEmpty() && myColNames.isEmpty()) return;
      modifying();
      this.myColNames = x;
    }

    @NotNull
    private Set<String> myReverseColNames = Collections.emptySet();

    @NotNull
    public final Set<String> getReverseColNames() {
      //noinspection ConstantConditions
      return myReverseColNames;
    }

    /**
     * Same handling as setColNames but with ImmutableSet, which keeps the iteration order of the
     * given set; null becomes the empty set.
     */
    public final void setReverseColNames(@Nullable final Set<String> reverseColNames) {
      final Set<String> x = reverseColNames != null ? ImmutableSet.copyOf(reverseColNames) : Collections.<String>emptySet();
      if (x.isEmpty() && myReverseColNames.isEmpty()) return;
      modifying();
      this.myReverseColNames = x;
    }

    private boolean myUnique = false;

    public final boolean isUnique() {
      return myUnique;
    }

    /**
     * Defaults to false; == early return as for other flags.
     */
    public final void setUnique(final boolean unique) {
      if (myUnique == unique) return;
      modifying();
      this.myUnique = unique;
    }
  }
  /**
   * Key on a table: ordered column names, a primary flag and a comment.
   */
  final class Key extends BaseModel.BaseRegularNamedElement implements DerbyModKey {
    private Key(@NotNull final BaseFamily<? extends Key> parentFamily) {
      super(parentFamily);
    }

    @NotNull
    public final Table getTable() {
      //noinspection ConstantConditions
      return (Table)myParentFamily.owner;
    }

    @NotNull
    public final ModNamingFamily<Key> getParentFamily() {
      //noinspection ConstantConditions
      return (ModNamingFamily<Key>)myParentFamily;
    }

    @Nullable
    public final ModFamily<? extends BasicModElement> familyOf(@NotNull final ObjectKind kind) {
      return null;
    }

    @Nullable
    private String myComment = null;

    @Nullable
    public final String getComment() {
      return myComment;
    }

    public final void setComment(@Nullable final String comment) {
      if (eq(myComment, comment)) return;
      modifying();
      this.myComment = comment;
    }

    @NotNull
    private List<String> myColNames = Collections.emptyList();

    @NotNull
    public final List<String> getColNames() {
      //noinspection ConstantConditions
      return myColNames;
    }

    /**
     * Same null-to-empty conversion, immutable copy and both-empty early return as
     * Index.setColNames.
     */
    public final void setColNames(@Nullable final List<String> colNames) {
      final List<String> x = colNames != null ? ImmutableList.copyOf(colNames) : Collections.<String>emptyList();
      if (x.isEmpty() && myColNames.isEmpty()) return;
      modifying();
      this.myColNames = x;
    }

    /**
     * Defaults to false, so a key is non-primary until set.
     */
    private boolean myPrimary = false;

    public final boolean isPrimary() {
      return myPrimary;
    }

    public final void setPrimary(final boolean primary) {
      if (myPrimary == primary) return;
      modifying();
      this.myPrimary = primary;
    }
  }
  /**
   * Foreign key on a table: local column names, the referenced schema, table, key and column
   * names, and the delete and update rules. The references are held as plain strings rather than
   * element references.
   */
  final class ForeignKey extends BaseModel.BaseRegularNamedElement implements DerbyModForeignKey {
    private ForeignKey(@NotNull final BaseFamily<? extends ForeignKey> parentFamily) {
      super(parentFamily);
    }

    @NotNull
    public final Table getTable() {
      //noinspection ConstantConditions
      return (Table)myParentFamily.owner;
    }

    @NotNull
    public final ModNamingFamily<ForeignKey> getParentFamily() {
      //noinspection ConstantConditions
      return (ModNamingFamily<ForeignKey>)myParentFamily;
    }

    @Nullable
    public final ModFamily<? extends BasicModElement> familyOf(@NotNull final ObjectKind kind) {
      return null;
    }

    @Nullable
    private String myComment = null;

    @Nullable
    public final String getComment() {
      return myComment;
    }

    public final void setComment(@Nullable final String comment) {
      if (eq(myComment, comment)) return;
      modifying();
      this.myComment = comment;
    }

    @NotNull
    private List<String> myColNames = Collections.emptyList();

    @NotNull
    public final List<String> getColNames() {
      //noinspection ConstantConditions
      return myColNames;
    }

    public final void setColNames(@Nullable final List<String> colNames) {
      final List<String> x = colNames != null ? ImmutableList.copyOf(colNames) : Collections.<String>emptyList();
      if (x.isEmpty() && myColNames.isEmpty()) return;
      modifying();
      this.myColNames = x;
    }

    /**
     * Referenced schema name as given; null until set.
     */
    @Nullable
    private String myRefSchemaName = null;

    @Nullable
    public final String getRefSchemaName() {
      return myRefSchemaName;
    }

    public final void setRefSchemaName(@Nullable final String refSchemaName) {
      if (eq(myRefSchemaName, refSchemaName)) return;
      modifying();
      this.myRefSchemaName = refSchemaName;
    }

    @Nullable
    private String myRefTableName = null;

    @Nullable
    public final String getRefTableName() {
      return myRefTableName;
    }

    public final void setRefTableName(@Nullable final String refTableName) {
      if (eq(myRefTableName, refTableName)) return;
      modifying();
      this.myRefTableName = refTableName;
    }

    @Nullable
    private String myRefKeyName = null;

    @Nullable
    public final String getRefKeyName() {
      return myRefKeyName;
    }

    public final void setRefKeyName(@Nullable final String refKeyName) {
      if (eq(myRefKeyName, refKeyName)) return;
      modifying();
      this.myRefKeyName = refKeyName;
    }

    /**
     * Referenced columns, kept in the same list form as the local myColNames.
     */
    @NotNull
    private List<String> myRefColNames = Collections.emptyList();

    @NotNull
    public final List<String> getRefColNames() {
      //noinspection ConstantConditions
      return myRefColNames;
    }

    /**
     * Same conversion and both-empty early return as setColNames.
     */
    public final void setRefColNames(@Nullable final List<String> refColNames) {
      final List<String> x = refColNames != null ? ImmutableList.copyOf(refColNames) : Collections.<String>emptyList();
      if (x.isEmpty() && myRefColNames.isEmpty()) return;
      modifying();
      this.myRefColNames = x;
    }

    /**
     * Both rules start at CascadeRule.no_action and are compared with equals on the stored value.
     */
    @NotNull
    private CascadeRule myOnDelete = CascadeRule.no_action;

    @NotNull
    public final CascadeRule getOnDelete() {
      //noinspection ConstantConditions
      return myOnDelete;
    }

    public final void setOnDelete(@NotNull final CascadeRule onDelete) {
      if (myOnDelete.equals(onDelete)) return;
      modifying();
      this.myOnDelete = onDelete;
    }

    @NotNull
    private CascadeRule myOnUpdate = CascadeRule.no_action;

    @NotNull
    public final CascadeRule getOnUpdate() {
      //noinspection ConstantConditions
      return myOnUpdate;
    }

    public final void setOnUpdate(@NotNull final CascadeRule onUpdate) {
      if (myOnUpdate.equals(onUpdate)) return;
      modifying();
      this.myOnUpdate = onUpdate;
    }
  }
  /**
   * Check constraint on a table: column names, predicate text and a comment.
   */
  final class Check extends BaseModel.BaseRegularNamedElement implements DerbyModCheck {
    private Check(@NotNull final BaseFamily<? extends Check> parentFamily) {
      super(parentFamily);
    }

    @NotNull
    public final Table getTable() {
      //noinspection ConstantConditions
      return (Table)myParentFamily.owner;
    }

    @NotNull
    public final ModNamingFamily<Check> getParentFamily() {
      //noinspection ConstantConditions
      return (ModNamingFamily<Check>)myParentFamily;
    }

    @Nullable
    public final ModFamily<? extends BasicModElement> familyOf(@NotNull final ObjectKind kind) {
      return null;
    }

    @Nullable
    private String myComment = null;

    @Nullable
    public final String getComment() {
      return myComment;
    }

    public final void setComment(@Nullable final String comment) {
      if (eq(myComment, comment)) return;
      modifying();
      this.myComment = comment;
    }

    @NotNull
    private List<String> myColNames = Collections.emptyList();

    @NotNull
    public final List<String> getColNames() {
      //noinspection ConstantConditions
      return myColNames;
    }

    /**
     * Same null-to-empty conversion, immutable copy and both-empty early return as the other
     * column-name setters.
     */
    public final void setColNames(@Nullable final List<String> colNames) {
      final List<String> x = colNames != null ? ImmutableList.copyOf(colNames) : Collections.<String>emptyList();
      if (x.isEmpty() && myColNames.isEmpty()) return;
      modifying();
      this.myColNames = x;
    }

    /**
     * Predicate text as given; null until set.
     */
    @Nullable
    private String myPredicate = null;

    @Nullable
    public final String getPredicate() {
      return myPredicate;
    }

    public final void setPredicate(@Nullable final String predicate) {
      if (eq(myPredicate, predicate)) return;
      modifying();
      this.myPredicate = predicate;
    }
  }
  /**
   * Routine in a schema: owns its arguments in a positioning family and carries a kind and a
   * comment.
   */
  final class Routine extends BaseModel.BaseRegularNamedElement implements DerbyModRoutine {
    private Routine(@NotNull final BaseFamily<? extends Routine> parentFamily) {
      super(parentFamily);
    }

    @NotNull
    public final Schema getSchema() {
      //noinspection ConstantConditions
      return (Schema)myParentFamily.owner;
    }

    @NotNull
    public final ModNamingFamily<Routine> getParentFamily() {
      //noinspection ConstantConditions
      return (ModNamingFamily<Routine>)myParentFamily;
    }

    private final Arguments myArguments = new Arguments(this);

    @NotNull
    public final Arguments getArguments() {
      //noinspection ConstantConditions
      return myArguments;
    }

    @Nullable
    public final ModFamily<? extends BasicModElement> familyOf(@NotNull final ObjectKind kind) {
      // ARGUMENT is the only kind a routine contains.
      if (kind == ObjectKind.ARGUMENT) return myArguments;
      return null;
    }

    /**
     * Positioning family, so each Argument carries its own short position.
     */
    private final class Arguments extends BaseModel.BasePositioningNamingFamily<Argument> {
      private Arguments(@NotNull final Routine owner) {
        super(owner);
      }

      protected final Argument instantiate() {
        return new Argument(this);
      }
    }

    @Nullable
    private String myComment = null;

    @Nullable
    public final String getComment() {
      return myComment;
    }

    public final void setComment(@Nullable final String comment) {
      if (eq(myComment, comment)) return;
      modifying();
      this.myComment = comment;
    }

    /**
     * Starts at DasRoutine.Kind.NONE so the kind is never null.
     */
    @NotNull
    private DasRoutine.Kind myRoutineKind = DasRoutine.Kind.NONE;

    @NotNull
    public final DasRoutine.Kind getRoutineKind() {
      //noinspection ConstantConditions
      return myRoutineKind;
    }

    public final void setRoutineKind(@NotNull final DasRoutine.Kind routineKind) {
      if (myRoutineKind.equals(routineKind)) return;
      modifying();
      this.myRoutineKind = routineKind;
    }
  }
  /**
   * Argument of a routine: position, comment, direction, data type and default expression.
   */
  final class Argument extends BaseModel.BaseRegularNamedElement implements DerbyModArgument {
    private Argument(@NotNull final BaseFamily<? extends Argument> parentFamily) {
      super(parentFamily);
    }

    @NotNull
    public final Routine getRoutine() {
      //noinspection ConstantConditions
      return (Routine)myParentFamily.owner;
    }

    @NotNull
    public final ModPositioningNamingFamily<Argument> getParentFamily() {
      //noinspection ConstantConditions
      return (ModPositioningNamingFamily<Argument>)myParentFamily;
    }

    @Nullable
    public final ModFamily<? extends BasicModElement> familyOf(@NotNull final ObjectKind kind) {
      return null;
    }

    /**
     * Position starts at 0; as with columns, the setter stores whatever it receives.
     */
    private short myPosition = 0;

    public final short getPosition() {
      return myPosition;
    }

    public final void setPosition(final short position) {
      if (myPosition == position) return;
      modifying();
      this.myPosition = position;
    }

    @Nullable
    private String myComment = null;

    @Nullable
    public final String getComment() {
      return myComment;
    }

    public final void setComment(@Nullable final String comment) {
      if (eq(myComment, comment)) return;
      modifying();
      this.myComment = comment;
    }

    /**
     * Starts at DasArgument.Direction.IN and is compared with equals on the stored value.
     */
    @NotNull
    private DasArgument.Direction myArgumentDirection = DasArgument.Direction.IN;

    @NotNull
    public final DasArgument.Direction getArgumentDirection() {
      //noinspection ConstantConditions
      return myArgumentDirection;
    }

    public final void setArgumentDirection(@NotNull final DasArgument.Direction argumentDirection) {
      if (myArgumentDirection.equals(argumentDirection)) return;
      modifying();
      this.myArgumentDirection = argumentDirection;
    }

    /**
     * Starts at NO_DATA_TYPE like the column types.
     */
    @NotNull
    private DataType myDataType = ModelConsts.NO_DATA_TYPE;

    @NotNull
    public final DataType getDataType() {
      //noinspection ConstantConditions
      return myDataType;
    }

    public final void setDataType(@NotNull final DataType dataType) {
      if (myDataType.equals(dataType)) return;
      modifying();
      this.myDataType = dataType;
    }

    @Nullable
    private String myDefaultExpression = null;

    @Nullable
    public final String getDefaultExpression() {
      return myDefaultExpression;
    }

    public final void setDefaultExpression(@Nullable final String defaultExpression) {
      if (eq(myDefaultExpression, defaultExpression)) return;
      modifying();
      this.myDefaultExpression = defaultExpression;
    }
  }
  /**
   * Trigger on a table: a comment, a turn and a set of events.
   */
  final class Trigger extends BaseModel.BaseRegularNamedElement implements DerbyModTrigger {
    private Trigger(@NotNull final BaseFamily<? extends Trigger> parentFamily) {
      super(parentFamily);
    }

    @NotNull
    public final Table getTable() {
      //noinspection ConstantConditions
      return (Table)myParentFamily.owner;
    }

    @NotNull
    public final ModNamingFamily<Trigger> getParentFamily() {
      //noinspection ConstantConditions
      return (ModNamingFamily<Trigger>)myParentFamily;
    }

    @Nullable
    public final ModFamily<? extends BasicModElement> familyOf(@NotNull final ObjectKind kind) {
      return null;
    }

    @Nullable
    private String myComment = null;

    @Nullable
    public final String getComment() {
      return myComment;
    }

    public final void setComment(@Nullable final String comment) {
      if (eq(myComment, comment)) return;
      modifying();
      this.myComment = comment;
    }

    /**
     * Turn stays null until set; eq in the setter handles null on either side.
     */
    @Nullable
    private TrigTurn myTurn = null;

    @Nullable
    public final TrigTurn getTurn() {
      return myTurn;
    }

    public final void setTurn(@Nullable final TrigTurn turn) {
      if (eq(myTurn, turn)) return;
      modifying();
      this.myTurn = turn;
    }

    @NotNull
    private Set<TrigEvent> myEvents = Collections.emptySet();

    @NotNull
    public final Set<TrigEvent> getEvents() {
      //noinspection ConstantConditions
      return myEvents;
    }

    /**
     * Null becomes the empty set and anything else becomes an ImmutableSet copy; as with the
     * column-name setters, the only early return is when both the old and new sets are empty.
     */
    public final void setEvents(@Nullable final Set<TrigEvent> events) {
      final Set<TrigEvent> x = events != null ? ImmutableSet.copyOf(events) : Collections.<TrigEvent>emptySet();
      if (x.isEmpty() && myEvents.isEmpty()) return;
      modifying();
      this.myEvents = x;
    }
  }
  /**
   * Synonym in a schema: names its target by schema name, object kind and object name, and holds
   * an object id that is registered on the root the same way as Sequence.
   */
  final class Synonym extends BaseModel.BaseRegularNamedElement implements DerbyModSynonym {
    private Synonym(@NotNull final BaseFamily<? extends Synonym> parentFamily) {
      super(parentFamily);
    }

    @NotNull
    public final Schema getSchema() {
      //noinspection ConstantConditions
      return (Schema)myParentFamily.owner;
    }

    @NotNull
    public final ModNamingIdentifyingFamily<Synonym> getParentFamily() {
      //noinspection ConstantConditions
      return (ModNamingIdentifyingFamily<Synonym>)myParentFamily;
    }

    @Nullable
    public final ModFamily<? extends BasicModElement> familyOf(@NotNull final ObjectKind kind) {
      return null;
    }

    @Nullable
    private String myComment = null;

    @Nullable
    public final String getComment() {
      return myComment;
    }

    public final void setComment(@Nullable final String comment) {
      if (eq(myComment, comment)) return;
      modifying();
      this.myComment = comment;
    }

    @Nullable
    private String myTargetSchemaName = null;

    @Nullable
    public final String getTargetSchemaName() {
      return myTargetSchemaName;
    }

    public final void setTargetSchemaName(@Nullable final String targetSchemaName) {
      if (eq(myTargetSchemaName, targetSchemaName)) return;
      modifying();
      this.myTargetSchemaName = targetSchemaName;
    }

    /**
     * Starts at ObjectKind.NONE so the getter never returns null.
     */
    @NotNull
    private ObjectKind myTargetObjectKind = ObjectKind.NONE;

    @NotNull
    public final ObjectKind getTargetObjectKind() {
      //noinspection ConstantConditions
      return myTargetObjectKind;
    }

    public final void setTargetObjectKind(@NotNull final ObjectKind targetObjectKind) {
      if (myTargetObjectKind.equals(targetObjectKind)) return;
      modifying();
      this.myTargetObjectKind = targetObjectKind;
    }

    @Nullable
    private String myTargetObjectName = null;

    @Nullable
    public final String getTargetObjectName() {
      return myTargetObjectName;
    }

    public final void setTargetObjectName(@Nullable final String targetObjectName) {
      if (eq(myTargetObjectName, targetObjectName)) return;
      modifying();
      this.myTargetObjectName = targetObjectName;
    }

    /**
     * Starts at the no-id marker, so a new synonym is not in the registry.
     */
    private long myObjectId = Long.MIN_VALUE;

    public final long getObjectId() {
      return myObjectId;
    }

    /**
     * Same deregister-then-register order as Sequence.setObjectId. Because the registry is shared
     * by every schema of the root, a synonym and a sequence given the same id replace each other's
     * entry.
     */
    public final void setObjectId(final long objectId) {
      if (myObjectId == objectId) return;
      modifying();
      final Root database = parent(Root.class);
      database.deregisterIdentifiedElement(myObjectId);
      myObjectId = objectId;
      database.registerIdentifiedElement(myObjectId, this);
    }
  }

  /**
   * Defined type in a schema, reached through ObjectKind.ALIAS_TYPE; it carries only a comment and
   * an object id.
   */
  final class DefType extends BaseModel.BaseRegularNamedElement implements DerbyModDefType {
    private DefType(@NotNull final BaseFamily<? extends DefType> parentFamily) {
      super(parentFamily);
    }

    @NotNull
    public final Schema getSchema() {
      //noinspection ConstantConditions
      return (Schema)myParentFamily.owner;
    }

    @NotNull
    public final ModNamingIdentifyingFamily<DefType> getParentFamily() {
      //noinspection ConstantConditions
      return (ModNamingIdentifyingFamily<DefType>)myParentFamily;
    }

    @Nullable
    public final ModFamily<? extends BasicModElement> familyOf(@NotNull final ObjectKind kind) {
      return null;
    }

    @Nullable
    private String myComment = null;

    @Nullable
    public final String getComment() {
      return myComment;
    }

    public final void setComment(@Nullable final String comment) {
      if (eq(myComment, comment)) return;
      modifying();
      this.myComment = comment;
    }

    /**
     * Starts at the no-id marker like the other identified elements.
     */
    private long myObjectId = Long.MIN_VALUE;

    public final long getObjectId() {
      return myObjectId;
    }

    /**
     * Same registry update as Sequence.setObjectId: the old id is removed first, then the new id
     * is mapped to this defined type.
     */
    public final void setObjectId(final long objectId) {
      if (myObjectId == objectId) return;
      modifying();
      final Root database = parent(Root.class);
      database.deregisterIdentifiedElement(myObjectId);
      myObjectId = objectId;
      database.registerIdentifiedElement(myObjectId, this);
    }
  }
}
