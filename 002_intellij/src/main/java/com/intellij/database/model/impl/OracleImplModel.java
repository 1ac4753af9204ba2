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

final class OracleImplModel extends BaseModel implements OraModModel {
  private final Root myRoot = new Root();

  @NotNull
  @Override
  public OraRoot getRoot() {
    return myRoot;
  }

  final class Root extends BaseRoot implements OraModRoot {
    private Root() {
      super();
    }

    /**
     * Created when the root is built, so getSchemas() never returns null.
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
      // Only schemas hang directly off the root. Any other kind returns null, and callers must
      // handle that.
      if (kind == ObjectKind.SCHEMA) return mySchemas;
      return null;
    }

    private final class Schemas extends BaseNamingIdentifyingFamily<Schema> {
      private Schemas(@NotNull Root owner) {
        super(owner);
      }

      @Override
      protected Schema instantiate() {
        // The family passes itself in, so each new schema's parent is the family that created it.
        return new Schema(this);
      }
    }

    private final TLongObjectHashMap<BasicIdentifiedElement> myIdentifiedElements = new TLongObjectHashMap<>();

    // Long.MIN_VALUE marks an element without an object id
    void registerIdentifiedElement(long objectId, @NotNull BasicIdentifiedElement identifiedElement) {
      // An element without an object id is never stored. A second element with the same id
      // replaces the first in the map.
      if (objectId != Long.MIN_VALUE) {
        myIdentifiedElements.put(objectId, identifiedElement);
      }
    }

    void deregisterIdentifiedElement(long objectId) {
      // Removal goes by id alone. If another element has since registered under this id, that
      // element's entry is removed.
      if (objectId != Long.MIN_VALUE) {
        myIdentifiedElements.remove(objectId);
      }
    }

    @Nullable
    @Override
    public BasicIdentifiedElement findIdentifiedElement(long objectId) {
      // Returns null for an unknown id and for Long.MIN_VALUE, which is never stored.
      return myIdentifiedElements.get(objectId);
    }
  }

  final class Schema extends BaseRegularNamedElement implements OraModSchema {
    private Schema(@NotNull BaseFamily<? extends Schema> parentFamily) {
      super(parentFamily);
    }

    @NotNull
    @Override
    public Root getRoot() {
      // The cast holds because the only Schemas family is built with a Root as its owner.
      return (Root)myParentFamily.owner;
    }

    @NotNull
    @Override
    public ModNamingIdentifyingFamily<Schema> getParentFamily() {
      // The cast relies on every schema being created by the Schemas family, which is a naming and
      // identifying family.
      return (ModNamingIdentifyingFamily<Schema>)myParentFamily;
    }


    /**
     * Every child family is created together with its schema, so none of the getters below return
     * null.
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
      // Maps each child kind to the family that holds it. Kinds not listed, including SCHEMA,
      // return null. A new child family must be added both as a field and here, or lookups by kind
      // will not find it.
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

    private final class Sequences extends BaseNamingIdentifyingFamily<Sequence> {
      private Sequences(@NotNull Schema owner) {
        super(owner);
      }

      @Override
      protected Sequence instantiate() {
        return new Sequence(this);
      }
    }

    private final class Clusters extends BaseNamingIdentifyingFamily<Cluster> {
      private Clusters(@NotNull Schema owner) {
        super(owner);
      }

      @Override
      protected Cluster instantiate() {
        return new Cluster(this);
      }
    }

    private final class Tables extends BaseNamingIdentifyingFamily<Table> {
      private Tables(@NotNull Schema owner) {
        super(owner);
      }

      @Override
      protected Table instantiate() {
        return new Table(this);
      }
    }

    private final class Views extends BaseNamingIdentifyingFamily<View> {
      private Views(@NotNull Schema owner) {
        super(owner);
      }

      @Override
      protected View instantiate() {
        return new View(this);
      }
    }

    private final class MatViews extends BaseNamingIdentifyingFamily<MatView> {
      private MatViews(@NotNull Schema owner) {
        super(owner);
      }

      @Override
      protected MatView instantiate() {
        return new MatView(this);
      }
    }

    private final class Packages extends BaseNamingIdentifyingFamily<Package> {
      private Packages(@NotNull Schema owner) {
        super(owner);
      }

      @Override
      protected Package instantiate() {
        return new Package(this);
      }
    }

    private final class ObjectTypes extends BaseNamingIdentifyingFamily<ObjectType> {
      private ObjectTypes(@NotNull Schema owner) {
        super(owner);
      }

      @Override
      protected ObjectType instantiate() {
        return new ObjectType(this);
      }
    }

    private final class CollectionTypes extends BaseNamingIdentifyingFamily<CollectionType> {
      private CollectionTypes(@NotNull Schema owner) {
        super(owner);
      }

      @Override
      protected CollectionType instantiate() {
        return new CollectionType(this);
      }
    }

    private final class Routines extends BaseNamingIdentifyingFamily<SingleRoutine> {
      private Routines(@NotNull Schema owner) {
        super(owner);
      }

      @Override
      protected SingleRoutine instantiate() {
        return new SingleRoutine(this);
      }
    }

    private final class Synonyms extends BaseNamingIdentifyingFamily<Synonym> {
      private Synonyms(@NotNull Schema owner) {
        super(owner);
      }

      @Override
      protected Synonym instantiate() {
        return new Synonym(this);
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
      // Setters return early when the value is unchanged, so modifying() runs only for a real
      // change. The same pattern is used by every setter below.
      if (eq(myComment, comment)) return;
      // modifying() is called before the field is written, so it runs while the old value is still
      // in place.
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
     * Zero is the initial value, so setting zero on a fresh schema is treated as no change and
     * does not call modifying().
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
     * Long.MIN_VALUE is the "no object id" marker, so a new schema is not in the root's id index
     * until setObjectId gives it a real id.
     */
    private long myObjectId = Long.MIN_VALUE;

    @Override
    public long getObjectId() {
      return myObjectId;
    }

    @Override
    public void setObjectId(long objectId) {
      // An unchanged id returns before modifying(), so a repeated set neither marks the schema
      // modified nor touches the root's id index.
      if (myObjectId == objectId) return;
      modifying();
      // The id index lives on the root, so the schema reaches it through its parent chain rather
      // than holding a reference of its own.
      Root database = parent(Root.class);
      // The old id is removed before the new one is stored, so a lookup by the previous id no
      // longer finds this schema. While the id is still Long.MIN_VALUE, nothing is removed.
      database.deregisterIdentifiedElement(myObjectId);
      myObjectId = objectId;
      // Setting the id back to Long.MIN_VALUE leaves the schema out of the index, because
      // registration skips that value.
      database.registerIdentifiedElement(myObjectId, this);
    }
  }
}
