/*
 * Describes which parts of each database object the editors can show and change. Capability pairs
 * two flags, and its constructor forces available to false when unsupported, so only three states
 * exist. ValuesCapability adds the allowed values, and ListCapability adds add, remove and reorder
 * flags for child lists. The per-object caps classes hold one Capability per editable part. Their
 * canDoAnything methods OR isAvailable over those parts, each subclass widening its parent's
 * result. TableEditorCaps nests the caps for new and existing children, and DbEditorCaps nests
 * them for databases, schemas and tables. The table-bound column and key caps combine the table's
 * key lists with the object's current state.
 */
package com.intellij.database.view.editors;

import com.intellij.database.model.ObjectKind;

import java.lang.reflect.Array;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * What the object editors may offer for a database: for each part of an object whether the database
 * has it at all (supported: the field is shown) and whether it can be set now (available: the field
 * is enabled; e.g. a table's name can be set when the table is created, but changed later only
 * where the database can rename tables). A dialect builds these from its supports* flags.
 */
public final class DatabaseEditorCapabilities {
  /**
   * No instances; the class only groups the nested caps types.
   */
  private DatabaseEditorCapabilities() {
  }

  /**
   * Immutable, and isAvailable implies isSupported for every instance, subclasses included, since
   * all of them go through this constructor.
   */
  public static class Capability {
    /**
     * The three states a plain Capability can take. available, supported and from hand out these
     * shared instances rather than new objects.
     */
    public static final Capability UNSUPPORTED = new Capability(false, false);
    public static final Capability UNAVAILABLE = new Capability(true, false);
    public static final Capability AVAILABLE = new Capability(true, true);

    private final boolean mySupported;
    private final boolean myAvailable;

    protected Capability(boolean supported, boolean available) {
      mySupported = supported;
      // The && keeps the invariant: (false, true) ends up unsupported and unavailable, the same as
      // UNSUPPORTED.
      myAvailable = supported && available;
    }

    /** Supported, and available as said. */
    @NotNull
    public static Capability available(boolean available) {
      // available(false) gives UNAVAILABLE, a field that is shown but disabled.
      return available ? AVAILABLE : UNAVAILABLE;
    }

    /** Supported and available, or neither. */
    @NotNull
    public static Capability supported(boolean supported) {
      // Couples the two flags: supported(true) is AVAILABLE, supported(false) is UNSUPPORTED, and
      // there is no route to UNAVAILABLE.
      return supported ? AVAILABLE : UNSUPPORTED;
    }

    @NotNull
    public static Capability from(boolean supported, boolean available) {
      // Support is checked first, so from(false, true) gives UNSUPPORTED, while from(true, x)
      // equals available(x).
      return !supported ? UNSUPPORTED : available(available);
    }

    public boolean isSupported() {
      return mySupported;
    }

    public boolean isAvailable() {
      return myAvailable;
    }

    @Override
    public String toString() {
      // Unsupported is tested first, matching the constructor's rule that an unsupported
      // capability is never available.
      return !mySupported ? "unsupported" : myAvailable ? "available" : "unavailable";
    }
  }

  /** A choice among values (e.g. the rule actions of a foreign key); the values the database has. */
  public static final class ValuesCapability<E> extends Capability {
    /**
     * The array is owned by this object. It is filled from a copy and only handed out as copies.
     */
    private final E[] myValues;

    private ValuesCapability(boolean supported, boolean available, @NotNull E[] values) {
      super(supported, available);
      myValues = values;
    }

    @SafeVarargs
    @NotNull
    public static <E> ValuesCapability<E> supported(boolean available, @NotNull E... values) {
      // Cloning the varargs array means a caller that later changes its own array cannot alter the
      // allowed values.
      return new ValuesCapability<>(true, available, values.clone());
    }

    @SuppressWarnings("unchecked")
    @NotNull
    public static <E> ValuesCapability<E> unsupported(@NotNull Class<E> clazz) {
      // Array.newInstance gives an empty array whose runtime type really is E[], so values()
      // returns a typed empty array rather than an Object[].
      return new ValuesCapability<>(false, false, (E[])Array.newInstance(clazz, 0));
    }

    @NotNull
    public E[] values() {
      // Each call gets a fresh copy, so callers cannot change the stored values.
      return myValues.clone();
    }
  }

