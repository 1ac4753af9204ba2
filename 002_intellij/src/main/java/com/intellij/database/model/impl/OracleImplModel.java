/*
 * Builds an in-memory model of an Oracle database as a tree: one Root owns a family of Schemas,
 * each Schema owns one family per schema-level object kind, and tables, views, clusters, packages,
 * object types and routines own further families of their own. Each family creates its elements
 * through instantiate(), and every element reaches its owner by casting its parent family's owner,
 * so an element is only valid when built by the family its getters expect. familyOf on each
 * element maps an ObjectKind to the matching child family and returns null for kinds it does not
 * hold. Scalar setters return early when the value is unchanged and otherwise call modifying()
 * before writing; collection setters store null as an empty collection and copy anything else into
 * a Guava immutable one. Elements with an object id share the Root's id map: setObjectId moves the
 * element's entry from the old id to the new one, and findIdentifiedElement reads it back.
 */
package com.intellij.database.model.impl;

import com.intellij.database.model.ObjectKind;
import com.intellij.database.model.basic.BasicIdentifiedElement;
import com.intellij.database.model.basic.BasicModElement;
import com.intellij.database.model.families.ModFamily;
import com.intellij.database.model.families.ModNamingIdentifyingFamily;
import com.intellij.database.model.oracle.OraModModel;
import com.intellij.database.model.oracle.OraModRoot;
import com.intellij.database.model.oracle.OraModSchema;
import com.intellij.database.model.oracle.OraRoot;

import gnu.trove.TLongObjectHashMap;
import java.util.Date;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import com.intellij.database.model.ClusterType;
import com.intellij.database.model.DataType;
import com.intellij.database.model.ModelConsts;
import com.intellij.database.model.SequenceIdentity;
import com.intellij.database.model.families.ModPositioningNamingFamily;
import com.intellij.database.model.oracle.OraModCluster;
import com.intellij.database.model.oracle.OraModClusterColumn;
import com.intellij.database.model.oracle.OraModSequence;
import com.google.common.collect.ImmutableList;
import com.intellij.database.model.families.ModSingletonFamily;
import com.intellij.database.model.oracle.OraModClusterIndex;
import java.util.Collections;
import java.util.List;
import com.intellij.database.model.oracle.OraModTable;
import com.intellij.database.model.properties.OraTableType;
import com.intellij.database.model.properties.TableOrganization;
import com.intellij.database.model.oracle.OraModMatLog;
import com.intellij.database.model.oracle.OraModTableColumn;
import com.google.common.collect.ImmutableSet;
import com.intellij.database.model.oracle.OraModMatView;
import com.intellij.database.model.oracle.OraModMatViewColumn;
import com.intellij.database.model.properties.OraMatViewRefreshMethod;
import com.intellij.database.model.properties.OraMatViewRefreshMode;
import com.intellij.database.model.properties.SourceError;
import java.util.Set;
import com.intellij.database.model.oracle.OraModView;
import com.intellij.database.model.oracle.OraModViewColumn;
import com.intellij.database.model.oracle.OraModForeignKey;
import com.intellij.database.model.oracle.OraModIndex;
import com.intellij.database.model.oracle.OraModKey;
import com.intellij.database.model.properties.CascadeRule;
import com.intellij.database.model.oracle.OraModCheck;
import com.intellij.database.model.oracle.OraModObjectType;
import com.intellij.database.model.oracle.OraModObjectTypeAttribute;
import com.intellij.database.model.oracle.OraModObjectTypeBody;
import com.intellij.database.model.oracle.OraModPackage;
import com.intellij.database.model.DasRoutine;
import com.intellij.database.model.oracle.OraModCollectionType;
import com.intellij.database.model.oracle.OraModPackageBody;
import com.intellij.database.model.oracle.OraModSingleRoutine;
import com.intellij.database.model.DasArgument;
import com.intellij.database.model.families.ModNamingFamily;
import com.intellij.database.model.oracle.OraModArgument;
import com.intellij.database.model.oracle.OraModObjectTypeRoutine;
import com.intellij.database.model.oracle.OraModPackageRoutine;
import com.intellij.database.model.oracle.OraModRoutine;
import com.intellij.database.model.TrigEvent;
import com.intellij.database.model.TrigTurn;
import com.intellij.database.model.oracle.OraModMatViewTrigger;
import com.intellij.database.model.oracle.OraModTableTrigger;
import com.intellij.database.model.oracle.OraModSynonym;
import com.intellij.database.model.oracle.OraModViewTrigger;

/**
 * <p>Implementation of {@link com.intellij.database.model.oracle.OraModModel}.</p>
 */
@SuppressWarnings({"unchecked"})
final class OracleImplModel extends BaseModel implements OraModModel {
  // The model's single Root, created together with the model and returned by getRoot. Every
  // Schema, and through the schema families every other element, hangs below it, and it owns the
  // object id map that the whole tree shares.
  private final Root myRoot = new Root();

  // Always hands back the same Root instance, since myRoot is final and assigned once at
  // construction.
  @NotNull
  @Override
  public OraRoot getRoot() {
    return myRoot;
  }

  // Top of the tree. It holds only the schema family plus a map from object id to element, which
  // every identified element below it updates from its own setObjectId.
  final class Root extends BaseRoot implements OraModRoot {
    /**
     * Private, so the only Root per model is the one myRoot creates. The field initializers below
     * run after super() returns, so mySchemas and the id map exist before the Root is handed out.
     */
    private Root() {
      super();
    }

    /**
     * Created with this Root as owner; Schema.getRoot depends on that by casting the family's
     * owner back to Root.
     */
    private final Schemas mySchemas = new Schemas(this);

    @NotNull
    @Override
    public Schemas getSchemas() {
      return mySchemas;
    }

    /**
     * SCHEMA is the only kind a Root holds. Any other kind, for example TABLE, gives null, because
     * tables live one level down inside a Schema.
     */
    @Nullable
    @Override
    public ModFamily<? extends BasicModElement> familyOf(@NotNull ObjectKind kind) {
      if (kind == ObjectKind.SCHEMA) return mySchemas;
      return null;
    }

    /**
     * Family of the Root's schemas. instantiate() builds each Schema already bound to this family,
     * which is the link a Schema later follows to find its Root.
     */
    private final class Schemas extends BaseNamingIdentifyingFamily<Schema> {
      private Schemas(@NotNull Root owner) {
        super(owner);
      }

      @Override
      protected Schema instantiate() {
        return new Schema(this);
      }
    }

    /**
     * Maps object id to element for the whole model. It keeps at most one element per id, because
     * a second registration under the same id replaces the first. Long.MIN_VALUE is never put in,
     * so a lookup with that id finds nothing.
     */
    private final TLongObjectHashMap<BasicIdentifiedElement> myIdentifiedElements = new TLongObjectHashMap<>();

    // Long.MIN_VALUE marks an element without an object id
    void registerIdentifiedElement(long objectId, @NotNull BasicIdentifiedElement identifiedElement) {
      // Skipping the sentinel keeps every element without an id out of the map; otherwise they
      // would all collide on the one key and overwrite each other.
      if (objectId != Long.MIN_VALUE) {
        // put overwrites whatever is stored under this id, so when two elements share an id only
        // the one registered last can be found.
        myIdentifiedElements.put(objectId, identifiedElement);
      }
    }

    /**
     * Called by each setObjectId with the element's old id, before the new id is stored. The
     * sentinel is skipped because it was never registered.
     */
    void deregisterIdentifiedElement(long objectId) {
      if (objectId != Long.MIN_VALUE) {
        // Removes by id alone without checking which element the entry points to, so if another
        // element was registered later under the same id, that element's entry is the one removed.
        myIdentifiedElements.remove(objectId);
      }
    }

    /**
     * Returns null when no element holds this id, including Long.MIN_VALUE. Example: after a table
     * calls setObjectId(42), findIdentifiedElement(42) returns that table until its id changes
     * again or another element registers 42.
     */
    @Nullable
    @Override
    public BasicIdentifiedElement findIdentifiedElement(long objectId) {
      return myIdentifiedElements.get(objectId);
    }
  }

  // A schema node. Its field initializers create one child family per schema-level object kind,
  // each owned by this Schema, and its object id lives in the Root's map like every other
  // identified element.
  final class Schema extends BaseRegularNamedElement implements OraModSchema {
    private Schema(@NotNull BaseFamily<? extends Schema> parentFamily) {
      super(parentFamily);
    }

    @NotNull
    @Override
    public Root getRoot() {
      // The cast holds because, in this file, only Root.Schemas creates a Schema, so the parent
      // family's owner is always that Root.
      return (Root)myParentFamily.owner;
    }

    @NotNull
    @Override
    public ModNamingIdentifyingFamily<Schema> getParentFamily() {
      // Unchecked cast back to the generic family type; it assumes the constructor received a
      // naming-identifying family, which Root.Schemas supplies.
      return (ModNamingIdentifyingFamily<Schema>)myParentFamily;
    }


    /**
     * Each family field below is built once with this Schema as owner and never replaced. The
     * getters hand out these same instances, and familyOf picks among them by kind.
     */
    private final Sequences mySequences = new Sequences(this);

    @NotNull
    @Override
    public Sequences getSequences() {
      return mySequences;
    }

    private final Clusters myClusters = new Clusters(this);

