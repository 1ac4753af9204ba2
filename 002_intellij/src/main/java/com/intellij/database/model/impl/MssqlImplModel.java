/*
 * Holds an in-memory tree of database catalog objects. A Root owns databases, each database owns
 * schemas, and each schema owns sequences, alias types, table types, tables, views, routines and
 * synonyms; these in turn own columns, indices, keys, foreign keys, checks, triggers and
 * arguments. Each child collection is a family object whose instantiate method is the only caller
 * of its element's private constructor, and familyOf lets generic code reach a family by
 * ObjectKind. Scalar setters return early when the new value equals the old one and otherwise call
 * the inherited modifying hook before writing; list and set setters return early only when old and
 * new are both empty. Elements that carry an object id register themselves in the enclosing
 * Database's id map, so a database can resolve its identified descendants by id.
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
import com.intellij.database.model.families.ModNamingIdentifyingFamily;
import com.intellij.database.model.families.ModPositioningNamingFamily;
import com.intellij.database.model.mssql.MsModAliasType;
import com.intellij.database.model.mssql.MsModArgument;
import com.intellij.database.model.mssql.MsModCheck;
import com.intellij.database.model.mssql.MsModDatabase;
import com.intellij.database.model.mssql.MsModForeignKey;
import com.intellij.database.model.mssql.MsModIndex;
import com.intellij.database.model.mssql.MsModKey;
import com.intellij.database.model.mssql.MsModLikeMajorTable;
import com.intellij.database.model.mssql.MsModLikeTable;
import com.intellij.database.model.mssql.MsModModel;
import com.intellij.database.model.mssql.MsModRoot;
import com.intellij.database.model.mssql.MsModRoutine;
import com.intellij.database.model.mssql.MsModSchema;
import com.intellij.database.model.mssql.MsModSequence;
import com.intellij.database.model.mssql.MsModSynonym;
import com.intellij.database.model.mssql.MsModTable;
import com.intellij.database.model.mssql.MsModTableColumn;
import com.intellij.database.model.mssql.MsModTableType;
import com.intellij.database.model.mssql.MsModTableTypeColumn;
import com.intellij.database.model.mssql.MsModTrigger;
import com.intellij.database.model.mssql.MsModView;
import com.intellij.database.model.mssql.MsModViewColumn;
import com.intellij.database.model.mssql.MsRoot;
import com.intellij.database.model.properties.CascadeRule;
import com.intellij.database.model.properties.MsRoutineType;
import com.intellij.database.model.properties.MsServerType;

import gnu.trove.TLongObjectHashMap;

import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Top of the object model: it owns exactly one Root, and every element class below is a non-static
 * inner class, so each element instance is bound to the model instance that created its root.
 */
final class MssqlImplModel extends BaseModel implements MsModModel {
  /**
   * Created eagerly with the model and final, so getRoot never returns null and hands out the same
   * Root on every call.
   */
  private final Root myRoot = new Root();

  @NotNull
  @Override
  public MsRoot getRoot() {
    return myRoot;
  }

  /**
   * Top node of the tree, holding the database family and the server type; its constructor is
   * private, so the only Root that exists is the one this model creates in its field initializer.
   */
  final class Root extends BaseRoot implements MsModRoot {
    private Root() {}

    /**
     * The Databases family is built with this Root as its owner, which is what Database.getRoot
     * later reads back by casting the family's owner.
     */
    private final Databases myDatabases = new Databases(this);

    @NotNull
    @Override
    public Databases getDatabases() {
      return myDatabases;
    }

    /**
     * Only ObjectKind.DATABASE maps to a family at this level; any other kind, SCHEMA or TABLE
     * included, yields null, so code looking for deeper objects must first walk down to a Database
     * or Schema.
     */
    @Nullable
    @Override
    public ModFamily<? extends BasicModElement> familyOf(@NotNull ObjectKind kind) {
      return kind == ObjectKind.DATABASE
             ? myDatabases
             : null;
    }

    /**
     * Starts as UNKNOWN rather than null, so getServerType can keep its NotNull contract before
     * anything has set a value.
     */
    @NotNull
    private MsServerType myServerType = MsServerType.UNKNOWN;

    @NotNull
    @Override
    public MsServerType getServerType() {
      return myServerType;
    }

    @Override
    public void setServerType(@NotNull MsServerType serverType) {
      // The current value is never null, so equals can be called on it directly; an unchanged type
      // returns before modifying, so repeating the same value never reaches the hook.
      if (myServerType.equals(serverType)) return;
      // The hook runs while the old server type is still in the field; the assignment follows only
      // after it returns.
      modifying();
      myServerType = serverType;
    }

    /**
     * The only place a Database is constructed, since Database's constructor is private;
     * instantiate passes this family so the new element knows the family, and through it the Root,
     * it belongs to.
     */
    private final class Databases extends BaseNamingIdentifyingFamily<Database> {
      private Databases(@NotNull Root owner) {super(owner);}

      @Override
      protected Database instantiate() {
        return new Database(this);
      }
    }
  }

  /**
   * A database under the root: it owns the schema family and the id map that it and every
   * identified element below it register into, plus its own comment, collation, current and
   * visible flags.
   */
  final class Database extends BaseRegularNamedElement implements MsModDatabase {
    private Database(@NotNull BaseFamily<? extends Database> parentFamily) {super(parentFamily);}

    @NotNull
    @Override
    public Root getRoot() {
      // The Databases family was built with the Root as owner, so for every Database made through
      // instantiate this cast succeeds.
      return (Root)myParentFamily.owner;
    }

    /**
     * myParentFamily is held with a loose type in the base class; the unchecked cast is sound
     * because Database objects are only created by Databases, a naming-identifying family of
     * Database.
     */
    @NotNull
    @Override
    public ModNamingIdentifyingFamily<Database> getParentFamily() {
      //noinspection unchecked
      return (ModNamingIdentifyingFamily<Database>)myParentFamily;
    }

    /**
     * Schema family owned by this database; Schema.getDatabase recovers this database by casting
     * the family's owner.
     */
    private final Schemas mySchemas = new Schemas(this);

    @NotNull
    @Override
    public Schemas getSchemas() {
      return mySchemas;
    }

    /**
     * Only SCHEMA maps here; tables, views and the other object families are one level further
     * down, on Schema.
     */
    @Nullable
    @Override
    public ModFamily<? extends BasicModElement> familyOf(@NotNull ObjectKind kind) {
      return kind == ObjectKind.SCHEMA
             ? mySchemas
             : null;
    }

    /**
     * Null means the database has no comment; it is also the starting value.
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
      // Either side may be null here, so the comparison goes through the inherited eq helper
      // rather than calling equals on the field.
      if (eq(myComment, comment)) return;
      modifying();
      myComment = comment;
    }

    private boolean myCurrent = false;

    @Override
    public boolean isCurrent() {
      return myCurrent;
    }

    @Override
    public void setCurrent(boolean current) {
      // Plain boolean comparison: calling setCurrent(true) twice reaches modifying only on the
      // first call, which flips the flag from its false default.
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
     * Collation name as a nullable string; null is both the default and the way to clear it.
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

    private final class Schemas extends BaseNamingIdentifyingFamily<Schema> {
      private Schemas(@NotNull Database owner) {super(owner);}

      @Override
      protected Schema instantiate() {
        return new Schema(this);
      }
    }

    /**
     * Id registry shared by this database and every identified element below it;
     * TLongObjectHashMap keys on primitive longs, so ids are stored without boxing. It changes
     * only through registerIdentifiedElement and deregisterIdentifiedElement, which the
     * setObjectId methods call.
     */
    private final TLongObjectHashMap<BasicIdentifiedElement> myIdentifiedElements = new TLongObjectHashMap<BasicIdentifiedElement>();