  /** A list of children (columns, keys...): whether it can grow, shrink and be reordered. */
  public static final class ListCapability extends Capability {
    /**
     * These three flags are false whenever the list is unsupported, whatever was passed in.
     */
    private final boolean myReorder;
    private final boolean myAdd;
    private final boolean myRemove;

    private ListCapability(boolean supported, boolean reorder, boolean add, boolean remove) {
      // The list counts as available when any single operation is allowed. get(true, false, false,
      // true) is available with only canRemove true. get(false, true, true, true) is unsupported,
      // with all three flags false.
      super(supported, reorder || add || remove);
      myReorder = supported && reorder;
      myAdd = supported && add;
      myRemove = supported && remove;
    }

    @NotNull
    public static ListCapability get(boolean supported, boolean reorder, boolean add, boolean remove) {
      return new ListCapability(supported, reorder, add, remove);
    }

    public boolean canAdd() {
      return myAdd;
    }

    public boolean canRemove() {
      return myRemove;
    }

    public boolean canReorder() {
      return myReorder;
    }
  }

  /**
   * The parts every editable object shares. Subclasses add their own parts and widen
   * canDoAnything.
   */
  public static class ObjectEditorCaps {
    private final Capability myRename;
    private final Capability myComment;

    public ObjectEditorCaps(@NotNull Capability rename, @NotNull Capability comment) {
      myRename = rename;
      myComment = comment;
    }

    @NotNull
    public Capability getRename() {
      return myRename;
    }

    @NotNull
    public Capability getComment() {
      return myComment;
    }

    /** Whether anything at all can be set. */
    public boolean canDoAnything() {
      // Only enabled fields count. A part that is supported but unavailable, shown disabled, does
      // not make the editor changeable.
      return myRename.isAvailable() || myComment.isAvailable();
    }
  }

  public static class ColumnEditorCaps extends ObjectEditorCaps {
    private final Capability myDataType;
    private final Capability myAutoInc;
    private final Capability myDefault;
    private final Capability myNotNull;

    public ColumnEditorCaps(@NotNull Capability rename, @NotNull Capability comment, @NotNull Capability dataType,
                            @NotNull Capability autoInc, @NotNull Capability defaultValue, @NotNull Capability notNull) {
      super(rename, comment);
      myDataType = dataType;
      myAutoInc = autoInc;
      myDefault = defaultValue;
      myNotNull = notNull;
    }

    @NotNull
    public Capability getDataType() {
      return myDataType;
    }

    @NotNull
    public Capability getAutoInc() {
      return myAutoInc;
    }

    @NotNull
    public Capability getDefault() {
      return myDefault;
    }

    @NotNull
    public Capability getNotNull() {
      return myNotNull;
    }

    @Override
    public boolean canDoAnything() {
      // Adds the four column parts to the rename and comment check of ObjectEditorCaps.
      return super.canDoAnything() || myDataType.isAvailable() || myAutoInc.isAvailable() || myDefault.isAvailable() ||
             myNotNull.isAvailable();
    }
  }

  /**
   * A column seen from its table: besides the column's own parts, whether it can be made (or stop
   * being) the primary key or unique, which takes adding or dropping a key of the table.
   */
  public static final class TableColumnEditorCaps extends ColumnEditorCaps {
    private final Capability myPrimaryKey;
    private final Capability myUnique;

    public TableColumnEditorCaps(@NotNull TableEditorCaps tableCaps, @NotNull ColumnEditorCaps columnCaps,
                                 boolean tableHasPrimaryKey, boolean isPrimaryKey, boolean isUnique) {
      // Takes the column's own parts unchanged from columnCaps. Only the primary key and unique
      // flags depend on the table.
      super(columnCaps.getRename(), columnCaps.getComment(), columnCaps.getDataType(), columnCaps.getAutoInc(),
            columnCaps.getDefault(), columnCaps.getNotNull());
      ListCapability pk = tableCaps.getPrimaryKey();
      ListCapability alt = tableCaps.getAltKeys();
      // A primary-key column can be released only if the table's key list allows removing. Any
      // other column can become the key only if the table has no primary key yet and the list
      // allows adding. Example: pk supported, canAdd true, tableHasPrimaryKey true, isPrimaryKey
      // false gives from(true, false), which is UNAVAILABLE.
      myPrimaryKey = Capability.from(pk.isSupported(), isPrimaryKey ? pk.canRemove() : !tableHasPrimaryKey && pk.canAdd());
      // Unlike the primary key, no check for existing keys is made. A unique column needs
      // alt.canRemove, any other column needs alt.canAdd, and an unsupported alt list gives
      // UNSUPPORTED.
      myUnique = Capability.from(alt.isSupported(), isUnique ? alt.canRemove() : alt.canAdd());
    }

