/*
 * Builds a mutable, in-memory Postgres object model as a tree: one Root owns a family of Database
 * elements, each Database owns Schemas, and each Schema owns families of Sequence, DefType, Table,
 * View, MatView, Routine and Operator elements. Those in turn own columns, indices, keys, checks,
 * rules, triggers, attributes or arguments. Each element class is a non-static inner class that is
 * constructed only in its family's instantiate method, and it finds its owner by casting the
 * parent family's owner. Scalar setters return early on an unchanged value; list and set setters
 * return early only when old and new are both empty; otherwise modifying() runs before the field
 * is written. Elements with an object id keep the enclosing Database's id map in step whenever
 * that id changes, so findIdentifiedElement can look them up by id.
 */
package com.intellij.database.model.impl;

import com.intellij.database.model.ObjectKind;
import com.intellij.database.model.basic.BasicIdentifiedElement;
import com.intellij.database.model.basic.BasicModElement;
import com.intellij.database.model.families.ModFamily;
import com.intellij.database.model.families.ModNamingIdentifyingFamily;
import com.intellij.database.model.postgres.PostgresModDatabase;
import com.intellij.database.model.postgres.PostgresModModel;
import com.intellij.database.model.postgres.PostgresModRoot;
import com.intellij.database.model.postgres.PostgresModSchema;
import com.intellij.database.model.postgres.PostgresRoot;

import gnu.trove.TLongObjectHashMap;
import java.util.Date;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import com.google.common.collect.ImmutableList;
import com.intellij.database.model.DataType;
import com.intellij.database.model.ModelConsts;
import com.intellij.database.model.SequenceIdentity;
import com.intellij.database.model.families.ModPositioningNamingFamily;
import com.intellij.database.model.postgres.PostgresModDefType;
import com.intellij.database.model.postgres.PostgresModDefTypeAttribute;
import com.intellij.database.model.postgres.PostgresModSequence;
import com.intellij.database.model.properties.PostgresDataTypeSubCategory;
import com.intellij.database.model.properties.PostgresDataTypeSubKind;
import java.util.Collections;
import java.util.List;
import com.google.common.collect.ImmutableSet;
import com.intellij.database.model.postgres.PostgresModDefTypeCheck;
import com.intellij.database.model.postgres.PostgresModTable;
import java.util.Set;
import com.intellij.database.model.postgres.PostgresModTableColumn;
import com.intellij.database.model.postgres.PostgresModView;
import com.intellij.database.model.postgres.PostgresModViewColumn;
import com.intellij.database.model.properties.PostgresCheckOption;
import com.intellij.database.model.properties.SourceError;
import com.intellij.database.model.postgres.PostgresModIndex;
import com.intellij.database.model.postgres.PostgresModLikeStoredTable;
import com.intellij.database.model.postgres.PostgresModMatView;
import com.intellij.database.model.postgres.PostgresModMatViewColumn;
import com.intellij.database.model.postgres.PostgresModCheck;
import com.intellij.database.model.postgres.PostgresModForeignKey;
import com.intellij.database.model.postgres.PostgresModKey;
import com.intellij.database.model.properties.CascadeRule;
import com.intellij.database.model.DasArgument;
import com.intellij.database.model.DasRoutine;
import com.intellij.database.model.postgres.PostgresModArgument;
import com.intellij.database.model.postgres.PostgresModOperator;
import com.intellij.database.model.postgres.PostgresModRoutine;
import com.intellij.database.model.properties.PostgresOperatorKind;
import com.intellij.database.model.properties.PostgresVolatilityKind;
import com.intellij.database.model.TrigEvent;
import com.intellij.database.model.TrigTurn;
import com.intellij.database.model.postgres.PostgresModRule;
import com.intellij.database.model.postgres.PostgresModTrigger;
import com.intellij.database.model.properties.PostgresFireMode;

/**
 * Top-level holder of the tree. All element types below are inner classes of this class, so every
 * element is bound to the model instance that created it and cannot be created outside this file,
 * because their constructors are private.
 */
final class PostgresImplModel extends BaseModel implements PostgresModModel {
  /**
   * The single Root for the model's whole lifetime. It is created when the model is constructed
   * and is never replaced, so callers that cache getRoot() keep a valid reference.
   */
  private final Root myRoot = new Root();

  /**
   * Returns the same Root instance on every call, typed as PostgresRoot for callers; inside this
   * file the field keeps its concrete Root type.
   */
  @NotNull
  @Override
  public PostgresRoot getRoot() {
    return myRoot;
  }

  /**
   * Top of the tree. Its only child family is the Databases family, and it holds no properties of
   * its own.
   */
  final class Root extends BaseModel.BaseRoot implements PostgresModRoot {
    /**
     * Only the myRoot field initializer calls this constructor. It must assign the final
     * myDatabases field exactly once, which is why the family is created here rather than lazily.
     */
    private Root() {
      myDatabases = new Databases(this);
    }

    /**
     * Named, identifying family of Database elements owned by the Root. Every Database it creates
     * gets this family as its parent family, which later lets Database.getRoot() cast the family
     * owner back to Root.
     */
    private final class Databases extends BaseModel.BaseNamingIdentifyingFamily<Database> {
      private Databases(@NotNull Root owner) {
        super(owner);
      }

      /**
       * Factory hook for this family. It is the only place a Database is constructed, so every
       * Database is guaranteed to have a Databases family whose owner is a Root.
       */
      @Override
      protected Database instantiate() {
        return new Database(this);
      }
    }

    /**
     * Set once in the Root constructor and never reassigned.
     */
    private final Databases myDatabases;

    @NotNull
    @Override
    public Databases getDatabases() {
      return myDatabases;
    }

    /**
     * Maps an object kind to the child family that holds it. At the root only DATABASE is
     * answered, and every other kind, SCHEMA included, yields null because schemas are reached
     * through a Database.
     */
    @Nullable
    @Override
    public ModFamily<? extends BasicModElement> familyOf(@NotNull ObjectKind kind) {
      if (kind == ObjectKind.DATABASE) return myDatabases;
      return null;
    }
  }

  /**
   * A database element in the Databases family. It owns the Schemas family, stores comment,
   * current and visible flags, and keeps the id map that all identified elements beneath it
   * register with.
   */
  final class Database extends BaseModel.BaseRegularNamedElement implements PostgresModDatabase {
    private Database(@NotNull BaseFamily<? extends Database> parentFamily) {
      super(parentFamily);
    }

    /**
     * The cast holds because Databases.instantiate is the only creator of Database, and that
     * family is always built with a Root owner.
     */
    @NotNull
    @Override
    public Root getRoot() {
      return (Root) myParentFamily.owner;
    }

    /**
     * Narrows the stored parent family to the interface type the method must return. The cast
     * relies on Database being created only by the Databases family.
     */
    @NotNull
    @Override
    public ModNamingIdentifyingFamily<Database> getParentFamily() {
      return (ModNamingIdentifyingFamily<Database>) myParentFamily;
    }

    /**
     * Named, identifying family of Schema elements owned by one Database. Schema.getDatabase()
     * depends on this owner being a Database.
     */
    private final class Schemas extends BaseModel.BaseNamingIdentifyingFamily<Schema> {
      private Schemas(@NotNull Database owner) {
        super(owner);
      }

      /**
       * The only place a Schema is constructed. This ties each Schema to exactly one Database
       * through this family's owner.
       */
      @Override
      protected Schema instantiate() {
        return new Schema(this);
      }
    }

    /**
     * Final, and assigned in the instance initializer further down rather than in the constructor.
     * Both run during construction, so the field is set before the constructor returns.
     */
    private final Schemas mySchemas;

    @NotNull
    @Override
    public Schemas getSchemas() {
      return mySchemas;
    }

    /**
     * At this level only SCHEMA maps to a family. Any other kind, such as TABLE, yields null,
     * because tables live one level lower under a Schema.
     */
    @Nullable
    @Override
    public ModFamily<? extends BasicModElement> familyOf(@NotNull ObjectKind kind) {
      if (kind == ObjectKind.SCHEMA) return mySchemas;
      return null;
    }

    /**
     * Free-text comment. It is null until setComment stores a value.
     */
    @Nullable
    private String myComment;
    /**
     * Both flags start false. They are plain stored values, and nothing else in this class reads
     * them.
     */
    private boolean myCurrent;
    private boolean myVisible;

    {
      // Runs as an instance initializer after the superclass constructor returns, in textual order
      // with the field initializers. The explicit null and false values match Java defaults and
      // only make the starting state visible.
      mySchemas = new Schemas(this);
      myComment = null;
      myCurrent = false;
      myVisible = false;
    }

    @Nullable
    @Override
    public String getComment() {
      return myComment;
    }

    /**
     * Leaves the element untouched when BaseModel.eq reports the new comment equal to the current
     * one. Only a real change reaches modifying() and the write.
     */
    @Override
    public void setComment(@Nullable String comment) {
      // Short-circuit for an unchanged value. Without it, every repeated set of the same comment
      // would still trigger modifying().
      if (BaseModel.eq(myComment, comment)) return;
      // Called before the field is written, so whatever modifying() does runs while the old value
      // is still in place.
      modifying();
      myComment = comment;
    }

    @Override
    public boolean isCurrent() {
      return myCurrent;
    }

    /**
     * Same pattern as setComment, using primitive equality. Setting true twice calls modifying()
     * only the first time.
     */
    @Override
    public void setCurrent(boolean current) {
      if (myCurrent == current) return;
      modifying();
      myCurrent = current;
    }

    @Override
    public boolean isVisible() {
      return myVisible;
    }

    /**
     * Same guard-then-modify pattern as setCurrent. A repeated call with the current value has no
     * effect.
     */
    @Override
    public void setVisible(boolean visible) {
      if (myVisible == visible) return;
      modifying();
      myVisible = visible;
    }

    /**
     * Index from object id to element for this database. It holds the Database itself once it has
     * a real id, plus every descendant that calls registerIdentifiedElement. It is a Trove
     * primitive-keyed map, so ids are stored as long keys without boxing. It is declared after the
     * initializer block and is set when construction reaches this line.
     */
    private final TLongObjectHashMap<BasicIdentifiedElement> myIdentifiedElements = new TLongObjectHashMap<BasicIdentifiedElement>();

    // Long.MIN_VALUE marks an object id that is not set
    final void registerIdentifiedElement(long objectId, @NotNull BasicIdentifiedElement identifiedElement) {
      // Ignores the unset sentinel, so elements that never received an id are never indexed. A put
      // with an id that is already present replaces the earlier element: if two elements claim id
      // 7, the last one registered wins.
      if (objectId != Long.MIN_VALUE) myIdentifiedElements.put(objectId, identifiedElement);
    }

    /**
     * Removes whatever entry sits under the id, whichever element it maps to. The sentinel is
     * skipped, matching registerIdentifiedElement, so deregistering an element that never had an
     * id is a no-op.
     */
    final void deregisterIdentifiedElement(long objectId) {
      if (objectId != Long.MIN_VALUE) myIdentifiedElements.remove(objectId);
    }