    /**
     * Long.MIN_VALUE is the unset id every element starts with, so it is never stored. Any other
     * id is put into the map, replacing whatever element was already under it: registering id 7
     * for a table and then id 7 for a view leaves only the view findable under 7.
     */
    void registerIdentifiedElement(long objectId, @NotNull BasicIdentifiedElement identifiedElement) {
      if (objectId != Long.MIN_VALUE) {
        myIdentifiedElements.put(objectId, identifiedElement);
      }
    }

    /**
     * Removes whatever entry currently sits under the id, skipping the Long.MIN_VALUE sentinel;
     * removing an id that has no entry leaves the map as it was.
     */
    void deregisterIdentifiedElement(long objectId) {
      if (objectId != Long.MIN_VALUE) {
        myIdentifiedElements.remove(objectId);
      }
    }

    /**
     * Plain map lookup with no sentinel check: an id never registered, Long.MIN_VALUE included,
     * returns null because that key is never placed in the map.
     */
    @Nullable
    @Override
    public BasicIdentifiedElement findIdentifiedElement(long objectId) {
      return myIdentifiedElements.get(objectId);
    }

    /**
     * Long.MIN_VALUE marks a database whose id has not been set; it is the same value the register
     * and deregister methods skip.
     */
    private long myObjectId = Long.MIN_VALUE;

    @Override
    public long getObjectId() {
      return myObjectId;
    }

    /**
     * Re-keys this database in its own registry: the old id is removed, the field updated, then
     * the new id added. Changing from 10 to 20 makes findIdentifiedElement(10) return null and
     * findIdentifiedElement(20) return this database; changing to Long.MIN_VALUE only removes the
     * old entry.
     */
    @Override
    public void setObjectId(long objectId) {
      if (myObjectId == objectId) return;
      modifying();
      // A database is its own registry, so unlike every other identified element it needs no
      // parent lookup.
      Database database = this;
      // Removal must happen while myObjectId still holds the old id; once the field is overwritten
      // the old key is gone and its entry would keep pointing at this database.
      database.deregisterIdentifiedElement(myObjectId);
      myObjectId = objectId;
      database.registerIdentifiedElement(myObjectId, this);
    }
  }

  /**
   * A schema inside a database: it owns seven object families and records a comment, introspection
   * timestamp, current and visible flags, and two checksums.
   */
  final class Schema extends BaseRegularNamedElement implements MsModSchema {
    private Schema(@NotNull BaseFamily<? extends Schema> parentFamily) {super(parentFamily);}

    @NotNull
    @Override
    public Database getDatabase() {
      // The Schemas family was built with the owning Database, so the owner cast always yields
      // that database.
      return (Database)myParentFamily.owner;
    }

    @NotNull
    @Override
    public ModNamingIdentifyingFamily<Schema> getParentFamily() {
      //noinspection unchecked
      return (ModNamingIdentifyingFamily<Schema>)myParentFamily;
    }

    /**
     * Family of sequences; like the other six families below, it is created with this schema and
     * lives as long as the schema does.
     */
    private final Sequences mySequences = new Sequences(this);

    @NotNull
    @Override
    public Sequences getSequences() {
      return mySequences;
    }

    private final AliasTypes myAliasTypes = new AliasTypes(this);

    @NotNull
    @Override
    public AliasTypes getAliasTypes() {
      return myAliasTypes;
    }

    private final TableTypes myTableTypes = new TableTypes(this);