    @NotNull
    @Override
    public Clusters getClusters() {
      return myClusters;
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

    private final MatViews myMatViews = new MatViews(this);

    @NotNull
    @Override
    public MatViews getMatViews() {
      return myMatViews;
    }

    private final Packages myPackages = new Packages(this);

    @NotNull
    @Override
    public Packages getPackages() {
      return myPackages;
    }

    private final ObjectTypes myObjectTypes = new ObjectTypes(this);

    @NotNull
    @Override
    public ObjectTypes getObjectTypes() {
      return myObjectTypes;
    }

    private final CollectionTypes myCollectionTypes = new CollectionTypes(this);

    @NotNull
    @Override
    public CollectionTypes getCollectionTypes() {
      return myCollectionTypes;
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

    @Nullable
    @Override
    public ModFamily<? extends BasicModElement> familyOf(@NotNull ObjectKind kind) {
      // One identity check per kind. The ten kinds here match the ten families above; a kind with
      // no family at schema level, such as COLUMN or INDEX, falls through to null.
      if (kind == ObjectKind.SEQUENCE) return mySequences;
      if (kind == ObjectKind.CLUSTER) return myClusters;
      if (kind == ObjectKind.TABLE) return myTables;
      if (kind == ObjectKind.VIEW) return myViews;
      if (kind == ObjectKind.MAT_VIEW) return myMatViews;
      if (kind == ObjectKind.PACKAGE) return myPackages;
      if (kind == ObjectKind.OBJECT_TYPE) return myObjectTypes;
      if (kind == ObjectKind.COLLECTION_TYPE) return myCollectionTypes;
      if (kind == ObjectKind.ROUTINE) return myRoutines;
      if (kind == ObjectKind.SYNONYM) return mySynonyms;
      return null;
    }

    /**
     * The nested family classes below share one pattern: the constructor passes the owning Schema
     * up, and instantiate() returns a new element bound to this family, which is the link the
     * element later follows back to the Schema.
     */
    private final class Sequences extends BaseNamingIdentifyingFamily<Sequence> {
      private Sequences(@NotNull Schema owner) {
        super(owner);
      }

      @Override
      protected Sequence instantiate() {
        return new Sequence(this);
      }
    }

    /**
     * Creates Cluster elements; Cluster.getSchema casts this family's owner to Schema, so a
     * Cluster built by any other family would fail that cast.
     */
    private final class Clusters extends BaseNamingIdentifyingFamily<Cluster> {
      private Clusters(@NotNull Schema owner) {
        super(owner);
      }

      @Override
      protected Cluster instantiate() {
        return new Cluster(this);
      }
    }

    /**
     * Creates Table elements, each of which builds its own column, index, key, foreign key, check,
     * trigger and MatLogs families as it is constructed.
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
     * Creates View elements, which carry their own column and trigger families.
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
     * Creates MatView elements, each with a column family and a trigger family of its own.
     */
    private final class MatViews extends BaseNamingIdentifyingFamily<MatView> {
      private MatViews(@NotNull Schema owner) {
        super(owner);
      }

      @Override
      protected MatView instantiate() {
        return new MatView(this);
      }
    }

    /**
     * Creates Package elements; a Package in turn owns a body family and a routine family.
     */
    private final class Packages extends BaseNamingIdentifyingFamily<Package> {
      private Packages(@NotNull Schema owner) {
        super(owner);
      }

      @Override
      protected Package instantiate() {
        return new Package(this);
      }
    }

    /**
     * Creates ObjectType elements, which hold a body family, positioned attributes and routines.
     */
    private final class ObjectTypes extends BaseNamingIdentifyingFamily<ObjectType> {
      private ObjectTypes(@NotNull Schema owner) {
        super(owner);
      }

      @Override
      protected ObjectType instantiate() {
        return new ObjectType(this);
      }
    }

    /**
     * Creates CollectionType elements, which have no child families.
     */
    private final class CollectionTypes extends BaseNamingIdentifyingFamily<CollectionType> {
      private CollectionTypes(@NotNull Schema owner) {
        super(owner);
      }

      @Override
      protected CollectionType instantiate() {
        return new CollectionType(this);
      }
    }

    /**
     * Creates SingleRoutine, the schema-level routine. Routines inside packages and object types
     * are made by those owners' own Routines families instead, so they never appear here.
     */
    private final class Routines extends BaseNamingIdentifyingFamily<SingleRoutine> {
      private Routines(@NotNull Schema owner) {
        super(owner);
      }

      @Override
      protected SingleRoutine instantiate() {
        return new SingleRoutine(this);
      }
    }

    /**
     * Creates Synonym elements, which store only their target's schema, kind and name rather than
     * a reference to the target element.
     */
    private final class Synonyms extends BaseNamingIdentifyingFamily<Synonym> {
      private Synonyms(@NotNull Schema owner) {
        super(owner);
      }

      @Override
      protected Synonym instantiate() {
        return new Synonym(this);
      }
    }

    /**
     * Each property below pairs a field and its default with a getter and a setter. Defaults are
     * null, zero or false until a setter changes them.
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
      // The early return means calling a setter with the current value does not reach modifying();
      // only an actual change does, and it does so before the field is written.
      if (eq(myComment, comment)) return;
      modifying();
      myComment = comment;
    }

    /**
     * Three nullable dates, introspection, created and modified, each starting null. Each is
     * replaced only when eq reports a difference, so setting the current value again does not call
     * modifying().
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
     * Compared with ==, so any different long, including a return to 0 from a non-zero value,
     * counts as a change.
     */
    private long myCommentsHash = 0;

    @Override
    public long getCommentsHash() {
      return myCommentsHash;
    }

    @Override
    public void setCommentsHash(long commentsHash) {
      if (myCommentsHash == commentsHash) return;
      modifying();
      myCommentsHash = commentsHash;
    }

    /**
     * Both flags start false; each setter reaches modifying() only when the flag actually flips.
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

    /**
     * Starts at Long.MIN_VALUE, the sentinel the Root ignores, so a new Schema is absent from the
     * id map until setObjectId gives it another id.
     */
    private long myObjectId = Long.MIN_VALUE;

    @Override
    public long getObjectId() {
      return myObjectId;
    }

    @Override
    public void setObjectId(long objectId) {
      // Same id means there is nothing to move, and modifying() is not called.
      if (myObjectId == objectId) return;
      modifying();
      // The Root found here owns the id map. The three steps below must keep this order:
      // deregistering reads the old myObjectId and registering reads the new one.
      Root database = parent(Root.class);
      // Example: moving from 10 to 20 removes key 10, stores 20, then puts 20 mapped to this
      // schema. From the initial Long.MIN_VALUE the removal is skipped; setting back to
      // Long.MIN_VALUE removes the old key and registers nothing.
      database.deregisterIdentifiedElement(myObjectId);
      myObjectId = objectId;
      database.registerIdentifiedElement(myObjectId, this);
    }
  }
  // A cluster node owned by a Schema, with a positioned column family and a family for its
  // ClusterIndex. Unlike most classes here, its getters, familyOf and constructor check their
  // @NotNull contracts explicitly and report failures through the private reportNull(int), whose
  // index selects the message.
  final class Cluster extends BaseModel.BaseRegularNamedElement implements OraModCluster {
    @Override
    @NotNull
    public Schema getSchema() {
      // Casts the family owner to Schema; a null owner sends index 1 to reportNull, which throws
      // IllegalStateException naming getSchema.
      Schema owner = (Schema)myParentFamily.owner;
      if (owner == null) reportNull(1);
      return owner;
    }

    @Override
    @NotNull
    public ModNamingIdentifyingFamily<Cluster> getParentFamily() {
      // Held in a raw-typed local, then returned as the generic family type; a null here goes to
      // reportNull(2) and an IllegalStateException naming getParentFamily.
      ModNamingIdentifyingFamily myParentFamily = (ModNamingIdentifyingFamily)this.myParentFamily;
      if (myParentFamily == null) reportNull(2);
      return myParentFamily;
    }

    /**
     * Positioned, named family of the cluster's columns; instantiate() builds a ClusterColumn
     * bound to this family, and ClusterColumn.getCluster casts the family owner back to Cluster.
     */
    private final class Columns extends BaseModel.BasePositioningNamingFamily<ClusterColumn> {
      private Columns(@NotNull OracleImplModel.Cluster owner) {
        super(owner);
        // Checks the owner after the superclass constructor has already received it; a null owner
        // is reported by this family's own reportNull as an IllegalArgumentException.
        if (owner == null) reportNull(0);
      }

      @Override
      protected ClusterColumn instantiate() {
        return new ClusterColumn(this);
      }

      /**
       * Ignores its index and always builds the same message about the owner parameter of the
       * Columns constructor, then throws IllegalArgumentException.
       */
      private static void reportNull(int index) {
        String message = String.format("Argument for @NotNull parameter '%s' of %s.%s must not be null", "owner",
                                       "com/intellij/database/model/impl/OracleImplModel$Cluster$Columns", "<init>");
        throw new IllegalArgumentException(message);
      }
    }
    /**
     * Built during field initialization, after the Cluster constructor's super call, so this
     * Cluster can already be handed to the family as its owner.
     */
    private final Columns myColumns = new Columns(this);

    @Override
    @NotNull
    public OracleImplModel.Cluster.Columns getColumns() {
      // A null family maps to reportNull(3), which throws IllegalStateException naming getColumns.
      Columns columns = myColumns;
      if (columns == null) reportNull(3);
      return columns;
    }

    /**
     * Family of the cluster's ClusterIndex, built on BaseSingletonFamily and returned by familyOf
     * for INDEX.
     */
    private final class Indices extends BaseModel.BaseSingletonFamily<ClusterIndex> {
      private Indices(@NotNull OracleImplModel.Cluster owner) {
        super(owner);
        if (owner == null) reportNull(0);
      }

      @Override
      protected ClusterIndex instantiate() {
        return new ClusterIndex(this);
      }

      /**
       * Same fixed-message scheme as Columns.reportNull, naming the owner parameter of the Indices
       * constructor regardless of the index passed.
       */
      private static void reportNull(int index) {
        String message = String.format("Argument for @NotNull parameter '%s' of %s.%s must not be null", "owner",
                                       "com/intellij/database/model/impl/OracleImplModel$Cluster$Indices", "<init>");
        throw new IllegalArgumentException(message);
      }
    }
    private final Indices myIndices = new Indices(this);

    @Override
    @NotNull
    public OracleImplModel.Cluster.Indices getIndices() {
      // A null family maps to reportNull(4), an IllegalStateException naming getIndices.
      Indices indices = myIndices;
      if (indices == null) reportNull(4);
      return indices;
    }

    @Override
    @Nullable
    public ModFamily<? extends BasicModElement> familyOf(@NotNull ObjectKind kind) {
      // A null kind throws through reportNull(5) before any comparison; after that COLUMN and
      // INDEX map to the two families and every other kind gives null.
      if (kind == null) reportNull(5);
      if (kind == ObjectKind.COLUMN) {
        return myColumns;
      }
      if (kind == ObjectKind.INDEX) {
        return myIndices;
      }
      return null;
    }

    /**
     * Cluster properties start at null for strings, dates and the cluster type, 0 for block size
     * and hash cardinality, and false for the single-table flag.
     */
    @Nullable
    private String myComment = null;

    @Override
    @Nullable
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
    private Date myCreatedTimestamp = null;

    @Override
    @Nullable
    public Date getCreatedTimestamp() {
      return myCreatedTimestamp;
    }

    @Override
    public void setCreatedTimestamp(@Nullable Date createdTimestamp) {
      if (BaseModel.eq(myCreatedTimestamp, createdTimestamp)) return;
      modifying();
      myCreatedTimestamp = createdTimestamp;
    }

    @Nullable
    private Date myModifiedTimestamp = null;

    @Override
    @Nullable
    public Date getModifiedTimestamp() {
      return myModifiedTimestamp;
    }

    @Override
    public void setModifiedTimestamp(@Nullable Date modifiedTimestamp) {
      if (BaseModel.eq(myModifiedTimestamp, modifiedTimestamp)) return;
      modifying();
      myModifiedTimestamp = modifiedTimestamp;
    }

    @Nullable
    private String myTablespaceName = null;

    @Override
    @Nullable
    public String getTablespaceName() {
      return myTablespaceName;
    }

    @Override
    public void setTablespaceName(@Nullable String tablespaceName) {
      if (BaseModel.eq(myTablespaceName, tablespaceName)) return;
      modifying();
      myTablespaceName = tablespaceName;
    }

    /**
     * Nullable enum starting at null; setting null again after a non-null type counts as a change
     * and reaches modifying().
     */
    @Nullable
    private ClusterType myClusterType = null;

    @Override
    @Nullable
    public ClusterType getClusterType() {
      return myClusterType;
    }

    @Override
    public void setClusterType(@Nullable ClusterType clusterType) {
      if (BaseModel.eq(myClusterType, clusterType)) return;
      modifying();
      myClusterType = clusterType;
    }

    /**
     * Compared with ==; the default false stays until setSingleTable(true) flips it.
     */
    private boolean mySingleTable = false;

    @Override
    public boolean isSingleTable() {
      return mySingleTable;
    }

    @Override
    public void setSingleTable(boolean singleTable) {
      if (mySingleTable == singleTable) return;
      modifying();
      mySingleTable = singleTable;
    }

    /**
     * Block size and hash cardinality are plain ints compared with ==; no range is enforced, so 0,
     * negative or very large values are stored as given.
     */
    private int myBlockSize = 0;

    @Override
    public int getBlockSize() {
      return myBlockSize;
    }

    @Override
    public void setBlockSize(int blockSize) {
      if (myBlockSize == blockSize) return;
      modifying();
      myBlockSize = blockSize;
    }

    @Nullable
    private String myHashExpression = null;

    @Override
    @Nullable
    public String getHashExpression() {
      return myHashExpression;
    }

    @Override
    public void setHashExpression(@Nullable String hashExpression) {
      if (BaseModel.eq(myHashExpression, hashExpression)) return;
      modifying();
      myHashExpression = hashExpression;
    }

    private int myHashCardinality = 0;

    @Override
    public int getHashCardinality() {
      return myHashCardinality;
    }

    @Override
    public void setHashCardinality(int hashCardinality) {
      if (myHashCardinality == hashCardinality) return;
      modifying();
      myHashCardinality = hashCardinality;
    }

    /**
     * Same sentinel start as Schema: a Cluster enters the Root's map only once it is given an id
     * other than Long.MIN_VALUE.
     */
    private long myObjectId = Long.MIN_VALUE;

    @Override
    public long getObjectId() {
      return myObjectId;
    }

    @Override
    public void setObjectId(long objectId) {
      // An unchanged id stops here before modifying(); otherwise the registry entry moves as in
      // Schema.setObjectId.
      if (myObjectId == objectId) return;
      modifying();
      // Old id out first, then the field changes, then the new id goes in; swapping the order
      // would remove or register the wrong key.
      Root database = parent(Root.class);
      database.deregisterIdentifiedElement(myObjectId);
      myObjectId = objectId;
      database.registerIdentifiedElement(myObjectId, this);
    }

    /**
     * Private, so Clusters.instantiate() is its only caller in this file; the null check runs
     * after super(parentFamily) and reports through reportNull(0).
     */
    private Cluster(@NotNull BaseModel.BaseFamily<? extends Cluster> parentFamily) {
      super(parentFamily);
      if (parentFamily == null) reportNull(0);
    }

    private static void reportNull(int index) {
      String message;
      // Each switch below selects one part of the message by index, so all of them must agree on
      // which indices are return checks.
      switch (index) {
        case 1:
        case 2:
        case 3:
        case 4:
          message = "@NotNull method %s.%s must not return null";
          break;
        default:
          message = "Argument for @NotNull parameter '%s' of %s.%s must not be null";
          break;
      }
      int argCount;
      switch (index) {
        case 1:
        case 2:
        case 3:
        case 4:
          argCount = 2;
          break;
        default:
          argCount = 3;
          break;
      }
      // Sized 2 for return checks and 3 for parameter checks, matching the number of %s
      // placeholders in the chosen message.
      Object[] args = new Object[argCount];
      switch (index) {
        case 1:
        case 2:
        case 3:
        case 4:
          args[0] = "com/intellij/database/model/impl/OracleImplModel$Cluster";
          break;
        case 5:
          args[0] = "kind";
          break;
        default:
          args[0] = "parentFamily";
          break;
      }
      switch (index) {
        case 1:
          args[1] = "getSchema";
          break;
        case 2:
          args[1] = "getParentFamily";
          break;
        case 3:
          args[1] = "getColumns";
          break;
        case 4:
          args[1] = "getIndices";
          break;
        default:
          args[1] = "com/intellij/database/model/impl/OracleImplModel$Cluster";
          break;
      }
      // Indices 1 to 4 leave their two-slot args untouched here; writing a third slot for them
      // would throw ArrayIndexOutOfBoundsException.
      switch (index) {
        case 1:
        case 2:
        case 3:
        case 4:
          break;
        case 5:
          args[2] = "familyOf";
          break;
        default:
          args[2] = "<init>";
          break;
      }
      // Example: index 5 formats "Argument for @NotNull parameter 'kind' of
      // com/intellij/database/model/impl/OracleImplModel$Cluster.familyOf must not be null"; index
      // 3 formats "@NotNull method
      // com/intellij/database/model/impl/OracleImplModel$Cluster.getColumns must not return null".
      String formatted = String.format(message, args);
      RuntimeException exception;
      // Return-value failures become IllegalStateException and argument failures
      // IllegalArgumentException; the method never returns normally.
      switch (index) {
        case 1:
        case 2:
        case 3:
        case 4:
          exception = new IllegalStateException(formatted);
          break;
        default:
          exception = new IllegalArgumentException(formatted);
          break;
      }
      throw exception;
    }
  }
  // A sequence owned by a Schema, with no child families. It stores a SequenceIdentity value,
  // ordering, cycling and cache-size settings and an object id, and, like Cluster, checks its
  // @NotNull contracts through its own reportNull.
  final class Sequence extends BaseModel.BaseRegularNamedElement implements OraModSequence {
    @Override
    @NotNull
    public Schema getSchema() {
      // A null owner goes to reportNull(1), an IllegalStateException naming getSchema.
      Schema owner = (Schema)myParentFamily.owner;
      if (owner == null) reportNull(1);
      return owner;
    }

    @Override
    @NotNull
    public ModNamingIdentifyingFamily<Sequence> getParentFamily() {
      ModNamingIdentifyingFamily myParentFamily = (ModNamingIdentifyingFamily)this.myParentFamily;
      if (myParentFamily == null) reportNull(2);
      return myParentFamily;
    }

    @Override
    @Nullable
    public ModFamily<? extends BasicModElement> familyOf(@NotNull ObjectKind kind) {
      // Checks the argument, then returns null for every kind, since a sequence holds no children.
      if (kind == null) reportNull(3);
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
      if (BaseModel.eq(myComment, comment)) return;
      modifying();
      myComment = comment;
    }

    @Nullable
    private Date myCreatedTimestamp = null;

    @Override
    @Nullable
    public Date getCreatedTimestamp() {
      return myCreatedTimestamp;
    }

    @Override
    public void setCreatedTimestamp(@Nullable Date createdTimestamp) {
      if (BaseModel.eq(myCreatedTimestamp, createdTimestamp)) return;
      modifying();
      myCreatedTimestamp = createdTimestamp;
    }

    @Nullable
    private Date myModifiedTimestamp = null;

    @Override
    @Nullable
    public Date getModifiedTimestamp() {
      return myModifiedTimestamp;
    }

    @Override
    public void setModifiedTimestamp(@Nullable Date modifiedTimestamp) {
      if (BaseModel.eq(myModifiedTimestamp, modifiedTimestamp)) return;
      modifying();
      myModifiedTimestamp = modifiedTimestamp;
    }

    /**
     * Nullable and compared with eq; null is the starting value and may be set again.
     */
    @Nullable
    private SequenceIdentity mySequenceIdentity = null;

    @Override
    @Nullable
    public SequenceIdentity getSequenceIdentity() {
      return mySequenceIdentity;
    }

    @Override
    public void setSequenceIdentity(@Nullable SequenceIdentity sequenceIdentity) {
      if (BaseModel.eq(mySequenceIdentity, sequenceIdentity)) return;
      modifying();
      mySequenceIdentity = sequenceIdentity;
    }

    /**
     * Three flags, all false by default; each setter reaches modifying() only when its flag flips.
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

    private boolean myOrdered = false;

    @Override
    public boolean isOrdered() {
      return myOrdered;
    }

    @Override
    public void setOrdered(boolean ordered) {
      if (myOrdered == ordered) return;
      modifying();
      myOrdered = ordered;
    }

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
     * Compared with ==, so the default 0 and any other int are stored as given; no range check
     * happens here.
     */
    private int myCacheSize = 0;

    @Override
    public int getCacheSize() {
      return myCacheSize;
    }

    @Override
    public void setCacheSize(int cacheSize) {
      if (myCacheSize == cacheSize) return;
      modifying();
      myCacheSize = cacheSize;
    }

    /**
     * Starts at the sentinel, so the sequence is absent from the Root's map until setObjectId runs
     * with another id.
     */
    private long myObjectId = Long.MIN_VALUE;

    @Override
    public long getObjectId() {
      return myObjectId;
    }

    @Override
    public void setObjectId(long objectId) {
      // Updates the id map in the same deregister, assign, register order as the other identified
      // elements.
      if (myObjectId == objectId) return;
      modifying();
      Root database = parent(Root.class);
      database.deregisterIdentifiedElement(myObjectId);
      myObjectId = objectId;
      database.registerIdentifiedElement(myObjectId, this);
    }

    /**
     * Private, so Sequences.instantiate() is its only caller; a null family after super() is
     * reported as reportNull(0).
     */
    private Sequence(@NotNull BaseModel.BaseFamily<? extends Sequence> parentFamily) {
      super(parentFamily);
      if (parentFamily == null) reportNull(0);
    }

    /**
     * Same scheme as Cluster.reportNull with fewer indices: 1 and 2 are the getSchema and
     * getParentFamily return checks, 3 is the kind parameter of familyOf, and 0 is the
     * constructor's parentFamily.
     */
    private static void reportNull(int index) {
      String message;
      switch (index) {
        case 1:
        case 2:
          message = "@NotNull method %s.%s must not return null";
          break;
        default:
          message = "Argument for @NotNull parameter '%s' of %s.%s must not be null";
          break;
      }
      int argCount;
      switch (index) {
        case 1:
        case 2:
          argCount = 2;
          break;
        default:
          argCount = 3;
          break;
      }
      Object[] args = new Object[argCount];
      switch (index) {
        case 1:
        case 2:
          args[0] = "com/intellij/database/model/impl/OracleImplModel$Sequence";
          break;
        case 3:
          args[0] = "kind";
          break;
        default:
          args[0] = "parentFamily";
          break;
      }
      switch (index) {
        case 1:
          args[1] = "getSchema";
          break;
        case 2:
          args[1] = "getParentFamily";
          break;
        default:
          args[1] = "com/intellij/database/model/impl/OracleImplModel$Sequence";
          break;
      }
      switch (index) {
        case 1:
        case 2:
          break;
        case 3:
          args[2] = "familyOf";
          break;
        default:
          args[2] = "<init>";
          break;
      }
      // Example: index 0 yields "Argument for @NotNull parameter 'parentFamily' of
      // com/intellij/database/model/impl/OracleImplModel$Sequence.<init> must not be null", thrown
      // below as IllegalArgumentException.
      String formatted = String.format(message, args);
      RuntimeException exception;
      switch (index) {
        case 1:
        case 2:
          exception = new IllegalStateException(formatted);
          break;
        default:
          exception = new IllegalArgumentException(formatted);
          break;
      }
      throw exception;
    }
  }
  // A column of a cluster, created by Cluster.Columns. It stores a position, comment, data type
  // and sorted flag, and checks its @NotNull contracts, including the data type argument, through
  // its own reportNull.
  final class ClusterColumn extends BaseModel.BaseRegularNamedElement implements OraModClusterColumn {
    @Override
    @NotNull
    public Cluster getCluster() {
      // The owner is the Cluster whose Columns family made this column; null goes to
      // reportNull(1).
      Cluster owner = (Cluster)myParentFamily.owner;
      if (owner == null) reportNull(1);
      return owner;
    }

    @Override
    @NotNull
    public ModPositioningNamingFamily<ClusterColumn> getParentFamily() {
      // Raw-typed local cast to the positioning family; null goes to reportNull(2).
      ModPositioningNamingFamily myParentFamily = (ModPositioningNamingFamily)this.myParentFamily;
      if (myParentFamily == null) reportNull(2);
      return myParentFamily;
    }

    @Override
    @Nullable
    public ModFamily<? extends BasicModElement> familyOf(@NotNull ObjectKind kind) {
      if (kind == null) reportNull(3);
      return null;
    }

    /**
     * Stored as a short with default 0; the setter checks neither range nor duplicates, so two
     * columns can report the same position.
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

    @Override
    @Nullable
    public String getComment() {
      return myComment;
    }

    @Override
    public void setComment(@Nullable String comment) {
      if (BaseModel.eq(myComment, comment)) return;
      modifying();
      myComment = comment;
    }

    /**
     * Starts at ModelConsts.NO_DATA_TYPE rather than null, so getDataType has a non-null value
     * before any setter runs.
     */
    @NotNull
    private DataType myDataType = ModelConsts.NO_DATA_TYPE;

    @Override
    @NotNull
    public DataType getDataType() {
      // Copied to a local and checked; a null here goes to reportNull(4), an IllegalStateException
      // naming getDataType.
      DataType myDataType = this.myDataType;
      if (myDataType == null) reportNull(4);
      return myDataType;
    }

    @Override
    public void setDataType(@NotNull DataType dataType) {
      // Runs before the comparison below, so a null dataType is rejected with
      // IllegalArgumentException via reportNull(5) rather than stored.
      if (dataType == null) reportNull(5);
      // equals decides, not identity: an equal but distinct DataType instance counts as unchanged
      // and does not replace the stored one.
      if (myDataType.equals(dataType)) return;
      modifying();
      myDataType = dataType;
    }

    /**
     * Plain flag, default false, changed only when setSorted passes the other value.
     */
    private boolean mySorted = false;

    @Override
    public boolean isSorted() {
      return mySorted;
    }

    @Override
    public void setSorted(boolean sorted) {
      if (mySorted == sorted) return;
      modifying();
      mySorted = sorted;
    }

    /**
     * Private, so Cluster.Columns is the only creator; a null family is reported through
     * reportNull(0).
     */
    private ClusterColumn(@NotNull BaseModel.BaseFamily<? extends ClusterColumn> parentFamily) {
      super(parentFamily);
      if (parentFamily == null) reportNull(0);
    }

    /**
     * Indices 1, 2 and 4 are return checks for getCluster, getParentFamily and getDataType; 3 and
     * 5 are parameter checks on familyOf's kind and setDataType's dataType; 0 is the constructor's
     * parentFamily.
     */
    private static void reportNull(int index) {
      String message;
      switch (index) {
        case 1:
        case 2:
        case 4:
          message = "@NotNull method %s.%s must not return null";
          break;
        default:
          message = "Argument for @NotNull parameter '%s' of %s.%s must not be null";
          break;
      }
      int argCount;
      switch (index) {
        case 1:
        case 2:
        case 4:
          argCount = 2;
          break;
        default:
          argCount = 3;
          break;
      }
      Object[] args = new Object[argCount];
      switch (index) {
        case 1:
        case 2:
        case 4:
          args[0] = "com/intellij/database/model/impl/OracleImplModel$ClusterColumn";
          break;
        case 3:
          args[0] = "kind";
          break;
        case 5:
          args[0] = "dataType";
          break;
        default:
          args[0] = "parentFamily";
          break;
      }
      switch (index) {
        case 1:
          args[1] = "getCluster";
          break;
        case 2:
          args[1] = "getParentFamily";
          break;
        case 4:
          args[1] = "getDataType";
          break;
        default:
          args[1] = "com/intellij/database/model/impl/OracleImplModel$ClusterColumn";
          break;
      }
      switch (index) {
        case 1:
        case 2:
        case 4:
          break;
        case 3:
          args[2] = "familyOf";
          break;
        case 5:
          args[2] = "setDataType";
          break;
        default:
          args[2] = "<init>";
          break;
      }
      // Example: index 5 formats "Argument for @NotNull parameter 'dataType' of
      // com/intellij/database/model/impl/OracleImplModel$ClusterColumn.setDataType must not be
      // null".
      String formatted = String.format(message, args);
      RuntimeException exception;
      switch (index) {
        case 1:
        case 2:
        case 4:
          exception = new IllegalStateException(formatted);
          break;
        default:
          exception = new IllegalArgumentException(formatted);
          break;
      }
      throw exception;
    }
  }

  // An index on a cluster, held in the Cluster's Indices family. It stores comment, timestamps,
  // tablespace name and column names, and registers its object id in the Root.
  final class ClusterIndex extends BaseModel.BaseRegularNamedElement implements OraModClusterIndex {
    private ClusterIndex(@NotNull BaseModel.BaseFamily<? extends ClusterIndex> parentFamily) {
      super(parentFamily);
    }

    @Override
    public @NotNull Cluster getCluster() {
      // No explicit null check here, unlike Cluster; the cast assumes the owner is the Cluster
      // whose Indices family built this index.
      return (Cluster)myParentFamily.owner;
    }

    @Override
    public @NotNull ModSingletonFamily<ClusterIndex> getParentFamily() {
      //noinspection unchecked
      return (ModSingletonFamily<ClusterIndex>)myParentFamily;
    }

    @Override
    public @Nullable ModFamily<? extends BasicModElement> familyOf(@NotNull ObjectKind kind) {
      // A cluster index has no child families, so every kind maps to null.
      return null;
    }

    /**
     * String and date properties start null and change only when eq reports a difference.
     */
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

    private @Nullable Date myCreatedTimestamp = null;

    @Override
    public @Nullable Date getCreatedTimestamp() {
      return myCreatedTimestamp;
    }

    @Override
    public void setCreatedTimestamp(@Nullable Date createdTimestamp) {
      if (eq(myCreatedTimestamp, createdTimestamp)) return;
      modifying();
      myCreatedTimestamp = createdTimestamp;
    }

    private @Nullable Date myModifiedTimestamp = null;

    @Override
    public @Nullable Date getModifiedTimestamp() {
      return myModifiedTimestamp;
    }

    @Override
    public void setModifiedTimestamp(@Nullable Date modifiedTimestamp) {
      if (eq(myModifiedTimestamp, modifiedTimestamp)) return;
      modifying();
      myModifiedTimestamp = modifiedTimestamp;
    }

    private @Nullable String myTablespaceName = null;

    @Override
    public @Nullable String getTablespaceName() {
      return myTablespaceName;
    }

    @Override
    public void setTablespaceName(@Nullable String tablespaceName) {
      if (eq(myTablespaceName, tablespaceName)) return;
      modifying();
      myTablespaceName = tablespaceName;
    }

    /**
     * Never null: starts as an empty list, and the setter turns null into an empty list.
     */
    private @NotNull List<String> myColNames = Collections.emptyList();

    @Override
    public @NotNull List<String> getColNames() {
      return myColNames;
    }

    @Override
    public void setColNames(@Nullable List<String> colNames) {
      // ImmutableList.copyOf copies the input, so later changes to the caller's list do not reach
      // the model; a null element makes it throw NullPointerException before modifying() is
      // called.
      List<String> value = null == colNames ? Collections.emptyList() : ImmutableList.copyOf(colNames);
      // Only empty replacing empty returns early. Example: with ["A"] stored, setColNames(["A"])
      // still calls modifying() and stores the fresh copy, since equality of non-empty lists is
      // not checked.
      if (value.isEmpty() && myColNames.isEmpty()) return;
      modifying();
      myColNames = value;
    }

    /**
     * Starts at the sentinel; the setter below moves the Root's entry when the id changes.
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
      // Same registry move as the other elements; var infers Root from parent(Root.class).
      var database = parent(Root.class);
      database.deregisterIdentifiedElement(myObjectId);
      myObjectId = objectId;
      database.registerIdentifiedElement(myObjectId, this);
    }
  }

  // A table owned by a Schema. Its field initializers create seven child families, for columns,
  // indices, keys, foreign keys, checks, triggers and MatLogs, each bound to this table, and
  // familyOf picks among them by kind.
  final class Table extends BaseRegularNamedElement implements OraModTable {
    private Table(@NotNull BaseFamily<? extends Table> parentFamily) {
      super(parentFamily);
    }

    @NotNull
    @Override
    public Schema getSchema() {
      // Owner of the Tables family that created this table, cast to Schema.
      return (Schema)myParentFamily.owner;
    }

    @NotNull
    @Override
    public ModNamingIdentifyingFamily<Table> getParentFamily() {
      //noinspection unchecked
      return (ModNamingIdentifyingFamily)myParentFamily;
    }

    /**
     * The families are created once per Table and never replaced, so the getters return stable
     * instances that callers can keep.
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

    private final MatLogs myMatLogs = new MatLogs(this);

    @NotNull
    @Override
    public MatLogs getMatLogs() {
      return myMatLogs;
    }

    @Nullable
    @Override
    public ModFamily<? extends BasicModElement> familyOf(@NotNull ObjectKind kind) {
      // Seven kinds, one per family above; everything else, for example ARGUMENT, returns null.
      if (kind == ObjectKind.COLUMN) return myColumns;
      if (kind == ObjectKind.INDEX) return myIndices;
      if (kind == ObjectKind.KEY) return myKeys;
      if (kind == ObjectKind.FOREIGN_KEY) return myForeignKeys;
      if (kind == ObjectKind.CHECK) return myChecks;
      if (kind == ObjectKind.TRIGGER) return myTriggers;
      if (kind == ObjectKind.MAT_LOG) return myMatLogs;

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
     * The row type is stored as two names, schema and object, not as a reference to an ObjectType
     * element; both start null.
     */
    @Nullable
    private String myRowTypeSchemaName = null;

    @Override
    @Nullable
    public String getRowTypeSchemaName() {
      return myRowTypeSchemaName;
    }

    @Override
    public void setRowTypeSchemaName(@Nullable String rowTypeSchemaName) {
      if (eq(myRowTypeSchemaName, rowTypeSchemaName)) return;
      modifying();
      myRowTypeSchemaName = rowTypeSchemaName;
    }

    @Nullable
    private String myRowTypeObjectName = null;

    @Override
    @Nullable
    public String getRowTypeObjectName() {
      return myRowTypeObjectName;
    }

    @Override
    public void setRowTypeObjectName(@Nullable String rowTypeObjectName) {
      if (eq(myRowTypeObjectName, rowTypeObjectName)) return;
      modifying();
      myRowTypeObjectName = rowTypeObjectName;
    }

    /**
     * Flag defaults to false and is compared with ==.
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

    @Nullable
    private Date myCreatedTimestamp = null;

    @Override
    @Nullable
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

    @Override
    @Nullable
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
    private String myTablespaceName = null;

    @Override
    @Nullable
    public String getTablespaceName() {
      return myTablespaceName;
    }

    @Override
    public void setTablespaceName(@Nullable String tablespaceName) {
      if (eq(myTablespaceName, tablespaceName)) return;
      modifying();
      myTablespaceName = tablespaceName;
    }

    /**
     * Defaults to OraTableType.BASIC. The setter calls equals on the stored value, not on the
     * argument, and the stored value starts non-null.
     */
    @NotNull
    private OraTableType myTableType = OraTableType.BASIC;

    @NotNull
    @Override
    public OraTableType getTableType() {
      return myTableType;
    }

    @Override
    public void setTableType(@NotNull OraTableType tableType) {
      // An equal type returns early; any other value calls modifying() and replaces the stored
      // type.
      if (myTableType.equals(tableType)) return;
      modifying();
      myTableType = tableType;
    }

    @Nullable
    private String myMasterTableName = null;

    @Override
    @Nullable
    public String getMasterTableName() {
      return myMasterTableName;
    }

    @Override
    public void setMasterTableName(@Nullable String masterTableName) {
      if (eq(myMasterTableName, masterTableName)) return;
      modifying();
      myMasterTableName = masterTableName;
    }

    /**
     * Two independent flags, both false by default; nothing here ties the second to the first.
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

    private boolean myTemporaryPreserve = false;

    @Override
    public boolean isTemporaryPreserve() {
      return myTemporaryPreserve;
    }

    @Override
    public void setTemporaryPreserve(boolean temporaryPreserve) {
      if (myTemporaryPreserve == temporaryPreserve) return;
      modifying();
      myTemporaryPreserve = temporaryPreserve;
    }

    /**
     * Defaults to TableOrganization.DEFAULT and is compared with equals on the stored value, like
     * the table type.
     */
    @NotNull
    private TableOrganization myOrganization = TableOrganization.DEFAULT;

    @NotNull
    @Override
    public TableOrganization getOrganization() {
      return myOrganization;
    }

    @Override
    public void setOrganization(@NotNull TableOrganization organization) {
      if (myOrganization.equals(organization)) return;
      modifying();
      myOrganization = organization;
    }

    /**
     * The cluster is recorded by name only, with its column names in myClusterColNames; nothing
     * here links to a Cluster element.
     */
    @Nullable
    private String myClusterName = null;

    @Override
    @Nullable
    public String getClusterName() {
      return myClusterName;
    }

    @Override
    public void setClusterName(@Nullable String clusterName) {
      if (eq(myClusterName, clusterName)) return;
      modifying();
      myClusterName = clusterName;
    }

    /**
     * Never null: starts as an empty list and is replaced only by the setter below.
     */
    @NotNull
    private List<String> myClusterColNames = Collections.emptyList();

    @NotNull
    @Override
    public List<String> getClusterColNames() {
      return myClusterColNames;
    }

    @Override
    public void setClusterColNames(@Nullable List<String> clusterColNames) {
      // null is stored as an empty list; non-null input is copied into an immutable list
      List<String> x = clusterColNames != null ? ImmutableList.copyOf(clusterColNames) : Collections.emptyList();
      // Equal non-empty lists still count as a change; only empty replacing empty returns early.
      if (x.isEmpty() && myClusterColNames.isEmpty()) return;
      modifying();
      myClusterColNames = x;
    }

    /**
     * Positioned family of TableColumn; each column reports its own myPosition field.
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
     * Naming-identifying family of Index elements, returned by familyOf for INDEX.
     */
    private final class Indices extends BaseNamingIdentifyingFamily<Index> {
      private Indices(@NotNull Table owner) {
        super(owner);
      }

      @Override
      protected Index instantiate() {
        return new Index(this);
      }
    }

    /**
     * Family of Key elements, returned for KEY.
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
     * Family of ForeignKey elements, returned for FOREIGN_KEY.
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

    /**
     * Family of Check elements, returned for CHECK.
     */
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
     * Family of TableTrigger elements, returned for TRIGGER.
     */
    private final class Triggers extends BaseNamingIdentifyingFamily<TableTrigger> {
      private Triggers(@NotNull Table owner) {
        super(owner);
      }

      @Override
      protected TableTrigger instantiate() {
        return new TableTrigger(this);
      }
    }

    /**
     * Built on BaseSingletonFamily, like a cluster's index family, and holding MatLog elements;
     * returned for MAT_LOG.
     */
    private final class MatLogs extends BaseSingletonFamily<MatLog> {
      private MatLogs(@NotNull Table owner) {
        super(owner);
      }

      @Override
      protected MatLog instantiate() {
        return new MatLog(this);
      }
    }

    /**
     * Starts at the sentinel, so a new table is absent from the Root's map until it receives an
     * id.
     */
    private long myObjectId = Long.MIN_VALUE;

    @Override
    public long getObjectId() {
      return myObjectId;
    }

    @Override
    public void setObjectId(long objectId) {
      // A same-id call stops here before modifying().
      if (myObjectId == objectId) return;
      modifying();
      // the root indexes elements by object id, so re-register under the new id
      Root database = parent(Root.class);
      // deregisterIdentifiedElement is passed the field, so it must run before the assignment
      // below or it would remove the new id instead of the old one.
      database.deregisterIdentifiedElement(myObjectId);
      myObjectId = objectId;
      database.registerIdentifiedElement(myObjectId, this);
    }
  }
  // A log element attached to a Table through its MatLogs family. It has no object id, so it never
  // enters the Root's map, and it stores a comment and five flags.
  final class MatLog extends BaseRegularNamedElement implements OraModMatLog {
    private MatLog(@NotNull BaseFamily<? extends MatLog> parentFamily) {
      super(parentFamily);
    }

    @NotNull
    @Override
    public Table getTable() {
      // Owner of the MatLogs family, cast to Table.
      return (Table)myParentFamily.owner;
    }

    @NotNull
    @Override
    public ModSingletonFamily<MatLog> getParentFamily() {
      // Unchecked cast assuming this MatLog came from Table.MatLogs.
      return (ModSingletonFamily<MatLog>)myParentFamily;
    }

    @Override
    public @Nullable ModFamily<? extends BasicModElement> familyOf(@NotNull ObjectKind kind) {
      return null;
    }

    @Nullable private String myComment = null;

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
     * The five flags are independent; any combination is accepted, including all false, which is
     * the default.
     */
    private boolean myWithRowId = false;

    @Override
    public boolean isWithRowId() {
      return myWithRowId;
    }

    @Override
    public void setWithRowId(boolean withRowId) {
      if (myWithRowId == withRowId) return;
      modifying();
      myWithRowId = withRowId;
    }

    private boolean myWithObjectId = false;

    @Override
    public boolean isWithObjectId() {
      return myWithObjectId;
    }

    @Override
    public void setWithObjectId(boolean withObjectId) {
      if (myWithObjectId == withObjectId) return;
      modifying();
      myWithObjectId = withObjectId;
    }

    private boolean myWithPrimaryKey = false;

    @Override
    public boolean isWithPrimaryKey() {
      return myWithPrimaryKey;
    }

    @Override
    public void setWithPrimaryKey(boolean withPrimaryKey) {
      if (myWithPrimaryKey == withPrimaryKey) return;
      modifying();
      myWithPrimaryKey = withPrimaryKey;
    }

    private boolean myWithSequence = false;

    @Override
    public boolean isWithSequence() {
      return myWithSequence;
    }

    @Override
    public void setWithSequence(boolean withSequence) {
      if (myWithSequence == withSequence) return;
      modifying();
      myWithSequence = withSequence;
    }

    private boolean myWithNewValues = false;

    @Override
    public boolean isWithNewValues() {
      return myWithNewValues;
    }

    @Override
    public void setWithNewValues(boolean withNewValues) {
      if (myWithNewValues == withNewValues) return;
      modifying();
      myWithNewValues = withNewValues;
    }
  }

  // A column of a table, made by Table.Columns. It has no object id and no child families, and
  // stores position, comment, data type, not-null, auto-increment and default settings.
  final class TableColumn extends BaseRegularNamedElement implements OraModTableColumn {
    private TableColumn(@NotNull BaseFamily<? extends TableColumn> parentFamily) {
      super(parentFamily);
    }

    @Override
    @NotNull
    public Table getTable() {
      // Owner of the Columns family, cast to Table.
      return (Table)myParentFamily.owner;
    }

    @Override
    @NotNull
    public ModPositioningNamingFamily<TableColumn> getParentFamily() {
      return (ModPositioningNamingFamily<TableColumn>)myParentFamily;
    }

    @Override
    public @Nullable ModFamily<? extends BasicModElement> familyOf(@NotNull ObjectKind kind) {
      return null;
    }

    /**
     * Position starts at 0 and changes only through setPosition; any short is accepted.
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

    @Nullable private String myComment = null;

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
     * Starts as NO_DATA_TYPE; the setter compares with equals on the stored value.
     */
    @NotNull private DataType myDataType = ModelConsts.NO_DATA_TYPE;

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
     * Not-null and auto-increment are separate flags, each false until set.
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

    private boolean myAutoInc = false;

    @Override
    public boolean isAutoInc() {
      return myAutoInc;
    }

    @Override
    public void setAutoInc(boolean autoInc) {
      if (myAutoInc == autoInc) return;
      modifying();
      myAutoInc = autoInc;
    }

    /**
     * defaultOnNull and defaultExpression are kept apart; setting one does not touch the other.
     */
    private boolean myDefaultOnNull = false;

    @Override
    public boolean isDefaultOnNull() {
      return myDefaultOnNull;
    }

    @Override
    public void setDefaultOnNull(boolean defaultOnNull) {
      if (myDefaultOnNull == defaultOnNull) return;
      modifying();
      myDefaultOnNull = defaultOnNull;
    }

    /**
     * Default expression text as given, null until set; nothing here parses it.
     */
    @Nullable private String myDefaultExpression = null;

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
  }

  // A MatView owned by a Schema, with column and trigger families. Besides comment and row-type
  // names it keeps a list of SourceError values, validity flags, dependency ids, timestamps,
  // tablespace, prebuilt and modifiable flags, and a refresh mode and method, both starting at
  // REFRESH_NEVER.
  final class MatView extends BaseRegularNamedElement implements OraModMatView {

    private MatView(@NotNull BaseFamily<? extends MatView> parentFamily) {
      super(parentFamily);
    }

    @NotNull
    @Override
    public OracleImplModel.Schema getSchema() {
      // Owner of the MatViews family, cast to Schema.
      return (Schema)myParentFamily.owner;
    }

    @NotNull
    @Override
    public ModNamingIdentifyingFamily<MatView> getParentFamily() {
      //noinspection unchecked,ConstantConditions
      return (ModNamingIdentifyingFamily<MatView>)myParentFamily;
    }

    /**
     * Column and trigger families are created once with this MatView as owner and returned by
     * familyOf for COLUMN and TRIGGER.
     */
    private final Columns myColumns = new Columns(this);

    @NotNull
    @Override
    public OracleImplModel.MatView.Columns getColumns() {
      return myColumns;
    }

    private final Triggers myTriggers = new Triggers(this);

    @NotNull
    @Override
    public OracleImplModel.MatView.Triggers getTriggers() {
      return myTriggers;
    }

    @Override
    @Nullable
    public ModFamily<? extends BasicModElement> familyOf(@NotNull ObjectKind kind) {
      // Only COLUMN and TRIGGER have families; every other kind gives null.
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

    /**
     * Row type kept as two nullable names, like Table.
     */
    @Nullable
    private String myRowTypeSchemaName = null;

    @Nullable
    @Override
    public String getRowTypeSchemaName() {
      return myRowTypeSchemaName;
    }

    @Override
    public void setRowTypeSchemaName(@Nullable String rowTypeSchemaName) {
      if (eq(myRowTypeSchemaName, rowTypeSchemaName)) return;
      modifying();
      myRowTypeSchemaName = rowTypeSchemaName;
    }

    @Nullable
    private String myRowTypeObjectName = null;

    @Nullable
    @Override
    public String getRowTypeObjectName() {
      return myRowTypeObjectName;
    }

    @Override
    public void setRowTypeObjectName(@Nullable String rowTypeObjectName) {
      if (eq(myRowTypeObjectName, rowTypeObjectName)) return;
      modifying();
      myRowTypeObjectName = rowTypeObjectName;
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
     * Never null: starts empty and the setter stores null as an empty list.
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
      // ImmutableList.copyOf keeps the given order and copies, so edits to the caller's list later
      // have no effect here; a null element makes it throw before modifying().
      List<SourceError> newErrors = (errors != null) ? ImmutableList.copyOf(errors) : Collections.emptyList();
      if (newErrors.isEmpty() && myErrors.isEmpty()) return;
      modifying();
      myErrors = newErrors;
    }

    /**
     * Validity flag, false by default, compared with ==.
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

    private boolean myObfuscated = false;

    @Override
    public boolean isObfuscated() {
      return myObfuscated;
    }

    @Override
    public void setObfuscated(boolean obfuscated) {
      if (myObfuscated == obfuscated) return;
      modifying();
      myObfuscated = obfuscated;
    }

    /**
     * A set of Long ids that is only stored here. A caller can resolve each through
     * Root.findIdentifiedElement, which gives null for ids no element holds.
     */
    @NotNull
    private Set<Long> myDependsOnIds = Collections.emptySet();

    @NotNull
    @Override
    public Set<Long> getDependsOnIds() {
      return myDependsOnIds;
    }

    @Override
    public void setDependsOnIds(@Nullable Set<Long> dependsOnIds) {
      // ImmutableSet.copyOf drops duplicates and keeps first-seen order, so [7, 3, 7] is stored as
      // {7, 3}. Any non-empty set counts as a change, even one equal to the current set.
      Set<Long> newDependsOnIds = ((dependsOnIds != null) ? ImmutableSet.copyOf(dependsOnIds) : Collections.emptySet());
      if (newDependsOnIds.isEmpty() && myDependsOnIds.isEmpty()) return;
      modifying();
      myDependsOnIds = newDependsOnIds;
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
    private String myTablespaceName = null;

    @Nullable
    @Override
    public String getTablespaceName() {
      return myTablespaceName;
    }

    @Override
    public void setTablespaceName(@Nullable String tablespaceName) {
      if (eq(myTablespaceName, tablespaceName)) return;
      modifying();
      myTablespaceName = tablespaceName;
    }

    /**
     * Prebuilt flag, false by default.
     */
    private boolean myPrebuilt = false;

    @Override
    public boolean isPrebuilt() {
      return myPrebuilt;
    }

    @Override
    public void setPrebuilt(boolean prebuilt) {
      if (myPrebuilt == prebuilt) return;
      modifying();
      myPrebuilt = prebuilt;
    }

    /**
     * Modifiable flag, false by default and independent of the refresh settings.
     */
    private boolean myModifiable = false;

    @Override
    public boolean isModifiable() {
      return myModifiable;
    }

    @Override
    public void setModifiable(boolean modifiable) {
      if (myModifiable == modifiable) return;
      modifying();
      myModifiable = modifiable;
    }

    /**
     * Mode and method both start at REFRESH_NEVER and are set independently, so the setters do not
     * keep them in step.
     */
    @NotNull
    private OraMatViewRefreshMode myRefreshMode = OraMatViewRefreshMode.REFRESH_NEVER;

    @NotNull
    @Override
    public OraMatViewRefreshMode getRefreshMode() {
      return myRefreshMode;
    }

    @Override
    public void setRefreshMode(@NotNull OraMatViewRefreshMode refreshMode) {
      // equals on the stored mode; an equal value returns before modifying().
      if (myRefreshMode.equals(refreshMode)) return;
      modifying();
      myRefreshMode = refreshMode;
    }

    @NotNull
    private OraMatViewRefreshMethod myRefreshMethod = OraMatViewRefreshMethod.REFRESH_NEVER;

    @NotNull
    @Override
    public OraMatViewRefreshMethod getRefreshMethod() {
      return myRefreshMethod;
    }

    @Override
    public void setRefreshMethod(@NotNull OraMatViewRefreshMethod refreshMethod) {
      if (myRefreshMethod.equals(refreshMethod)) return;
      modifying();
      myRefreshMethod = refreshMethod;
    }

    /**
     * Positioned family of MatViewColumn owned by this MatView.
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
     * Naming-identifying family of MatViewTrigger owned by this MatView.
     */
    private final class Triggers extends BaseNamingIdentifyingFamily<MatViewTrigger> {
      private Triggers(@NotNull MatView owner) {
        super(owner);
      }

      @Override
      protected MatViewTrigger instantiate() {
        return new MatViewTrigger(this);
      }
    }

    /**
     * Starts at the sentinel; the setter below keeps the Root's map in step.
     */
    private long myObjectId = Long.MIN_VALUE;

    @Override
    public long getObjectId() {
      return myObjectId;
    }

    @Override
    public void setObjectId(long objectId) {
      // Same id stops here before modifying().
      if (myObjectId == objectId) return;
      modifying();
      // keep the root's id registry in sync with the new object id
      Root database = parent(Root.class);
      // Reads the old id, so it must come before the assignment below.
      database.deregisterIdentifiedElement(myObjectId);
      myObjectId = objectId;
      database.registerIdentifiedElement(myObjectId, this);
    }
  }

  // A column of a MatView with position, comment, data type and not-null flag only; it has no
  // object id.
  final class MatViewColumn extends BaseRegularNamedElement implements OraModMatViewColumn {

    private MatViewColumn(@NotNull BaseFamily<? extends MatViewColumn> parentFamily) {
      super(parentFamily);
    }

    @NotNull
    @Override
    public OracleImplModel.MatView getMatView() {
      // Owner of MatView.Columns, cast to MatView.
      return (MatView)myParentFamily.owner;
    }

    @NotNull
    @Override
    public ModPositioningNamingFamily<MatViewColumn> getParentFamily() {
      //noinspection unchecked,ConstantConditions
      return (ModPositioningNamingFamily<MatViewColumn>)myParentFamily;
    }

    @Nullable
    @Override
    public ModFamily<? extends BasicModElement> familyOf(@NotNull ObjectKind kind) {
      return null;
    }

    /**
     * Position defaults to 0 and accepts any short.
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
     * Starts as NO_DATA_TYPE and is compared with equals on the stored value.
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
  }
  // A plain view owned by a Schema, with column and trigger families. It has the MatView's
  // comment, row-type, error, validity, dependency, timestamp and modifiable fields, but no
  // tablespace, prebuilt flag or refresh settings.
  final class View extends BaseRegularNamedElement implements OraModView {
    private View(@NotNull BaseFamily<? extends View> parentFamily) {
      super(parentFamily);
    }

    @Override
    public @NotNull Schema getSchema() {
      return (Schema)myParentFamily.owner;
    }

    @Override
    public @NotNull ModNamingIdentifyingFamily<View> getParentFamily() {
      // Raw-type cast; the unchecked conversion to ModNamingIdentifyingFamily<View> assumes this
      // view came from Views.
      return (ModNamingIdentifyingFamily)myParentFamily;
    }

    /**
     * Built once with this View as owner; the getter returns the same instance every time.
     */
    private final Columns myColumns = new Columns(this);

    @Override
    public @NotNull Columns getColumns() {
      return myColumns;
    }

    private final Triggers myTriggers = new Triggers(this);

    @Override
    public @NotNull Triggers getTriggers() {
      return myTriggers;
    }

    @Override
    public @Nullable ModFamily<? extends BasicModElement> familyOf(@NotNull ObjectKind kind) {
      // Only COLUMN and TRIGGER have families; a view has no index or key family, so those kinds
      // give null.
      if (kind == ObjectKind.COLUMN) return myColumns;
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

    private @Nullable String myRowTypeSchemaName = null;

    @Override
    public @Nullable String getRowTypeSchemaName() {
      return myRowTypeSchemaName;
    }

    @Override
    public void setRowTypeSchemaName(@Nullable String rowTypeSchemaName) {
      if (eq(myRowTypeSchemaName, rowTypeSchemaName)) return;
      modifying();
      myRowTypeSchemaName = rowTypeSchemaName;
    }

    private @Nullable String myRowTypeObjectName = null;

    @Override
    public @Nullable String getRowTypeObjectName() {
      return myRowTypeObjectName;
    }

    @Override
    public void setRowTypeObjectName(@Nullable String rowTypeObjectName) {
      if (eq(myRowTypeObjectName, rowTypeObjectName)) return;
      modifying();
      myRowTypeObjectName = rowTypeObjectName;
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
     * Never null: starts as an empty list.
     */
    private @NotNull List<SourceError> myErrors = Collections.emptyList();

    @Override
    public @NotNull List<SourceError> getErrors() {
      return myErrors;
    }

    @Override
    public void setErrors(@Nullable List<SourceError> errors) {
      // Null becomes an empty list; non-null input is copied into an ImmutableList, which rejects
      // null elements.
      List<SourceError> x = errors != null ? ImmutableList.copyOf(errors) : Collections.emptyList();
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

    private boolean myObfuscated = false;

    @Override
    public boolean isObfuscated() {
      return myObfuscated;
    }

    @Override
    public void setObfuscated(boolean obfuscated) {
      if (myObfuscated == obfuscated) return;
      modifying();
      myObfuscated = obfuscated;
    }

    /**
     * Never null: starts as an empty set.
     */
    private @NotNull Set<Long> myDependsOnIds = Collections.emptySet();

    @Override
    public @NotNull Set<Long> getDependsOnIds() {
      return myDependsOnIds;
    }

    @Override
    public void setDependsOnIds(@Nullable Set<Long> dependsOnIds) {
      // Copy into an ImmutableSet; empty replacing empty is the only call that returns early.
      Set<Long> x = dependsOnIds != null ? ImmutableSet.copyOf(dependsOnIds) : Collections.emptySet();
      if (x.isEmpty() && myDependsOnIds.isEmpty()) return;
      modifying();
      myDependsOnIds = x;
    }

    private @Nullable Date myCreatedTimestamp = null;

    @Override
    public @Nullable Date getCreatedTimestamp() {
      return myCreatedTimestamp;
    }

    @Override
    public void setCreatedTimestamp(@Nullable Date createdTimestamp) {
      if (eq(myCreatedTimestamp, createdTimestamp)) return;
      modifying();
      myCreatedTimestamp = createdTimestamp;
    }

    private @Nullable Date myModifiedTimestamp = null;

    @Override
    public @Nullable Date getModifiedTimestamp() {
      return myModifiedTimestamp;
    }

    @Override
    public void setModifiedTimestamp(@Nullable Date modifiedTimestamp) {
      if (eq(myModifiedTimestamp, modifiedTimestamp)) return;
      modifying();
      myModifiedTimestamp = modifiedTimestamp;
    }

    /**
     * Modifiable flag, false by default.
     */
    private boolean myModifiable = false;

    @Override
    public boolean isModifiable() {
      return myModifiable;
    }

    @Override
    public void setModifiable(boolean modifiable) {
      if (myModifiable == modifiable) return;
      modifying();
      myModifiable = modifiable;
    }

    /**
     * Positioned family of ViewColumn owned by this View.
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
     * Naming-identifying family of ViewTrigger owned by this View.
     */
    private final class Triggers extends BaseNamingIdentifyingFamily<ViewTrigger> {
      private Triggers(@NotNull View owner) {
        super(owner);
      }

      @Override
      protected ViewTrigger instantiate() {
        return new ViewTrigger(this);
      }
    }

    private long myObjectId = Long.MIN_VALUE;

    @Override
    public long getObjectId() {
      return myObjectId;
    }

    @Override
    public void setObjectId(long objectId) {
      // Same id stops here.
      if (myObjectId == objectId) return;
      modifying();
      // keep the root's id index in sync with the new id
      Root database = parent(Root.class);
      // Old id removed before the field changes, new id registered after.
      database.deregisterIdentifiedElement(myObjectId);
      myObjectId = objectId;
      database.registerIdentifiedElement(myObjectId, this);
    }
  }

  // A column of a plain view with the same fields as MatViewColumn: position, comment, data type
  // and not-null flag.
  final class ViewColumn extends BaseRegularNamedElement implements OraModViewColumn {
    private ViewColumn(@NotNull BaseFamily<? extends ViewColumn> parentFamily) {
      super(parentFamily);
    }

    @Override
    public @NotNull View getView() {
      // Owner of View.Columns, cast to View.
      return (View)myParentFamily.owner;
    }

    @Override
    public @NotNull ModPositioningNamingFamily<ViewColumn> getParentFamily() {
      // Raw cast to the positioning family; holds for columns created by View.Columns.
      return (ModPositioningNamingFamily)myParentFamily;
    }

    @Override
    public @Nullable ModFamily<? extends BasicModElement> familyOf(@NotNull ObjectKind kind) {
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
     * Starts as NO_DATA_TYPE, compared with equals.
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

  // A key of a table, made by Table.Keys. It records its column names, deferral flags, an
  // underlying index name and a primary flag, and registers its object id in the Root.
  final class Key extends BaseRegularNamedElement implements OraModKey {
    private Key(@NotNull BaseFamily<? extends Key> parentFamily) {
      super(parentFamily);
    }

    @Override
    @NotNull
    public Table getTable() {
      // Owner of the Keys family, cast to Table.
      return (Table)myParentFamily.owner;
    }

    @Override
    @NotNull
    public ModNamingIdentifyingFamily<Key> getParentFamily() {
      // Unchecked cast to the identifying family, assuming this key came from Table.Keys.
      return (ModNamingIdentifyingFamily<Key>)this.myParentFamily;
    }

    @Override
    @Nullable
    public ModFamily<? extends BasicModElement> familyOf(@NotNull ObjectKind kind) {
      return null;
    }

    @Nullable private String myComment = null;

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

    @Nullable private Date myCreatedTimestamp = null;

    @Override
    @Nullable
    public Date getCreatedTimestamp() {
      return myCreatedTimestamp;
    }

    @Override
    public void setCreatedTimestamp(@Nullable Date createdTimestamp) {
      if (eq(myCreatedTimestamp, createdTimestamp)) return;
      modifying();
      myCreatedTimestamp = createdTimestamp;
    }

    @Nullable private Date myModifiedTimestamp = null;

    @Override
    @Nullable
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
     * Column names in the order given, never null.
     */
    @NotNull private List<String> myColNames = Collections.emptyList();

    @Override
    @NotNull
    public List<String> getColNames() {
      return this.myColNames;
    }

    @Override
    public void setColNames(@Nullable List<String> colNames) {
      // Null becomes an empty list; otherwise an ImmutableList copy, which throws on a null
      // element before modifying().
      List<String> x = colNames != null ? ImmutableList.copyOf(colNames) : Collections.<String>emptyList();
      // Equal non-empty lists still reach modifying(); only empty replacing empty is skipped.
      if (x.isEmpty() && myColNames.isEmpty()) return;
      modifying();
      myColNames = x;
    }

    /**
     * deferrable and initiallyDeferred are independent here; initiallyDeferred true with
     * deferrable false is stored as is.
     */
    private boolean myDeferrable = false;

    @Override
    public boolean isDeferrable() {
      return myDeferrable;
    }

    @Override
    public void setDeferrable(final boolean deferrable) {
      if (myDeferrable == deferrable) {
        return;
      }

      modifying();
      myDeferrable = deferrable;
    }

    private boolean myInitiallyDeferred = false;

    @Override
    public boolean isInitiallyDeferred() {
      return myInitiallyDeferred;
    }

    @Override
    public void setInitiallyDeferred(final boolean initiallyDeferred) {
      if (myInitiallyDeferred == initiallyDeferred) {
        return;
      }

      modifying();
      myInitiallyDeferred = initiallyDeferred;
    }

    /**
     * A name only; nothing here checks that the table's Indices family holds an index by that
     * name.
     */
    @Nullable private String myUnderlyingIndexName = null;

    @Override
    @Nullable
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
     * Each Key's flag is set on its own, so nothing here limits a table to one Key with primary
     * set.
     */
    private boolean myPrimary = false;

    @Override
    public boolean isPrimary() {
      return myPrimary;
    }

    @Override
    public void setPrimary(final boolean primary) {
      if (myPrimary == primary) {
        return;
      }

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
      // An unchanged id returns before modifying().
      if (myObjectId == objectId) {
        return;
      }

      modifying();
      // move this element's registration in the root from the old id to the new one
      Root database = parent(Root.class);
      // Example: a key at id 5 moving to 9 leaves findIdentifiedElement(5) null and makes
      // findIdentifiedElement(9) return this key.
      database.deregisterIdentifiedElement(myObjectId);
      myObjectId = objectId;
      database.registerIdentifiedElement(myObjectId, this);
    }
  }

  // An index of a table, made by Table.Indices. It holds ordered column names, a separate set in
  // myReverseColNames, four flags for unique, clustering, function-based and bitmap, and an object
  // id registered in the Root.
  final class Index extends BaseRegularNamedElement implements OraModIndex {
    private Index(@NotNull BaseFamily<? extends Index> parentFamily) {
      super(parentFamily);
    }

    @Override
    @NotNull
    public Table getTable() {
      // Owner of the Indices family, cast to Table.
      return (Table)myParentFamily.owner;
    }

    @Override
    @NotNull
    public ModNamingIdentifyingFamily<Index> getParentFamily() {
      return (ModNamingIdentifyingFamily<Index>)this.myParentFamily;
    }

    @Override
    @Nullable
    public ModFamily<? extends BasicModElement> familyOf(@NotNull ObjectKind kind) {
      return null;
    }

    @Nullable private String myComment = null;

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

    @Nullable private Date myCreatedTimestamp = null;

    @Override
    @Nullable
    public Date getCreatedTimestamp() {
      return myCreatedTimestamp;
    }

    @Override
    public void setCreatedTimestamp(@Nullable Date createdTimestamp) {
      if (eq(myCreatedTimestamp, createdTimestamp)) return;
      modifying();
      myCreatedTimestamp = createdTimestamp;
    }

    @Nullable private Date myModifiedTimestamp = null;

    @Override
    @Nullable
    public Date getModifiedTimestamp() {
      return myModifiedTimestamp;
    }

    @Override
    public void setModifiedTimestamp(@Nullable Date modifiedTimestamp) {
      if (eq(myModifiedTimestamp, modifiedTimestamp)) return;
      modifying();
      myModifiedTimestamp = modifiedTimestamp;
    }

    @Nullable private String myTablespaceName = null;

    @Override
    @Nullable
    public String getTablespaceName() {
      return myTablespaceName;
    }

    @Override
    public void setTablespaceName(@Nullable String tablespaceName) {
      if (eq(myTablespaceName, tablespaceName)) return;
      modifying();
      myTablespaceName = tablespaceName;
    }

    /**
     * Ordered column names, never null.
     */
    @NotNull private List<String> myColNames = Collections.emptyList();

    @Override
    @NotNull
    public List<String> getColNames() {
      return this.myColNames;
    }

    @Override
    public void setColNames(@Nullable List<String> colNames) {
      // Null becomes an empty list; non-null input is copied, so the caller's list can change
      // later without affecting the index.
      List<String> x = colNames != null ? ImmutableList.copyOf(colNames) : Collections.<String>emptyList();
      if (x.isEmpty() && myColNames.isEmpty()) return;
      modifying();
      myColNames = x;
    }

    /**
     * A set, so duplicates collapse and only ImmutableSet's first-seen order is kept; the names
     * are not checked against myColNames.
     */
    @NotNull private Set<String> myReverseColNames = Collections.emptySet();

    @Override
    @NotNull
    public Set<String> getReverseColNames() {
      return this.myReverseColNames;
    }

    @Override
    public void setReverseColNames(@Nullable Set<String> reverseColNames) {
      // Null becomes an empty set; the early return only covers empty replacing empty.
      Set<String> x = reverseColNames != null ? ImmutableSet.copyOf(reverseColNames) : Collections.<String>emptySet();
      if (x.isEmpty() && myReverseColNames.isEmpty()) return;
      modifying();
      myReverseColNames = x;
    }

    /**
     * The four flags are stored independently; no combination is rejected.
     */
    private boolean myUnique = false;

    @Override
    public boolean isUnique() {
      return myUnique;
    }

    @Override
    public void setUnique(final boolean unique) {
      if (myUnique == unique) {
        return;
      }

      modifying();
      myUnique = unique;
    }

    private boolean myClustering = false;

    @Override
    public boolean isClustering() {
      return myClustering;
    }

    @Override
    public void setClustering(final boolean clustering) {
      if (myClustering == clustering) {
        return;
      }

      modifying();
      myClustering = clustering;
    }

    /**
     * Function-based and bitmap flags default to false like the others.
     */
    private boolean myFunctionBased = false;

    @Override
    public boolean isFunctionBased() {
      return myFunctionBased;
    }

    @Override
    public void setFunctionBased(final boolean functionBased) {
      if (myFunctionBased == functionBased) {
        return;
      }

      modifying();
      myFunctionBased = functionBased;
    }

    private boolean myBitmap = false;

    @Override
    public boolean isBitmap() {
      return myBitmap;
    }

    @Override
    public void setBitmap(final boolean bitmap) {
      if (myBitmap == bitmap) {
        return;
      }

      modifying();
      myBitmap = bitmap;
    }

    private long myObjectId = Long.MIN_VALUE;

    @Override
    public long getObjectId() {
      return myObjectId;
    }

    @Override
    public void setObjectId(long objectId) {
      // Same id returns before modifying().
      if (myObjectId == objectId) {
        return;
      }

      modifying();
      // move this element's registration in the root from the old id to the new one
      Root database = parent(Root.class);
      // Example: from the sentinel to 12, the removal is skipped and 12 is put; from 12 back to
      // the sentinel, 12 is removed and nothing is put.
      database.deregisterIdentifiedElement(myObjectId);
      myObjectId = objectId;
      database.registerIdentifiedElement(myObjectId, this);
    }
  }

  // A foreign key of a table, made by Table.ForeignKeys. The referenced schema, table and key are
  // stored as names, not element links, alongside column names, deferral flags, an on-delete rule
  // and an object id.
  final class ForeignKey extends BaseRegularNamedElement implements OraModForeignKey {
    private ForeignKey(@NotNull BaseFamily<? extends ForeignKey> parentFamily) {
      super(parentFamily);
    }

    @Override
    @NotNull
    public Table getTable() {
      // Owner of the ForeignKeys family, cast to Table.
      return (Table)myParentFamily.owner;
    }

    @Override
    @NotNull
    public ModNamingIdentifyingFamily<ForeignKey> getParentFamily() {
      return (ModNamingIdentifyingFamily<ForeignKey>)this.myParentFamily;
    }

    @Override
    @Nullable
    public ModFamily<? extends BasicModElement> familyOf(@NotNull ObjectKind kind) {
      return null;
    }

    @Nullable private String myComment = null;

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

    @Nullable private Date myCreatedTimestamp = null;

    @Override
    @Nullable
    public Date getCreatedTimestamp() {
      return myCreatedTimestamp;
    }

    @Override
    public void setCreatedTimestamp(@Nullable Date createdTimestamp) {
      if (eq(myCreatedTimestamp, createdTimestamp)) return;
      modifying();
      myCreatedTimestamp = createdTimestamp;
    }

    @Nullable private Date myModifiedTimestamp = null;

    @Override
    @Nullable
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
     * Local column names in the order given, never null.
     */
    @NotNull private List<String> myColNames = Collections.emptyList();

    @Override
    @NotNull
    public List<String> getColNames() {
      return this.myColNames;
    }

    @Override
    public void setColNames(@Nullable List<String> colNames) {
      // Copy or empty list; equal non-empty lists still count as a change.
      List<String> x = colNames != null ? ImmutableList.copyOf(colNames) : Collections.<String>emptyList();
      if (x.isEmpty() && myColNames.isEmpty()) return;
      modifying();
      myColNames = x;
    }

    /**
     * Deferral flags behave as on Key: independent, false by default.
     */
    private boolean myDeferrable = false;

    @Override
    public boolean isDeferrable() {
      return myDeferrable;
    }

    @Override
    public void setDeferrable(final boolean deferrable) {
      if (myDeferrable == deferrable) {
        return;
      }

      modifying();
      myDeferrable = deferrable;
    }

    private boolean myInitiallyDeferred = false;

    @Override
    public boolean isInitiallyDeferred() {
      return myInitiallyDeferred;
    }

    @Override
    public void setInitiallyDeferred(final boolean initiallyDeferred) {
      if (myInitiallyDeferred == initiallyDeferred) {
        return;
      }

      modifying();
      myInitiallyDeferred = initiallyDeferred;
    }

    /**
     * The referenced side is three nullable names; resolving them to a Key element is left to
     * callers, and any of them may be null.
     */
    @Nullable private String myRefSchemaName = null;

    @Override
    @Nullable
    public String getRefSchemaName() {
      return myRefSchemaName;
    }

    @Override
    public void setRefSchemaName(@Nullable String refSchemaName) {
      if (eq(myRefSchemaName, refSchemaName)) return;
      modifying();
      myRefSchemaName = refSchemaName;
    }

    @Nullable private String myRefTableName = null;

    @Override
    @Nullable
    public String getRefTableName() {
      return myRefTableName;
    }

    @Override
    public void setRefTableName(@Nullable String refTableName) {
      if (eq(myRefTableName, refTableName)) return;
      modifying();
      myRefTableName = refTableName;
    }

    @Nullable private String myRefKeyName = null;

    @Override
    @Nullable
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
     * Defaults to CascadeRule.no_action and is compared with equals on the stored rule.
     */
    @NotNull private CascadeRule myOnDelete = CascadeRule.no_action;

    @Override
    @NotNull
    public CascadeRule getOnDelete() {
      return this.myOnDelete;
    }

    @Override
    public void setOnDelete(@NotNull CascadeRule onDelete) {
      // An equal rule returns early; anything else calls modifying() first.
      if (myOnDelete.equals(onDelete)) return;
      modifying();
      myOnDelete = onDelete;
    }

    private long myObjectId = Long.MIN_VALUE;

    @Override
    public long getObjectId() {
      return myObjectId;
    }

    @Override
    public void setObjectId(long objectId) {
      // Same id returns before modifying().
      if (myObjectId == objectId) {
        return;
      }

      modifying();
      // move this element's registration in the root from the old id to the new one
      Root database = parent(Root.class);
      // Removal reads the old id and must precede the assignment.
      database.deregisterIdentifiedElement(myObjectId);
      myObjectId = objectId;
      database.registerIdentifiedElement(myObjectId, this);
    }
  }
  // A check of a table, made by Table.Checks, storing predicate text, column names and deferral
  // flags; its object id goes into the Root's map.
  final class Check extends BaseRegularNamedElement implements OraModCheck {
    private Check(@NotNull BaseFamily<? extends Check> parentFamily) {
      super(parentFamily);
    }

    @Override
    @NotNull
    public Table getTable() {
      // Owner of the Checks family, cast to Table.
      return (Table)myParentFamily.owner;
    }


    @Override
    @NotNull
    public ModNamingIdentifyingFamily<Check> getParentFamily() {
      // The annotated local keeps the unchecked warning suppression to this one cast.
      @SuppressWarnings("unchecked")
      ModNamingIdentifyingFamily<Check> myParentFamily = (ModNamingIdentifyingFamily<Check>)this.myParentFamily;
      return myParentFamily;
    }

    @Override
    @Nullable
    public ModFamily<? extends BasicModElement> familyOf(@NotNull ObjectKind kind) {
      return null;
    }

    @Nullable private String myComment = null;
    @Override
    @Nullable
    public String getComment() {return myComment;}

    @Override
    public void setComment(@Nullable String comment) {
      // The early return and modifying() share a line; the write below happens only after
      // modifying().
      if (eq(myComment, comment)) return; modifying();
      myComment = comment;
    }

    @Nullable private Date myCreatedTimestamp = null;
    @Override
    @Nullable
    public Date getCreatedTimestamp() {return myCreatedTimestamp;}

    @Override
    public void setCreatedTimestamp(@Nullable Date createdTimestamp) {
      if (eq(myCreatedTimestamp, createdTimestamp)) return; modifying();
      myCreatedTimestamp = createdTimestamp;
    }

    @Nullable private Date myModifiedTimestamp = null;
    @Override
    @Nullable
    public Date getModifiedTimestamp() {return myModifiedTimestamp;}

    @Override
    public void setModifiedTimestamp(@Nullable Date modifiedTimestamp) {
      if (eq(myModifiedTimestamp, modifiedTimestamp)) return; modifying();
      myModifiedTimestamp = modifiedTimestamp;
    }

    /**
     * Never null: starts as an empty list.
     */
    @NotNull private List<String> myColNames = Collections.emptyList();
    @Override
    @NotNull
    public List<String> getColNames() {return myColNames;}

    @Override
    public void setColNames(@Nullable List<String> _names) {
      // _names is left untouched; names is an empty list for null and an ImmutableList copy
      // otherwise.
      final List<String> names = _names == null ? Collections.<String>emptyList() : ImmutableList.copyOf(_names);
      // Only empty replacing empty is skipped; any other call reaches modifying().
      if (names.isEmpty() && myColNames.isEmpty()) return; modifying();
      myColNames = names;
    }

    private boolean myDeferrable = false;
    @Override
    public boolean isDeferrable() {return myDeferrable;}

    @Override
    public void setDeferrable(boolean deferrable) {
      if (myDeferrable == deferrable) return; modifying();
      myDeferrable = deferrable;
    }

    private boolean myInitiallyDeferred = false;
    @Override
    public boolean isInitiallyDeferred() {return myInitiallyDeferred;}

    @Override
    public void setInitiallyDeferred(boolean initiallyDeferred) {
      if (myInitiallyDeferred == initiallyDeferred) return; modifying();
      myInitiallyDeferred = initiallyDeferred;
    }

    /**
     * Predicate text stored as given; nothing here parses or checks it.
     */
    @Nullable private String myPredicate = null;
    @Override
    @Nullable
    public String getPredicate() {return myPredicate;}

    @Override
    public void setPredicate(@Nullable String predicate) {
      if (eq(myPredicate, predicate)) return; modifying();
      myPredicate = predicate;
    }

    /**
     * Starts at the sentinel.
     */
    private long myObjectId = Long.MIN_VALUE;
    @Override
    public long getObjectId() {return myObjectId;}

    @Override
    public void setObjectId(long objectId) {
      // An unchanged id stops here; otherwise the Root entry moves from the old id to the new one
      // in the lines below.
      if (myObjectId == objectId) return; modifying();
      Root database = parent(Root.class);
      database.deregisterIdentifiedElement(myObjectId);
      myObjectId = objectId;
      database.registerIdentifiedElement(myObjectId, this);
    }
  }

  // An object type owned by a Schema, with three child families: a body, positioned attributes and
  // routines. It stores its supertype by schema and object name, flags for incomplete, final and
  // instantiable, errors, dependency ids, timestamps and an object id.
  final class ObjectType extends BaseRegularNamedElement implements OraModObjectType {
    private ObjectType(@NotNull BaseFamily<? extends ObjectType> parentFamily) {
      super(parentFamily);
    }

    @Override
    @NotNull
    public Schema getSchema() {
      // Owner of the ObjectTypes family, cast to Schema.
      return (Schema)myParentFamily.owner;
    }


    @Override
    @NotNull
    public ModNamingIdentifyingFamily<ObjectType> getParentFamily() {
      // The annotated local keeps the unchecked suppression to this cast.
      @SuppressWarnings("unchecked")
      ModNamingIdentifyingFamily<ObjectType> myParentFamily = (ModNamingIdentifyingFamily<ObjectType>)this.myParentFamily;
      return myParentFamily;
    }

    /**
     * BaseSingletonFamily of ObjectTypeBody, returned by familyOf for BODY.
     */
    private final class Bodies extends BaseSingletonFamily<ObjectTypeBody> {
      private Bodies(@NotNull ObjectType owner) {
        super(owner);
      }
      @Override protected ObjectTypeBody instantiate() {return new ObjectTypeBody(this);}
    }
    /**
     * Created once with this ObjectType as owner and never replaced.
     */
    private final Bodies myBodies = new Bodies(this);
    @Override
    @NotNull
    public Bodies getBodies() {return myBodies;}

    /**
     * Positioned, named family of ObjectTypeAttribute, returned for OBJECT_ATTRIBUTE.
     */
    private final class Attributes extends BasePositioningNamingFamily<ObjectTypeAttribute> {
      private Attributes(@NotNull ObjectType owner) {
        super(owner);
      }
      @Override protected ObjectTypeAttribute instantiate() {return new ObjectTypeAttribute(this);}
    }
    /**
     * Created once; ObjectTypeAttribute.getObjectType casts its owner back to this type.
     */
    private final Attributes myAttributes = new Attributes(this);
    @Override
    @NotNull
    public Attributes getAttributes() {return myAttributes;}

    /**
     * A plain naming family, not an identifying one like the schema-level Routines; its
     * ObjectTypeRoutine elements have no object id.
     */
    private final class Routines extends BaseNamingFamily<ObjectTypeRoutine> {
      private Routines(@NotNull ObjectType owner) {
        super(owner);
      }
      @Override protected ObjectTypeRoutine instantiate() {return new ObjectTypeRoutine(this);}
    }
    /**
     * Created once; returned by familyOf for ROUTINE.
     */
    private final Routines myRoutines = new Routines(this);
    @Override
    @NotNull
    public Routines getRoutines() {return myRoutines;}

    @Override
    @Nullable
    public ModFamily<? extends BasicModElement> familyOf(@NotNull ObjectKind kind) {
      // Three kinds, three families. ROUTINE here means the type's own routines, separate from the
      // schema's Routines family.
      if (kind == ObjectKind.BODY)             return myBodies;
      if (kind == ObjectKind.OBJECT_ATTRIBUTE) return myAttributes;
      if (kind == ObjectKind.ROUTINE)          return myRoutines;
      return null;
    }

    @Nullable private String myComment = null;
    @Override
    @Nullable
    public String getComment() {return myComment;}

    @Override
    public void setComment(@Nullable String comment) {
      if (eq(myComment, comment)) return; modifying();
      myComment = comment;
    }

    /**
     * Never null: starts as an empty list.
     */
    @NotNull private List<SourceError> myErrors = Collections.emptyList();
    @Override
    @NotNull
    public List<SourceError> getErrors() {return myErrors;}

    @Override
    public void setErrors(@Nullable List<SourceError> _errors) {
      // Copies non-null input into an ImmutableList; null becomes an empty list.
      final List<SourceError> errors = _errors == null ? Collections.<SourceError>emptyList() : ImmutableList.copyOf(_errors);
      if (errors.isEmpty() && myErrors.isEmpty()) return; modifying();
      myErrors = errors;
    }

    private boolean myInvalid = false;
    @Override
    public boolean isInvalid() {return myInvalid;}

    @Override
    public void setInvalid(boolean invalid) {
      if (myInvalid == invalid) return; modifying();
      myInvalid = invalid;
    }

    private boolean myObfuscated = false;
    @Override
    public boolean isObfuscated() {return myObfuscated;}

    @Override
    public void setObfuscated(boolean obfuscated) {
      if (myObfuscated == obfuscated) return; modifying();
      myObfuscated = obfuscated;
    }

    /**
     * Never null: starts as an empty set of ids.
     */
    @NotNull private Set<Long> myDependsOnIds = Collections.emptySet();
    @Override
    @NotNull
    public Set<Long> getDependsOnIds() {return myDependsOnIds;}

    @Override
    public void setDependsOnIds(@Nullable Set<Long> _ids) {
      // Null becomes empty; duplicates collapse in the ImmutableSet copy.
      final Set<Long> ids = _ids == null ? Collections.<Long>emptySet() : ImmutableSet.copyOf(_ids);
      if (ids.isEmpty() && myDependsOnIds.isEmpty()) return; modifying();
      myDependsOnIds = ids;
    }

    @Nullable private Date myCreatedTimestamp = null;
    @Override
    @Nullable
    public Date getCreatedTimestamp() {return myCreatedTimestamp;}

    @Override
    public void setCreatedTimestamp(@Nullable Date createdTimestamp) {
      if (eq(myCreatedTimestamp, createdTimestamp)) return; modifying();
      myCreatedTimestamp = createdTimestamp;
    }

    @Nullable private Date myModifiedTimestamp = null;
    @Override
    @Nullable
    public Date getModifiedTimestamp() {return myModifiedTimestamp;}

    @Override
    public void setModifiedTimestamp(@Nullable Date modifiedTimestamp) {
      if (eq(myModifiedTimestamp, modifiedTimestamp)) return; modifying();
      myModifiedTimestamp = modifiedTimestamp;
    }

    /**
     * The supertype is kept as two names, not a link to another ObjectType; both start null.
     */
    @Nullable private String mySuperSchemaName = null;
    @Override
    @Nullable
    public String getSuperSchemaName() {return mySuperSchemaName;}

    @Override
    public void setSuperSchemaName(@Nullable String superSchemaName) {
      if (eq(mySuperSchemaName, superSchemaName)) return; modifying();
      mySuperSchemaName = superSchemaName;
    }

    /**
     * Changed only when eq reports a difference.
     */
    @Nullable private String mySuperObjectName = null;
    @Override
    @Nullable
    public String getSuperObjectName() {return mySuperObjectName;}

    @Override
    public void setSuperObjectName(@Nullable String superObjectName) {
      if (eq(mySuperObjectName, superObjectName)) return; modifying();
      mySuperObjectName = superObjectName;
    }

    /**
     * Three independent flags; the defaults are all false, including instantiable.
     */
    private boolean myIncomplete = false;
    @Override
    public boolean isIncomplete() {return myIncomplete;}

    @Override
    public void setIncomplete(boolean incomplete) {
      if (myIncomplete == incomplete) return; modifying();
      myIncomplete = incomplete;
    }

    /**
     * Compared with == like the other flags.
     */
    private boolean myFinal = false;
    @Override
    public boolean isFinal() {return myFinal;}

    @Override
    public void setFinal(boolean finnal) {
      if (myFinal == finnal) return; modifying();
      myFinal = finnal;
    }

    private boolean myInstantiable = false;
    @Override
    public boolean isInstantiable() {return myInstantiable;}

    @Override
    public void setInstantiable(boolean instantiable) {
      if (myInstantiable == instantiable) return; modifying();
      myInstantiable = instantiable;
    }

    /**
     * Starts at the sentinel.
     */
    private long myObjectId = Long.MIN_VALUE;
    @Override
    public long getObjectId() {return myObjectId;}

    @Override
    public void setObjectId(long objectId) {
      // Same id stops here; otherwise the entry moves from the old id to the new one.
      if (myObjectId == objectId) return; modifying();
      Root database = parent(Root.class);
      database.deregisterIdentifiedElement(myObjectId);
      myObjectId = objectId;
      database.registerIdentifiedElement(myObjectId, this);
    }
  }

  // The body of an object type, held in ObjectType.Bodies. It extends BaseRegularElement rather
  // than the named base used by most classes here, and stores errors, validity flags, dependency
  // ids, timestamps, a comment and an object id.
  final class ObjectTypeBody extends BaseRegularElement implements OraModObjectTypeBody {
    private ObjectTypeBody(@NotNull BaseFamily<? extends ObjectTypeBody> parentFamily) {
      super(parentFamily);
    }
    
    @NotNull
    @Override
    public OracleImplModel.ObjectType getObjectType() {
      // Owner of the Bodies family, cast to ObjectType.
      return (ObjectType)myParentFamily.owner;
    }
    
    @NotNull
    @Override
    public ModSingletonFamily<ObjectTypeBody> getParentFamily() {
      // Unchecked cast assuming this body came from ObjectType.Bodies.
      return (ModSingletonFamily<ObjectTypeBody>) myParentFamily;
    }
    
    @Nullable
    @Override
    public ModFamily<? extends BasicModElement> familyOf(@NotNull ObjectKind kind) {
      return null;
    }
    
    /**
     * Never null: starts as an empty list.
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
      // Null becomes an empty list; anything else is copied into an ImmutableList, throwing
      // NullPointerException on a null element.
      final List<SourceError> x = errors != null ? ImmutableList.copyOf(errors) : Collections.<SourceError>emptyList();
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
    
    private boolean myObfuscated = false;
    
    @Override
    public boolean isObfuscated() {
      return myObfuscated;
    }
    
    @Override
    public void setObfuscated(boolean obfuscated) {
      if (myObfuscated == obfuscated) return;
      modifying();
      myObfuscated = obfuscated;
    }
    
    /**
     * Never null: starts as an empty set.
     */
    @NotNull
    private Set<Long> myDependsOnIds = Collections.emptySet();
    
    @NotNull
    @Override
    public Set<Long> getDependsOnIds() {
      return myDependsOnIds;
    }
    
    @Override
    public void setDependsOnIds(@Nullable Set<Long> dependsOnIds) {
      // Duplicates collapse in the ImmutableSet copy; empty replacing empty is the only no-op.
      final Set<Long> x = dependsOnIds != null ? ImmutableSet.copyOf(dependsOnIds) : Collections.<Long>emptySet();
      if (x.isEmpty() && myDependsOnIds.isEmpty()) return;
      modifying();
      myDependsOnIds = x;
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
     * Starts at the sentinel.
     */
    private long myObjectId = Long.MIN_VALUE;
    
    @Override
    public long getObjectId() {
      return myObjectId;
    }
    
    @Override
    public void setObjectId(long objectId) {
      // Same registry move as ObjectType.setObjectId; a body and its type carry separate ids, each
      // registered on its own.
      if (myObjectId == objectId) return;
      modifying();
      Root database = parent(Root.class);
      database.deregisterIdentifiedElement(myObjectId);
      myObjectId = objectId;
      database.registerIdentifiedElement(myObjectId, this);
    }
    
  }
  
  // An attribute of an object type with position, comment, data type and not-null flag; it has no
  // object id and no child families.
  final class ObjectTypeAttribute extends BaseRegularNamedElement implements OraModObjectTypeAttribute {
    private ObjectTypeAttribute(@NotNull BaseFamily<? extends ObjectTypeAttribute> parentFamily) {
      super(parentFamily);
    }
    
    @NotNull
    @Override
    public OracleImplModel.ObjectType getObjectType() {
      // Owner of the Attributes family, cast to ObjectType.
      return (ObjectType)myParentFamily.owner;
    }
    
    @NotNull
    @Override
    public ModPositioningNamingFamily<ObjectTypeAttribute> getParentFamily() {
      return (ModPositioningNamingFamily<ObjectTypeAttribute>) myParentFamily;
    }
    
    @Nullable
    @Override
    public ModFamily<? extends BasicModElement> familyOf(@NotNull ObjectKind kind) {
      return null;
    }
    
    /**
     * Position defaults to 0 and changes only through setPosition.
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
     * Starts as NO_DATA_TYPE and is compared with equals.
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
     * Not-null flag, false by default.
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
    
  }
  
  // A package owned by a Schema, with a body family and a routine family that familyOf returns for
  // BODY and ROUTINE. It also stores errors, validity flags, dependency ids, timestamps and an
  // object id.
  final class Package extends BaseRegularNamedElement implements OraModPackage {
    private Package(@NotNull BaseFamily<? extends Package> parentFamily) {
      super(parentFamily);
    }
    
    @NotNull
    @Override
    public OracleImplModel.Schema getSchema() {
      // Owner of the Packages family, cast to Schema.
      return (Schema)myParentFamily.owner;
    }
    
    @NotNull
    @Override
    public ModNamingIdentifyingFamily<Package> getParentFamily() {
      return (ModNamingIdentifyingFamily<Package>) myParentFamily;
    }
    
    @Nullable
    @Override
    public ModFamily<? extends BasicModElement> familyOf(@NotNull ObjectKind kind) {
      // BODY gives the PackageBody family and ROUTINE the package's own routines; other kinds give
      // null.
      if (kind == ObjectKind.BODY) return myBodies;
      if (kind == ObjectKind.ROUTINE) return myRoutines;
      return null;
    }
    
    /**
     * Created once with this Package as owner.
     */
    private final Bodies myBodies = new Bodies(this);
    
    @NotNull
    @Override
    public Bodies getBodies() {
      return myBodies;
    }
    
    /**
     * Family holding the PackageBody, built on BaseSingletonFamily.
     */
    private final class Bodies extends BaseSingletonFamily<PackageBody> {
      private Bodies(@NotNull OracleImplModel.Package owner) {
        super(owner);
      }
      
      protected PackageBody instantiate() {
        return new PackageBody(this);
      }
    }
    
    /**
     * Created once with this Package as owner; PackageRoutine.getPackage casts the owner back.
     */
    private final Routines myRoutines = new Routines(this);
    
    @NotNull
    @Override
    public Routines getRoutines() {
      return myRoutines;
    }
    
    /**
     * Naming family of PackageRoutine; unlike the schema's Routines it is not identifying,
     * matching PackageRoutine having no object id.
     */
    private final class Routines extends BaseNamingFamily<PackageRoutine> {
      private Routines(@NotNull OracleImplModel.Package owner) {
        super(owner);
      }
      
      protected PackageRoutine instantiate() {
        return new PackageRoutine(this);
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
     * Never null: starts as an empty list.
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
      // Copy-or-empty as in the other error setters; a null element in the input throws before
      // modifying().
      final List<SourceError> x = errors != null ? ImmutableList.copyOf(errors) : Collections.<SourceError>emptyList();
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
    
    private boolean myObfuscated = false;
    
    @Override
    public boolean isObfuscated() {
      return myObfuscated;
    }
    
    @Override
    public void setObfuscated(boolean obfuscated) {
      if (myObfuscated == obfuscated) return;
      modifying();
      myObfuscated = obfuscated;
    }
    
    /**
     * Never null: starts as an empty set.
     */
    @NotNull
    private Set<Long> myDependsOnIds = Collections.emptySet();
    
    @NotNull
    @Override
    public Set<Long> getDependsOnIds() {
      return myDependsOnIds;
    }
    
    @Override
    public void setDependsOnIds(@Nullable Set<Long> dependsOnIds) {
      // ImmutableSet copy, duplicates dropped; empty replacing empty returns early.
      final Set<Long> x = dependsOnIds != null ? ImmutableSet.copyOf(dependsOnIds) : Collections.<Long>emptySet();
      if (x.isEmpty() && myDependsOnIds.isEmpty()) return;
      modifying();
      myDependsOnIds = x;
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
     * Starts at the sentinel.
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
      // The Root entry moves from the old id to the new; a Package and its PackageBody keep
      // separate ids in the map.
      Root database = parent(Root.class);
      database.deregisterIdentifiedElement(myObjectId);
      myObjectId = objectId;
      database.registerIdentifiedElement(myObjectId, this);
    }
    
  }

  /**
   * <p>Definition of a <i>PACKAGE BODY</i> object, owned by a package.</p>
   */
  final class PackageBody extends BaseModel.BaseRegularElement implements OraModPackageBody {
    /**
     * Private, so Package.Bodies is its only creator in this file.
     */
    private PackageBody(@NotNull BaseFamily<? extends PackageBody> parentFamily) {
      super(parentFamily);
    }

    @Override
    @NotNull
    public OracleImplModel.Package getPackage() {
      // Owner of the Bodies family, cast to Package.
      return (Package)myParentFamily.owner;
    }

    @Override
    @NotNull
    public ModSingletonFamily<PackageBody> getParentFamily() {
      // Unchecked cast assuming this body came from Package.Bodies.
      return (ModSingletonFamily<PackageBody>)myParentFamily;
    }

    @Override
    @Nullable
    public ModFamily<? extends BasicModElement> familyOf(@NotNull ObjectKind kind) {
      return null;
    }

    /**
     * Never null: starts as an empty list.
     */
    private @NotNull List<SourceError> myErrors = Collections.emptyList();

    @Override
    public @NotNull List<SourceError> getErrors() {
      return myErrors;
    }

    @Override
    public void setErrors(@Nullable List<SourceError> errors) {
      // Null becomes an empty list; otherwise an ImmutableList copy.
      List<SourceError> x = (errors != null) ? ImmutableList.copyOf(errors) : Collections.<SourceError>emptyList();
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

    private boolean myObfuscated = false;

    @Override
    public boolean isObfuscated() {
      return myObfuscated;
    }

    @Override
    public void setObfuscated(boolean obfuscated) {
      if (myObfuscated == obfuscated) return;
      modifying();
      myObfuscated = obfuscated;
    }

    /**
     * Never null: starts as an empty set.
     */
    private @NotNull Set<Long> myDependsOnIds = Collections.emptySet();

    @Override
    public @NotNull Set<Long> getDependsOnIds() {
      return myDependsOnIds;
    }

    @Override
    public void setDependsOnIds(@Nullable Set<Long> dependsOnIds) {
      // Null becomes an empty set; any non-empty set counts as a change.
      Set<Long> x = (dependsOnIds != null) ? ImmutableSet.copyOf(dependsOnIds) : Collections.<Long>emptySet();
      if (x.isEmpty() && myDependsOnIds.isEmpty()) return;
      modifying();
      myDependsOnIds = x;
    }

    private @Nullable Date myCreatedTimestamp = null;

    @Override
    public @Nullable Date getCreatedTimestamp() {
      return myCreatedTimestamp;
    }

    @Override
    public void setCreatedTimestamp(@Nullable Date createdTimestamp) {
      if (eq(myCreatedTimestamp, createdTimestamp)) return;
      modifying();
      myCreatedTimestamp = createdTimestamp;
    }

    private @Nullable Date myModifiedTimestamp = null;

    @Override
    public @Nullable Date getModifiedTimestamp() {
      return myModifiedTimestamp;
    }

    @Override
    public void setModifiedTimestamp(@Nullable Date modifiedTimestamp) {
      if (eq(myModifiedTimestamp, modifiedTimestamp)) return;
      modifying();
      myModifiedTimestamp = modifiedTimestamp;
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
     * Starts at the sentinel, outside the Root's map.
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
      // Deregister old, assign, register new: the map ends with this body under its current id, or
      // without it if that id is the sentinel.
      Root database = parent(Root.class);
      database.deregisterIdentifiedElement(myObjectId);
      myObjectId = objectId;
      database.registerIdentifiedElement(myObjectId, this);
    }
  }

  /**
   * <p>Definition of a <i>ROUTINE</i> object, owned by a schema and holding its arguments.</p>
   */
  final class SingleRoutine extends BaseModel.BaseRegularNamedElement implements OraModSingleRoutine {
    /**
     * Private, so the schema's Routines family is its only creator.
     */
    private SingleRoutine(@NotNull BaseFamily<? extends SingleRoutine> parentFamily) {
      super(parentFamily);
    }

    @Override
    @NotNull
    public OracleImplModel.Schema getSchema() {
      // Owner of the Routines family, cast to Schema.
      return (Schema)myParentFamily.owner;
    }

    @Override
    @NotNull
    public ModNamingIdentifyingFamily<SingleRoutine> getParentFamily() {
      return (ModNamingIdentifyingFamily<SingleRoutine>)myParentFamily;
    }

    /**
     * Argument family built with this routine as owner; Argument.getRoutine reads it back through
     * the family's owner.
     */
    private final Arguments myArguments = new Arguments(this);

    @Override
    @NotNull
    public OracleImplModel.SingleRoutine.Arguments getArguments() {
      return myArguments;
    }

    @Nullable
    @Override
    public ModFamily<? extends BasicModElement> familyOf(@NotNull final ObjectKind kind) {
      // ARGUMENT is the only child kind; all others give null.
      if (kind == ObjectKind.ARGUMENT) {
        return myArguments;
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
      if (eq(myComment, comment)) return;
      modifying();
      myComment = comment;
    }

    /**
     * Starts at DasRoutine.Kind.NONE and is compared with equals on the stored kind.
     */
    @NotNull
    private DasRoutine.Kind myRoutineKind = DasRoutine.Kind.NONE;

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

    /**
     * Deterministic flag, false by default.
     */
    private boolean myDeterministic = false;

    @Override
    public boolean isDeterministic() {
      return myDeterministic;
    }

    @Override
    public void setDeterministic(boolean deterministic) {
      if (myDeterministic == deterministic) return;
      modifying();
      myDeterministic = deterministic;
    }

    /**
     * Never null: starts as an empty list.
     */
    @NotNull
    private List<SourceError> myErrors = Collections.emptyList();

    @Override
    public @NotNull List<SourceError> getErrors() {
      return myErrors;
    }

    @Override
    public void setErrors(@Nullable List<SourceError> errors) {
      // Copy or empty list; equal non-empty lists still count as a change.
      List<SourceError> x = (errors != null) ? ImmutableList.copyOf(errors) : Collections.<SourceError>emptyList();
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

    private boolean myObfuscated = false;

    @Override
    public boolean isObfuscated() {
      return myObfuscated;
    }

    @Override
    public void setObfuscated(boolean obfuscated) {
      if (myObfuscated == obfuscated) return;
      modifying();
      myObfuscated = obfuscated;
    }

    /**
     * Never null: starts as an empty set.
     */
    @NotNull
    private Set<Long> myDependsOnIds = Collections.emptySet();

    @Override
    public @NotNull Set<Long> getDependsOnIds() {
      return myDependsOnIds;
    }

    @Override
    public void setDependsOnIds(@Nullable Set<Long> dependsOnIds) {
      // Example: {4, 4, 8} is stored as {4, 8}; null clears to an empty set, which is a no-op when
      // already empty.
      Set<Long> x = (dependsOnIds != null) ? ImmutableSet.copyOf(dependsOnIds) : Collections.<Long> emptySet();
      if (x.isEmpty() && myDependsOnIds.isEmpty()) return;
      modifying();
      myDependsOnIds = x;
    }

    private @Nullable Date myCreatedTimestamp = null;

    @Override
    public @Nullable Date getCreatedTimestamp() {
      return myCreatedTimestamp;
    }

    @Override
    public void setCreatedTimestamp(@Nullable Date createdTimestamp) {
      if (eq(myCreatedTimestamp, createdTimestamp)) return;
      modifying();
      myCreatedTimestamp = createdTimestamp;
    }

    private @Nullable Date myModifiedTimestamp = null;

    @Override
    public @Nullable Date getModifiedTimestamp() {
      return myModifiedTimestamp;
    }

    @Override
    public void setModifiedTimestamp(@Nullable Date modifiedTimestamp) {
      if (eq(myModifiedTimestamp, modifiedTimestamp)) return;
      modifying();
      myModifiedTimestamp = modifiedTimestamp;
    }

    /**
     * Positional, named family of the routine's arguments.
     */
    private final class Arguments extends BaseModel.BasePositioningNamingFamily<Argument> {
      private Arguments(@NotNull OracleImplModel.SingleRoutine owner) {
        super(owner);
      }

      @Override
      protected Argument instantiate() {
        return new Argument(this);
      }
    }

    /**
     * Starts at the sentinel.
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
      Root database = parent(Root.class);
      // Removal uses the old id, so it precedes the assignment; registration uses the new one.
      database.deregisterIdentifiedElement(myObjectId);
      myObjectId = objectId;
      database.registerIdentifiedElement(myObjectId, this);
    }
  }

  /**
   * <p>Definition of a <i>COLLECTION TYPE</i> object, owned by a schema.</p>
   */
  final class CollectionType extends BaseModel.BaseRegularNamedElement implements OraModCollectionType {
    /**
     * Private, so CollectionTypes.instantiate() is its only creator here.
     */
    private CollectionType(@NotNull BaseFamily<? extends CollectionType> parentFamily) {
      super(parentFamily);
    }

    @Override
    @NotNull
    public OracleImplModel.Schema getSchema() {
      // Owner of the CollectionTypes family, cast to Schema.
      return (Schema)myParentFamily.owner;
    }

    @Override
    @NotNull
    public ModNamingIdentifyingFamily<CollectionType> getParentFamily() {
      return (ModNamingIdentifyingFamily<CollectionType>)myParentFamily;
    }

    @Nullable
    @Override
    public ModFamily<? extends BasicModElement> familyOf(@NotNull final ObjectKind kind) {
      // Collection types have no children, so every kind gives null.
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

    private @Nullable Date myCreatedTimestamp = null;

    @Override
    public @Nullable Date getCreatedTimestamp() {
      return myCreatedTimestamp;
    }

    @Override
    public void setCreatedTimestamp(@Nullable Date createdTimestamp) {
      if (eq(myCreatedTimestamp, createdTimestamp)) return;
      modifying();
      myCreatedTimestamp = createdTimestamp;
    }

    private @Nullable Date myModifiedTimestamp = null;

    @Override
    public @Nullable Date getModifiedTimestamp() {
      return myModifiedTimestamp;
    }

    @Override
    public void setModifiedTimestamp(@Nullable Date modifiedTimestamp) {
      if (eq(myModifiedTimestamp, modifiedTimestamp)) return;
      modifying();
      myModifiedTimestamp = modifiedTimestamp;
    }

    /**
     * The element type starts as NO_DATA_TYPE rather than null and is compared with equals.
     */
    private @NotNull DataType myElementType = ModelConsts.NO_DATA_TYPE;

    @Override
    public @NotNull DataType getElementType() {
      return myElementType;
    }

    @Override
    public void setElementType(@NotNull DataType elementType) {
      if (myElementType.equals(elementType)) return;
      modifying();
      myElementType = elementType;
    }

    /**
     * The upper bound defaults to 0 and stores any int; the array flag is separate and is not
     * derived from it.
     */
    private int myUpperBound = 0;

    @Override
    public int getUpperBound() {
      return myUpperBound;
    }

    @Override
    public void setUpperBound(int upperBound) {
      if (myUpperBound == upperBound) return;
      modifying();
      myUpperBound = upperBound;
    }

    /**
     * Array flag, false by default.
     */
    private boolean myArray = false;

    @Override
    public boolean isArray() {
      return myArray;
    }

    @Override
    public void setArray(boolean array) {
      if (myArray == array) return;
      modifying();
      myArray = array;
    }

    /**
     * Starts at the sentinel.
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
      // Same registry move as the other identified elements.
      Root database = parent(Root.class);
      database.deregisterIdentifiedElement(myObjectId);
      myObjectId = objectId;
      database.registerIdentifiedElement(myObjectId, this);
    }
  }

  // A routine declared in a package, made by Package.Routines. It has arguments, a routine kind
  // and a deterministic flag, but no object id, timestamps or errors, so it never enters the
  // Root's map.
  final class PackageRoutine extends BaseRegularNamedElement implements OraModPackageRoutine {
    private PackageRoutine(@NotNull BaseFamily<? extends PackageRoutine> parentFamily) {
      super(parentFamily);
    }

    @Override
    public @NotNull Package getPackage() {
      // Owner of the package's Routines family, cast to Package.
      return (Package) myParentFamily.owner;
    }

    @Override
    public @NotNull ModNamingFamily<PackageRoutine> getParentFamily() {
      // Cast to the plain naming family, matching Package.Routines extending BaseNamingFamily.
      return (ModNamingFamily<PackageRoutine>) myParentFamily;
    }

    /**
     * Created once with this routine as owner.
     */
    private final Arguments myArguments = new Arguments(this);

    @Override
    public @NotNull Arguments getArguments() {
      return myArguments;
    }

    @Override
    public @Nullable ModFamily<? extends BasicModElement> familyOf(@NotNull ObjectKind kind) {
      // ARGUMENT is the only kind with a family.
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
     * Starts at DasRoutine.Kind.NONE and is compared with equals.
     */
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

    private boolean myDeterministic = false;

    @Override
    public boolean isDeterministic() {
      return myDeterministic;
    }

    @Override
    public void setDeterministic(boolean deterministic) {
      if (myDeterministic == deterministic) return;
      modifying();
      myDeterministic = deterministic;
    }

    /**
     * Positioned family of Argument owned by this routine; Argument.getRoutine casts its owner to
     * OraModRoutine.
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
  }

  // A routine of an object type, made by ObjectType.Routines. It has the same fields as
  // PackageRoutine but is owned by an ObjectType, and likewise has no object id.
  final class ObjectTypeRoutine extends BaseRegularNamedElement implements OraModObjectTypeRoutine {
    private ObjectTypeRoutine(@NotNull BaseFamily<? extends ObjectTypeRoutine> parentFamily) {
      super(parentFamily);
    }

    @Override
    public @NotNull ObjectType getObjectType() {
      // Owner of the type's Routines family, cast to ObjectType.
      return (ObjectType) myParentFamily.owner;
    }

    @Override
    public @NotNull ModNamingFamily<ObjectTypeRoutine> getParentFamily() {
      return (ModNamingFamily<ObjectTypeRoutine>) myParentFamily;
    }

    /**
     * Created once with this routine as owner.
     */
    private final Arguments myArguments = new Arguments(this);

    @Override
    public @NotNull Arguments getArguments() {
      return myArguments;
    }

    @Override
    public @Nullable ModFamily<? extends BasicModElement> familyOf(@NotNull ObjectKind kind) {
      // ARGUMENT is the only kind with a family; all others give null.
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
     * Starts at DasRoutine.Kind.NONE.
     */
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

    private boolean myDeterministic = false;

    @Override
    public boolean isDeterministic() {
      return myDeterministic;
    }

    @Override
    public void setDeterministic(boolean deterministic) {
      if (myDeterministic == deterministic) return;
      modifying();
      myDeterministic = deterministic;
    }

    /**
     * Positioned family of Argument owned by this routine.
     */
    private final class Arguments extends BasePositioningNamingFamily<Argument> {
      private Arguments(@NotNull ObjectTypeRoutine owner) {
        super(owner);
      }

      @Override
      protected Argument instantiate() {
        return new Argument(this);
      }
    }
  }

  // An argument of a routine, shared by the three routine classes here: each has an Arguments
  // family whose instantiate() builds this class. It stores position, comment, direction, data
  // type and default expression, and has no object id.
  final class Argument extends BaseRegularNamedElement implements OraModArgument {
    private Argument(@NotNull BaseFamily<? extends Argument> parentFamily) {
      super(parentFamily);
    }

    @Override
    public @NotNull OraModRoutine getRoutine() {
      // Cast to the OraModRoutine interface rather than a concrete class, because the owner may be
      // a SingleRoutine, PackageRoutine or ObjectTypeRoutine.
      return (OraModRoutine) myParentFamily.owner;
    }

    @Override
    public @NotNull ModPositioningNamingFamily<Argument> getParentFamily() {
      // Unchecked cast to the positioning family, which all three Arguments families are.
      return (ModPositioningNamingFamily<Argument>) myParentFamily;
    }

    @Override
    public @Nullable ModFamily<? extends BasicModElement> familyOf(@NotNull ObjectKind kind) {
      return null;
    }

    /**
     * Position starts at 0 until setPosition is called; the setter accepts any short.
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
     * Direction defaults to DasArgument.Direction.IN and is compared with equals.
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
     * Starts as NO_DATA_TYPE.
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

    /**
     * Default expression as raw text, null until set.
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
  }

  // A trigger on a table, made by Table.Triggers. It stores events as a set, a TrigTurn value,
  // column names, a condition string, errors, dependency ids and timestamps, and registers its
  // object id in the Root.
  final class TableTrigger extends BaseModel.BaseRegularNamedElement implements OraModTableTrigger {
    private TableTrigger(@NotNull BaseFamily<? extends TableTrigger> parentFamily) {
      super(parentFamily);
    }

    @Override
    public @NotNull OracleImplModel.Table getTable() {
      // Owner of the Triggers family, cast to Table.
      return (Table)myParentFamily.owner;
    }

    @Override
    public @NotNull ModNamingIdentifyingFamily<TableTrigger> getParentFamily() {
      return (ModNamingIdentifyingFamily<TableTrigger>)myParentFamily;
    }

    @Override
    public @Nullable ModFamily<? extends BasicModElement> familyOf(@NotNull ObjectKind kind) {
      return null;
    }

    @Nullable
    private String myComment = null;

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
     * Never null: starts as an empty list.
     */
    @NotNull
    private List<SourceError> myErrors = Collections.emptyList();

    @Override
    public @NotNull List<SourceError> getErrors() {
      return myErrors;
    }

    @Override
    public void setErrors(@Nullable List<SourceError> errors) {
      // Null becomes an empty list; otherwise an ImmutableList copy.
      List<SourceError> x = errors != null ? ImmutableList.copyOf(errors) : Collections.emptyList();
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

    private boolean myObfuscated = false;

    @Override
    public boolean isObfuscated() {
      return myObfuscated;
    }

    @Override
    public void setObfuscated(boolean obfuscated) {
      if (myObfuscated == obfuscated) return;
      modifying();
      myObfuscated = obfuscated;
    }

    /**
     * Never null: starts as an empty set.
     */
    @NotNull
    private Set<Long> myDependsOnIds = Collections.emptySet();

    @Override
    public @NotNull Set<Long> getDependsOnIds() {
      return myDependsOnIds;
    }

    @Override
    public void setDependsOnIds(@Nullable Set<Long> dependsOnIds) {
      // ImmutableSet copy with duplicates dropped.
      Set<Long> x = dependsOnIds != null ? ImmutableSet.copyOf(dependsOnIds) : Collections.emptySet();
      if (x.isEmpty() && myDependsOnIds.isEmpty()) return;
      modifying();
      myDependsOnIds = x;
    }

    @Nullable
    private Date myCreatedTimestamp = null;

    @Override
    public @Nullable Date getCreatedTimestamp() {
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

    @Override
    public @Nullable Date getModifiedTimestamp() {
      return myModifiedTimestamp;
    }

    @Override
    public void setModifiedTimestamp(@Nullable Date modifiedTimestamp) {
      if (eq(myModifiedTimestamp, modifiedTimestamp)) return;
      modifying();
      myModifiedTimestamp = modifiedTimestamp;
    }

    /**
     * Events are kept as an immutable set, never null; duplicates from the caller collapse in the
     * copy.
     */
    @NotNull
    private Set<TrigEvent> myEvents = Collections.emptySet();

    @Override
    public @NotNull Set<TrigEvent> getEvents() {
      return myEvents;
    }

    @Override
    public void setEvents(@Nullable Set<TrigEvent> events) {
      // Null clears to the empty set; a non-empty set always counts as a change.
      Set<TrigEvent> x = events != null ? ImmutableSet.copyOf(events) : Collections.emptySet();
      if (x.isEmpty() && myEvents.isEmpty()) return;
      modifying();
      myEvents = x;
    }

    /**
     * TrigTurn starts null and is compared with eq.
     */
    @Nullable
    private TrigTurn myTurn = null;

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
     * Column names in the order given, never null.
     */
    @NotNull
    private List<String> myColNames = Collections.emptyList();

    @Override
    public @NotNull List<String> getColNames() {
      return myColNames;
    }

    @Override
    public void setColNames(@Nullable List<String> colNames) {
      // Copy or empty list, as for the other column-name setters.
      List<String> x = colNames != null ? ImmutableList.copyOf(colNames) : Collections.emptyList();
      if (x.isEmpty() && myColNames.isEmpty()) return;
      modifying();
      myColNames = x;
    }

    /**
     * Condition text as given, null until set.
     */
    @Nullable
    private String myCondition = null;

    @Override
    public @Nullable String getCondition() {
      return myCondition;
    }

    @Override
    public void setCondition(@Nullable String condition) {
      if (eq(myCondition, condition)) return;
      modifying();
      myCondition = condition;
    }

    /**
     * Starts at the sentinel.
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
      // Same deregister, assign, register sequence as every other identified element.
      Root database = parent(Root.class);
      database.deregisterIdentifiedElement(myObjectId);
      myObjectId = objectId;
      database.registerIdentifiedElement(myObjectId, this);
    }
  }

  // A trigger on a MatView, made by MatView.Triggers; it has the same fields as TableTrigger
  // except the condition string.
  final class MatViewTrigger extends BaseModel.BaseRegularNamedElement implements OraModMatViewTrigger {
    private MatViewTrigger(@NotNull BaseFamily<? extends MatViewTrigger> parentFamily) {
      super(parentFamily);
    }

    @Override
    public @NotNull OracleImplModel.MatView getMatView() {
      // Owner of MatView.Triggers, cast to MatView.
      return (MatView)myParentFamily.owner;
    }

    @Override
    public @NotNull ModNamingIdentifyingFamily<MatViewTrigger> getParentFamily() {
      return (ModNamingIdentifyingFamily<MatViewTrigger>)myParentFamily;
    }

    @Override
    public @Nullable ModFamily<? extends BasicModElement> familyOf(@NotNull ObjectKind kind) {
      return null;
    }

    @Nullable
    private String myComment = null;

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

    @NotNull
    private List<SourceError> myErrors = Collections.emptyList();

    @Override
    public @NotNull List<SourceError> getErrors() {
      return myErrors;
    }

    @Override
    public void setErrors(@Nullable List<SourceError> errors) {
      // Copy or empty list; a null element throws before modifying().
      List<SourceError> x = errors != null ? ImmutableList.copyOf(errors) : Collections.emptyList();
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

    private boolean myObfuscated = false;

    @Override
    public boolean isObfuscated() {
      return myObfuscated;
    }

    @Override
    public void setObfuscated(boolean obfuscated) {
      if (myObfuscated == obfuscated) return;
      modifying();
      myObfuscated = obfuscated;
    }

    @NotNull
    private Set<Long> myDependsOnIds = Collections.emptySet();

    @Override
    public @NotNull Set<Long> getDependsOnIds() {
      return myDependsOnIds;
    }

    @Override
    public void setDependsOnIds(@Nullable Set<Long> dependsOnIds) {
      // ImmutableSet copy; empty replacing empty returns early.
      Set<Long> x = dependsOnIds != null ? ImmutableSet.copyOf(dependsOnIds) : Collections.emptySet();
      if (x.isEmpty() && myDependsOnIds.isEmpty()) return;
      modifying();
      myDependsOnIds = x;
    }

    @Nullable
    private Date myCreatedTimestamp = null;

    @Override
    public @Nullable Date getCreatedTimestamp() {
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

    @Override
    public @Nullable Date getModifiedTimestamp() {
      return myModifiedTimestamp;
    }

    @Override
    public void setModifiedTimestamp(@Nullable Date modifiedTimestamp) {
      if (eq(myModifiedTimestamp, modifiedTimestamp)) return;
      modifying();
      myModifiedTimestamp = modifiedTimestamp;
    }

    /**
     * Never null: starts as an empty set.
     */
    @NotNull
    private Set<TrigEvent> myEvents = Collections.emptySet();

    @Override
    public @NotNull Set<TrigEvent> getEvents() {
      return myEvents;
    }

    @Override
    public void setEvents(@Nullable Set<TrigEvent> events) {
      // Null clears to empty; any non-empty set counts as a change.
      Set<TrigEvent> x = events != null ? ImmutableSet.copyOf(events) : Collections.emptySet();
      if (x.isEmpty() && myEvents.isEmpty()) return;
      modifying();
      myEvents = x;
    }

    /**
     * Starts null and is compared with eq.
     */
    @Nullable
    private TrigTurn myTurn = null;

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

    @NotNull
    private List<String> myColNames = Collections.emptyList();

    @Override
    public @NotNull List<String> getColNames() {
      return myColNames;
    }

    @Override
    public void setColNames(@Nullable List<String> colNames) {
      // Copy or empty list; equal non-empty lists still reach modifying().
      List<String> x = colNames != null ? ImmutableList.copyOf(colNames) : Collections.emptyList();
      if (x.isEmpty() && myColNames.isEmpty()) return;
      modifying();
      myColNames = x;
    }

    /**
     * Starts at the sentinel.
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
      // Moves the Root entry from the old id to the new one.
      Root database = parent(Root.class);
      database.deregisterIdentifiedElement(myObjectId);
      myObjectId = objectId;
      database.registerIdentifiedElement(myObjectId, this);
    }
  }

  // A trigger on a plain view, made by View.Triggers, with the same fields as MatViewTrigger.
  final class ViewTrigger extends BaseRegularNamedElement implements OraModViewTrigger {

    private ViewTrigger(@NotNull BaseFamily<? extends ViewTrigger> parentFamily) {
      super(parentFamily);
    }

    @Override
    @NotNull
    public View getView() {
      // Owner of View.Triggers, cast to View.
      return (View)myParentFamily.owner;
    }

    @Override
    @NotNull
    public ModNamingIdentifyingFamily<ViewTrigger> getParentFamily() {
      // Unchecked cast assuming this trigger came from View.Triggers.
      return (ModNamingIdentifyingFamily<ViewTrigger>)myParentFamily;
    }

    @Nullable
    @Override
    public ModFamily<? extends BasicModElement> familyOf(@NotNull ObjectKind kind) {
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

    private @NotNull List<SourceError> myErrors = Collections.emptyList();

    @Override
    public @NotNull List<SourceError> getErrors() {
      return myErrors;
    }

    @Override
    public void setErrors(@Nullable List<SourceError> errors) {
      // Copy or empty list.
      List<SourceError> x = errors != null ? ImmutableList.copyOf(errors) : Collections.<SourceError>emptyList();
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

    private boolean myObfuscated = false;

    @Override
    public boolean isObfuscated() {
      return myObfuscated;
    }

    @Override
    public void setObfuscated(boolean obfuscated) {
      if (myObfuscated == obfuscated) return;
      modifying();
      myObfuscated = obfuscated;
    }

    private @NotNull Set<Long> myDependsOnIds = Collections.emptySet();

    @Override
    public @NotNull Set<Long> getDependsOnIds() {
      return myDependsOnIds;
    }

    @Override
    public void setDependsOnIds(@Nullable Set<Long> dependsOnIds) {
      // ImmutableSet copy with duplicates dropped.
      Set<Long> x = dependsOnIds != null ? ImmutableSet.copyOf(dependsOnIds) : Collections.<Long>emptySet();
      if (x.isEmpty() && myDependsOnIds.isEmpty()) return;
      modifying();
      myDependsOnIds = x;
    }

    private @Nullable Date myCreatedTimestamp = null;

    @Override
    public @Nullable Date getCreatedTimestamp() {
      return myCreatedTimestamp;
    }

    @Override
    public void setCreatedTimestamp(@Nullable Date createdTimestamp) {
      if (eq(myCreatedTimestamp, createdTimestamp)) return;
      modifying();
      myCreatedTimestamp = createdTimestamp;
    }

    private @Nullable Date myModifiedTimestamp = null;

    @Override
    public @Nullable Date getModifiedTimestamp() {
      return myModifiedTimestamp;
    }

    @Override
    public void setModifiedTimestamp(@Nullable Date modifiedTimestamp) {
      if (eq(myModifiedTimestamp, modifiedTimestamp)) return;
      modifying();
      myModifiedTimestamp = modifiedTimestamp;
    }

    /**
     * Never null: starts as an empty set.
     */
    private @NotNull Set<TrigEvent> myEvents = Collections.emptySet();

    @Override
    public @NotNull Set<TrigEvent> getEvents() {
      return myEvents;
    }

    @Override
    public void setEvents(@Nullable Set<TrigEvent> events) {
      // Null clears to empty; only empty replacing empty is a no-op.
      Set<TrigEvent> x = events != null ? ImmutableSet.copyOf(events) : Collections.<TrigEvent>emptySet();
      if (x.isEmpty() && myEvents.isEmpty()) return;
      modifying();
      myEvents = x;
    }

    /**
     * Starts null and is compared with eq.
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

    private @NotNull List<String> myColNames = Collections.emptyList();

    @Override
    public @NotNull List<String> getColNames() {
      return myColNames;
    }

    @Override
    public void setColNames(@Nullable List<String> colNames) {
      // Copy or empty list.
      List<String> x = colNames != null ? ImmutableList.copyOf(colNames) : Collections.<String>emptyList();
      if (x.isEmpty() && myColNames.isEmpty()) return;
      modifying();
      myColNames = x;
    }

    /**
     * Starts at the sentinel.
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
      // Same registry move as the other triggers.
      Root database = parent(Root.class);
      database.deregisterIdentifiedElement(myObjectId);
      myObjectId = objectId;
      database.registerIdentifiedElement(myObjectId, this);
    }

  }

  // A synonym owned by a Schema, pointing at its target by schema name, ObjectKind and object
  // name. The target is not resolved here; callers look it up by those three values.
  final class Synonym extends BaseRegularNamedElement implements OraModSynonym {

    private Synonym(@NotNull BaseFamily<? extends Synonym> parentFamily) {
      super(parentFamily);
    }

    @Override
    @NotNull
    public Schema getSchema() {
      // Owner of the Synonyms family, cast to Schema.
      return (Schema)myParentFamily.owner;
    }

    @Override
    @NotNull
    public ModNamingIdentifyingFamily<Synonym> getParentFamily() {
      return (ModNamingIdentifyingFamily<Synonym>)myParentFamily;
    }

    @Nullable
    @Override
    public ModFamily<? extends BasicModElement> familyOf(@NotNull ObjectKind kind) {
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

    private @Nullable Date myCreatedTimestamp = null;

    @Override
    public @Nullable Date getCreatedTimestamp() {
      return myCreatedTimestamp;
    }

    @Override
    public void setCreatedTimestamp(@Nullable Date createdTimestamp) {
      if (eq(myCreatedTimestamp, createdTimestamp)) return;
      modifying();
      myCreatedTimestamp = createdTimestamp;
    }

    private @Nullable Date myModifiedTimestamp = null;

    @Override
    public @Nullable Date getModifiedTimestamp() {
      return myModifiedTimestamp;
    }

    @Override
    public void setModifiedTimestamp(@Nullable Date modifiedTimestamp) {
      if (eq(myModifiedTimestamp, modifiedTimestamp)) return;
      modifying();
      myModifiedTimestamp = modifiedTimestamp;
    }

    /**
     * Target schema name, null until set.
     */
    private @Nullable String myTargetSchemaName = null;

    @Override
    public @Nullable String getTargetSchemaName() {
      return myTargetSchemaName;
    }

    @Override
    public void setTargetSchemaName(@Nullable String targetSchemaName) {
      if (eq(myTargetSchemaName, targetSchemaName)) return;
      modifying();
      myTargetSchemaName = targetSchemaName;
    }

    /**
     * The target kind starts at ObjectKind.NONE rather than null.
     */
    private @NotNull ObjectKind myTargetObjectKind = ObjectKind.NONE;

    @Override
    public @NotNull ObjectKind getTargetObjectKind() {
      return myTargetObjectKind;
    }

    @Override
    public void setTargetObjectKind(@NotNull ObjectKind targetObjectKind) {
      // equals on the stored kind; an equal kind returns before modifying().
      if (myTargetObjectKind.equals(targetObjectKind)) return;
      modifying();
      myTargetObjectKind = targetObjectKind;
    }

    /**
     * Target object name, null until set; nothing here checks it against the target schema.
     */
    private @Nullable String myTargetObjectName = null;

    @Override
    public @Nullable String getTargetObjectName() {
      return myTargetObjectName;
    }

    @Override
    public void setTargetObjectName(@Nullable String targetObjectName) {
      if (eq(myTargetObjectName, targetObjectName)) return;
      modifying();
      myTargetObjectName = targetObjectName;
    }

    /**
     * Invalid flag, false by default.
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

    /**
     * Starts at the sentinel, so the synonym is absent from the Root's map until given an id.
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
      // Old id removed, field updated, new id registered; setting the sentinel leaves the synonym
      // out of the map.
      Root database = parent(Root.class);
      database.deregisterIdentifiedElement(myObjectId);
      myObjectId = objectId;
      database.registerIdentifiedElement(myObjectId, this);
    }

  }
}