    /**
     * Lookup by object id across this database's registered elements. It returns null when nothing
     * is registered under the id; because the sentinel is never stored, a lookup with
     * Long.MIN_VALUE also returns null.
     */
    @Nullable
    @Override
    public BasicIdentifiedElement findIdentifiedElement(long objectId) {
      return myIdentifiedElements.get(objectId);
    }

    /**
     * Starts at the unset sentinel, so a fresh Database is absent from its own map until
     * setObjectId gives it a real id.
     */
    private long myObjectId = Long.MIN_VALUE;

    @Override
    public long getObjectId() {
      return myObjectId;
    }

    /**
     * Keeps the map in step with the id. Example: from the sentinel to 42, deregistration is
     * skipped and the element is put under 42. From 42 to 57, key 42 is removed and 57 is added.
     * Back to the sentinel, 57 is removed and nothing is added, so findIdentifiedElement no longer
     * finds this database.
     */
    @Override
    public void setObjectId(long objectId) {
      // Returns before touching the map when the id is unchanged, so a repeated call neither
      // re-puts the entry nor calls modifying().
      if (myObjectId == objectId) return;
      modifying();
      // Must run before the field is overwritten, because it needs the old id. Swapping these
      // lines would leave a stale entry under the old id.
      deregisterIdentifiedElement(myObjectId);
      myObjectId = objectId;
      // A Database registers in its own map. Descendants instead look the Database up through
      // parent(Database.class).
      registerIdentifiedElement(myObjectId, this);
    }
  }

  /**
   * A schema element inside a Database. It owns seven child families and stores a comment, an
   * introspection timestamp and state number, current and visible flags, and an object id.
   */
  final class Schema extends BaseModel.BaseRegularNamedElement implements PostgresModSchema {
    private Schema(@NotNull BaseFamily<? extends Schema> parentFamily) {
      super(parentFamily);
    }

    /**
     * The cast holds because Schema is created only by Database.Schemas, whose owner is the
     * Database.
     */
    @NotNull
    @Override
    public Database getDatabase() {
      return (Database) myParentFamily.owner;
    }

    /**
     * Narrows the parent family to the interface type. This relies on Schemas being the only
     * creator of Schema.
     */
    @NotNull
    @Override
    public ModNamingIdentifyingFamily<Schema> getParentFamily() {
      return (ModNamingIdentifyingFamily<Schema>) myParentFamily;
    }

    /**
     * Named, identifying family for Sequence elements of this schema. The six families that follow
     * have the same shape and differ only in the element type their instantiate method builds.
     */
    private final class Sequences extends BaseModel.BaseNamingIdentifyingFamily<Sequence> {
      private Sequences(@NotNull Schema owner) {
        super(owner);
      }

      @Override
      protected Sequence instantiate() {
        return new Sequence(this);
      }
    }

    /**
     * Final like the other six family fields. All seven are assigned once in the instance
     * initializer below.
     */
    private final Sequences mySequences;

    @NotNull
    @Override
    public Sequences getSequences() {
      return mySequences;
    }

    /**
     * Family of DefType elements. familyOf exposes it under ObjectKind.OBJECT_TYPE.
     */
    private final class DefTypes extends BaseModel.BaseNamingIdentifyingFamily<DefType> {
      private DefTypes(@NotNull Schema owner) {
        super(owner);
      }

      @Override
      protected DefType instantiate() {
        return new DefType(this);
      }
    }

    private final DefTypes myDefTypes;

    @NotNull
    @Override
    public DefTypes getDefTypes() {
      return myDefTypes;
    }

    /**
     * Family of Table elements. Table owns seven child families of its own.
     */
    private final class Tables extends BaseModel.BaseNamingIdentifyingFamily<Table> {
      private Tables(@NotNull Schema owner) {
        super(owner);
      }

      @Override
      protected Table instantiate() {
        return new Table(this);
      }
    }

    private final Tables myTables;

    @NotNull
    @Override
    public Tables getTables() {
      return myTables;
    }

    /**
     * Family of View elements.
     */
    private final class Views extends BaseModel.BaseNamingIdentifyingFamily<View> {
      private Views(@NotNull Schema owner) {
        super(owner);
      }

      @Override
      protected View instantiate() {
        return new View(this);
      }
    }

    private final Views myViews;

    @NotNull
    @Override
    public Views getViews() {
      return myViews;
    }

    /**
     * Family of MatView elements.
     */
    private final class MatViews extends BaseModel.BaseNamingIdentifyingFamily<MatView> {
      private MatViews(@NotNull Schema owner) {
        super(owner);
      }

      @Override
      protected MatView instantiate() {
        return new MatView(this);
      }
    }

    private final MatViews myMatViews;

    @NotNull
    @Override
    public MatViews getMatViews() {
      return myMatViews;
    }

    /**
     * Family of Routine elements. Each Routine owns a positional Arguments family.
     */
    private final class Routines extends BaseModel.BaseNamingIdentifyingFamily<Routine> {
      private Routines(@NotNull Schema owner) {
        super(owner);
      }

      @Override
      protected Routine instantiate() {
        return new Routine(this);
      }
    }

    private final Routines myRoutines;

    @NotNull
    @Override
    public Routines getRoutines() {
      return myRoutines;
    }

    /**
     * Family of Operator elements. Operators own no child families.
     */
    private final class Operators extends BaseModel.BaseNamingIdentifyingFamily<Operator> {
      private Operators(@NotNull Schema owner) {
        super(owner);
      }

      @Override
      protected Operator instantiate() {
        return new Operator(this);
      }
    }

    private final Operators myOperators;

    @NotNull
    @Override
    public Operators getOperators() {
      return myOperators;
    }

    /**
     * Dispatches on the requested kind with a chain of identity comparisons. Exactly seven kinds
     * map to a family, and any other kind, such as COLUMN, yields null because columns live under
     * tables and views.
     */
    @Nullable
    @Override
    public ModFamily<? extends BasicModElement> familyOf(@NotNull ObjectKind kind) {
      if (kind == ObjectKind.SEQUENCE) return mySequences;
      // DefTypes are answered for OBJECT_TYPE, not for a kind named after the class. Code that
      // looks them up must ask for this kind.
      if (kind == ObjectKind.OBJECT_TYPE) return myDefTypes;
      if (kind == ObjectKind.TABLE) return myTables;
      if (kind == ObjectKind.VIEW) return myViews;
      if (kind == ObjectKind.MAT_VIEW) return myMatViews;
      if (kind == ObjectKind.ROUTINE) return myRoutines;
      if (kind == ObjectKind.OPERATOR) return myOperators;
      // Reached for every kind not listed above.
      return null;
    }

    @Nullable
    private String myComment;
    /**
     * A nullable Date. The setter stores the reference it is given, so the same Date object is
     * shared with the caller.
     */
    @Nullable
    private Date myIntrospectionTimestamp;
    /**
     * Starts at 0. It is separate from the per-element state numbers kept on tables, views and the
     * other child elements.
     */
    private long myIntrospectionStateNumber;
    private boolean myCurrent;
    private boolean myVisible;

    {
      // Builds all seven child families before the stored properties are reset. Each family is
      // created with this schema as its owner.
      mySequences = new Sequences(this);
      myDefTypes = new DefTypes(this);
      myTables = new Tables(this);
      myViews = new Views(this);
      myMatViews = new MatViews(this);
      myRoutines = new Routines(this);
      myOperators = new Operators(this);
      myComment = null;
      myIntrospectionTimestamp = null;
      myIntrospectionStateNumber = 0;
      myCurrent = false;
      myVisible = false;
    }

    @Nullable
    @Override
    public String getComment() {
      return myComment;
    }

    @Override
    public void setComment(@Nullable String comment) {
      if (BaseModel.eq(myComment, comment)) return;
      modifying();
      myComment = comment;
    }

    @Nullable
    @Override
    public Date getIntrospectionTimestamp() {
      return myIntrospectionTimestamp;
    }

    /**
     * Compared with BaseModel.eq, so passing a Date that eq treats as equal to the stored one
     * changes nothing and skips modifying().
     */
    @Override
    public void setIntrospectionTimestamp(@Nullable Date introspectionTimestamp) {
      if (BaseModel.eq(myIntrospectionTimestamp, introspectionTimestamp)) return;
      modifying();
      myIntrospectionTimestamp = introspectionTimestamp;
    }

    @Override
    public long getIntrospectionStateNumber() {
      return myIntrospectionStateNumber;
    }

    /**
     * Primitive comparison. Only a different number triggers modifying() and the write.
     */
    @Override
    public void setIntrospectionStateNumber(long introspectionStateNumber) {
      if (myIntrospectionStateNumber == introspectionStateNumber) return;
      modifying();
      myIntrospectionStateNumber = introspectionStateNumber;
    }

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

    /**
     * Same re-registration as Database.setObjectId, except that the map belongs to an ancestor
     * found through parent(Database.class) rather than to this element.
     */
    @Override
    public void setObjectId(long objectId) {
      if (myObjectId == objectId) return;
      modifying();
      // The lookup happens after modifying() and before the map is touched, so the same Database
      // instance is used for both the deregister and the register.
      Database database = parent(Database.class);
      database.deregisterIdentifiedElement(myObjectId);
      myObjectId = objectId;
      // With a sentinel id this call does nothing, leaving the schema unindexed.
      database.registerIdentifiedElement(myObjectId, this);
    }
  }

  /**
   * A sequence element inside a Schema. It is a leaf: it owns no families, and it stores a
   * comment, state number, identity settings, cycle and column-ownership flags, and an object id.
   */
  final class Sequence extends BaseRegularNamedElement implements PostgresModSequence {
    private Sequence(@NotNull BaseFamily<? extends Sequence> parentFamily) {
      super(parentFamily);
    }

    @Override
    @NotNull
    public PostgresImplModel.Schema getSchema() {
      // Valid because only Schema.Sequences constructs a Sequence.
      return (Schema)myParentFamily.owner;
    }

    @Override
    @NotNull
    public ModNamingIdentifyingFamily<Sequence> getParentFamily() {
      return (ModNamingIdentifyingFamily<Sequence>)myParentFamily;
    }