    @NotNull
    @Override
    public TableTypes getTableTypes() {
      return myTableTypes;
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

    private final Synonyms mySynonyms = new Synonyms(this);

    @NotNull
    @Override
    public Synonyms getSynonyms() {
      return mySynonyms;
    }

    /**
     * Tests the kind against each of the seven families in turn; for example VIEW passes SEQUENCE,
     * ALIAS_TYPE, TABLE_TYPE and TABLE and returns myViews, while COLUMN or INDEX matches nothing
     * here and yields null because those families belong to tables, views and table types.
     */
    @Nullable
    @Override
    public ModFamily<? extends BasicModElement> familyOf(@NotNull ObjectKind kind) {
      return kind == ObjectKind.SEQUENCE
             ? mySequences
             : kind == ObjectKind.ALIAS_TYPE
               ? myAliasTypes
               : kind == ObjectKind.TABLE_TYPE
                 ? myTableTypes
                 : kind == ObjectKind.TABLE
                   ? myTables
                   : kind == ObjectKind.VIEW
                     ? myViews
                     : kind == ObjectKind.ROUTINE
                       ? myRoutines
                       : kind == ObjectKind.SYNONYM
                         ? mySynonyms
                         : null;
    }

    /**
     * Schema comment, null by default and when cleared.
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
     * The Date reference is stored as passed in, so later mutation of that Date object by the
     * caller changes what the getter returns.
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
      // A timestamp equal to the stored one, or null when the stored one is null, returns without
      // calling modifying.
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
      // Same early return as the database flag: only an actual change of value reaches modifying.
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
     * Plain long starting at 0; unlike object ids it has no sentinel value and is never entered in
     * the database registry.
     */
    private long myAliasTypesCheckSum = 0L;

    @Override
    public long getAliasTypesCheckSum() {
      return myAliasTypesCheckSum;
    }

    @Override
    public void setAliasTypesCheckSum(long aliasTypesCheckSum) {
      // Exact long comparison; only a different checksum marks the schema modified.
      if (myAliasTypesCheckSum == aliasTypesCheckSum) return;
      modifying();
      myAliasTypesCheckSum = aliasTypesCheckSum;
    }

    /**
     * Second, independent checksum; setting one checksum never touches the other.
     */
    private long myTableTypesCheckSum = 0L;

    @Override
    public long getTableTypesCheckSum() {
      return myTableTypesCheckSum;
    }

    @Override
    public void setTableTypesCheckSum(long tableTypesCheckSum) {
      if (myTableTypesCheckSum == tableTypesCheckSum) return;
      modifying();
      myTableTypesCheckSum = tableTypesCheckSum;
    }

    /**
     * Each family class here is a private inner class of Schema that passes this schema as owner;
     * the getSchema methods of the elements it builds rely on that owner being a Schema.
     */
    private final class Sequences extends BaseNamingIdentifyingFamily<Sequence> {
      private Sequences(@NotNull Schema owner) {super(owner);}

      @Override
      protected Sequence instantiate() {
        return new Sequence(this);
      }
    }

    /**
     * Builds AliasType elements, the only way to obtain one since AliasType's constructor is
     * private.
     */
    private final class AliasTypes extends BaseNamingIdentifyingFamily<AliasType> {
      private AliasTypes(@NotNull Schema owner) {super(owner);}

      @Override
      protected AliasType instantiate() {
        return new AliasType(this);
      }
    }

    /**
     * Builds TableType elements, each of which creates its own column, index, key and check
     * families in turn.
     */
    private final class TableTypes extends BaseNamingIdentifyingFamily<TableType> {
      private TableTypes(@NotNull Schema owner) {super(owner);}

      @Override
      protected TableType instantiate() {
        return new TableType(this);
      }
    }

    /**
     * Builds Table elements, each owning six child families of its own.
     */
    private final class Tables extends BaseNamingIdentifyingFamily<Table> {
      private Tables(@NotNull Schema owner) {super(owner);}

      @Override
      protected Table instantiate() {
        return new Table(this);
      }
    }

    private final class Views extends BaseNamingIdentifyingFamily<View> {
      private Views(@NotNull Schema owner) {super(owner);}

      @Override
      protected View instantiate() {
        return new View(this);
      }
    }

    /**
     * Builds Routine elements; each new routine starts with an empty Arguments family.
     */
    private final class Routines extends BaseNamingIdentifyingFamily<Routine> {
      private Routines(@NotNull Schema owner) {super(owner);}

      @Override
      protected Routine instantiate() {
        return new Routine(this);
      }
    }

    private final class Synonyms extends BaseNamingIdentifyingFamily<Synonym> {
      private Synonyms(@NotNull Schema owner) {super(owner);}

      @Override
      protected Synonym instantiate() {
        return new Synonym(this);
      }
    }

    /**
     * Unset sentinel for the schema id, matching the value the database registry skips.
     */
    private long myObjectId = Long.MIN_VALUE;

    @Override
    public long getObjectId() {
      return myObjectId;
    }

    /**
     * Same order as the database version, but the registry belongs to the enclosing database found
     * through parent(Database.class); that lookup happens after modifying and before the old id is
     * removed, the order every identified element below repeats.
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
   * A leaf sequence object in a schema: it has no child families, so familyOf answers null for
   * every kind, and it stores data type and identity settings with its timestamps.
   */
  final class Sequence extends BaseRegularNamedElement implements MsModSequence {
    private Sequence(@NotNull BaseFamily<? extends Sequence> parentFamily) {super(parentFamily);}

    @NotNull
    @Override
    public Schema getSchema() {
      return (Schema)myParentFamily.owner;
    }

    @NotNull
    @Override
    public ModNamingIdentifyingFamily<Sequence> getParentFamily() {
      //noinspection unchecked
      return (ModNamingIdentifyingFamily<Sequence>)myParentFamily;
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
     * Creation time as given by the caller, null until set.
     */
    @Nullable
    private Date myCreatedTimestamp = null;

    @Nullable
    @Override
    public Date getCreatedTimestamp() {
      return myCreatedTimestamp;
    }

    @Override
    public void setCreatedTimestamp(@Nullable Date createdTimestamp) {
      if (eq(myCreatedTimestamp, createdTimestamp)) return;
      modifying();
      myCreatedTimestamp = createdTimestamp;
    }

    @Nullable
    private Date myModifiedTimestamp = null;

    @Nullable
    @Override
    public Date getModifiedTimestamp() {
      return myModifiedTimestamp;
    }

    @Override
    public void setModifiedTimestamp(@Nullable Date modifiedTimestamp) {
      if (eq(myModifiedTimestamp, modifiedTimestamp)) return;
      modifying();
      myModifiedTimestamp = modifiedTimestamp;
    }

    /**
     * Starts at the shared NO_DATA_TYPE constant instead of null, so getDataType keeps its NotNull
     * contract.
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
      // Compared by equals on the non-null current type, so a different but equal DataType
      // instance leaves the stored one in place and skips modifying.
      if (myDataType.equals(dataType)) return;
      modifying();
      myDataType = dataType;
    }

    /**
     * Identity settings of the sequence, nullable and compared through eq.
     */
    @Nullable
    private SequenceIdentity myIdentity = null;

    @Nullable
    @Override
    public SequenceIdentity getIdentity() {
      return myIdentity;
    }

    @Override
    public void setIdentity(@Nullable SequenceIdentity identity) {
      if (eq(myIdentity, identity)) return;
      modifying();
      myIdentity = identity;
    }

    private long myObjectId = Long.MIN_VALUE;

    @Override
    public long getObjectId() {
      return myObjectId;
    }

    /**
     * A sequence given id 5 and later id 6 ends up findable through its database under 6 only; the
     * database is looked up afresh on each call rather than cached in a field.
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
   * A user-defined alias type in a schema: a leaf that records its base data type, a not-null
   * flag, an int type id and the usual timestamps.
   */
  final class AliasType extends BaseRegularNamedElement implements MsModAliasType {
    private AliasType(@NotNull BaseFamily<? extends AliasType> parentFamily) {super(parentFamily);}

    @NotNull
    @Override
    public Schema getSchema() {
      return (Schema)myParentFamily.owner;
    }

    @NotNull
    @Override
    public ModNamingIdentifyingFamily<AliasType> getParentFamily() {
      //noinspection unchecked
      return (ModNamingIdentifyingFamily<AliasType>)myParentFamily;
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
    private Date myCreatedTimestamp = null;

    @Nullable
    @Override
    public Date getCreatedTimestamp() {
      return myCreatedTimestamp;
    }

    @Override
    public void setCreatedTimestamp(@Nullable Date createdTimestamp) {
      if (eq(myCreatedTimestamp, createdTimestamp)) return;
      modifying();
      myCreatedTimestamp = createdTimestamp;
    }

    @Nullable
    private Date myModifiedTimestamp = null;

    @Nullable
    @Override
    public Date getModifiedTimestamp() {
      return myModifiedTimestamp;
    }

    @Override
    public void setModifiedTimestamp(@Nullable Date modifiedTimestamp) {
      if (eq(myModifiedTimestamp, modifiedTimestamp)) return;
      modifying();
      myModifiedTimestamp = modifiedTimestamp;
    }

    /**
     * Int type id starting at 0; it is separate from the long object id and takes no part in the
     * database registry.
     */
    private int myTypeId = 0;

    @Override
    public int getTypeId() {
      return myTypeId;
    }

    @Override
    public void setTypeId(int typeId) {
      if (myTypeId == typeId) return;
      modifying();
      myTypeId = typeId;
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

    /**
     * False by default, so an alias type starts out nullable until setNotNull(true) is called.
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

    /**
     * Moves this alias type's entry in the database registry from its old id to the new one; a
     * call with the id it already has returns before touching the registry.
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
   * A table type in a schema: like a table it owns columns, indices, keys and checks, but it has
   * no foreign keys or triggers, and it carries an int type id beside its object id.
   */
  final class TableType extends BaseRegularNamedElement implements MsModTableType {
    private TableType(@NotNull BaseFamily<? extends TableType> parentFamily) {super(parentFamily);}

    @NotNull
    @Override
    public Schema getSchema() {
      return (Schema)myParentFamily.owner;
    }

    @NotNull
    @Override
    public ModNamingIdentifyingFamily<TableType> getParentFamily() {
      //noinspection unchecked
      return (ModNamingIdentifyingFamily<TableType>)myParentFamily;
    }

    /**
     * Column family built with this table type as owner; TableTypeColumn.getTableType casts that
     * owner back.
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

    private final Checks myChecks = new Checks(this);

    @NotNull
    @Override
    public Checks getChecks() {
      return myChecks;
    }

    /**
     * Four kinds map to families here; FOREIGN_KEY and TRIGGER fall through to null since a table
     * type owns neither.
     */
    @Nullable
    @Override
    public ModFamily<? extends BasicModElement> familyOf(@NotNull ObjectKind kind) {
      return kind == ObjectKind.COLUMN
             ? myColumns
             : kind == ObjectKind.INDEX
               ? myIndices
               : kind == ObjectKind.KEY
                 ? myKeys
                 : kind == ObjectKind.CHECK
                   ? myChecks
                   : null;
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
     * Int type id defaulting to 0, kept apart from the long object id used for registry lookup.
     */
    private int myTypeId = 0;

    @Override
    public int getTypeId() {
      return myTypeId;
    }

    @Override
    public void setTypeId(int typeId) {
      if (myTypeId == typeId) return;
      modifying();
      myTypeId = typeId;
    }

    @Nullable
    private Date myCreatedTimestamp = null;

    @Nullable
    @Override
    public Date getCreatedTimestamp() {
      return myCreatedTimestamp;
    }

    @Override
    public void setCreatedTimestamp(@Nullable Date createdTimestamp) {
      if (eq(myCreatedTimestamp, createdTimestamp)) return;
      modifying();
      myCreatedTimestamp = createdTimestamp;
    }

    @Nullable
    private Date myModifiedTimestamp = null;

    @Nullable
    @Override
    public Date getModifiedTimestamp() {
      return myModifiedTimestamp;
    }

    @Override
    public void setModifiedTimestamp(@Nullable Date modifiedTimestamp) {
      if (eq(myModifiedTimestamp, modifiedTimestamp)) return;
      modifying();
      myModifiedTimestamp = modifiedTimestamp;
    }

    /**
     * Columns use a positioning family, as indices do, while keys and checks use
     * naming-identifying families.
     */
    private final class Columns extends BasePositioningNamingFamily<TableTypeColumn> {
      private Columns(@NotNull TableType owner) {super(owner);}

      @Override
      protected TableTypeColumn instantiate() {
        return new TableTypeColumn(this);
      }
    }

    /**
     * Index is shared by tables, views and table types; this family passes the TableType as owner,
     * which Index.getLikeTable then casts to MsModLikeTable.
     */
    private final class Indices extends BasePositioningNamingFamily<Index> {
      private Indices(@NotNull TableType owner) {super(owner);}

      @Override
      protected Index instantiate() {
        return new Index(this);
      }
    }

    /**
     * Keys built here report this table type as their like-table and register their own ids with
     * the database.
     */
    private final class Keys extends BaseNamingIdentifyingFamily<Key> {
      private Keys(@NotNull TableType owner) {super(owner);}

      @Override
      protected Key instantiate() {
        return new Key(this);
      }
    }

    private final class Checks extends BaseNamingIdentifyingFamily<Check> {
      private Checks(@NotNull TableType owner) {super(owner);}

      @Override
      protected Check instantiate() {
        return new Check(this);
      }
    }

    private long myObjectId = Long.MIN_VALUE;

    @Override
    public long getObjectId() {
      return myObjectId;
    }

    /**
     * Registers the table type itself; its columns and indices have no object id and never appear
     * in the registry.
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
   * A column of a table type: a leaf with no object id, so it never enters the database registry;
   * it holds position, data type, nullability, a computed flag, a default expression and identity
   * settings.
   */
  final class TableTypeColumn extends BaseRegularNamedElement implements MsModTableTypeColumn {
    private TableTypeColumn(@NotNull BaseFamily<? extends TableTypeColumn> parentFamily) {super(parentFamily);}

    @NotNull
    @Override
    public TableType getTableType() {
      // Only the TableType's Columns family creates this class, so the owner is always a
      // TableType.
      return (TableType)myParentFamily.owner;
    }

    @NotNull
    @Override
    public ModPositioningNamingFamily<TableTypeColumn> getParentFamily() {
      //noinspection unchecked
      return (ModPositioningNamingFamily<TableTypeColumn>)myParentFamily;
    }

    @Nullable
    @Override
    public ModFamily<? extends BasicModElement> familyOf(@NotNull ObjectKind kind) {
      return null;
    }

    /**
     * Short position defaulting to 0; the setter stores any value it is given, with no range check
     * and no check against sibling columns.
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
     * Computed flag, false until set; it is independent of the default expression below.
     */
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

    /**
     * Default expression kept as raw text, null when the column has none.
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
     * Identity settings for the column, null when it has none; compared through eq like the other
     * nullable fields.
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
  }

  /**
   * A table in a schema and the richest container: six child families, including foreign keys and
   * triggers, which table types lack.
   */
  final class Table extends BaseRegularNamedElement implements MsModTable {
    private Table(@NotNull BaseFamily<? extends Table> parentFamily) {super(parentFamily);}

    @NotNull
    @Override
    public Schema getSchema() {
      return (Schema)myParentFamily.owner;
    }

    @NotNull
    @Override
    public ModNamingIdentifyingFamily<Table> getParentFamily() {
      //noinspection unchecked
      return (ModNamingIdentifyingFamily<Table>)myParentFamily;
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

    /**
     * Only tables own a ForeignKeys family, so every ForeignKey's parent is a Table.
     */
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
     * FOREIGN_KEY passes COLUMN, INDEX and KEY and returns myForeignKeys; ARGUMENT matches none of
     * the six and yields null.
     */
    @Nullable
    @Override
    public ModFamily<? extends BasicModElement> familyOf(@NotNull ObjectKind kind) {
      return kind == ObjectKind.COLUMN
             ? myColumns
             : kind == ObjectKind.INDEX
               ? myIndices
               : kind == ObjectKind.KEY
                 ? myKeys
                 : kind == ObjectKind.FOREIGN_KEY
                   ? myForeignKeys
                   : kind == ObjectKind.CHECK
                     ? myChecks
                     : kind == ObjectKind.TRIGGER
                       ? myTriggers
                       : null;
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
      // Same rule as the other comment setters despite the braced layout: an equal or equally null
      // comment returns before modifying.
      if (eq(myComment, comment)) {
        return;
      }

      modifying();
      myComment = comment;
    }

    @Nullable
    private Date myCreatedTimestamp = null;

    @Nullable
    @Override
    public Date getCreatedTimestamp() {
      return myCreatedTimestamp;
    }

    @Override
    public void setCreatedTimestamp(@Nullable Date createdTimestamp) {
      if (eq(myCreatedTimestamp, createdTimestamp)) return;
      modifying();
      myCreatedTimestamp = createdTimestamp;
    }

    @Nullable
    private Date myModifiedTimestamp = null;

    @Nullable
    @Override
    public Date getModifiedTimestamp() {
      return myModifiedTimestamp;
    }

    @Override
    public void setModifiedTimestamp(@Nullable Date modifiedTimestamp) {
      if (eq(myModifiedTimestamp, modifiedTimestamp)) return;
      modifying();
      myModifiedTimestamp = modifiedTimestamp;
    }

    /**
     * Builds TableColumn elements; their short position is kept on each column.
     */
    private final class Columns extends BasePositioningNamingFamily<TableColumn> {
      private Columns(@NotNull Table owner) {super(owner);}

      @Override
      protected TableColumn instantiate() {
        return new TableColumn(this);
      }
    }

    private final class Indices extends BasePositioningNamingFamily<Index> {
      private Indices(@NotNull Table owner) {super(owner);}

      @Override
      protected Index instantiate() {
        return new Index(this);
      }
    }

    private final class Keys extends BaseNamingIdentifyingFamily<Key> {
      private Keys(@NotNull Table owner) {super(owner);}

      @Override
      protected Key instantiate() {
        return new Key(this);
      }
    }

    /**
     * Because this family exists only on Table, ForeignKey.getTable can cast its owner straight to
     * Table.
     */
    private final class ForeignKeys extends BaseNamingIdentifyingFamily<ForeignKey> {
      private ForeignKeys(@NotNull Table owner) {super(owner);}

      @Override
      protected ForeignKey instantiate() {
        return new ForeignKey(this);
      }
    }

    private final class Checks extends BaseNamingIdentifyingFamily<Check> {
      private Checks(@NotNull Table owner) {super(owner);}

      @Override
      protected Check instantiate() {
        return new Check(this);
      }
    }

    /**
     * Triggers created here get this Table as owner; Trigger.getTable casts it to
     * MsModLikeMajorTable.
     */
    private final class Triggers extends BaseNamingIdentifyingFamily<Trigger> {
      private Triggers(@NotNull Table owner) {super(owner);}

      @Override
      protected Trigger instantiate() {
        return new Trigger(this);
      }
    }

    private long myObjectId = Long.MIN_VALUE;

    @Override
    public long getObjectId() {
      return myObjectId;
    }

    /**
     * Registers the table under its new id in the enclosing database, after removing any entry
     * under the previous id.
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
   * A table column with the same stored properties as a table type column, but parented by a Table
   * and returned through getTable.
   */
  final class TableColumn extends BaseRegularNamedElement implements MsModTableColumn {
    private TableColumn(@NotNull BaseFamily<? extends TableColumn> parentFamily) {super(parentFamily);}

    @NotNull
    @Override
    public Table getTable() {
      return (Table)myParentFamily.owner;
    }

    @NotNull
    @Override
    public ModPositioningNamingFamily<TableColumn> getParentFamily() {
      //noinspection unchecked
      return (ModPositioningNamingFamily<TableColumn>)myParentFamily;
    }

    @Nullable
    @Override
    public ModFamily<? extends BasicModElement> familyOf(@NotNull ObjectKind kind) {
      return null;
    }

    /**
     * Position within the table's column family, 0 until set.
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

    /**
     * Columns start nullable; only setNotNull(true) changes that.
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

    @Nullable
    private SequenceIdentity mySequenceIdentity = null;

    @Nullable
    @Override
    public SequenceIdentity getSequenceIdentity() {
      return mySequenceIdentity;
    }

    @Override
    public void setSequenceIdentity(@Nullable SequenceIdentity sequenceIdentity) {
      // A null identity replacing a stored one, or the reverse, counts as a change and reaches
      // modifying; null replacing null does not.
      if (eq(mySequenceIdentity, sequenceIdentity)) {
        return;
      }

      modifying();
      mySequenceIdentity = sequenceIdentity;
    }
  }

  /**
   * A view in a schema: it owns columns, indices, keys, checks and triggers but no foreign keys,
   * and adds an encrypted flag.
   */
  final class View extends BaseRegularNamedElement implements MsModView {
    private View(@NotNull BaseFamily<? extends View> parentFamily) {super(parentFamily);}

    @NotNull
    @Override
    public Schema getSchema() {
      return (Schema)myParentFamily.owner;
    }

    @NotNull
    @Override
    public ModNamingIdentifyingFamily<View> getParentFamily() {
      //noinspection unchecked
      return (ModNamingIdentifyingFamily<View>)myParentFamily;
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

    @Nullable
    @Override
    public ModFamily<? extends BasicModElement> familyOf(@NotNull ObjectKind kind) {
      // Five kinds map here; FOREIGN_KEY returns null for a view even though the same kind
      // resolves on a table.
      return kind == ObjectKind.COLUMN
             ? myColumns
             : kind == ObjectKind.INDEX
               ? myIndices
               : kind == ObjectKind.KEY
                 ? myKeys
                 : kind == ObjectKind.CHECK
                   ? myChecks
                   : kind == ObjectKind.TRIGGER
                     ? myTriggers
                     : null;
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
     * Encrypted flag, false by default; views, routines and triggers each keep their own copy of
     * this flag.
     */
    private boolean myEncrypted = false;

    @Override
    public boolean isEncrypted() {
      return myEncrypted;
    }

    @Override
    public void setEncrypted(boolean encrypted) {
      if (myEncrypted == encrypted) return;
      modifying();
      myEncrypted = encrypted;
    }

    @Nullable
    private Date myCreatedTimestamp = null;

    @Nullable
    @Override
    public Date getCreatedTimestamp() {
      return myCreatedTimestamp;
    }

    @Override
    public void setCreatedTimestamp(@Nullable Date createdTimestamp) {
      if (eq(myCreatedTimestamp, createdTimestamp)) return;
      modifying();
      myCreatedTimestamp = createdTimestamp;
    }

    @Nullable
    private Date myModifiedTimestamp = null;

    @Nullable
    @Override
    public Date getModifiedTimestamp() {
      return myModifiedTimestamp;
    }

    @Override
    public void setModifiedTimestamp(@Nullable Date modifiedTimestamp) {
      if (eq(myModifiedTimestamp, modifiedTimestamp)) return;
      modifying();
      myModifiedTimestamp = modifiedTimestamp;
    }

    /**
     * Builds ViewColumn elements, which keep fewer properties than table columns.
     */
    private final class Columns extends BasePositioningNamingFamily<ViewColumn> {
      private Columns(@NotNull View owner) {super(owner);}

      @Override
      protected ViewColumn instantiate() {
        return new ViewColumn(this);
      }
    }

    private final class Indices extends BasePositioningNamingFamily<Index> {
      private Indices(@NotNull View owner) {super(owner);}

      @Override
      protected Index instantiate() {
        return new Index(this);
      }
    }

    private final class Keys extends BaseNamingIdentifyingFamily<Key> {
      private Keys(@NotNull View owner) {super(owner);}

      @Override
      protected Key instantiate() {
        return new Key(this);
      }
    }

    private final class Checks extends BaseNamingIdentifyingFamily<Check> {
      private Checks(@NotNull View owner) {super(owner);}

      @Override
      protected Check instantiate() {
        return new Check(this);
      }
    }

    /**
     * Triggers on a view are the same Trigger class as on a table; the view is stored as their
     * owner.
     */
    private final class Triggers extends BaseNamingIdentifyingFamily<Trigger> {
      private Triggers(@NotNull View owner) {super(owner);}

      @Override
      protected Trigger instantiate() {
        return new Trigger(this);
      }
    }

    private long myObjectId = Long.MIN_VALUE;

    @Override
    public long getObjectId() {
      return myObjectId;
    }

    /**
     * Re-registers the view under its new id in the enclosing database's registry.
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
   * A view column: no computed flag, default expression, identity or object id, only position,
   * comment, data type and nullability.
   */
  final class ViewColumn extends BaseRegularNamedElement implements MsModViewColumn {
    private ViewColumn(@NotNull BaseFamily<? extends ViewColumn> parentFamily) {super(parentFamily);}

    @NotNull
    @Override
    public View getView() {
      return (View)myParentFamily.owner;
    }

    @NotNull
    @Override
    public ModPositioningNamingFamily<ViewColumn> getParentFamily() {
      //noinspection unchecked
      return (ModPositioningNamingFamily<ViewColumn>)myParentFamily;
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
   * An index shared by tables, views and table types; it has no object id, so the database
   * registry cannot find it, and it keeps column names, reversed column names, clustering and
   * uniqueness.
   */
  final class Index extends BaseRegularNamedElement implements MsModIndex {
    private Index(@NotNull BaseFamily<? extends Index> parentFamily) {super(parentFamily);}

    /**
     * The owner is whichever Table, View or TableType built this index through its Indices family.
     */
    @NotNull
    @Override
    public MsModLikeTable getLikeTable() {
      return (MsModLikeTable)myParentFamily.owner;
    }

    @NotNull
    @Override
    public ModPositioningNamingFamily<Index> getParentFamily() {
      //noinspection unchecked
      return (ModPositioningNamingFamily<Index>)myParentFamily;
    }

    @Nullable
    @Override
    public ModFamily<? extends BasicModElement> familyOf(@NotNull ObjectKind kind) {
      return null;
    }

    /**
     * Position within the owner's positioning index family, 0 until set.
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
     * Empty immutable list by default; the setter stores an immutable copy, so neither later edits
     * to the caller's list nor callers of the getter can change the stored names.
     */
    @NotNull
    private List<String> myColNames = Collections.emptyList();

    @NotNull
    @Override
    public List<String> getColNames() {
      return myColNames;
    }

    /**
     * Null and empty input both become an empty list. The early return fires only when old and new
     * are both empty; any non-empty input reaches modifying even if equal to the current list, so
     * setting [a, b] twice calls modifying twice. ImmutableList.copyOf throws NullPointerException
     * for a null element before any state changes.
     */
    @Override
    public void setColNames(@Nullable List<String> colNames) {
      List<String> x = colNames != null
                       ? ImmutableList.copyOf(colNames)
                       : Collections.<String>emptyList();
      if (x.isEmpty() && myColNames.isEmpty()) return;
      modifying();
      myColNames = x;
    }

    /**
     * Names of columns sorted in reverse within this index, stored as an immutable set that keeps
     * the iteration order of the set passed in.
     */
    @NotNull
    private Set<String> myReverseColNames = Collections.emptySet();

    @NotNull
    @Override
    public Set<String> getReverseColNames() {
      return myReverseColNames;
    }

    /**
     * Clearing works with either null or an empty set; the call does nothing only when the stored
     * set is already empty.
     */
    @Override
    public void setReverseColNames(@Nullable Set<String> reverseColNames) {
      Set<String> x = reverseColNames != null
                      ? ImmutableSet.copyOf(reverseColNames)
                      : Collections.<String>emptySet();
      if (x.isEmpty() && myReverseColNames.isEmpty()) return;
      modifying();
      myReverseColNames = x;
    }

    /**
     * Clustering flag, false until set.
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
     * Uniqueness flag, false until set; it is independent of the clustering flag.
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
   * A key constraint on a table, view or table type; unlike Index it has an object id and
   * registers with the database, and it records column names, deferral flags, the backing index
   * name and whether it is the primary key.
   */
  final class Key extends BaseRegularNamedElement implements MsModKey {
    private Key(@NotNull BaseFamily<? extends Key> parentFamily) {super(parentFamily);}

    @NotNull
    @Override
    public MsModLikeTable getLikeTable() {
      // Owner is the Table, View or TableType whose Keys family created this key.
      return (MsModLikeTable)myParentFamily.owner;
    }

    @NotNull
    @Override
    public ModNamingIdentifyingFamily<Key> getParentFamily() {
      //noinspection unchecked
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

    @Nullable
    private Date myCreatedTimestamp = null;

    @Nullable
    @Override
    public Date getCreatedTimestamp() {
      return myCreatedTimestamp;
    }

    @Override
    public void setCreatedTimestamp(@Nullable Date createdTimestamp) {
      if (eq(myCreatedTimestamp, createdTimestamp)) return;
      modifying();
      myCreatedTimestamp = createdTimestamp;
    }

    @Nullable
    private Date myModifiedTimestamp = null;

    @Nullable
    @Override
    public Date getModifiedTimestamp() {
      return myModifiedTimestamp;
    }

    @Override
    public void setModifiedTimestamp(@Nullable Date modifiedTimestamp) {
      if (eq(myModifiedTimestamp, modifiedTimestamp)) return;
      modifying();
      myModifiedTimestamp = modifiedTimestamp;
    }

    @NotNull
    private List<String> myColNames = Collections.emptyList();

    @NotNull
    @Override
    public List<String> getColNames() {
      return myColNames;
    }

    /**
     * A null list clears the names; equal non-empty lists are still copied and stored after
     * modifying runs.
     */
    @Override
    public void setColNames(@Nullable List<String> colNames) {
      List<String> x = colNames != null
                       ? ImmutableList.copyOf(colNames)
                       : Collections.<String>emptyList();
      if (x.isEmpty() && myColNames.isEmpty()) return;
      modifying();
      myColNames = x;
    }

    /**
     * Deferrable and initially-deferred are stored as two independent flags; nothing here requires
     * one to be set for the other.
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
     * Stored as a plain nullable name; nothing here checks that an Index of that name exists in
     * the owner's index family.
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
     * Primary-key flag, false by default; several keys of one owner can each be set to true, since
     * nothing here compares siblings.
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

    /**
     * The registry this key joins belongs to the database above its owner and that owner's schema,
     * found through parent(Database.class).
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
   * A foreign key owned only by tables; it names its target by id, schema, table and key names and
   * referenced column names, and records update and delete rules.
   */
  final class ForeignKey extends BaseRegularNamedElement implements MsModForeignKey {
    private ForeignKey(@NotNull BaseFamily<? extends ForeignKey> parentFamily) {super(parentFamily);}

    @NotNull
    @Override
    public Table getTable() {
      return (Table)myParentFamily.owner;
    }

    @NotNull
    @Override
    public ModNamingIdentifyingFamily<ForeignKey> getParentFamily() {
      //noinspection unchecked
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

    @Nullable
    private Date myCreatedTimestamp = null;

    @Nullable
    @Override
    public Date getCreatedTimestamp() {
      return myCreatedTimestamp;
    }

    @Override
    public void setCreatedTimestamp(@Nullable Date createdTimestamp) {
      if (eq(myCreatedTimestamp, createdTimestamp)) return;
      modifying();
      myCreatedTimestamp = createdTimestamp;
    }

    @Nullable
    private Date myModifiedTimestamp = null;

    @Nullable
    @Override
    public Date getModifiedTimestamp() {
      return myModifiedTimestamp;
    }

    @Override
    public void setModifiedTimestamp(@Nullable Date modifiedTimestamp) {
      if (eq(myModifiedTimestamp, modifiedTimestamp)) return;
      modifying();
      myModifiedTimestamp = modifiedTimestamp;
    }

    @NotNull
    private List<String> myColNames = Collections.emptyList();

    @NotNull
    @Override
    public List<String> getColNames() {
      return myColNames;
    }

    /**
     * Local column names, replaced wholesale on each non-empty call; there is no way to edit a
     * single entry in place.
     */
    @Override
    public void setColNames(@Nullable List<String> colNames) {
      List<String> x = colNames != null
                       ? ImmutableList.copyOf(colNames)
                       : Collections.<String>emptyList();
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
     * Starts at 0 rather than at the Long.MIN_VALUE sentinel used for object ids; this class
     * stores it but never resolves it to an element.
     */
    private long myRefTableId = 0L;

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
     * Referenced schema, table and key are held as names, so renaming the target elsewhere in the
     * model leaves these strings as they were.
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
     * Referenced column names, held in their own list with the same immutable-copy storage as the
     * local names; nothing checks the two lists have equal length.
     */
    @NotNull
    private List<String> myRefColNames = Collections.emptyList();

    @NotNull
    @Override
    public List<String> getRefColNames() {
      return myRefColNames;
    }

    /**
     * Null becomes an empty list; an empty call on an already empty list returns without calling
     * modifying.
     */
    @Override
    public void setRefColNames(@Nullable List<String> refColNames) {
      List<String> x = refColNames != null
                       ? ImmutableList.copyOf(refColNames)
                       : Collections.<String>emptyList();
      if (x.isEmpty() && myRefColNames.isEmpty()) return;
      modifying();
      myRefColNames = x;
    }

    /**
     * Both cascade rules default to no_action rather than null, which keeps their getters NotNull.
     */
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
     * Delete rule, set independently of the update rule above.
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

    private long myObjectId = Long.MIN_VALUE;

    @Override
    public long getObjectId() {
      return myObjectId;
    }

    /**
     * Registers the foreign key under its id in the database above its table, so
     * findIdentifiedElement can return it.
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
   * A check constraint on a table, view or table type, with an object id, column names, deferral
   * flags and a predicate.
   */
  final class Check extends BaseRegularNamedElement implements MsModCheck {
    private Check(@NotNull BaseFamily<? extends Check> parentFamily) {super(parentFamily);}

    @NotNull
    @Override
    public MsModLikeTable getLikeTable() {
      return (MsModLikeTable)myParentFamily.owner;
    }

    @NotNull
    @Override
    public ModNamingIdentifyingFamily<Check> getParentFamily() {
      //noinspection unchecked
      return (ModNamingIdentifyingFamily<Check>)myParentFamily;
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
    private Date myCreatedTimestamp = null;

    @Nullable
    @Override
    public Date getCreatedTimestamp() {
      return myCreatedTimestamp;
    }

    @Override
    public void setCreatedTimestamp(@Nullable Date createdTimestamp) {
      if (eq(myCreatedTimestamp, createdTimestamp)) return;
      modifying();
      myCreatedTimestamp = createdTimestamp;
    }

    @Nullable
    private Date myModifiedTimestamp = null;

    @Nullable
    @Override
    public Date getModifiedTimestamp() {
      return myModifiedTimestamp;
    }

    @Override
    public void setModifiedTimestamp(@Nullable Date modifiedTimestamp) {
      if (eq(myModifiedTimestamp, modifiedTimestamp)) return;
      modifying();
      myModifiedTimestamp = modifiedTimestamp;
    }

    @NotNull
    private List<String> myColNames = Collections.emptyList();

    @NotNull
    @Override
    public List<String> getColNames() {
      return myColNames;
    }

    /**
     * Same storage rule as the other column-name setters: an immutable copy, with null meaning
     * empty.
     */
    @Override
    public void setColNames(@Nullable List<String> colNames) {
      List<String> x = colNames != null
                       ? ImmutableList.copyOf(colNames)
                       : Collections.<String>emptyList();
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
     * Check condition kept as raw text, null when not set.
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
     * Moves the check's registry entry to the new id, removing the old entry first.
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
   * A routine in a schema: it owns a positioned argument family and records encryption,
   * timestamps, a routine kind and a nullable routine type.
   */
  final class Routine extends BaseRegularNamedElement implements MsModRoutine {
    private Routine(@NotNull BaseFamily<? extends Routine> parentFamily) {super(parentFamily);}

    @NotNull
    @Override
    public Schema getSchema() {
      return (Schema)myParentFamily.owner;
    }

    @NotNull
    @Override
    public ModNamingIdentifyingFamily<Routine> getParentFamily() {
      //noinspection unchecked
      return (ModNamingIdentifyingFamily<Routine>)myParentFamily;
    }

    private final Arguments myArguments = new Arguments(this);

    @NotNull
    @Override
    public Arguments getArguments() {
      return myArguments;
    }

    /**
     * Only ARGUMENT maps to a family; every other kind yields null.
     */
    @Nullable
    @Override
    public ModFamily<? extends BasicModElement> familyOf(@NotNull ObjectKind kind) {
      return kind == ObjectKind.ARGUMENT
             ? myArguments
             : null;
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

    private boolean myEncrypted = false;

    @Override
    public boolean isEncrypted() {
      return myEncrypted;
    }

    @Override
    public void setEncrypted(boolean encrypted) {
      if (myEncrypted == encrypted) return;
      modifying();
      myEncrypted = encrypted;
    }

    @Nullable
    private Date myCreatedTimestamp = null;

    @Nullable
    @Override
    public Date getCreatedTimestamp() {
      return myCreatedTimestamp;
    }

    @Override
    public void setCreatedTimestamp(@Nullable Date createdTimestamp) {
      if (eq(myCreatedTimestamp, createdTimestamp)) return;
      modifying();
      myCreatedTimestamp = createdTimestamp;
    }

    @Nullable
    private Date myModifiedTimestamp = null;

    @Nullable
    @Override
    public Date getModifiedTimestamp() {
      return myModifiedTimestamp;
    }

    @Override
    public void setModifiedTimestamp(@Nullable Date modifiedTimestamp) {
      if (eq(myModifiedTimestamp, modifiedTimestamp)) return;
      modifying();
      myModifiedTimestamp = modifiedTimestamp;
    }

    /**
     * Routine kind starts at NONE so the getter stays NotNull; compared with equals on the current
     * value.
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
     * Unlike the kind, the routine type may be null and is therefore compared through eq.
     */
    @Nullable
    private MsRoutineType myRoutineType = null;

    @Nullable
    @Override
    public MsRoutineType getRoutineType() {
      return myRoutineType;
    }

    @Override
    public void setRoutineType(@Nullable MsRoutineType routineType) {
      if (eq(myRoutineType, routineType)) return;
      modifying();
      myRoutineType = routineType;
    }

    /**
     * Arguments live in a positioning family, and each Argument stores its own short position.
     */
    private final class Arguments extends BasePositioningNamingFamily<Argument> {
      private Arguments(@NotNull Routine owner) {super(owner);}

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
     * Registers the routine itself; its arguments have no object id and are reached only through
     * the Arguments family.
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
   * A routine argument: a positioned leaf with no object id, holding direction, data type and
   * default expression.
   */
  final class Argument extends BaseRegularNamedElement implements MsModArgument {
    private Argument(@NotNull BaseFamily<? extends Argument> parentFamily) {super(parentFamily);}

    @NotNull
    @Override
    public Routine getRoutine() {
      return (Routine)myParentFamily.owner;
    }

    @NotNull
    @Override
    public ModPositioningNamingFamily<Argument> getParentFamily() {
      //noinspection unchecked
      return (ModPositioningNamingFamily<Argument>)myParentFamily;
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
     * Direction defaults to IN, so an argument that is never given a direction reports IN.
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
     * Default value expression for the argument as raw text, null when absent.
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
   * A trigger owned by a table or view; it stores three event sets, a turn, replication and
   * disabled flags, and registers by object id.
   */
  final class Trigger extends BaseRegularNamedElement implements MsModTrigger {
    private Trigger(@NotNull BaseFamily<? extends Trigger> parentFamily) {super(parentFamily);}

    /**
     * The owner is the Table or View whose Triggers family built this trigger; the cast to
     * MsModLikeMajorTable needs both of them to implement that type.
     */
    @NotNull
    @Override
    public MsModLikeMajorTable getTable() {
      return (MsModLikeMajorTable)myParentFamily.owner;
    }

    @NotNull
    @Override
    public ModNamingIdentifyingFamily<Trigger> getParentFamily() {
      //noinspection unchecked
      return (ModNamingIdentifyingFamily<Trigger>)myParentFamily;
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

    private boolean myEncrypted = false;

    @Override
    public boolean isEncrypted() {
      return myEncrypted;
    }

    @Override
    public void setEncrypted(boolean encrypted) {
      if (myEncrypted == encrypted) return;
      modifying();
      myEncrypted = encrypted;
    }

    @Nullable
    private Date myCreatedTimestamp = null;

    @Nullable
    @Override
    public Date getCreatedTimestamp() {
      return myCreatedTimestamp;
    }

    @Override
    public void setCreatedTimestamp(@Nullable Date createdTimestamp) {
      if (eq(myCreatedTimestamp, createdTimestamp)) return;
      modifying();
      myCreatedTimestamp = createdTimestamp;
    }

    @Nullable
    private Date myModifiedTimestamp = null;

    @Nullable
    @Override
    public Date getModifiedTimestamp() {
      return myModifiedTimestamp;
    }

    @Override
    public void setModifiedTimestamp(@Nullable Date modifiedTimestamp) {
      if (eq(myModifiedTimestamp, modifiedTimestamp)) return;
      modifying();
      myModifiedTimestamp = modifiedTimestamp;
    }

    /**
     * Events that fire the trigger, an empty immutable set by default.
     */
    @NotNull
    private Set<TrigEvent> myEvents = Collections.emptySet();

    @NotNull
    @Override
    public Set<TrigEvent> getEvents() {
      return myEvents;
    }

    /**
     * Null becomes empty; an equal non-empty set still calls modifying and replaces the stored
     * copy.
     */
    @Override
    public void setEvents(@Nullable Set<TrigEvent> events) {
      Set<TrigEvent> x = events != null
                         ? ImmutableSet.copyOf(events)
                         : Collections.<TrigEvent>emptySet();
      if (x.isEmpty() && myEvents.isEmpty()) return;
      modifying();
      myEvents = x;
    }

    /**
     * Events for which this trigger is marked as first, stored separately from the full event set.
     */
    @NotNull
    private Set<TrigEvent> myFirstEvents = Collections.emptySet();

    @NotNull
    @Override
    public Set<TrigEvent> getFirstEvents() {
      return myFirstEvents;
    }

    /**
     * Nothing checks that these events also appear in the main event set; the three sets are
     * stored independently.
     */
    @Override
    public void setFirstEvents(@Nullable Set<TrigEvent> firstEvents) {
      Set<TrigEvent> x = firstEvents != null
                         ? ImmutableSet.copyOf(firstEvents)
                         : Collections.<TrigEvent>emptySet();
      if (x.isEmpty() && myFirstEvents.isEmpty()) {
        return;
      }

      modifying();
      myFirstEvents = x;
    }

    /**
     * Events for which this trigger is marked as last, empty by default.
     */
    @NotNull
    private Set<TrigEvent> myLastEvents = Collections.emptySet();

    @NotNull
    @Override
    public Set<TrigEvent> getLastEvents() {
      return myLastEvents;
    }

    /**
     * Same copy-and-compare rule as the other event setters: only an empty-to-empty call returns
     * early.
     */
    @Override
    public void setLastEvents(@Nullable Set<TrigEvent> lastEvents) {
      Set<TrigEvent> x = lastEvents != null
                         ? ImmutableSet.copyOf(lastEvents)
                         : Collections.<TrigEvent>emptySet();
      if (x.isEmpty() && myLastEvents.isEmpty()) {
        return;
      }

      modifying();
      myLastEvents = x;
    }

    /**
     * Trigger turn, nullable and compared through eq.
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
     * Not-for-replication flag, false by default.
     */
    private boolean myNotForReplication = false;

    @Override
    public boolean isNotForReplication() {
      return myNotForReplication;
    }

    @Override
    public void setNotForReplication(boolean notForReplication) {
      if (myNotForReplication == notForReplication) return;
      modifying();
      myNotForReplication = notForReplication;
    }

    /**
     * Disabled flag, false by default, so a new trigger reports itself enabled.
     */
    private boolean myDisabled = false;

    @Override
    public boolean isDisabled() {
      return myDisabled;
    }

    @Override
    public void setDisabled(boolean disabled) {
      if (myDisabled == disabled) return;
      modifying();
      myDisabled = disabled;
    }

    private long myObjectId = Long.MIN_VALUE;

    @Override
    public long getObjectId() {
      return myObjectId;
    }

    /**
     * Registers the trigger under its id in the database reached from its table or view, after
     * removing its previous id.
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
   * A synonym in a schema pointing at another object by schema name, object kind and object name,
   * with an invalid flag; the target is kept as names, not as a reference to a model element.
   */
  final class Synonym extends BaseRegularNamedElement implements MsModSynonym {
    private Synonym(@NotNull BaseFamily<? extends Synonym> parentFamily) {super(parentFamily);}

    @NotNull
    @Override
    public Schema getSchema() {
      return (Schema)myParentFamily.owner;
    }

    @NotNull
    @Override
    public ModNamingIdentifyingFamily<Synonym> getParentFamily() {
      //noinspection unchecked
      return (ModNamingIdentifyingFamily<Synonym>)myParentFamily;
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
    private Date myCreatedTimestamp = null;

    @Nullable
    @Override
    public Date getCreatedTimestamp() {
      return myCreatedTimestamp;
    }

    @Override
    public void setCreatedTimestamp(@Nullable Date createdTimestamp) {
      if (eq(myCreatedTimestamp, createdTimestamp)) return;
      modifying();
      myCreatedTimestamp = createdTimestamp;
    }

    @Nullable
    private Date myModifiedTimestamp = null;

    @Nullable
    @Override
    public Date getModifiedTimestamp() {
      return myModifiedTimestamp;
    }

    @Override
    public void setModifiedTimestamp(@Nullable Date modifiedTimestamp) {
      if (eq(myModifiedTimestamp, modifiedTimestamp)) return;
      modifying();
      myModifiedTimestamp = modifiedTimestamp;
    }

    @Nullable
    private String myTargetSchemaName = null;

    @Nullable
    @Override
    public String getTargetSchemaName() {
      return myTargetSchemaName;
    }

    @Override
    public void setTargetSchemaName(@Nullable String targetSchemaName) {
      if (eq(myTargetSchemaName, targetSchemaName)) return;
      modifying();
      myTargetSchemaName = targetSchemaName;
    }

    /**
     * Target kind defaults to ObjectKind.NONE rather than null, so the getter stays NotNull.
     */
    @NotNull
    private ObjectKind myTargetObjectKind = ObjectKind.NONE;

    @NotNull
    @Override
    public ObjectKind getTargetObjectKind() {
      return myTargetObjectKind;
    }

    @Override
    public void setTargetObjectKind(@NotNull ObjectKind targetObjectKind) {
      if (myTargetObjectKind.equals(targetObjectKind)) return;
      modifying();
      myTargetObjectKind = targetObjectKind;
    }

    @Nullable
    private String myTargetObjectName = null;

    @Nullable
    @Override
    public String getTargetObjectName() {
      return myTargetObjectName;
    }

    @Override
    public void setTargetObjectName(@Nullable String targetObjectName) {
      if (eq(myTargetObjectName, targetObjectName)) return;
      modifying();
      myTargetObjectName = targetObjectName;
    }

    /**
     * Invalid flag, false by default and set only through setInvalid; nothing here derives it from
     * the target names.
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

    /**
     * Like every identified element, a repeated id returns before modifying; a new id moves the
     * synonym's entry in the database registry.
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