    @NotNull
    public Capability getPrimaryKey() {
      return myPrimaryKey;
    }

    @NotNull
    public Capability getUnique() {
      return myUnique;
    }

    @Override
    public boolean canDoAnything() {
      return super.canDoAnything() || myPrimaryKey.isAvailable() || myUnique.isAvailable();
    }
  }

  /**
   * Not an ObjectEditorCaps, so it has no rename, comment or canDoAnything of its own.
   * IndexEditorCaps reads its sorting flag directly.
   */
  public static final class IndexColumnEditorCaps {
    private final Capability mySorting;

    public IndexColumnEditorCaps(@NotNull Capability sorting) {
      mySorting = sorting;
    }

    @NotNull
    public Capability getSorting() {
      return mySorting;
    }
  }

  public static final class IndexEditorCaps extends ObjectEditorCaps {
    private final Capability myUnique;
    private final IndexColumnEditorCaps myColumnCaps;

    public IndexEditorCaps(@NotNull Capability rename, @NotNull Capability comment, @NotNull Capability unique,
                           @NotNull IndexColumnEditorCaps columnCaps) {
      super(rename, comment);
      myUnique = unique;
      myColumnCaps = columnCaps;
    }

    @NotNull
    public Capability getUnique() {
      return myUnique;
    }

    @NotNull
    public IndexColumnEditorCaps getColumnEditorCaps() {
      return myColumnCaps;
    }

    @Override
    public boolean canDoAnything() {
      // Sorting of the index's columns counts too, so an index whose only changeable part is
      // column order direction still reports true.
      return super.canDoAnything() || myUnique.isAvailable() || myColumnCaps.getSorting().isAvailable();
    }
  }

  /** The columns of a key are only named, so there is nothing more to say about them. */
  public static final class TableKeyColumnEditorCaps {
    /**
     * Carries no flags, so KeyEditorCaps has nothing to add to canDoAnything and keeps the
     * inherited rename and comment check.
     */
    public TableKeyColumnEditorCaps() {
    }
  }

  public static class KeyEditorCaps extends ObjectEditorCaps {
    private final TableKeyColumnEditorCaps myColumnCaps;

    public KeyEditorCaps(@NotNull Capability rename, @NotNull Capability comment, @NotNull TableKeyColumnEditorCaps columnCaps) {
      super(rename, comment);
      myColumnCaps = columnCaps;
    }

    @NotNull
    public TableKeyColumnEditorCaps getColumnEditorCaps() {
      return myColumnCaps;
    }
  }

  /**
   * A key seen from its table: besides the key's own parts, whether it can be made (or stop being)
   * the primary key of the table.
   */
  public static final class TableKeyEditorCaps extends KeyEditorCaps {
    private final Capability myPrimaryKey;

    public TableKeyEditorCaps(@NotNull TableEditorCaps tableCaps, @NotNull KeyEditorCaps keyCaps,
                              boolean tableHasPrimaryKey, boolean isPrimaryKey) {
      super(keyCaps.getRename(), keyCaps.getComment(), keyCaps.getColumnEditorCaps());
      ListCapability pk = tableCaps.getPrimaryKey();
      // Same rule as for a table column: removing needs pk.canRemove, and adding needs both no
      // existing primary key and pk.canAdd.
      myPrimaryKey = Capability.from(pk.isSupported(), isPrimaryKey ? pk.canRemove() : !tableHasPrimaryKey && pk.canAdd());
    }

    @NotNull
    public Capability getPrimaryKey() {
      return myPrimaryKey;
    }

    @Override
    public boolean canDoAnything() {
      return super.canDoAnything() || myPrimaryKey.isAvailable();
    }
  }