    /**
     * A leaf element, so every kind yields null.
     */
    @Override
    @Nullable
    public ModFamily<? extends BasicModElement> familyOf(@NotNull ObjectKind kind) {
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
    public void setComment(@Nullable String comment) {
      if (eq(myComment, comment)) return;
      modifying();
      myComment = comment;
    }

    /**
     * Starts at 0 and is changed only through setStateNumber.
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
     * Nullable and null by default. It is compared with eq in the setter, so an equal identity
     * object leaves the element unmodified.
     */
    @Nullable
    private SequenceIdentity mySequenceIdentity = null;

    @Override
    @Nullable
    public SequenceIdentity getSequenceIdentity() {
      return mySequenceIdentity;
    }

    /**
     * Stores the given SequenceIdentity reference as is.
     */
    @Override
    public void setSequenceIdentity(@Nullable SequenceIdentity sequenceIdentity) {
      if (eq(mySequenceIdentity, sequenceIdentity)) return;
      modifying();
      mySequenceIdentity = sequenceIdentity;
    }

    /**
     * Defaults to false. It follows the usual guard, modifying(), then write sequence.
     */
    private boolean myCycled = false;

    @Override
    public boolean isCycled() {
      return myCycled;
    }

    @Override
    public void setCycled(boolean cycled) {
      if (myCycled == cycled) return;
      modifying();
      myCycled = cycled;
    }

    /**
     * Defaults to false. This is a stored flag only; this class keeps no link to a column.
     */
    private boolean myBelongsToColumn = false;

    @Override
    public boolean isBelongsToColumn() {
      return myBelongsToColumn;
    }

    @Override
    public void setBelongsToColumn(boolean belongsToColumn) {
      if (myBelongsToColumn == belongsToColumn) return;
      modifying();
      myBelongsToColumn = belongsToColumn;
    }

    /**
     * Unset sentinel until setObjectId runs, so a new Sequence is not yet in the Database map.
     */
    private long myObjectId = Long.MIN_VALUE;

    @Override
    public long getObjectId() {
      return myObjectId;
    }

    /**
     * Swaps this sequence's entry in the Database map from the old id to the new one.
     * Deregistering before the field changes is what removes the old key.
     */
    @Override
    public void setObjectId(long objectId) {
      if (myObjectId == objectId) return;
      modifying();
      // re-register this element in the database under its new id
      Database database = parent(Database.class);
      database.deregisterIdentifiedElement(myObjectId);
      myObjectId = objectId;
      database.registerIdentifiedElement(myObjectId, this);
    }
  }

  /**
   * A defined-type element inside a Schema. It owns a positional Attributes family and a Checks
   * family of DefTypeCheck elements, and it stores kind, category, definition, labels, default
   * expression, not-null flag and object id.
   */
  final class DefType extends BaseRegularNamedElement implements PostgresModDefType {
    private DefType(@NotNull BaseFamily<? extends DefType> parentFamily) {
      super(parentFamily);
    }

    @Override
    @NotNull
    public PostgresImplModel.Schema getSchema() {
      return (Schema)myParentFamily.owner;
    }

    @Override
    @NotNull
    public ModNamingIdentifyingFamily<DefType> getParentFamily() {
      return (ModNamingIdentifyingFamily<DefType>)myParentFamily;
    }

    /**
     * Created by a field initializer while the DefType is being constructed. Each DefType
     * therefore has exactly one Attributes family, with itself as owner.
     */
    private final Attributes myAttributes = new Attributes(this);

    @NotNull
    @Override
    public Attributes getAttributes() {
      return myAttributes;
    }

    /**
     * DefType's own Checks class. It builds DefTypeCheck elements, not the Check class that tables
     * use.
     */
    private final Checks myChecks = new Checks(this);

    @NotNull
    @Override
    public Checks getChecks() {
      return myChecks;
    }

    /**
     * Answers OBJECT_ATTRIBUTE and CHECK. Any other kind yields null.
     */
    @Override
    @Nullable
    public ModFamily<? extends BasicModElement> familyOf(@NotNull ObjectKind kind) {
      if (kind == ObjectKind.OBJECT_ATTRIBUTE) return myAttributes;
      if (kind == ObjectKind.CHECK) return myChecks;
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
     * Defaults to NONE rather than null, so the equals call in the setter always has a non-null
     * receiver.
     */
    @NotNull
    private PostgresDataTypeSubKind mySubKind = PostgresDataTypeSubKind.NONE;

    @NotNull
    @Override
    public PostgresDataTypeSubKind getSubKind() {
      return mySubKind;
    }

    /**
     * Compares with equals on the stored value. Setting the same sub-kind again returns without
     * calling modifying().
     */
    @Override
    public void setSubKind(@NotNull PostgresDataTypeSubKind subKind) {
      // The stored value is the receiver here, which is why the field must stay non-null.
      if (mySubKind.equals(subKind)) return;
      modifying();
      mySubKind = subKind;
    }

    /**
     * Defaults to NONE, which keeps the equals call in setSubCategory on a non-null value.
     */
    @NotNull
    private PostgresDataTypeSubCategory mySubCategory = PostgresDataTypeSubCategory.NONE;

    @NotNull
    @Override
    public PostgresDataTypeSubCategory getSubCategory() {
      return mySubCategory;
    }

    @Override
    public void setSubCategory(@NotNull PostgresDataTypeSubCategory subCategory) {
      if (mySubCategory.equals(subCategory)) return;
      modifying();
      mySubCategory = subCategory;
    }

    /**
     * Nullable definition text. It is null until set.
     */
    @Nullable
    private String myDefinition = null;

    @Override
    @Nullable
    public String getDefinition() {
      return myDefinition;
    }

    @Override
    public void setDefinition(@Nullable String definition) {
      if (eq(myDefinition, definition)) return;
      modifying();
      myDefinition = definition;
    }

    /**
     * Starts as the shared empty list. After any effective set it holds an immutable Guava copy,
     * so callers of getLabels cannot mutate it.
     */
    @NotNull
    private List<String> myLabels = Collections.emptyList();

    @NotNull
    @Override
    public List<String> getLabels() {
      return myLabels;
    }

    /**
     * Null is treated as an empty list. The early return fires only when both old and new lists
     * are empty. Example: null on an empty field returns at once; ["a"] stored and then ["a"] set
     * again calls modifying() a second time and stores a fresh copy, since contents are not
     * compared.
     */
    @Override
    public void setLabels(@Nullable List<String> labels) {
      // ImmutableList.copyOf rejects null elements with a NullPointerException, so a label list
      // containing null fails here before anything changes.
      final List<String> x = labels != null ? ImmutableList.copyOf(labels) : Collections.emptyList();
      // Only emptiness is checked, not equality of contents, so any non-empty argument counts as a
      // change.
      if (x.isEmpty() && myLabels.isEmpty()) return;
      modifying();
      // Stores the defensive copy, so later changes to the caller's list do not reach this
      // element.
      myLabels = x;
    }

    @Nullable
    private String myDefaultExpression = null;

    @Override
    @Nullable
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
     * Defaults to false and uses the usual primitive guard.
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

    /**
     * Positional naming family. Its elements carry a position number instead of an object id.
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

    /**
     * Named, identifying family. Its DefTypeCheck elements carry object ids that register with the
     * Database.
     */
    private final class Checks extends BaseNamingIdentifyingFamily<DefTypeCheck> {
      private Checks(@NotNull DefType owner) {
        super(owner);
      }

      @Override
      protected DefTypeCheck instantiate() {
        return new DefTypeCheck(this);
      }
    }

    /**
     * Unset sentinel until setObjectId gives this DefType a real id.
     */
    private long myObjectId = Long.MIN_VALUE;

    @Override
    public long getObjectId() {
      return myObjectId;
    }

    /**
     * Moves this type's map entry from the old id to the new one. Unchanged ids return before
     * modifying() is called.
     */
    @Override
    public void setObjectId(long objectId) {
      if (myObjectId == objectId) return;
      modifying();
      // re-register this element in the database under its new id
      Database database = parent(Database.class);
      database.deregisterIdentifiedElement(myObjectId);
      myObjectId = objectId;
      database.registerIdentifiedElement(myObjectId, this);
    }
  }

  /**
   * An attribute of a DefType, held in the positional Attributes family. It has a position,
   * comment and data type, but no object id, so it never appears in the Database map.
   */
  final class DefTypeAttribute extends BaseRegularNamedElement implements PostgresModDefTypeAttribute {
    private DefTypeAttribute(@NotNull BaseFamily<? extends DefTypeAttribute> parentFamily) {
      super(parentFamily);
    }

    @Override
    @NotNull
    public PostgresImplModel.DefType getDefType() {
      // Valid because only DefType.Attributes constructs this class.
      return (DefType)myParentFamily.owner;
    }

    @Override
    @NotNull
    public ModPositioningNamingFamily<DefTypeAttribute> getParentFamily() {
      return (ModPositioningNamingFamily<DefTypeAttribute>)myParentFamily;
    }

    /**
     * A leaf element: every kind yields null.
     */
    @Override
    @Nullable
    public ModFamily<? extends BasicModElement> familyOf(@NotNull ObjectKind kind) {
      return null;
    }

    /**
     * A short, starting at 0. Positions outside -32768..32767 cannot be stored.
     */
    private short myPosition = 0;

    @Override
    public short getPosition() {
      return myPosition;
    }

    /**
     * Only stores the number. Nothing in this class reorders elements within the family.
     */
    @Override
    public void setPosition(short position) {
      if (myPosition == position) return;
      modifying();
      myPosition = position;
    }

    @Nullable
    private String myComment = null;

    @Override
    @Nullable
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
     * Starts at the ModelConsts.NO_DATA_TYPE constant rather than null, so the equals call in
     * setDataType always has a receiver.
     */
    @NotNull
    private DataType myDataType = ModelConsts.NO_DATA_TYPE;

    @NotNull
    @Override
    public DataType getDataType() {
      return myDataType;
    }

    /**
     * Equality is decided by DataType.equals. An equal but distinct DataType object is not stored
     * and does not trigger modifying().
     */
    @Override
    public void setDataType(@NotNull DataType dataType) {
      if (myDataType.equals(dataType)) return;
      modifying();
      myDataType = dataType;
    }
  }
  /**
   * A check element owned by a DefType's Checks family. It stores a comment, state number,
   * predicate text and an object id that registers with the Database.
   */
  final class DefTypeCheck extends BaseRegularNamedElement implements PostgresModDefTypeCheck
  {
    private DefTypeCheck(@NotNull BaseFamily<? extends DefTypeCheck> parentFamily) {
      super(parentFamily);
    }

    @NotNull
    public PostgresImplModel.DefType getDefType() {
      // Valid because only DefType.Checks creates a DefTypeCheck.
      return ((DefType)myParentFamily.owner);
    }

    @NotNull
    public ModNamingIdentifyingFamily<DefTypeCheck> getParentFamily() {
      return (ModNamingIdentifyingFamily<DefTypeCheck>)myParentFamily;
    }

    /**
     * A leaf element, so it returns null for every kind.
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

    /**
     * Nullable predicate text. It is null until set.
     */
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
     * Re-keys this check in the Database map. A sentinel argument removes the old entry and adds
     * nothing.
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

  /**
   * A table element inside a Schema. It owns seven child families (columns, indices, keys, foreign
   * keys, checks, rules, triggers) and stores flags, a state number, ancestor and successor id
   * collections, and an object id.
   */
  final class Table extends BaseRegularNamedElement implements PostgresModTable
  {
    private Table(@NotNull BaseFamily<? extends Table> parentFamily) {
      super(parentFamily);
    }

    @NotNull
    public PostgresImplModel.Schema getSchema() {
      // Holds because only Schema.Tables builds a Table.
      return ((Schema)myParentFamily.owner);
    }

    @NotNull
    public ModNamingIdentifyingFamily<Table> getParentFamily() {
      return (ModNamingIdentifyingFamily<Table>)myParentFamily;
    }

    /**
     * All seven family fields are built by field initializers in declaration order during
     * construction, each with this table as owner.
     */
    private final Columns myColumns = new Columns(this);

