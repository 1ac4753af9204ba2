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

/**
 * This is the in-memory Postgres model tree: Root, then databases, then schemas, then schema
 * objects. Each level owns its child families and creates elements only through their
 * instantiate().
 */
final class PostgresImplModel extends BaseModel implements PostgresModModel {
  private final Root myRoot = new Root();

  @NotNull
  @Override
  public PostgresRoot getRoot() {
    return myRoot;
  }

  final class Root extends BaseModel.BaseRoot implements PostgresModRoot {
    private Root() {
      myDatabases = new Databases(this);
    }

    private final class Databases extends BaseModel.BaseNamingIdentifyingFamily<Database> {
      private Databases(@NotNull Root owner) {
        super(owner);
      }

      @Override
      protected Database instantiate() {
        return new Database(this);
      }
    }

    private final Databases myDatabases;

    @NotNull
    @Override
    public Databases getDatabases() {
      return myDatabases;
    }

    @Nullable
    @Override
    public ModFamily<? extends BasicModElement> familyOf(@NotNull ObjectKind kind) {
      // Only databases hang directly under the root, so any other kind has no family here and null
      // is returned.
      if (kind == ObjectKind.DATABASE) return myDatabases;
      return null;
    }
  }

  final class Database extends BaseModel.BaseRegularNamedElement implements PostgresModDatabase {
    private Database(@NotNull BaseFamily<? extends Database> parentFamily) {
      super(parentFamily);
    }

    @NotNull
    @Override
    public Root getRoot() {
      // This cast holds because the Databases family is only ever constructed with a Root as its
      // owner.
      return (Root) myParentFamily.owner;
    }

    @NotNull
    @Override
    public ModNamingIdentifyingFamily<Database> getParentFamily() {
      return (ModNamingIdentifyingFamily<Database>) myParentFamily;
    }

    private final class Schemas extends BaseModel.BaseNamingIdentifyingFamily<Schema> {
      private Schemas(@NotNull Database owner) {
        super(owner);
      }

      @Override
      protected Schema instantiate() {
        return new Schema(this);
      }
    }

    private final Schemas mySchemas;

    @NotNull
    @Override
    public Schemas getSchemas() {
      return mySchemas;
    }

    @Nullable
    @Override
    public ModFamily<? extends BasicModElement> familyOf(@NotNull ObjectKind kind) {
      // Only schemas live directly in a database. Other kinds resolve through a Schema.
      if (kind == ObjectKind.SCHEMA) return mySchemas;
      return null;
    }

    @Nullable
    private String myComment;
    private boolean myCurrent;
    private boolean myVisible;

    {
      // Families are created in an instance initializer, which runs after super(parentFamily) and
      // before the constructor body, so they exist before any setter can run.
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

    @Override
    public void setComment(@Nullable String comment) {
      // Every setter returns early when the value is unchanged, so modifying() runs only on a real
      // change, and it always runs before the field is written.
      if (BaseModel.eq(myComment, comment)) return;
      modifying();
      myComment = comment;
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

    private final TLongObjectHashMap<BasicIdentifiedElement> myIdentifiedElements = new TLongObjectHashMap<BasicIdentifiedElement>();

    // Long.MIN_VALUE marks an object id that is not set
    final void registerIdentifiedElement(long objectId, @NotNull BasicIdentifiedElement identifiedElement) {
      // The put replaces any element already registered under the same id. With duplicate ids, the
      // last registration wins, and deregistering either element then removes the shared entry.
      if (objectId != Long.MIN_VALUE) myIdentifiedElements.put(objectId, identifiedElement);
    }

    final void deregisterIdentifiedElement(long objectId) {
      if (objectId != Long.MIN_VALUE) myIdentifiedElements.remove(objectId);
    }

    @Nullable
    @Override
    public BasicIdentifiedElement findIdentifiedElement(long objectId) {
      // This returns null for an unknown id and for Long.MIN_VALUE, since that value is never
      // stored.
      return myIdentifiedElements.get(objectId);
    }

    /**
     * A new database starts with no id, so it is not in its own index until setObjectId is given a
     * real value.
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
      // The old id must be dropped from the index before it is overwritten, or
      // findIdentifiedElement would keep returning this database under an id it no longer has. A
      // database indexes itself in its own map, the same map its schemas use.
      deregisterIdentifiedElement(myObjectId);
      myObjectId = objectId;
      registerIdentifiedElement(myObjectId, this);
    }
  }

  final class Schema extends BaseModel.BaseRegularNamedElement implements PostgresModSchema {
    private Schema(@NotNull BaseFamily<? extends Schema> parentFamily) {
      super(parentFamily);
    }

    @NotNull
    @Override
    public Database getDatabase() {
      // This cast holds because Schemas is only constructed with a Database as its owner.
      return (Database) myParentFamily.owner;
    }

    @NotNull
    @Override
    public ModNamingIdentifyingFamily<Schema> getParentFamily() {
      return (ModNamingIdentifyingFamily<Schema>) myParentFamily;
    }

    private final class Sequences extends BaseModel.BaseNamingIdentifyingFamily<Sequence> {
      private Sequences(@NotNull Schema owner) {
        super(owner);
      }

      @Override
      protected Sequence instantiate() {
        return new Sequence(this);
      }
    }

    private final Sequences mySequences;

    @NotNull
    @Override
    public Sequences getSequences() {
      return mySequences;
    }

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

    @Nullable
    @Override
    public ModFamily<? extends BasicModElement> familyOf(@NotNull ObjectKind kind) {
      // OBJECT_TYPE maps to the DefTypes family, and kinds without a family here get null.
      if (kind == ObjectKind.SEQUENCE) return mySequences;
      if (kind == ObjectKind.OBJECT_TYPE) return myDefTypes;
      if (kind == ObjectKind.TABLE) return myTables;
      if (kind == ObjectKind.VIEW) return myViews;
      if (kind == ObjectKind.MAT_VIEW) return myMatViews;
      if (kind == ObjectKind.ROUTINE) return myRoutines;
      if (kind == ObjectKind.OPERATOR) return myOperators;
      return null;
    }

    @Nullable
    private String myComment;
    @Nullable
    private Date myIntrospectionTimestamp;
    private long myIntrospectionStateNumber;
    private boolean myCurrent;
    private boolean myVisible;

    {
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

    @Override
    public void setIntrospectionTimestamp(@Nullable Date introspectionTimestamp) {
      // Dates are compared through BaseModel.eq, which handles a null on either side. The Date
      // object is kept as passed, not copied.
      if (BaseModel.eq(myIntrospectionTimestamp, introspectionTimestamp)) return;
      modifying();
      myIntrospectionTimestamp = introspectionTimestamp;
    }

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

    /**
     * A new schema starts with no id and is not registered until setObjectId is called.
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
      // Schemas do not keep their own id index. They register in the nearest enclosing Database,
      // so ids are unique per database, and a schema id and a database id that are equal would
      // overwrite each other's entry.
      Database database = parent(Database.class);
      // Reindexing runs in a fixed order: drop the old id from the owning database's index, store
      // the new id, then register under it. Reversing the first two steps would remove the new
      // id's entry and leave the old one stale. An unset id, Long.MIN_VALUE, is never indexed, so
      // moving to or from it only adds or only removes an entry.
      database.deregisterIdentifiedElement(myObjectId);
      myObjectId = objectId;
      database.registerIdentifiedElement(myObjectId, this);
    }
  }

}