  public static final class ForeignKeyEditorCaps extends ObjectEditorCaps {
    /**
     * Each rule field lists the values the database allows. An unsupported one holds an empty
     * array and is never available.
     */
    private final ValuesCapability<com.intellij.database.model.DasForeignKey.Deferrability> myDeferrability;
    private final ValuesCapability<com.intellij.database.model.DasForeignKey.RuleAction> myUpdateRule;
    private final ValuesCapability<com.intellij.database.model.DasForeignKey.RuleAction> myDeleteRule;

    public ForeignKeyEditorCaps(@NotNull Capability rename,
                                @NotNull Capability comment,
                                @NotNull ValuesCapability<com.intellij.database.model.DasForeignKey.Deferrability> deferrability,
                                @NotNull ValuesCapability<com.intellij.database.model.DasForeignKey.RuleAction> updateRule,
                                @NotNull ValuesCapability<com.intellij.database.model.DasForeignKey.RuleAction> deleteRule) {
      super(rename, comment);
      myDeferrability = deferrability;
      myUpdateRule = updateRule;
      myDeleteRule = deleteRule;
    }

    @NotNull
    public ValuesCapability<com.intellij.database.model.DasForeignKey.Deferrability> getDeferrability() {
      return myDeferrability;
    }

    @NotNull
    public ValuesCapability<com.intellij.database.model.DasForeignKey.RuleAction> getUpdateRule() {
      return myUpdateRule;
    }

    @NotNull
    public ValuesCapability<com.intellij.database.model.DasForeignKey.RuleAction> getDeleteRule() {
      return myDeleteRule;
    }

    @Override
    public boolean canDoAnything() {
      // A foreign key counts as changeable when any one of the deferrability, update-rule or
      // delete-rule choices is enabled.
      return super.canDoAnything() || myDeferrability.isAvailable() || myUpdateRule.isAvailable() || myDeleteRule.isAvailable();
    }
  }

  /**
   * Table caps in two layers. The six ListCapability fields say what can happen to each child
   * list, and the paired new and existing caps say what can be set on a child being created or
   * already present.
   */
  public static final class TableEditorCaps extends ObjectEditorCaps {
    private final ListCapability myColumns;
    private final ListCapability myIndices;
    private final ListCapability myForeignKeys;
    private final ListCapability myPrimaryKey;
    private final ListCapability myAltKeys;
    private final ListCapability myChecks;
    private final ColumnEditorCaps myNewColumn;
    private final ColumnEditorCaps myExistingColumn;
    private final KeyEditorCaps myNewKey;
    private final KeyEditorCaps myExistingKey;
    private final IndexEditorCaps myNewIndex;
    private final IndexEditorCaps myExistingIndex;
    private final ForeignKeyEditorCaps myNewForeignKey;
    private final ForeignKeyEditorCaps myExistingForeignKey;

    public TableEditorCaps(@NotNull Capability rename, @NotNull Capability comment,
                           @NotNull ListCapability columns, @NotNull ListCapability indices, @NotNull ListCapability foreignKeys,
                           @NotNull ListCapability primaryKey, @NotNull ListCapability altKeys, @NotNull ListCapability checks,
                           @NotNull ColumnEditorCaps newColumn, @NotNull ColumnEditorCaps existingColumn,
                           @NotNull KeyEditorCaps newKey, @NotNull KeyEditorCaps existingKey,
                           @NotNull IndexEditorCaps newIndex, @NotNull IndexEditorCaps existingIndex,
                           @NotNull ForeignKeyEditorCaps newForeignKey, @NotNull ForeignKeyEditorCaps existingForeignKey) {
      super(rename, comment);
      myColumns = columns;
      myIndices = indices;
      myForeignKeys = foreignKeys;
      myPrimaryKey = primaryKey;
      myAltKeys = altKeys;
      myChecks = checks;
      myNewColumn = newColumn;
      myExistingColumn = existingColumn;
      myNewKey = newKey;
      myExistingKey = existingKey;
      myNewIndex = newIndex;
      myExistingIndex = existingIndex;
      myNewForeignKey = newForeignKey;
      myExistingForeignKey = existingForeignKey;
    }

    @NotNull
    public ListCapability getColumns() {
      return myColumns;
    }

    @NotNull
    public ListCapability getIndices() {
      return myIndices;
    }