    @NotNull
    public PostgresImplModel.Table.Columns getColumns() {
      return myColumns;
    }

    /**
     * Table.Indices builds Index elements. Index.getTable() casts back to the shared interface,
     * because MatView has an Indices family of its own.
     */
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

    /**
     * Foreign keys keep their targets as ids and names. Nothing here links them to the referenced
     * Table object.
     */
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
     * Seven kinds map to families, and any other kind yields null. CHECK returns this table's
     * Checks family of Check elements, which is a different class from DefType's checks.
     */
    public ModFamily<? extends BasicModElement> familyOf(@NotNull ObjectKind kind) {
      if (kind == ObjectKind.COLUMN) return myColumns;
      if (kind == ObjectKind.INDEX) return myIndices;
      if (kind == ObjectKind.KEY) return myKeys;
      if (kind == ObjectKind.FOREIGN_KEY) return myForeignKeys;
      // Same ObjectKind.CHECK that DefType answers with DefTypeCheck elements. The family returned
      // depends on which element familyOf is called on.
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

    /**
     * Defaults to false. This is a stored flag only.
     */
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

    /**
     * Defaults to false and follows the usual guard and modifying() pattern.
     */
    private boolean myTemporary = false;

    public boolean isTemporary() {
      return myTemporary;
    }

    public void setTemporary(boolean temporary) {
      if (myTemporary == temporary) return;
      modifying();
      myTemporary = temporary;
    }

    /**
     * Defaults to false.
     */
    private boolean myWithOids = false;

    public boolean isWithOids() {
      return myWithOids;
    }

    public void setWithOids(boolean withOids) {
      if (myWithOids == withOids) return;
      modifying();
      myWithOids = withOids;
    }

    /**
     * An ordered list of raw long ids, defaulting to empty. As a list it keeps order and
     * duplicates; nothing here resolves the ids to elements.
     */
    @NotNull
    private List<Long> myAncestorIds = Collections.emptyList();

    @NotNull
    public List<Long> getAncestorIds() {
      return myAncestorIds;
    }

    /**
     * Null is treated as empty. The early return applies only when both old and new are empty, so
     * re-setting an equal non-empty list still calls modifying().
     */
    public void setAncestorIds(@Nullable List<Long> ancestorIds) {
      List<Long> x = ancestorIds != null ? ImmutableList.copyOf(ancestorIds) :
                     Collections.<Long>emptyList();
      // Emptiness check only, so [1, 2] replacing [1, 2] still counts as a change.
      if (x.isEmpty() && myAncestorIds.isEmpty()) return;
      modifying();
      myAncestorIds = x;
    }

    /**
     * A set of raw long ids, defaulting to empty. Unlike the ancestor list, duplicates collapse.
     */
    @NotNull
    private Set<Long> mySuccessorIds = Collections.emptySet();

    @NotNull
    public Set<Long> getSuccessorIds() {
      return mySuccessorIds;
    }

    /**
     * ImmutableSet.copyOf drops duplicates and keeps first-seen order: [5, 3, 5] is stored as {5,
     * 3}. Null becomes empty, and a set containing null makes copyOf throw.
     */
    public void setSuccessorIds(@Nullable Set<Long> successorIds) {
      // The copy means later edits to the caller's set do not affect this table.
      Set<Long> x = successorIds != null ? ImmutableSet.copyOf(successorIds) :
                    Collections.<Long>emptySet();
      if (x.isEmpty() && mySuccessorIds.isEmpty()) return;
      modifying();
      mySuccessorIds = x;
    }

    /**
     * Positional family for TableColumn. Its columns carry a position instead of an object id.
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

    /**
     * Named, identifying family of Index. The owner is this Table.
     */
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

    /**
     * Builds the Check class, which is distinct from DefType.Checks and its DefTypeCheck elements.
     */
    private final class Checks extends BaseNamingIdentifyingFamily<Check>
    {
      private Checks(@NotNull Table owner) {
        super(owner);
      }

      protected Check instantiate() {
        return new Check(this);
      }
    }

    /**
     * Rules and Triggers are also declared by View and MatView. All three build the same Rule and
     * Trigger classes.
     */
    private final class Rules extends BaseNamingIdentifyingFamily<Rule>
    {
      private Rules(@NotNull Table owner) {
        super(owner);
      }

      protected Rule instantiate() {
        return new Rule(this);
      }
    }

    /**
     * Named, identifying family of Trigger, owned by this table.
     */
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
     * Re-keys the table in the Database map when its id changes. With the sentinel as the new id,
     * the table is only removed.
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

  /**
   * A column of a Table, held in the positional Columns family. It stores position, comment, data
   * type, not-null and inherited flags, state number, sequence name and default expression, but
   * has no object id.
   */
  final class TableColumn extends BaseRegularNamedElement implements PostgresModTableColumn {
    private TableColumn(@NotNull BaseFamily<? extends TableColumn> parentFamily) {
      super(parentFamily);
    }

    @NotNull
    @Override
    public Table getTable() {
      // Valid because only Table.Columns builds a TableColumn.
      return (Table)myParentFamily.owner;
    }

    @NotNull
    @Override
    public ModPositioningNamingFamily<TableColumn> getParentFamily() {
      return (ModPositioningNamingFamily<TableColumn>)myParentFamily;
    }

    @Override
    @Nullable
    public ModFamily<? extends BasicModElement> familyOf(@NotNull ObjectKind kind) {
      return null;
    }

    /**
     * No initializer, so it starts at the Java default 0, like the other uninitialised fields of
     * this class.
     */
    private short myPosition;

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

    /**
     * Starts null by Java default.
     */
    private String myComment;

    @Override
    @Nullable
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
     * Starts at NO_DATA_TYPE, so the setter's equals call never runs on null.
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
     * Starts false by Java default.
     */
    private boolean myNotNull;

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

    private long myStateNumber;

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
     * Defaults to false. This is a stored flag only; nothing here computes it from the table's
     * ancestor ids.
     */
    private boolean myInherited;

    @Override
    public boolean isInherited() {
      return myInherited;
    }

    @Override
    public void setInherited(boolean inherited) {
      if (myInherited == inherited) return;
      modifying();

      myInherited = inherited;
    }

    /**
     * The sequence is kept as a name string, not as a reference to a Sequence element, so renaming
     * a sequence does not update it here.
     */
    private String mySequenceName;

    @Override
    @Nullable
    public String getSequenceName() {
      return mySequenceName;
    }

    @Override
    public void setSequenceName(@Nullable String sequenceName) {
      if (eq(mySequenceName, sequenceName)) return;
      modifying();

      mySequenceName = sequenceName;
    }

    /**
     * Nullable default expression text. It starts null.
     */
    private String myDefaultExpression;

    @Override
    @Nullable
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
   * A view element inside a Schema. It owns Columns, Rules and Triggers families and stores a
   * comment, system and invalid flags, state number, error list, check option and object id.
   */
  final class View extends BaseRegularNamedElement implements PostgresModView {
    private View(@NotNull BaseFamily<? extends View> parentFamily) {
      super(parentFamily);
    }

    @NotNull
    @Override
    public Schema getSchema() {
      // Holds because only Schema.Views constructs a View.
      return (Schema)myParentFamily.owner;
    }

    @NotNull
    @Override
    public ModNamingIdentifyingFamily<View> getParentFamily() {
      return (ModNamingIdentifyingFamily<View>)myParentFamily;
    }

    /**
     * Created during construction with this view as owner, as are the Rules and Triggers families
     * below.
     */
    private final Columns myColumns = new Columns(this);

    @NotNull
    @Override
    public Columns getColumns() {
      return myColumns;
    }

    private final Rules myRules = new Rules(this);

    @NotNull
    @Override
    public Rules getRules() {
      return myRules;
    }

    private final Triggers myTriggers = new Triggers(this);

    @NotNull
    @Override
    public Triggers getTriggers() {
      return myTriggers;
    }

    /**
     * Answers COLUMN, RULE and TRIGGER only. INDEX and KEY yield null because a View declares no
     * such families.
     */
    @Override
    @Nullable
    public ModFamily<? extends BasicModElement> familyOf(@NotNull ObjectKind kind) {
      if (kind == ObjectKind.COLUMN) return myColumns;
      if (kind == ObjectKind.RULE) return myRules;
      if (kind == ObjectKind.TRIGGER) return myTriggers;
      return null;
    }

    /**
     * Positional family of ViewColumn elements.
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

    /**
     * Builds the same Rule class as Table.Rules, so Rule.getLikeStoredTable() has to cast to the
     * interface rather than to a concrete owner.
     */
    private final class Rules extends BaseNamingIdentifyingFamily<Rule> {
      private Rules(@NotNull View owner) {
        super(owner);
      }

      @Override
      protected Rule instantiate() {
        return new Rule(this);
      }
    }

    /**
     * Builds the same Trigger class used by Table and MatView.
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
     * Starts null by Java default.
     */
    private String myComment;

    @Override
    @Nullable
    public String getComment() {
      return myComment;
    }

    @Override
    public void setComment(@Nullable String comment) {
      if (eq(myComment, comment)) return;
      modifying();

      myComment = comment;
    }

    private boolean mySystem;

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

    private long myStateNumber;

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

    private long myObjectId = Long.MIN_VALUE;

    @Override
    public long getObjectId() {
      return myObjectId;
    }

    @Override
    public void setObjectId(long objectId) {
      if (myObjectId == objectId) return;
      modifying();

      // the owning database indexes its elements by object id
      Database database = parent(Database.class);
      database.deregisterIdentifiedElement(myObjectId);
      myObjectId = objectId;
      database.registerIdentifiedElement(myObjectId, this);
    }

    /**
     * An immutable list of SourceError, defaulting to empty.
     */
    @NotNull
    private List<SourceError> myErrors = Collections.emptyList();

    @NotNull
    @Override
    public List<SourceError> getErrors() {
      return myErrors;
    }

    /**
     * Null is treated as empty. A non-empty list always counts as a change, even when it matches
     * the stored one.
     */
    @Override
    public void setErrors(@Nullable List<SourceError> errors) {
      List<SourceError> x = errors != null ? ImmutableList.copyOf(errors) : Collections.<SourceError>emptyList();
      // Skips modifying() only when nothing was stored before and nothing is being stored now.
      if (x.isEmpty() && myErrors.isEmpty()) return;
      modifying();

      myErrors = x;
    }

    /**
     * Defaults to false. This is a stored flag only; it is not derived from the error list.
     */
    private boolean myInvalid;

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

    /**
     * Defaults to NONE, keeping the equals receiver in the setter non-null.
     */
    @NotNull
    private PostgresCheckOption myCheckOption = PostgresCheckOption.NONE;

    @NotNull
    @Override
    public PostgresCheckOption getCheckOption() {
      return myCheckOption;
    }

    /**
     * Uses equals on the stored option. The same option again returns without calling modifying().
     */
    @Override
    public void setCheckOption(@NotNull PostgresCheckOption checkOption) {
      if (myCheckOption.equals(checkOption)) return;
      modifying();

      myCheckOption = checkOption;
    }
  }

  /**
   * A column of a View, held in a positional family. It stores position, comment, data type,
   * not-null flag and state number, with no object id.
   */
  final class ViewColumn extends BaseRegularNamedElement implements PostgresModViewColumn {
    private ViewColumn(@NotNull BaseFamily<? extends ViewColumn> parentFamily) {
      super(parentFamily);
    }

    @NotNull
    @Override
    public View getView() {
      // Valid because only View.Columns creates ViewColumn.
      return (View)myParentFamily.owner;
    }

    @NotNull
    @Override
    public ModPositioningNamingFamily<ViewColumn> getParentFamily() {
      return (ModPositioningNamingFamily<ViewColumn>)myParentFamily;
    }

    @Override
    @Nullable
    public ModFamily<? extends BasicModElement> familyOf(@NotNull ObjectKind kind) {
      return null;
    }

    /**
     * Starts at 0 by Java default.
     */
    private short myPosition;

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

    private String myComment;

    @Override
    @Nullable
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
     * Starts at NO_DATA_TYPE.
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

    private boolean myNotNull;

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
     * Starts at 0 by Java default.
     */
    private long myStateNumber;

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
   * A MatView element inside a Schema. It owns Columns, Indices, Rules and Triggers families and
   * stores a comment, system and invalid flags, state number, errors and object id.
   */
  final class MatView extends BaseRegularNamedElement implements PostgresModMatView {
    private MatView(@NotNull BaseFamily<? extends MatView> parentFamily) {
      super(parentFamily);
    }

    /**
     * Positional family of MatViewColumn elements.
     */
    private final class Columns extends BasePositioningNamingFamily<MatViewColumn> {
      private Columns(@NotNull MatView owner) {
        super(owner);
      }

      @Override
      protected MatViewColumn instantiate() {
        return new MatViewColumn(this);
      }
    }

    /**
     * Builds the same Index class as Table.Indices, which is why Index.getTable() returns the
     * interface type.
     */
    private final class Indices extends BaseNamingIdentifyingFamily<Index> {
      private Indices(@NotNull MatView owner) {
        super(owner);
      }

      @Override
      protected Index instantiate() {
        return new Index(this);
      }
    }

    private final class Rules extends BaseNamingIdentifyingFamily<Rule> {
      private Rules(@NotNull MatView owner) {
        super(owner);
      }

      @Override
      protected Rule instantiate() {
        return new Rule(this);
      }
    }

    private final class Triggers extends BaseNamingIdentifyingFamily<Trigger> {
      private Triggers(@NotNull MatView owner) {
        super(owner);
      }

      @Override
      protected Trigger instantiate() {
        return new Trigger(this);
      }
    }

    /**
     * Valid because only Schema.MatViews constructs a MatView.
     */
    @Override
    public @NotNull Schema getSchema() {
      return (Schema)myParentFamily.owner;
    }

    @Override
    public @NotNull ModNamingIdentifyingFamily<MatView> getParentFamily() {
      //noinspection unchecked
      return (ModNamingIdentifyingFamily<MatView>)myParentFamily;
    }

    /**
     * Each family field is built during construction with this MatView as owner.
     */
    private final @NotNull Columns myColumns = new Columns(this);

    @Override
    public @NotNull Columns getColumns() {
      return myColumns;
    }

    private final @NotNull Indices myIndices = new Indices(this);

    @Override
    public @NotNull Indices getIndices() {
      return myIndices;
    }

    private final @NotNull Rules myRules = new Rules(this);

    @Override
    public @NotNull Rules getRules() {
      return myRules;
    }

    private final @NotNull Triggers myTriggers = new Triggers(this);

    @Override
    public @NotNull Triggers getTriggers() {
      return myTriggers;
    }

    /**
     * Four kinds map to families: COLUMN, INDEX, RULE and TRIGGER. KEY, FOREIGN_KEY and CHECK
     * yield null, since MatView declares none of those.
     */
    @Override
    public @Nullable ModFamily<? extends BasicModElement> familyOf(@NotNull ObjectKind kind) {
      if (kind == ObjectKind.COLUMN) {
        return myColumns;
      }
      if (kind == ObjectKind.INDEX) {
        return myIndices;
      }
      if (kind == ObjectKind.RULE) {
        return myRules;
      }
      if (kind == ObjectKind.TRIGGER) {
        return myTriggers;
      }
      return null;
    }

    private @Nullable String myComment = null;

    @Override
    public @Nullable String getComment() {
      return myComment;
    }

    @Override
    public void setComment(@Nullable String comment) {
      if (eq(myComment, comment)) {
        return;
      }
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
      if (mySystem == system) {
        return;
      }
      modifying();
      mySystem = system;
    }

    private long myStateNumber = 0L;

    @Override
    public long getStateNumber() {
      return myStateNumber;
    }

    @Override
    public void setStateNumber(long stateNumber) {
      if (myStateNumber == stateNumber) {
        return;
      }
      modifying();
      myStateNumber = stateNumber;
    }

    /**
     * Immutable error list, defaulting to empty.
     */
    private @NotNull List<SourceError> myErrors = Collections.emptyList();

    @Override
    public @NotNull List<SourceError> getErrors() {
      return myErrors;
    }

    /**
     * Null becomes empty. The early return needs both the old and the new lists to be empty.
     */
    @Override
    public void setErrors(@Nullable List<SourceError> errors) {
      List<SourceError> x = errors != null? ImmutableList.copyOf(errors) : Collections.emptyList();
      if (x.isEmpty() && myErrors.isEmpty()) {
        return;
      }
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
      if (myInvalid == invalid) {
        return;
      }
      modifying();
      myInvalid = invalid;
    }

    private long myObjectId = Long.MIN_VALUE;

    @Override
    public long getObjectId() {
      return myObjectId;
    }

    /**
     * Re-keys this MatView in the Database map. A call with the unchanged id returns before
     * modifying().
     */
    @Override
    public void setObjectId(long objectId) {
      if (myObjectId == objectId) {
        return;
      }
      modifying();
      // keep the database's id registry in sync with the new id
      Database database = parent(Database.class);
      database.deregisterIdentifiedElement(myObjectId);
      myObjectId = objectId;
      database.registerIdentifiedElement(myObjectId, this);
    }
  }

  /**
   * A column of a MatView in a positional family, with no object id.
   */
  final class MatViewColumn extends BaseRegularNamedElement implements PostgresModMatViewColumn {
    private MatViewColumn(@NotNull BaseFamily<? extends MatViewColumn> parentFamily) {
      super(parentFamily);
    }

    @Override
    public @NotNull MatView getMatView() {
      // Valid because only MatView.Columns builds MatViewColumn.
      return (MatView)myParentFamily.owner;
    }

    @Override
    public @NotNull ModPositioningNamingFamily<MatViewColumn> getParentFamily() {
      //noinspection unchecked
      return (ModPositioningNamingFamily<MatViewColumn>)myParentFamily;
    }

    @Override
    public @Nullable ModFamily<? extends BasicModElement> familyOf(@NotNull ObjectKind kind) {
      return null;
    }

    /**
     * A short starting at 0. The setter only stores it.
     */
    private short myPosition = 0;

    @Override
    public short getPosition() {
      return myPosition;
    }

    @Override
    public void setPosition(short position) {
      if (myPosition == position) {
        return;
      }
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
      if (eq(myComment, comment)) {
        return;
      }
      modifying();
      myComment = comment;
    }

    /**
     * Starts at NO_DATA_TYPE, so equals in the setter has a receiver.
     */
    private @NotNull DataType myDataType = ModelConsts.NO_DATA_TYPE;

    @Override
    public @NotNull DataType getDataType() {
      return myDataType;
    }

    @Override
    public void setDataType(@NotNull DataType dataType) {
      if (myDataType.equals(dataType)) {
        return;
      }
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
      if (myNotNull == notNull) {
        return;
      }
      modifying();
      myNotNull = notNull;
    }

    private long myStateNumber = 0L;

    @Override
    public long getStateNumber() {
      return myStateNumber;
    }

    @Override
    public void setStateNumber(long stateNumber) {
      if (myStateNumber == stateNumber) {
        return;
      }
      modifying();
      myStateNumber = stateNumber;
    }
  }

  /**
   * An index owned by either a Table or a MatView, since both declare an Indices family that
   * builds this class. It stores a comment, column names, a reverse set, a condition, unique and
   * function-based flags, and an object id.
   */
  final class Index extends BaseRegularNamedElement implements PostgresModIndex {
    private Index(@NotNull BaseFamily<? extends Index> parentFamily) {
      super(parentFamily);
    }

    @Override
    public @NotNull PostgresModLikeStoredTable getTable() {
      // Cast to the shared interface rather than to Table, because the owning family may belong to
      // a MatView.
      return (PostgresModLikeStoredTable)myParentFamily.owner;
    }

    @Override
    public @NotNull ModNamingIdentifyingFamily<Index> getParentFamily() {
      //noinspection unchecked
      return (ModNamingIdentifyingFamily<Index>)myParentFamily;
    }

    /**
     * A leaf element: every kind yields null.
     */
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
      if (eq(myComment, comment)) {
        return;
      }
      modifying();
      myComment = comment;
    }

    /**
     * Ordered column names. As a list it can hold repeats and keeps the given order.
     */
    private @NotNull List<String> myColNames = Collections.emptyList();

    @Override
    public @NotNull List<String> getColNames() {
      return myColNames;
    }

    /**
     * Null becomes empty. ImmutableList.copyOf throws if any name is null.
     */
    @Override
    public void setColNames(@Nullable List<String> colNames) {
      List<String> x = colNames != null? ImmutableList.copyOf(colNames) : Collections.emptyList();
      if (x.isEmpty() && myColNames.isEmpty()) {
        return;
      }
      modifying();
      myColNames = x;
    }

    /**
     * A separate set of names. Nothing here requires its members to appear in the column name
     * list.
     */
    private @NotNull Set<String> myReverseColNames = Collections.emptySet();

    @Override
    public @NotNull Set<String> getReverseColNames() {
      return myReverseColNames;
    }

    /**
     * Null becomes empty. Duplicates collapse in the ImmutableSet copy: {"a","a"} cannot occur in
     * the stored value.
     */
    @Override
    public void setReverseColNames(@Nullable Set<String> reverseColNames) {
      // A null element in the argument makes ImmutableSet.copyOf throw before the field is
      // touched.
      Set<String> x = reverseColNames != null? ImmutableSet.copyOf(reverseColNames) : Collections.emptySet();
      if (x.isEmpty() && myReverseColNames.isEmpty()) {
        return;
      }
      modifying();
      myReverseColNames = x;
    }

    /**
     * Nullable condition text. It is null until set.
     */
    private @Nullable String myCondition = null;

    @Override
    public @Nullable String getCondition() {
      return myCondition;
    }

    @Override
    public void setCondition(@Nullable String condition) {
      if (eq(myCondition, condition)) {
        return;
      }
      modifying();
      myCondition = condition;
    }

    /**
     * Defaults to false.
     */
    private boolean myUnique = false;

    @Override
    public boolean isUnique() {
      return myUnique;
    }

    @Override
    public void setUnique(boolean unique) {
      if (myUnique == unique) {
        return;
      }
      modifying();
      myUnique = unique;
    }

    /**
     * Defaults to false. This is a stored flag only.
     */
    private boolean myFunctionBased = false;

    @Override
    public boolean isFunctionBased() {
      return myFunctionBased;
    }

    @Override
    public void setFunctionBased(boolean functionBased) {
      if (myFunctionBased == functionBased) {
        return;
      }
      modifying();
      myFunctionBased = functionBased;
    }

    /**
     * Unset sentinel until setObjectId assigns a real id.
     */
    private long myObjectId = Long.MIN_VALUE;

    @Override
    public long getObjectId() {
      return myObjectId;
    }

    /**
     * Re-keys this index in the Database map. Setting the same id again is a no-op that does not
     * reach modifying().
     */
    @Override
    public void setObjectId(long objectId) {
      if (myObjectId == objectId) {
        return;
      }
      modifying();
      // keep the database's id registry in sync with the new id
      Database database = parent(Database.class);
      database.deregisterIdentifiedElement(myObjectId);
      myObjectId = objectId;
      database.registerIdentifiedElement(myObjectId, this);
    }
  }

  /**
   * A check constraint owned by a Table's Checks family. It stores a comment, column names,
   * deferrable and initially-deferred flags, a predicate and an object id.
   */
  final class Check extends BaseRegularNamedElement implements PostgresModCheck {

    private Check(@NotNull BaseFamily<? extends Check> parentFamily) {
      super(parentFamily);
    }

    @Override
    public @NotNull Table getTable() {
      // Holds because Table.Checks is the only creator of Check. DefType's checks use DefTypeCheck
      // instead.
      return (Table)myParentFamily.owner;
    }

    @Override
    public @NotNull ModNamingIdentifyingFamily<Check> getParentFamily() {
      return (ModNamingIdentifyingFamily<Check>)myParentFamily;
    }

    @Override
    public @Nullable ModFamily<? extends BasicModElement> familyOf(@NotNull ObjectKind kind) {
      return null;
    }

    // region PostgresModCheck properties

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
     * Ordered column names, defaulting to empty.
     */
    private @NotNull List<String> myColNames = Collections.emptyList();
    @Override
    public @NotNull List<String> getColNames() {
      return myColNames;
    }
    @Override
    public void setColNames(@Nullable List<String> colNames) {
      List<String> x = colNames != null ? ImmutableList.copyOf(colNames) : Collections.<String>emptyList();
      if (x.isEmpty() && myColNames.isEmpty()) return;
      modifying();
      myColNames = x;
    }

    /**
     * Two flags stored independently with the usual guard; neither setter reads the other.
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
     * Nullable predicate text.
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

    // endregion

    // region object id

    private long myObjectId = Long.MIN_VALUE;
    @Override
    public long getObjectId() {
      return myObjectId;
    }
    /**
     * The Database is found through parent(Database.class) after modifying() runs. The old id is
     * removed before the new one is stored.
     */
    @Override
    public void setObjectId(long objectId) {
      if (myObjectId == objectId) return;
      modifying();
      // re-register this element in the database under its new id
      Database database = parent(Database.class);
      database.deregisterIdentifiedElement(myObjectId);
      myObjectId = objectId;
      database.registerIdentifiedElement(myObjectId, this);
    }

    // endregion
  }

  /**
   * A foreign key owned by a Table. It stores its own column names and the referenced side as an
   * id, column positions and names, plus delete and update rules, deferral flags and its own
   * object id.
   */
  final class ForeignKey extends BaseRegularNamedElement implements PostgresModForeignKey {

    private ForeignKey(@NotNull BaseFamily<? extends ForeignKey> parentFamily) {
      super(parentFamily);
    }

    @Override
    public @NotNull Table getTable() {
      // Valid because only Table.ForeignKeys creates ForeignKey.
      return (Table)myParentFamily.owner;
    }

    @Override
    public @NotNull ModNamingIdentifyingFamily<ForeignKey> getParentFamily() {
      return (ModNamingIdentifyingFamily<ForeignKey>)myParentFamily;
    }

    @Override
    public @Nullable ModFamily<? extends BasicModElement> familyOf(@NotNull ObjectKind kind) {
      return null;
    }

    // region PostgresModForeignKey properties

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
     * Local column names in their given order.
     */
    private @NotNull List<String> myColNames = Collections.emptyList();
    @Override
    public @NotNull List<String> getColNames() {
      return myColNames;
    }
    @Override
    public void setColNames(@Nullable List<String> colNames) {
      List<String> x = colNames != null ? ImmutableList.copyOf(colNames) : Collections.<String>emptyList();
      if (x.isEmpty() && myColNames.isEmpty()) return;
      modifying();
      myColNames = x;
    }

    /**
     * Defaults to 0, not the Long.MIN_VALUE sentinel used for object ids. It is a plain stored
     * number and is never registered in the Database map.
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
     * Referenced column positions as boxed shorts, defaulting to empty. They are stored as given
     * and not checked against the referenced table.
     */
    private @NotNull List<Short> myRefColPositions = Collections.emptyList();
    @Override
    public @NotNull List<Short> getRefColPositions() {
      return myRefColPositions;
    }
    /**
     * Null becomes empty. A list such as [1, 2] replacing an equal [1, 2] still calls modifying(),
     * since only emptiness is compared.
     */
    @Override
    public void setRefColPositions(@Nullable List<Short> refColPositions) {
      // Each Short is copied into an immutable list, and a null element makes copyOf throw.
      List<Short> x = refColPositions != null ? ImmutableList.copyOf(refColPositions) : Collections.<Short>emptyList();
      if (x.isEmpty() && myRefColPositions.isEmpty()) return;
      modifying();
      myRefColPositions = x;
    }

    /**
     * The referenced schema, table and key are kept as names, independent of refTableId.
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

    /**
     * Nullable name of the referenced key.
     */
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
     * Referenced column names, ordered to pair with the local column name list by index.
     */
    private @NotNull List<String> myRefColNames = Collections.emptyList();
    @Override
    public @NotNull List<String> getRefColNames() {
      return myRefColNames;
    }
    @Override
    public void setRefColNames(@Nullable List<String> refColNames) {
      List<String> x = refColNames != null ? ImmutableList.copyOf(refColNames) : Collections.<String>emptyList();
      if (x.isEmpty() && myRefColNames.isEmpty()) return;
      modifying();
      myRefColNames = x;
    }

    /**
     * Both rules default to no_action, so the equals call in their setters always has a receiver.
     */
    private @NotNull CascadeRule myOnDelete = CascadeRule.no_action;
    @Override
    public @NotNull CascadeRule getOnDelete() {
      return myOnDelete;
    }
    @Override
    public void setOnDelete(@NotNull CascadeRule onDelete) {
      // Equality on the enum value. The same rule again returns without calling modifying().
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

    /**
     * Defaults to false, as does the initially-deferred flag below.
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

    // endregion

    // region object id

    private long myObjectId = Long.MIN_VALUE;
    @Override
    public long getObjectId() {
      return myObjectId;
    }
    /**
     * Re-keys this foreign key in the Database map under its new object id. The reference id above
     * is untouched.
     */
    @Override
    public void setObjectId(long objectId) {
      if (myObjectId == objectId) return;
      modifying();
      // re-register this element in the database under its new id
      Database database = parent(Database.class);
      database.deregisterIdentifiedElement(myObjectId);
      myObjectId = objectId;
      database.registerIdentifiedElement(myObjectId, this);
    }

    // endregion
  }

  /**
   * A key owned by a Table. It stores a comment, deferral flags, column names, an underlying index
   * name, a primary flag and an object id.
   */
  final class Key extends BaseRegularNamedElement implements PostgresModKey {

    private Key(@NotNull BaseFamily<? extends Key> parentFamily) {
      super(parentFamily);
    }

    @Override
    public @NotNull Table getTable() {
      // Valid because only Table.Keys creates Key.
      return (Table)myParentFamily.owner;
    }

    @Override
    public @NotNull ModNamingIdentifyingFamily<Key> getParentFamily() {
      return (ModNamingIdentifyingFamily<Key>)myParentFamily;
    }

    @Override
    public @Nullable ModFamily<? extends BasicModElement> familyOf(@NotNull ObjectKind kind) {
      return null;
    }

    // region PostgresModKey properties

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
     * Ordered key column names, defaulting to empty.
     */
    private @NotNull List<String> myColNames = Collections.emptyList();
    @Override
    public @NotNull List<String> getColNames() {
      return myColNames;
    }
    @Override
    public void setColNames(@Nullable List<String> colNames) {
      List<String> x = colNames != null ? ImmutableList.copyOf(colNames) : Collections.<String>emptyList();
      if (x.isEmpty() && myColNames.isEmpty()) return;
      modifying();
      myColNames = x;
    }

    /**
     * The index is kept as a name string, not as a link to an Index element.
     */
    private @Nullable String myUnderlyingIndexName = null;
    @Override
    public @Nullable String getUnderlyingIndexName() {
      return myUnderlyingIndexName;
    }
    @Override
    public void setUnderlyingIndexName(@Nullable String underlyingIndexName) {
      if (eq(myUnderlyingIndexName, underlyingIndexName)) return;
      modifying();
      myUnderlyingIndexName = underlyingIndexName;
    }

    /**
     * Defaults to false. Nothing here limits a table to one primary key.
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

    // endregion

    // region object id

    private long myObjectId = Long.MIN_VALUE;
    @Override
    public long getObjectId() {
      return myObjectId;
    }
    /**
     * Re-keys this key in the Database map. An unchanged id returns early.
     */
    @Override
    public void setObjectId(long objectId) {
      if (myObjectId == objectId) return;
      modifying();
      // re-register this element in the database under its new id
      Database database = parent(Database.class);
      database.deregisterIdentifiedElement(myObjectId);
      myObjectId = objectId;
      database.registerIdentifiedElement(myObjectId, this);
    }

    // endregion
  }

  /**
   * A routine inside a Schema. It owns a positional Arguments family and stores a comment, errors,
   * invalid flag, state number, volatility, argument and result definitions, language name,
   * routine kind, returns-set flag and object id.
   */
  final class Routine extends BaseRegularNamedElement implements PostgresModRoutine {

    /**
     * Positional family whose Argument elements carry positions, not object ids.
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

    private Routine(@NotNull BaseFamily<? extends Routine> parentFamily) {
      super(parentFamily);
    }

    @Override
    @NotNull
    public Schema getSchema() {
      // Valid because only Schema.Routines builds a Routine.
      return (Schema) myParentFamily.owner;
    }

    @Override
    @NotNull
    public ModNamingIdentifyingFamily<Routine> getParentFamily() {
      return (ModNamingIdentifyingFamily<Routine>) myParentFamily;
    }

    /**
     * Created during construction with this routine as owner.
     */
    private final Arguments myArguments = new Arguments(this);

    @Override
    @NotNull
    public Arguments getArguments() {
      return myArguments;
    }

    /**
     * Only ARGUMENT maps to a family. Any other kind yields null.
     */
    @Override
    @Nullable
    public ModFamily<? extends BasicModElement> familyOf(@NotNull ObjectKind kind) {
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
    public void setComment(@Nullable String comment) {
      if (BaseModel.eq(myComment, comment)) {
        return;
      }
      modifying();
      myComment = comment;
    }

    /**
     * Immutable error list, defaulting to empty.
     */
    @NotNull
    private List<SourceError> myErrors = Collections.emptyList();

    @Override
    @NotNull
    public List<SourceError> getErrors() {
      return myErrors;
    }

    /**
     * Null is treated as empty. Equal non-empty lists still count as a change.
     */
    @Override
    public void setErrors(@Nullable List<SourceError> errors) {
      final List<SourceError> x = errors != null ? ImmutableList.copyOf(errors) : Collections.<SourceError>emptyList();
      if (x.isEmpty() && myErrors.isEmpty()) {
        return;
      }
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
      if (myInvalid == invalid) {
        return;
      }
      modifying();
      myInvalid = invalid;
    }

    private long myStateNumber = 0L;

    @Override
    public long getStateNumber() {
      return myStateNumber;
    }

    @Override
    public void setStateNumber(long stateNumber) {
      if (myStateNumber == stateNumber) {
        return;
      }
      modifying();
      myStateNumber = stateNumber;
    }

    /**
     * Unlike the other enum-valued fields here, this one defaults to null, and its setter compares
     * with BaseModel.eq instead of equals.
     */
    @Nullable
    private PostgresVolatilityKind myVolatilityKind = null;

    @Override
    @Nullable
    public PostgresVolatilityKind getVolatilityKind() {
      return myVolatilityKind;
    }

    /**
     * Null is an allowed value, and setting null while null is stored returns early if eq treats
     * the two as equal.
     */
    @Override
    public void setVolatilityKind(@Nullable PostgresVolatilityKind volatilityKind) {
      if (BaseModel.eq(myVolatilityKind, volatilityKind)) {
        return;
      }
      modifying();
      myVolatilityKind = volatilityKind;
    }

    /**
     * Text of the argument list, kept separately from the Arguments family. Nothing here keeps the
     * two in agreement.
     */
    @Nullable
    private String myArgumentsDefinition = null;

    @Override
    @Nullable
    public String getArgumentsDefinition() {
      return myArgumentsDefinition;
    }

    @Override
    public void setArgumentsDefinition(@Nullable String argumentsDefinition) {
      if (BaseModel.eq(myArgumentsDefinition, argumentsDefinition)) {
        return;
      }
      modifying();
      myArgumentsDefinition = argumentsDefinition;
    }

    /**
     * Nullable results definition text.
     */
    @Nullable
    private String myResultsDefinition = null;

    @Override
    @Nullable
    public String getResultsDefinition() {
      return myResultsDefinition;
    }

    @Override
    public void setResultsDefinition(@Nullable String resultsDefinition) {
      if (BaseModel.eq(myResultsDefinition, resultsDefinition)) {
        return;
      }
      modifying();
      myResultsDefinition = resultsDefinition;
    }

    /**
     * The language is kept as a name string.
     */
    @Nullable
    private String myLanguageName = null;

    @Override
    @Nullable
    public String getLanguageName() {
      return myLanguageName;
    }

    @Override
    public void setLanguageName(@Nullable String languageName) {
      if (BaseModel.eq(myLanguageName, languageName)) {
        return;
      }
      modifying();
      myLanguageName = languageName;
    }

    /**
     * Defaults to DasRoutine.Kind.NONE, so equals in the setter always has a receiver.
     */
    @NotNull
    private DasRoutine.Kind myRoutineKind = DasRoutine.Kind.NONE;

    @Override
    @NotNull
    public DasRoutine.Kind getRoutineKind() {
      return myRoutineKind;
    }

    /**
     * Equality on the stored kind. The same kind again returns before modifying().
     */
    @Override
    public void setRoutineKind(@NotNull DasRoutine.Kind routineKind) {
      if (myRoutineKind.equals(routineKind)) {
        return;
      }
      modifying();
      myRoutineKind = routineKind;
    }

    /**
     * Defaults to false.
     */
    private boolean myReturnsSet = false;

    @Override
    public boolean isReturnsSet() {
      return myReturnsSet;
    }

    @Override
    public void setReturnsSet(boolean returnsSet) {
      if (myReturnsSet == returnsSet) {
        return;
      }
      modifying();
      myReturnsSet = returnsSet;
    }

    private long myObjectId = Long.MIN_VALUE;

    @Override
    public long getObjectId() {
      return myObjectId;
    }

    /**
     * Re-keys this routine in the Database map after modifying(). The old id is removed first.
     */
    @Override
    public void setObjectId(long objectId) {
      if (myObjectId == objectId) {
        return;
      }
      modifying();
      // the database indexes elements by object id, so re-register under the new one
      final Database database = parent(Database.class);
      database.deregisterIdentifiedElement(myObjectId);
      myObjectId = objectId;
      database.registerIdentifiedElement(myObjectId, this);
    }
  }

  /**
   * An argument of a Routine, held in the positional Arguments family. It stores position,
   * comment, direction, data type and default expression, with no object id.
   */
  final class Argument extends BaseRegularNamedElement implements PostgresModArgument {

    private Argument(@NotNull BaseFamily<? extends Argument> parentFamily) {
      super(parentFamily);
    }

    @Override
    @NotNull
    public Routine getRoutine() {
      // Valid because only Routine.Arguments creates Argument.
      return (Routine) myParentFamily.owner;
    }

    @Override
    @NotNull
    public ModPositioningNamingFamily<Argument> getParentFamily() {
      return (ModPositioningNamingFamily<Argument>) myParentFamily;
    }

    @Override
    @Nullable
    public ModFamily<? extends BasicModElement> familyOf(@NotNull ObjectKind kind) {
      return null;
    }

    /**
     * A short starting at 0. The setter only stores it.
     */
    private short myPosition = 0;

    @Override
    public short getPosition() {
      return myPosition;
    }

    @Override
    public void setPosition(short position) {
      if (myPosition == position) {
        return;
      }
      modifying();
      myPosition = position;
    }

    @Nullable
    private String myComment = null;

    @Override
    @Nullable
    public String getComment() {
      return myComment;
    }

    @Override
    public void setComment(@Nullable String comment) {
      if (BaseModel.eq(myComment, comment)) {
        return;
      }
      modifying();
      myComment = comment;
    }

    /**
     * Defaults to IN.
     */
    @NotNull
    private DasArgument.Direction myArgumentDirection = DasArgument.Direction.IN;

    @Override
    @NotNull
    public DasArgument.Direction getArgumentDirection() {
      return myArgumentDirection;
    }

    /**
     * Compared with equals on the stored direction, so the stored value must stay non-null.
     */
    @Override
    public void setArgumentDirection(@NotNull DasArgument.Direction argumentDirection) {
      if (myArgumentDirection.equals(argumentDirection)) {
        return;
      }
      modifying();
      myArgumentDirection = argumentDirection;
    }

    /**
     * Starts at NO_DATA_TYPE.
     */
    @NotNull
    private DataType myDataType = ModelConsts.NO_DATA_TYPE;

    @Override
    @NotNull
    public DataType getDataType() {
      return myDataType;
    }

    @Override
    public void setDataType(@NotNull DataType dataType) {
      if (myDataType.equals(dataType)) {
        return;
      }
      modifying();
      myDataType = dataType;
    }

    /**
     * Nullable default expression text.
     */
    @Nullable
    private String myDefaultExpression = null;

    @Override
    @Nullable
    public String getDefaultExpression() {
      return myDefaultExpression;
    }

    @Override
    public void setDefaultExpression(@Nullable String defaultExpression) {
      if (BaseModel.eq(myDefaultExpression, defaultExpression)) {
        return;
      }
      modifying();
      myDefaultExpression = defaultExpression;
    }
  }

  /**
   * An operator inside a Schema. It is a leaf that stores a comment, state number, kind, called
   * routine name, left, right and result types, and an object id.
   */
  final class Operator extends BaseRegularNamedElement implements PostgresModOperator {

    private Operator(@NotNull BaseFamily<? extends Operator> parentFamily) {
      super(parentFamily);
    }

    @Override
    @NotNull
    public Schema getSchema() {
      // Valid because only Schema.Operators builds an Operator.
      return (Schema) myParentFamily.owner;
    }

    @Override
    @NotNull
    public ModNamingIdentifyingFamily<Operator> getParentFamily() {
      return (ModNamingIdentifyingFamily<Operator>) myParentFamily;
    }

    @Override
    @Nullable
    public ModFamily<? extends BasicModElement> familyOf(@NotNull ObjectKind kind) {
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
    public void setComment(@Nullable String comment) {
      if (BaseModel.eq(myComment, comment)) {
        return;
      }
      modifying();
      myComment = comment;
    }

    private long myStateNumber = 0L;

    @Override
    public long getStateNumber() {
      return myStateNumber;
    }

    @Override
    public void setStateNumber(long stateNumber) {
      if (myStateNumber == stateNumber) {
        return;
      }
      modifying();
      myStateNumber = stateNumber;
    }

    /**
     * Defaults to UNKNOWN, keeping the equals receiver non-null.
     */
    @NotNull
    private PostgresOperatorKind myOperatorKind = PostgresOperatorKind.UNKNOWN;

    @Override
    @NotNull
    public PostgresOperatorKind getOperatorKind() {
      return myOperatorKind;
    }

    @Override
    public void setOperatorKind(@NotNull PostgresOperatorKind operatorKind) {
      if (myOperatorKind.equals(operatorKind)) {
        return;
      }
      modifying();
      myOperatorKind = operatorKind;
    }

    /**
     * The called routine is kept as a name, not as a link to a Routine element.
     */
    @Nullable
    private String myCallRoutineName = null;

    @Override
    @Nullable
    public String getCallRoutineName() {
      return myCallRoutineName;
    }

    @Override
    public void setCallRoutineName(@Nullable String callRoutineName) {
      if (BaseModel.eq(myCallRoutineName, callRoutineName)) {
        return;
      }
      modifying();
      myCallRoutineName = callRoutineName;
    }

    /**
     * All three operand and result types start at NO_DATA_TYPE, and each has an equals-guarded
     * setter.
     */
    @NotNull
    private DataType myLeftType = ModelConsts.NO_DATA_TYPE;

    @Override
    @NotNull
    public DataType getLeftType() {
      return myLeftType;
    }

    @Override
    public void setLeftType(@NotNull DataType leftType) {
      if (myLeftType.equals(leftType)) {
        return;
      }
      modifying();
      myLeftType = leftType;
    }

    /**
     * Starts at NO_DATA_TYPE, like the left type.
     */
    @NotNull
    private DataType myRightType = ModelConsts.NO_DATA_TYPE;

    @Override
    @NotNull
    public DataType getRightType() {
      return myRightType;
    }

    @Override
    public void setRightType(@NotNull DataType rightType) {
      if (myRightType.equals(rightType)) {
        return;
      }
      modifying();
      myRightType = rightType;
    }

    /**
     * Starts at NO_DATA_TYPE.
     */
    @NotNull
    private DataType myResultType = ModelConsts.NO_DATA_TYPE;

    @Override
    @NotNull
    public DataType getResultType() {
      return myResultType;
    }

    @Override
    public void setResultType(@NotNull DataType resultType) {
      if (myResultType.equals(resultType)) {
        return;
      }
      modifying();
      myResultType = resultType;
    }

    /**
     * Unset sentinel until setObjectId runs.
     */
    private long myObjectId = Long.MIN_VALUE;

    @Override
    public long getObjectId() {
      return myObjectId;
    }

    /**
     * Re-keys this operator in the Database map. Unchanged ids return early.
     */
    @Override
    public void setObjectId(long objectId) {
      if (myObjectId == objectId) {
        return;
      }
      modifying();
      // the database indexes elements by object id, so re-register under the new one
      final Database database = parent(Database.class);
      database.deregisterIdentifiedElement(myObjectId);
      myObjectId = objectId;
      database.registerIdentifiedElement(myObjectId, this);
    }
  }

  /**
   * A rule owned by a Table, View or MatView, since each of these declares a Rules family that
   * builds this class. It stores a comment, state number, turn, events, condition, fire mode,
   * errors, invalid flag, commands and object id.
   */
  final class Rule extends BaseModel.BaseRegularNamedElement implements PostgresModRule {
    private Rule(@NotNull BaseFamily<? extends Rule> parentFamily) {
      super(parentFamily);
    }

    @Override
    public @NotNull PostgresModLikeStoredTable getLikeStoredTable() {
      // Cast to the shared interface, because the owning family may belong to any of the three
      // owner types.
      return (PostgresModLikeStoredTable)myParentFamily.owner;
    }

    @Override
    public @NotNull ModNamingIdentifyingFamily<Rule> getParentFamily() {
      return (ModNamingIdentifyingFamily<Rule>)myParentFamily;
    }

    @Override
    public @Nullable ModFamily<? extends BasicModElement> familyOf(@NotNull ObjectKind kind) {
      return null;
    }

    /**
     * Fields in this class are declared after their accessors. Field initializers still run during
     * construction, so every field holds its default before any method can be called.
     */
    public @Nullable String getComment() {
      return myComment;
    }

    public void setComment(@Nullable String _comment) {
      if (eq(myComment, _comment)) return;
      modifying();
      myComment = _comment;
    }

    /**
     * Starts null.
     */
    private @Nullable String myComment = null;

    public long getStateNumber() {
      return myStateNumber;
    }

    public void setStateNumber(long _stateNumber) {
      if (myStateNumber == _stateNumber) return;
      modifying();
      myStateNumber = _stateNumber;
    }

    private long myStateNumber = 0;

    /**
     * Nullable turn value, compared with eq in the setter.
     */
    public @Nullable TrigTurn getTurn() {
      return myTurn;
    }

    public void setTurn(@Nullable TrigTurn _turn) {
      if (eq(myTurn, _turn)) return;
      modifying();
      myTurn = _turn;
    }

    /**
     * Starts null.
     */
    private @Nullable TrigTurn myTurn = null;

    public @NotNull Set<TrigEvent> getEvents() {
      return myEvents;
    }

    /**
     * Null becomes empty. Duplicate events collapse in the ImmutableSet copy, and a null element
     * makes copyOf throw.
     */
    public void setEvents(@Nullable Set<TrigEvent> _events) {
      Set<TrigEvent> x = _events != null? ImmutableSet.copyOf(_events) : Collections.emptySet();
      if (x.isEmpty() && myEvents.isEmpty()) return;
      modifying();
      myEvents = x;
    }

    /**
     * Starts as the shared empty set.
     */
    private @NotNull Set<TrigEvent> myEvents = Collections.emptySet();

    public @Nullable String getCondition() {
      return myCondition;
    }

    /**
     * Nullable condition text with an eq guard.
     */
    public void setCondition(@Nullable String _condition) {
      if (eq(myCondition, _condition)) return;
      modifying();
      myCondition = _condition;
    }

    private @Nullable String myCondition = null;

    /**
     * Nullable fire mode, defaulting to null.
     */
    public @Nullable PostgresFireMode getFireMode() {
      return myFireMode;
    }

    public void setFireMode(@Nullable PostgresFireMode _fireMode) {
      if (eq(myFireMode, _fireMode)) return;
      modifying();
      myFireMode = _fireMode;
    }

    private @Nullable PostgresFireMode myFireMode = null;

    public @NotNull List<SourceError> getErrors() {
      return myErrors;
    }

    /**
     * Null becomes empty. The early return needs both old and new lists to be empty.
     */
    public void setErrors(@Nullable List<SourceError> _errors) {
      List<SourceError> x = _errors != null? ImmutableList.copyOf(_errors) : Collections.emptyList();
      if (x.isEmpty() && myErrors.isEmpty()) return;
      modifying();
      myErrors = x;
    }

    private @NotNull List<SourceError> myErrors = Collections.emptyList();

    public boolean isInvalid() {
      return myInvalid;
    }

    public void setInvalid(boolean _invalid) {
      if (myInvalid == _invalid) return;
      modifying();
      myInvalid = _invalid;
    }

    private boolean myInvalid = false;

    /**
     * Ordered command texts, defaulting to empty.
     */
    public @NotNull List<String> getCommands() {
      return myCommands;
    }

    /**
     * Null becomes empty. Order and duplicates survive the ImmutableList copy.
     */
    public void setCommands(@Nullable List<String> _commands) {
      List<String> x = _commands != null? ImmutableList.copyOf(_commands) : Collections.emptyList();
      if (x.isEmpty() && myCommands.isEmpty()) return;
      modifying();
      myCommands = x;
    }

    private @NotNull List<String> myCommands = Collections.emptyList();

    public long getObjectId() {
      return myObjectId;
    }

    /**
     * Same re-registration as the other identified elements. The old id is removed before the
     * field changes, and the new id is added after.
     */
    public void setObjectId(long _objectId) {
      if (myObjectId == _objectId) return;
      modifying();
      // Found after modifying() runs. The same Database is used for both map updates.
      Database _db = parent(Database.class);
      _db.deregisterIdentifiedElement(myObjectId);
      myObjectId = _objectId;
      _db.registerIdentifiedElement(myObjectId, this);
    }

    /**
     * Unset sentinel, so a new Rule is not in the Database map.
     */
    private long myObjectId = Long.MIN_VALUE;

  }

  /**
   * A trigger owned by a Table, View or MatView. It stores a comment, state number, turn, events,
   * condition, fire mode, called routine id, deferral flags and object id.
   */
  final class Trigger extends BaseModel.BaseRegularNamedElement implements PostgresModTrigger {
    private Trigger(@NotNull BaseFamily<? extends Trigger> parentFamily) {
      super(parentFamily);
    }

    @Override
    public @NotNull PostgresModLikeStoredTable getLikeStoredTable() {
      // Cast to the shared interface because the Triggers family may belong to any of the three
      // owner types.
      return (PostgresModLikeStoredTable)myParentFamily.owner;
    }

    @Override
    public @NotNull ModNamingIdentifyingFamily<Trigger> getParentFamily() {
      return (ModNamingIdentifyingFamily<Trigger>)myParentFamily;
    }

    @Override
    public @Nullable ModFamily<? extends BasicModElement> familyOf(@NotNull ObjectKind kind) {
      return null;
    }

    /**
     * Accessors come before the fields they use. Declaration order does not change when the field
     * initializers run.
     */
    public @Nullable String getComment() {
      return myComment;
    }

    public void setComment(@Nullable String _comment) {
      if (eq(myComment, _comment)) return;
      modifying();
      myComment = _comment;
    }

    private @Nullable String myComment = null;

    public long getStateNumber() {
      return myStateNumber;
    }

    public void setStateNumber(long _stateNumber) {
      if (myStateNumber == _stateNumber) return;
      modifying();
      myStateNumber = _stateNumber;
    }

    private long myStateNumber = 0;

    /**
     * Nullable turn, compared with eq.
     */
    public @Nullable TrigTurn getTurn() {
      return myTurn;
    }

    public void setTurn(@Nullable TrigTurn _turn) {
      if (eq(myTurn, _turn)) return;
      modifying();
      myTurn = _turn;
    }

    private @Nullable TrigTurn myTurn = null;

    public @NotNull Set<TrigEvent> getEvents() {
      return myEvents;
    }

    /**
     * Null becomes empty. Duplicates collapse, and null elements make ImmutableSet.copyOf throw.
     */
    public void setEvents(@Nullable Set<TrigEvent> _events) {
      Set<TrigEvent> x = _events != null? ImmutableSet.copyOf(_events) : Collections.emptySet();
      if (x.isEmpty() && myEvents.isEmpty()) return;
      modifying();
      myEvents = x;
    }

    private @NotNull Set<TrigEvent> myEvents = Collections.emptySet();

    public @Nullable String getCondition() {
      return myCondition;
    }

    public void setCondition(@Nullable String _condition) {
      if (eq(myCondition, _condition)) return;
      modifying();
      myCondition = _condition;
    }

    private @Nullable String myCondition = null;

    public @Nullable PostgresFireMode getFireMode() {
      return myFireMode;
    }

    public void setFireMode(@Nullable PostgresFireMode _fireMode) {
      if (eq(myFireMode, _fireMode)) return;
      modifying();
      myFireMode = _fireMode;
    }

    private @Nullable PostgresFireMode myFireMode = null;

    /**
     * The called routine is kept as a raw id. This class does not look it up.
     */
    public long getCallRoutineId() {
      return myCallRoutineId;
    }

    public void setCallRoutineId(long _callRoutineId) {
      if (myCallRoutineId == _callRoutineId) return;
      modifying();
      myCallRoutineId = _callRoutineId;
    }

    /**
     * Defaults to 0, not the object id sentinel, and is never registered in the Database map.
     */
    private long myCallRoutineId = 0;

    /**
     * Deferral flags default to false and are stored independently of each other.
     */
    public boolean isDeferrable() {
      return myDeferrable;
    }

    public void setDeferrable(boolean _deferrable) {
      if (myDeferrable == _deferrable) return;
      modifying();
      myDeferrable = _deferrable;
    }

    private boolean myDeferrable = false;

    public boolean isInitiallyDeferred() {
      return myInitiallyDeferred;
    }

    public void setInitiallyDeferred(boolean _initiallyDeferred) {
      if (myInitiallyDeferred == _initiallyDeferred) return;
      modifying();
      myInitiallyDeferred = _initiallyDeferred;
    }

    private boolean myInitiallyDeferred = false;

    public long getObjectId() {
      return myObjectId;
    }

    /**
     * Moves this trigger's entry in the Database map from the old id to the new one.
     */
    public void setObjectId(long _objectId) {
      if (myObjectId == _objectId) return;
      modifying();
      Database _db = parent(Database.class);
      _db.deregisterIdentifiedElement(myObjectId);
      myObjectId = _objectId;
      _db.registerIdentifiedElement(myObjectId, this);
    }

    /**
     * Unset sentinel until setObjectId gives the trigger a real id.
     */
    private long myObjectId = Long.MIN_VALUE;

  }

}