    @NotNull
    public ListCapability getForeignKeys() {
      return myForeignKeys;
    }

    @NotNull
    public ListCapability getPrimaryKey() {
      return myPrimaryKey;
    }

    /** Unique keys besides the primary key. */
    @NotNull
    public ListCapability getAltKeys() {
      return myAltKeys;
    }

    @NotNull
    public ListCapability getChecks() {
      return myChecks;
    }

    @NotNull
    public ColumnEditorCaps getColumnCaps(boolean existing) {
      // existing true gives the caps for a column already in the database; false gives those for
      // one being added. The same split holds for the key, index and foreign key getters below.
      return existing ? myExistingColumn : myNewColumn;
    }

    @NotNull
    public KeyEditorCaps getKeyCaps(boolean existing) {
      return existing ? myExistingKey : myNewKey;
    }

    @NotNull
    public IndexEditorCaps getIndexCaps(boolean existing) {
      return existing ? myExistingIndex : myNewIndex;
    }

    @NotNull
    public ForeignKeyEditorCaps getForeignKeyCaps(boolean existing) {
      return existing ? myExistingForeignKey : myNewForeignKey;
    }

    @Override
    public boolean canDoAnything() {
      // Besides the table's own parts and its six lists, only the existing-column caps are
      // consulted. Parts that are changeable only on an existing key, index or foreign key do not
      // make this true by themselves.
      return super.canDoAnything() || myColumns.isAvailable() || myIndices.isAvailable() || myForeignKeys.isAvailable() ||
             myPrimaryKey.isAvailable() || myAltKeys.isAvailable() || myChecks.isAvailable() || myExistingColumn.canDoAnything();
    }
  }

  public static final class DbEditorCaps {
    private final ObjectEditorCaps myCreateDatabase;
    private final ObjectEditorCaps myModifyDatabase;
    private final ObjectEditorCaps myCreateSchema;
    private final ObjectEditorCaps myModifySchema;
    private final TableEditorCaps myNewTable;
    private final TableEditorCaps myExistingTable;

    public DbEditorCaps(@NotNull ObjectEditorCaps createDatabase, @NotNull ObjectEditorCaps modifyDatabase,
                        @NotNull ObjectEditorCaps createSchema, @NotNull ObjectEditorCaps modifySchema,
                        @NotNull TableEditorCaps newTable, @NotNull TableEditorCaps existingTable) {
      myCreateDatabase = createDatabase;
      myModifyDatabase = modifyDatabase;
      myCreateSchema = createSchema;
      myModifySchema = modifySchema;
      myNewTable = newTable;
      myExistingTable = existingTable;
    }

    @NotNull
    public ObjectEditorCaps getDatabaseEditorCaps(boolean modify) {
      // modify true gives the caps for changing an existing database; false gives those for
      // creating one. The schema and table getters follow the same pattern.
      return modify ? myModifyDatabase : myCreateDatabase;
    }

    @NotNull
    public ObjectEditorCaps getSchemaEditorCaps(boolean modify) {
      return modify ? myModifySchema : myCreateSchema;
    }

    @NotNull
    public TableEditorCaps getTableEditorCaps(boolean existing) {
      return existing ? myExistingTable : myNewTable;
    }

    /** What can be changed on an existing object of the kind; null for kinds the editors do not change. */
    @Nullable
    public ObjectEditorCaps getModifyCaps(@NotNull ObjectKind kind) {
      // Kinds are compared by identity in a fixed order. Child kinds go through the existing table
      // caps with existing set to true, so COLUMN gives the existingColumn caps passed to that
      // TableEditorCaps.
      if (kind == ObjectKind.DATABASE) return myModifyDatabase;
      if (kind == ObjectKind.SCHEMA) return myModifySchema;
      if (kind == ObjectKind.TABLE) return myExistingTable;
      if (kind == ObjectKind.COLUMN) return myExistingTable.getColumnCaps(true);
      if (kind == ObjectKind.KEY) return myExistingTable.getKeyCaps(true);
      if (kind == ObjectKind.INDEX) return myExistingTable.getIndexCaps(true);
      if (kind == ObjectKind.FOREIGN_KEY) return myExistingTable.getForeignKeyCaps(true);
      return null;
    }
  }
}
