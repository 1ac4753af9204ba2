/*
 * Defines the catalogue of DDL operations and the generators that turn edited schema objects into
 * nodes of a DDL graph and then into dialect SQL. DefaultDdlOperationsBuilder registers one
 * generator per concrete operation and groups concrete operations under the generic CREATE, DROP
 * and ALTER, so that an OperationSelector hands each object to the first member that supports it.
 * A generator works in two phases. First, addToBuilder and removeFromBuilder expand a request into
 * graph nodes, and getDependencies, getDependants and getImplemented supply ordering keys built by
 * the static key helpers. Then generate writes the statement. Alter and rename targets travel in
 * the per-node user data under DdlGraph.ALTER_TO, and most alter generators only split an edit
 * into renames, drops, creates, alters, a reorder and a comment change.
 */
package com.intellij.database.schemaEditor.operations;
import com.intellij.database.schemaEditor.generation.DdlGraph;
import com.intellij.database.schemaEditor.generation.DdlGraphBuilder;
import com.intellij.database.schemaEditor.generation.DdlOperation;
import com.intellij.database.schemaEditor.generation.DdlOperationKey;
import com.intellij.database.schemaEditor.model.DeObject;
import com.intellij.database.schemaEditor.model.DeTableKey;
import com.intellij.openapi.util.Condition;
import com.intellij.openapi.util.Conditions;
import com.intellij.openapi.util.Key;
import com.intellij.openapi.util.UserDataHolder;
import com.intellij.util.ObjectUtils;
import com.intellij.util.containers.JBIterable;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import com.intellij.database.dialects.DatabaseDialect;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.schemaEditor.generation.DdlBuildingContext;
import com.intellij.database.schemaEditor.generation.DdlOperationGenerator;
import com.intellij.database.schemaEditor.generation.DdlOperations;
import com.intellij.database.schemaEditor.model.DeConstraint;
import com.intellij.database.schemaEditor.model.DeForeignKey;
import com.intellij.database.schemaEditor.model.DeIndex;
import com.intellij.database.schemaEditor.model.DeNamespace;
import com.intellij.database.util.DdlBuilder;
import com.intellij.util.ExceptionUtil;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.containers.FactoryMap;
import com.intellij.util.containers.MultiMap;
import java.lang.reflect.Constructor;
import java.util.Arrays;
import java.util.Collection;
import java.util.Map;
import com.intellij.database.model.DasColumn;
import com.intellij.database.schemaEditor.generation.DdlGenerator;
import com.intellij.database.schemaEditor.model.DeTable;
import java.util.List;
import com.intellij.database.schemaEditor.model.DeColumn;
import com.intellij.database.schemaEditor.model.DeTrigger;
import com.intellij.database.schemaEditor.model.DeView;
import com.intellij.database.model.DasTable;
import com.intellij.database.model.DasTrigger;
import com.intellij.openapi.util.Comparing;
import com.intellij.database.model.DasObject;
import gnu.trove.TIntArrayList;
import gnu.trove.TObjectIntHashMap;
import java.util.Collections;
import java.util.Set;

/**
 * Every member is static, so the class serves only as a namespace for operation constants, key
 * helpers and generator classes.
 */
public abstract class DasDdlOperations {
  /**
   * These two are built from a name alone, with no generic parent operation, and neither is
   * registered with a generator or a selector in DefaultDdlOperationsBuilder.
   */
  public static final DdlOperation RECOMPILE = new DdlOperation("recompile");
  public static final DdlOperation UNABLE = new DdlOperation("unable");

  /**
   * The second constructor argument ties each concrete operation to a generic one such as
   * DdlOperation.DROP; the selectors built in DefaultDdlOperationsBuilder group the concrete
   * operations under those generic ones.
   */
  public static final DdlOperation DROP_TABLE = new DdlOperation("drop-table", DdlOperation.DROP);
  public static final DdlOperation CREATE_TABLE = new DdlOperation("create-table", DdlOperation.CREATE);
  public static final DdlOperation DROP_COLUMN = new DdlOperation("drop-column", DdlOperation.DROP);
  public static final DdlOperation CREATE_COLUMN = new DdlOperation("create-column", DdlOperation.CREATE);
  public static final DdlOperation DROP_INDEX = new DdlOperation("drop-index", DdlOperation.DROP);
  public static final DdlOperation CREATE_INDEX = new DdlOperation("create-index", DdlOperation.CREATE);

  public static final DdlOperation DROP_DATABASE = new DdlOperation("drop-database", DdlOperation.DROP);
  public static final DdlOperation CREATE_DATABASE = new DdlOperation("create-database", DdlOperation.CREATE);
  public static final DdlOperation ALTER_DATABASE = new DdlOperation("alter-database", DdlOperation.ALTER);
  public static final DdlOperation RENAME_DATABASE = new DdlOperation("rename-database", DdlOperation.RENAME);

  public static final DdlOperation DROP_SCHEMA = new DdlOperation("drop-schema", DdlOperation.DROP);
  public static final DdlOperation CREATE_SCHEMA = new DdlOperation("create-schema", DdlOperation.CREATE);
  public static final DdlOperation ALTER_SCHEMA = new DdlOperation("alter-schema", DdlOperation.ALTER);
  public static final DdlOperation RENAME_SCHEMA = new DdlOperation("rename-schema", DdlOperation.RENAME);

  public static final DdlOperation DROP_PRIMARY_KEY = new DdlOperation("drop-primary-key", DdlOperation.DROP);
  public static final DdlOperation CREATE_PRIMARY_KEY = new DdlOperation("create-primary-key", DdlOperation.CREATE);
  public static final DdlOperation DROP_ALT_KEY = new DdlOperation("drop-alt-key", DdlOperation.DROP);
  public static final DdlOperation CREATE_ALT_KEY = new DdlOperation("create-alt-key", DdlOperation.CREATE);
  public static final DdlOperation DROP_CONSTRAINT = new DdlOperation("drop-constraint", DdlOperation.DROP);
  public static final DdlOperation CREATE_CONSTRAINT = new DdlOperation("create-constraint", DdlOperation.CREATE);
  public static final DdlOperation DROP_FOREIGN_KEY = new DdlOperation("drop-foreign-key", DdlOperation.DROP);
  public static final DdlOperation CREATE_FOREIGN_KEY = new DdlOperation("create-foreign-key", DdlOperation.CREATE);
  public static final DdlOperation DROP_TRIGGER = new DdlOperation("drop-trigger", DdlOperation.DROP);

  public static final DdlOperation ALTER_COLUMN = new DdlOperation("alter-column", DdlOperation.ALTER);
  public static final DdlOperation ALTER_TABLE_KEY = new DdlOperation("alter-table-key", DdlOperation.ALTER);
  public static final DdlOperation ALTER_CONSTRAINT = new DdlOperation("alter-constraint", DdlOperation.ALTER);
  public static final DdlOperation ALTER_INDEX = new DdlOperation("alter-index", DdlOperation.ALTER);
  public static final DdlOperation ALTER_FOREIGN_KEY = new DdlOperation("alter-foreign-key", DdlOperation.ALTER);
  public static final DdlOperation ALTER_TABLE = new DdlOperation("alter-table", DdlOperation.ALTER);
  public static final DdlOperation RENAME_TABLE = new DdlOperation("rename-table", DdlOperation.RENAME);
  public static final DdlOperation RENAME_VIEW = new DdlOperation("rename-view", DdlOperation.RENAME);
  /**
   * REORDER_COLUMNS and TRUNCATE_TABLE get no generic parent, so they never sit in a CREATE, DROP
   * or ALTER selector and are reached only by name, as AlterTableOperation does for the reorder.
   */
  public static final DdlOperation REORDER_COLUMNS = new DdlOperation("reorder-columns");
  public static final DdlOperation ALTER_ROUTINE = new DdlOperation("alter-routine", DdlOperation.ALTER);
  public static final DdlOperation ALTER_VIEW = new DdlOperation("alter-view", DdlOperation.ALTER);
  public static final DdlOperation RENAME_ROUTINE = new DdlOperation("rename-routine", DdlOperation.RENAME);
  public static final DdlOperation TRUNCATE_TABLE = new DdlOperation("truncate-table");
  public static final DdlOperation REFRESH = new DdlOperation("refresh");
  /**
   * Refines REFRESH rather than one of the DdlOperation generic operations.
   */
  public static final DdlOperation REFRESH_MATERIALIZED_VIEW = new DdlOperation("refresh-materialized-view", REFRESH);

  /**
   * The cast throws ClassCastException for anything but a DeTableKey, so this condition and its
   * negation below may only be applied to table keys.
   */
  public static final Condition<DeObject> PRIMARY_KEY_CONDITION = object -> ((DeTableKey)object).isPrimary();
  public static final Condition<DeObject> ALT_KEY_CONDITION = Conditions.not(PRIMARY_KEY_CONDITION);

  /**
   * Stores value under key in the holder and returns that same holder, so a fresh data holder can
   * be filled and passed in one expression, as in set(builder.newData(null), DdlGraph.ALTER_TO,
   * to); a null value is handed to Key.set as it is.
   */
  @NotNull
  public static <T> UserDataHolder set(@NotNull UserDataHolder data, @NotNull Key<T> key, T value) {
    key.set(data, value);
    return data;
  }

  /**
   * Returns the ALTER_FROM object stored in data, or das itself when data is null or holds none,
   * so callers can always work with a non-null source.
   */
  @NotNull
  public static DeObject getAlterFrom(@NotNull DeObject das, @Nullable UserDataHolder data) {
    return ObjectUtils.chooseNotNull(DdlGraph.ALTER_FROM.get(data), das);
  }

  /**
   * Mirror of getAlterFrom for ALTER_TO: an unaltered object is its own target.
   */
  @NotNull
  public static DeObject getAlterTo(@NotNull DeObject das, @Nullable UserDataHolder data) {
    return ObjectUtils.chooseNotNull(DdlGraph.ALTER_TO.get(data), das);
  }

  /**
   * Looks up the data the graph builder keeps for this key and falls back to the key's own target
   * object.
   */
  @NotNull
  public static DeObject getAlterFrom(@NotNull DdlOperationKey key, @NotNull DdlGraphBuilder builder) {
    return getAlterFrom(key.target, builder.getData(key));
  }

  @NotNull
  public static DeObject getAlterTo(@NotNull DdlOperationKey key, @NotNull DdlGraphBuilder builder) {
    return getAlterTo(key.target, builder.getData(key));
  }

  /**
   * The key names the generic DdlOperation.CREATE rather than a concrete operation such as
   * CREATE_TABLE, so one helper serves every object kind.
   */
  @NotNull
  public static JBIterable<DdlOperationKey> getObjectCreateKeys(@Nullable DeObject das) {
    return DdlGraph.notNullize(das == null ? null : new DdlOperationKey(das, DdlOperation.CREATE));
  }

  @NotNull
  public static JBIterable<DdlOperationKey> getObjectDropKeys(@Nullable DeObject das) {
    return DdlGraph.notNullize(das == null ? null : new DdlOperationKey(das, DdlOperation.DROP));
  }

  /**
   * The pre-rename key is the RENAME node of the object under its old identity; drops use it as a
   * dependant so they run while the old name is still valid.
   */
  @NotNull
  public static JBIterable<DdlOperationKey> getObjectPreRenameKeys(@Nullable DeObject das) {
    return das == null ? JBIterable.empty() : JBIterable.of(new DdlOperationKey(das, DdlOperation.RENAME));
  }

  /**
   * The post-rename key is keyed on the renamed, target object; the rename generators in this
   * class report it from getImplemented, so anything that waits on it waits for the rename.
   */
  @NotNull
  public static JBIterable<DdlOperationKey> getObjectPostRenameKeys(@Nullable DeObject das) {
    return das == null ? JBIterable.empty() : JBIterable.of(new DdlOperationKey(das, DdlOperation.POST_RENAME));
  }

  /**
   * Everything that makes das exist under its final name: its create if it is new, and the
   * post-rename on it if it is a rename target. For example, CreateColumnOperation depends on this
   * set for its table, so the column is added whether that table is freshly created or just
   * renamed.
   */
  @NotNull
  public static JBIterable<DdlOperationKey> getObjectRenameNCreateKeys(@Nullable DeObject das) {
    return getObjectCreateKeys(das).append(getObjectPostRenameKeys(das));
  }

  /**
   * Everything that ends das under its old name: its drop and its pre-rename. Drop generators
   * return this set as dependants, so, for example, an index is dropped before its table is
   * dropped or renamed.
   */
  @NotNull
  public static JBIterable<DdlOperationKey> getObjectRenameNDropKeys(@Nullable DeObject das) {
    return getObjectDropKeys(das).append(getObjectPreRenameKeys(das));
  }

  /**
   * Applies the single-object helper to each element and joins the results; an empty collection
   * yields an empty iterable.
   */
  @NotNull
  public static JBIterable<DdlOperationKey> getObjectsRenameNCreateKeys(@NotNull Iterable<? extends DeObject> objects) {
    return JBIterable.from(objects).flatten(DasDdlOperations::getObjectRenameNCreateKeys);
  }

  @NotNull
  public static JBIterable<DdlOperationKey> getObjectsCreateKeys(@NotNull Iterable<? extends DeObject> objects) {
    return JBIterable.from(objects).flatten(DasDdlOperations::getObjectCreateKeys);
  }

  @NotNull
  public static JBIterable<DdlOperationKey> getObjectsRenameNDropKeys(@NotNull Iterable<? extends DeObject> objects) {
    return JBIterable.from(objects).flatten(DasDdlOperations::getObjectRenameNDropKeys);
  }

  @NotNull
  public static JBIterable<DdlOperationKey> getObjectsDropKeys(@NotNull Iterable<? extends DeObject> objects) {
    return JBIterable.from(objects).flatten(DasDdlOperations::getObjectDropKeys);
  }


  /**
   * Builder of a DdlOperations table; subclasses can add or replace generators through the
   * protected addOp, addOperation and addSels. The generator cache is static, so one instance of
   * each generator class is shared by every builder and every DdlOperations built, and generators
   * must not keep state of their own between builds.
   */
  public static class DefaultDdlOperationsBuilder {
    // Generators are instantiated once per class through their no-argument constructor
    protected static final Map<Class<? extends DdlOperationGenerator<?>>, DdlOperationGenerator<?>> myOpsCache =
      FactoryMap.createMap(opClass -> {
        try {
          // getConstructor finds only a public no-argument constructor.
          Constructor<? extends DdlOperationGenerator<?>> constructor = opClass.getConstructor();
          return constructor.newInstance();
        }
        catch (NoSuchMethodException e) {
          // AssertionError is an Error, so it is not caught by the Exception handler below and
          // escapes the factory unchanged.
          throw new AssertionError("Operation should have () ctor");
        }
        catch (Exception e) {
          // rethrowAllAsUnchecked rethrows e unchecked, for instance an exception thrown by the
          // generator's constructor; the return only completes the lambda.
          ExceptionUtil.rethrowAllAsUnchecked(e);
          return null;
        }
      });
    /**
     * One generator per concrete operation; registering a second generator for the same operation
     * replaces the first.
     */
    protected final Map<DdlOperation, DdlOperationGenerator<?>> myOperations;
    /**
     * For each generic operation, the set of concrete operations its selector will try; being a
     * set, it ignores duplicates.
     */
    protected final MultiMap<DdlOperation, DdlOperation> mySelectionOps;

    public DefaultDdlOperationsBuilder(@NotNull DatabaseDialect dialect) {
      myOperations = ContainerUtil.newHashMap();
      mySelectionOps = MultiMap.createSet();

      // Registration order matters only when two generators report the same operation, because
      // addOperation keeps the later one.
      addOp(AlterCommentOperation.class);
      addOp(TemporaryRenameOperation.class);

      addOp(DropTableOperation.class);
      addOp(AlterTableOperation.class);
      addOp(CreateTableOperation.class);
      addOp(RenameTableOperation.class);
      addOp(RenameViewOperation.class);
      addOp(AlterViewOperation.class);

      addOp(DropColumnOperation.class);
      addOp(CreateColumnOperation.class);
      addOp(AlterColumnOperation.class);

      addOp(DropIndexOperation.class);
      addOp(CreateIndexOperation.class);

      addOp(DropPrimaryKeyOperation.class);
      addOp(CreatePrimaryKeyOperation.class);

      addOp(DropAltKeyOperation.class);
      addOp(CreateAltKeyOperation.class);

      // These generators carry ALTER_INDEX, ALTER_TABLE_KEY, ALTER_CONSTRAINT and
      // ALTER_FOREIGN_KEY and carry out each such alter as a drop of the old object plus a create
      // of the new one.
      addOp(DropCreateIndexOperation.class);
      addOp(DropCreateTableKeyOperation.class);

      addOp(DropCreateConstraintOperation.class);
      addOp(DropCreateForeignKeyOperation.class);

      addOp(DropConstraintOperation.class);
      addOp(CreateConstraintOperation.class);

      addOp(DropForeignKeyOperation.class);
      addOp(CreateForeignKeyOperation.class);

      addOp(DropTriggerOperation.class);
      addOp(CreateDropRoutineOperation.class);
      addOp(TruncateTableOperation.class);
      addOp(ReorderColumnsOperation.class);

      addOp(CreateDatabaseOperation.class);
      addOp(DropDatabaseOperation.class);
      addOp(AlterDatabaseOperation.class);
      addOp(RenameDatabaseOperation.class);

      addOp(CreateSchemaOperation.class);
      addOp(DropSchemaOperation.class);
      addOp(AlterSchemaOperation.class);
      addOp(RenameSchemaOperation.class);

      // Each chain fills one selector: the generic operation on the left is resolved, per object,
      // to a member that supports it.
      addSels(DdlOperation.CREATE)
        .add(CREATE_TABLE)
        .add(CREATE_COLUMN)
        .add(CREATE_INDEX)
        .add(CREATE_PRIMARY_KEY)
        .add(CREATE_ALT_KEY)
        .add(CREATE_CONSTRAINT)
        .add(CREATE_FOREIGN_KEY)
        .add(CREATE_SCHEMA)
        .add(CREATE_DATABASE);
      addSels(DdlOperation.DROP)
        .add(DROP_TABLE)
        .add(DROP_COLUMN)
        .add(DROP_INDEX)
        .add(DROP_PRIMARY_KEY)
        .add(DROP_ALT_KEY)
        .add(DROP_CONSTRAINT)
        .add(DROP_FOREIGN_KEY)
        .add(DROP_TRIGGER)
        .add(DROP_SCHEMA)
        .add(DROP_DATABASE);
      // The ALTER members mix generators that emit a statement, such as ALTER_COLUMN, with ones
      // that only expand into other operations, such as ALTER_TABLE, ALTER_VIEW, ALTER_SCHEMA and
      // ALTER_DATABASE.
      addSels(DdlOperation.ALTER)
        .add(ALTER_TABLE)
        .add(ALTER_COLUMN)
        .add(ALTER_INDEX)
        .add(ALTER_TABLE_KEY)
        .add(ALTER_CONSTRAINT)
        .add(ALTER_FOREIGN_KEY)
        .add(ALTER_ROUTINE)
        .add(ALTER_VIEW)
        .add(ALTER_SCHEMA)
        .add(ALTER_DATABASE);
    }

    /**
     * Fetches the shared cached instance and registers it under the operation it reports; returns
     * this so registrations can chain.
     */
    protected DefaultDdlOperationsBuilder addOp(@NotNull Class<? extends DdlOperationGenerator<?>> clazz) {
      DdlOperationGenerator<?> op = create(clazz);
      addOperation(op);
      return this;
    }

    /**
     * Removing first makes the map hold op.getOperation() itself as the key, not an earlier equal
     * key; put alone would swap only the value.
     */
    protected void addOperation(@NotNull DdlOperationGenerator<?> op) {
      myOperations.remove(op.getOperation());
      myOperations.put(op.getOperation(), op);
    }

    /**
     * Nothing is stored until Proxy.add is called, so a selector that receives no members gets no
     * entry and build creates no selector for it.
     */
    protected Proxy addSels(@NotNull DdlOperation sel) {
      return new Proxy(sel);
    }

    @NotNull
    protected DdlOperationGenerator<?> create(@NotNull Class<? extends DdlOperationGenerator<?>> clazz) {
      return myOpsCache.get(clazz);
    }

    /**
     * Inner, non-static class, so each add writes into the mySelectionOps of the builder that
     * created it.
     */
    public class Proxy {
      private final DdlOperation mySelector;

      public Proxy(@NotNull DdlOperation selector) {
        mySelector = selector;
      }

      public Proxy add(@NotNull DdlOperation value) {
        Collection<DdlOperation> modifiable = mySelectionOps.getModifiable(mySelector);
        // Drops the operations value refines, as returned by getInterfaces, from this selector's
        // set before adding value, so a generic entry added earlier is replaced by the concrete
        // operation that refines it.
        modifiable.removeAll(Arrays.asList(value.getInterfaces()));
        modifiable.add(value);
        return this;
      }
    }

    /**
     * Each call makes a new DdlOperations and new OperationSelector objects, but the generators
     * put in are the shared cached instances.
     */
    @NotNull
    public DdlOperations build() {
      DdlOperations operations = new DdlOperations();
      // Adds every registered generator, then one selector per generic operation that has members.
      for (DdlOperationGenerator<?> operation : myOperations.values()) {
        operations.add(operation);
      }
      for (Map.Entry<DdlOperation, Collection<DdlOperation>> entry : mySelectionOps.entrySet()) {
        OperationSelector selector = new OperationSelector(entry.getKey());
        for (DdlOperation operation : entry.getValue()) {
          selector.add(operation);
        }
        operations.add(selector);
      }
      return operations;
    }
  }

  /**
   * Turns ALTER_FOREIGN_KEY into a drop of the old foreign key and a create of the new one,
   * passing the generic DROP and CREATE operations that the selectors above handle.
   */
  public static class DropCreateForeignKeyOperation extends DropCreateOperation<DeForeignKey> {
    public DropCreateForeignKeyOperation() {
      super(ALTER_FOREIGN_KEY, DeForeignKey.class, ObjectKind.FOREIGN_KEY, DdlOperation.DROP, DdlOperation.CREATE);
    }
  }

  public static class DropCreateConstraintOperation extends DropCreateOperation<DeConstraint> {
    public DropCreateConstraintOperation() {
      // A null kind makes isSupportedLight accept any object kind; the class check still limits it
      // to DeConstraint.
      super(ALTER_CONSTRAINT, DeConstraint.class, null, DdlOperation.DROP, DdlOperation.CREATE);
    }
  }

  public static class DropCreateTableKeyOperation extends DropCreateOperation<DeTableKey> {
    public DropCreateTableKeyOperation() {
      // Covers both primary and alternate keys: the DROP and CREATE selectors then pick the
      // primary or alternate variant through the isPrimary checks in those generators'
      // isSupported.
      super(ALTER_TABLE_KEY, DeTableKey.class, ObjectKind.KEY, DdlOperation.DROP, DdlOperation.CREATE);
    }
  }

  public static class DropCreateIndexOperation extends DropCreateOperation<DeIndex> {
    public DropCreateIndexOperation() {
      super(ALTER_INDEX, DeIndex.class, ObjectKind.INDEX, DdlOperation.DROP, DdlOperation.CREATE);
    }
  }

  static class DropSchemaOperation extends DdlOperationGeneratorSimple<DeNamespace> {
    public DropSchemaOperation() {
      super(DROP_SCHEMA, DeNamespace.class, ObjectKind.SCHEMA);
    }

    @NotNull
    @Override
    public DdlBuilder generate(@NotNull DdlBuilder builder, @NotNull DeNamespace object, @Nullable UserDataHolder data, @NotNull DdlBuildingContext context) {
      return builder.getDialect().sqlDropSchema(builder, object).newStatement();
    }
  }

  static class DropDatabaseOperation extends DdlOperationGeneratorSimple<DeNamespace> {
    public DropDatabaseOperation() {
      super(DROP_DATABASE, DeNamespace.class, ObjectKind.DATABASE);
    }

    @NotNull
    @Override
    public DdlBuilder generate(@NotNull DdlBuilder builder, @NotNull DeNamespace object, @Nullable UserDataHolder data, @NotNull DdlBuildingContext context) {
      return builder.getDialect().sqlDropDatabase(builder, object).newStatement();
    }
  }

  static class RenameSchemaOperation extends DdlOperationGeneratorSimple<DeNamespace> {
    public RenameSchemaOperation() {
      super(RENAME_SCHEMA, DeNamespace.class, ObjectKind.SCHEMA);
    }

    @NotNull
    @Override
    public DdlBuilder generate(@NotNull DdlBuilder builder, @NotNull DeNamespace object, @Nullable UserDataHolder data, @NotNull DdlBuildingContext context) {
      // The new name comes from ALTER_TO; assertNotNull fails when the data carries no target,
      // which AlterNamespaceOperation always supplies.
      DeObject to = ObjectUtils.assertNotNull(DdlGraph.ALTER_TO.get(data));
      return builder.getDialect().sqlRenameSchema(builder, object, to.getName()).newStatement();
    }

    @NotNull
    @Override
    public JBIterable<DdlOperationKey> getImplemented(@NotNull DeNamespace object, @Nullable UserDataHolder data) {
      // The rename provides the POST_RENAME key of the target schema, which is exactly what
      // getObjectRenameNCreateKeys asks for, so objects created inside the renamed schema wait for
      // this rename.
      return DdlGraph.notNullize(new DdlOperationKey(ObjectUtils.assertNotNull(DdlGraph.ALTER_TO.get(data)), DdlOperation.POST_RENAME));
    }
  }

  static class CreateConstraintOperation extends DdlOperationGeneratorSimple<DeConstraint> {

    public CreateConstraintOperation() {
      super(CREATE_CONSTRAINT, DeConstraint.class, null);
    }
    @NotNull
    @Override
    public DdlBuilder generate(@NotNull DdlBuilder builder,
                               @NotNull DeConstraint das,
                               @Nullable UserDataHolder userData,
                               @NotNull DdlBuildingContext context) {
      // Only resolved objects that are DasColumn are kept; anything else the reference resolves to
      // is filtered out before the column list reaches the dialect.
      List<DasColumn> columns = JBIterable.from(das.getColumnsRef().resolveObjects()).filter(DasColumn.class).toList();
      // A DeConstraint is written as a unique constraint on its table.
      return builder.getDialect().sqlAddUniqueConstraint(builder, das.getTable(), das, das.getName(), columns).newStatement();
    }

    @NotNull
    @Override
    public JBIterable<DdlOperationKey> getDependencies(@NotNull DeConstraint das, @Nullable UserDataHolder userData) {
      // The table and every constrained column must exist under their final names before the
      // constraint is added.
      return getObjectRenameNCreateKeys(das.table).
        append(getObjectsRenameNCreateKeys(das.columns));
    }
  }

  static class DropConstraintOperation extends DdlOperationGeneratorSimple<DeConstraint> {

    public DropConstraintOperation() {
      super(DROP_CONSTRAINT, DeConstraint.class, null);
    }

    @NotNull
    @Override
    public DdlBuilder generate(@NotNull DdlBuilder builder,
                               @NotNull DeConstraint das,
                               @Nullable UserDataHolder userData,
                               @NotNull DdlBuildingContext context) {
      return builder.getDialect().sqlDropConstraint(builder, das.getTable(), das, das.getName()).newStatement();
    }

    @NotNull
    @Override
    public JBIterable<DdlOperationKey> getDependants(@NotNull DeConstraint das, @Nullable UserDataHolder userData) {
      // The drop is ordered before any drop or rename of its table or columns, so the statement
      // still refers to their old names.
      return getObjectRenameNDropKeys(das.table).
        append(getObjectsRenameNDropKeys(das.columns));
    }
  }

  static class DropForeignKeyOperation extends DdlOperationGeneratorSimple<DeForeignKey> {

    public DropForeignKeyOperation() {
      super(DROP_FOREIGN_KEY, DeForeignKey.class, ObjectKind.FOREIGN_KEY);
    }

    @NotNull
    @Override
    public DdlBuilder generate(@NotNull DdlBuilder builder,
                               @NotNull DeForeignKey das,
                               @Nullable UserDataHolder userData,
                               @NotNull DdlBuildingContext context) {
      return builder.getDialect().sqlDropForeignKey(builder, das.getTable(), das, das.getName()).newStatement();
    }

    @NotNull
    @Override
    public JBIterable<DdlOperationKey> getDependants(@NotNull DeForeignKey das, @Nullable UserDataHolder userData) {
      // Covers both ends: the owning table and columns, and the referenced table and columns, none
      // of which may be dropped or renamed before this foreign key is gone.
      return getObjectRenameNDropKeys(das.table).
        append(getObjectsRenameNDropKeys(das.getColumns())).
        append(getObjectRenameNDropKeys(das.target)).
        append(getObjectsRenameNDropKeys(das.getTargetColumns()));
    }
  }

  static class CreatePrimaryKeyOperation extends DdlOperationGeneratorSimple<DeTableKey> {

    public CreatePrimaryKeyOperation() {
      super(CREATE_PRIMARY_KEY, DeTableKey.class, ObjectKind.KEY);
    }

    @NotNull
    @Override
    public DdlBuilder generate(@NotNull DdlBuilder builder,
                               @NotNull DeTableKey das,
                               @Nullable UserDataHolder userData,
                               @NotNull DdlBuildingContext context) {
      return builder.getDialect().sqlAddPrimaryKey(builder, das).newStatement();
    }

    @NotNull
    @Override
    public JBIterable<DdlOperationKey> getDependencies(@NotNull DeTableKey das, @Nullable UserDataHolder userData) {
      // The table as it was before editing, if there is one and it is a DeTable; for a newly
      // created table this is null and no drop dependency is added.
      DeTable table = ObjectUtils.tryCast(das.table.editedObject, DeTable.class);
      // an existing primary key has to be dropped before a new one is created
      JBIterable<DdlOperationKey> deps = table != null && table.keys.getPrimaryKey() != null
                                         ? JBIterable.of(new DdlOperationKey(table.keys.getPrimaryKey(), DROP_PRIMARY_KEY))
                                         : JBIterable.empty();
      // For example, replacing the primary key of an existing table yields the table's
      // create-or-rename keys, the DROP_PRIMARY_KEY key of the old key and the column keys, so the
      // old key's drop comes before the new key's creation; this dependency names the concrete
      // DROP_PRIMARY_KEY, not the generic DROP.
      return getObjectRenameNCreateKeys(das.table).
        append(deps).
        append(getObjectsRenameNCreateKeys(das.columns));
    }

    @NotNull
    @Override
    public DdlGenerator addToBuilder(@NotNull DdlGenerator generator,
                                     @NotNull DdlGraphBuilder builder,
                                     @NotNull DeTableKey das,
                                     @Nullable UserDataHolder userData) {
      // Adds nothing to the inherited behaviour.
      return super.addToBuilder(generator, builder, das, userData);
    }

    @Override
    public boolean isSupported(DdlOperation.@NotNull DdlOperationSupport support, @NotNull DeObject obj) {
      // The && evaluates the cast only after super has confirmed obj is a DeTableKey, so non-key
      // objects get false instead of a ClassCastException.
      return super.isSupported(support, obj) && ((DeTableKey)obj).isPrimary();
    }
  }

  static class CreateAltKeyOperation extends DdlOperationGeneratorSimple<DeTableKey> {

    public CreateAltKeyOperation() {
      super(CREATE_ALT_KEY, DeTableKey.class, ObjectKind.KEY);
    }

    @NotNull
    @Override
    public DdlBuilder generate(@NotNull DdlBuilder builder,
                               @NotNull DeTableKey das,
                               @Nullable UserDataHolder userData,
                               @NotNull DdlBuildingContext context) {
      // An alternate key is written as a unique constraint over a copied list of its columns.
      return builder.getDialect().sqlAddUniqueConstraint(builder, das.table, das, das.name, ContainerUtil.newArrayList(das.getColumns())).newStatement();
    }

    @NotNull
    @Override
    public JBIterable<DdlOperationKey> getDependencies(@NotNull DeTableKey das, @Nullable UserDataHolder userData) {
      return getObjectRenameNCreateKeys(das.table).
        append(getObjectsRenameNCreateKeys(das.columns));
    }

    @Override
    public boolean isSupported(DdlOperation.@NotNull DdlOperationSupport support, @NotNull DeObject obj) {
      // The exact complement of CreatePrimaryKeyOperation, so under the CREATE selector each table
      // key matches at most one of the two.
      return super.isSupported(support, obj) && !((DeTableKey)obj).isPrimary();
    }
  }

  static class DropPrimaryKeyOperation extends DdlOperationGeneratorSimple<DeTableKey> {

    public DropPrimaryKeyOperation() {
      super(DROP_PRIMARY_KEY, DeTableKey.class, ObjectKind.KEY);
    }

    @NotNull
    @Override
    public DdlBuilder generate(@NotNull DdlBuilder builder, @NotNull DeTableKey object, @Nullable UserDataHolder data, @NotNull DdlBuildingContext context) {
      return builder.getDialect().sqlDropPrimaryKey(builder, object).newStatement();
    }

    @NotNull
    @Override
    public JBIterable<DdlOperationKey> getDependants(@NotNull DeTableKey object, @Nullable UserDataHolder data) {
      // Like the other drops, this runs before its table or its columns are dropped or renamed.
      return getObjectRenameNDropKeys(object.table).append(getObjectsRenameNDropKeys(object.columns));
    }

    @Override
    public boolean isSupported(@NotNull DdlOperation.DdlOperationSupport support, @NotNull DeObject obj) {
      return super.isSupported(support, obj) && ((DeTableKey)obj).isPrimary();
    }
  }

  static class DropAltKeyOperation extends DdlOperationGeneratorSimple<DeTableKey> {
    public DropAltKeyOperation() {
      super(DROP_ALT_KEY, DeTableKey.class, ObjectKind.KEY);
    }

    @NotNull
    @Override
    public DdlBuilder generate(@NotNull DdlBuilder builder, @NotNull DeTableKey object, @Nullable UserDataHolder data, @NotNull DdlBuildingContext context) {
      // Unlike a primary key, an alternate key is dropped as a named constraint of its table.
      return builder.getDialect().sqlDropConstraint(builder, object.table, object, object.name).newStatement();
    }

    @NotNull
    @Override
    public JBIterable<DdlOperationKey> getDependants(@NotNull DeTableKey object, @Nullable UserDataHolder data) {
      return getObjectRenameNDropKeys(object.table).append(getObjectsRenameNDropKeys(object.columns));
    }

    @Override
    public boolean isSupported(@NotNull DdlOperation.DdlOperationSupport support, @NotNull DeObject obj) {
      return super.isSupported(support, obj) && !((DeTableKey)obj).isPrimary();
    }
  }

  static class CreateIndexOperation extends DdlOperationGeneratorSimple<DeIndex> {

    public CreateIndexOperation() {
      super(CREATE_INDEX, DeIndex.class, ObjectKind.INDEX);
    }

    @NotNull
    @Override
    public DdlBuilder generate(@NotNull DdlBuilder builder, @NotNull DeIndex object, @Nullable UserDataHolder data, @NotNull DdlBuildingContext context) {
      return builder.getDialect().sqlCreateIndex(builder, object, "", "", "").newStatement();
    }

    @NotNull
    @Override
    public JBIterable<DdlOperationKey> getDependencies(@NotNull DeIndex object, @Nullable UserDataHolder data) {
      // The index is created only after its table and each indexed column exist under their final
      // names.
      JBIterable<DdlOperationKey> keys = getObjectRenameNCreateKeys(object.table);
      keys = keys.append(getObjectsRenameNCreateKeys(object.getColumns()));
      return keys;
    }
  }

  static class DropIndexOperation extends DdlOperationGeneratorSimple<DeIndex> {

    public DropIndexOperation() {
      super(DROP_INDEX, DeIndex.class, ObjectKind.INDEX);
    }

    @NotNull
    @Override
    public DdlBuilder generate(@NotNull DdlBuilder builder, @NotNull DeIndex object, @Nullable UserDataHolder data, @NotNull DdlBuildingContext context) {
      return builder.getDialect().sqlDropIndex(builder, object.getTable(), object, object.getName(), false).newStatement();
    }

    @NotNull
    @Override
    public JBIterable<DdlOperationKey> getDependants(@NotNull DeIndex object, @Nullable UserDataHolder data) {
      // Ordered before its table or columns are dropped or renamed.
      JBIterable<DdlOperationKey> keys = getObjectRenameNDropKeys(object.table);
      return keys.append(getObjectsRenameNDropKeys(object.getColumns()));
    }
  }

  public static class CreateColumnOperation extends DdlOperationGeneratorSimple<DeColumn> {
    public CreateColumnOperation() {
      super(CREATE_COLUMN, DeColumn.class, ObjectKind.COLUMN);
    }

    @NotNull
    @Override
    public DdlBuilder generate(@NotNull DdlBuilder builder, @NotNull DeColumn object, @Nullable UserDataHolder data, @NotNull DdlBuildingContext context) {
      // Column attributes are read from the owning table for this column and passed to the dialect
      // with it.
      return builder.getDialect().sqlAddColumn(builder, object, object.getTable().getColumnAttrs(object)).newStatement();
    }

    @NotNull
    @Override
    public JBIterable<DdlOperationKey> getDependencies(@NotNull DeColumn object, @Nullable UserDataHolder data) {
      // A new column waits only for its table; it does not depend on any other column.
      return getObjectRenameNCreateKeys(object.table);
    }
  }

  public static class AlterColumnOperation extends DdlOperationGeneratorSimple<DeColumn> {
    public AlterColumnOperation() {
      super(ALTER_COLUMN, DeColumn.class, ObjectKind.COLUMN);
    }

    @NotNull
    @Override
    public DdlBuilder generate(@NotNull DdlBuilder builder, @NotNull DeColumn object, @Nullable UserDataHolder data, @NotNull DdlBuildingContext context) {
      // The statement alters the old definition, object, into the target's; getTarget fails when
      // the data holds no DeColumn target.
      DeColumn target = getTarget(data);
      return builder.getDialect().sqlAlterColumnDefinition(builder, object, target, false).newStatement();
    }

    @Override
    @NotNull
    public DdlGenerator addToBuilder(@NotNull DdlGenerator generator,
                                     @NotNull DdlGraphBuilder builder,
                                     @NotNull DeColumn das,
                                     @Nullable UserDataHolder data) {
      // ALTER_TO must be set in data for every alter request; without it the assertNotNull below and
      // getTarget would fail, so data is required here even though the signature allows null.
      assert data != null;
      // only columns that actually differ from their alter target get an operation
      DeObject to = ObjectUtils.assertNotNull(DdlGraph.ALTER_TO.get(data));
      // An unchanged column adds no node: the generator is returned as it came in.
      if (!to.isAltered(das)) return generator;
      return super.addToBuilder(generator, builder, das, data);
    }

    @NotNull
    @Override
    public JBIterable<DdlOperationKey> getImplemented(@NotNull DeColumn object, @Nullable UserDataHolder data) {
      // getRenameOperation maps COLUMN to ALTER_COLUMN, so this alter also acts as the column's
      // rename and provides the POST_RENAME key of the target column that dependent creates wait
      // on.
      return DdlGraph.notNullize(new DdlOperationKey(getTarget(data), DdlOperation.POST_RENAME));
    }

    @NotNull
    public DeColumn getTarget(@Nullable UserDataHolder data) {
      // tryCast yields null when the target is not a DeColumn, and assertNotNull then fails, so
      // ALTER_TO must hold a column.
      return ObjectUtils.assertNotNull(ObjectUtils.tryCast(DdlGraph.ALTER_TO.get(data), DeColumn.class));
    }
  }

  public static class CreateTableOperation extends DdlOperationGeneratorSimple<DeTable> {
    // foreign keys that are created by separate CREATE_FOREIGN_KEY operations instead of inside the table creation
    public static final Key<Set<DeForeignKey>> DEFERRED_FKS = Key.create("DEFERRED_FKS");

    public CreateTableOperation() {
      // The protected constructor lets a subclass reuse the table-creation logic under another
      // operation, typically together with an overridden getView.
      this(CREATE_TABLE);
    }

    protected CreateTableOperation(@NotNull DdlOperation op) {
      super(op, DeTable.class, ObjectKind.TABLE);
    }

    @NotNull
    @Override
    public DdlBuilder generate(@NotNull DdlBuilder builder, @NotNull DeTable object, @Nullable UserDataHolder data,
                               @NotNull DdlBuildingContext context) {
      // The table is written as a one-element list; passing the deferred set lets the dialect
      // leave those foreign keys out of the CREATE TABLE statement.
      return builder.getDialect().sqlCreateTable(builder, Collections.singletonList(getView(object, data)), false, getDeferredFks(data))
        .newStatement();
    }

    /**
     * Hook for subclasses; by default the table is written as it is.
     */
    @NotNull
    protected DeTable getView(@NotNull DeTable table, @Nullable UserDataHolder data) {
      return table;
    }

    @NotNull
    @Override
    public JBIterable<DdlOperationKey> getImplemented(@NotNull DeTable object, @Nullable UserDataHolder data) {
      // Each foreign key written inline counts as created by this statement. For example, with
      // foreign keys a and b and b deferred, the result gains the CREATE_FOREIGN_KEY key of a
      // only, while b gets its own node in addToBuilder.
      JBIterable<DdlOperationKey> res = super.getImplemented(object, data);
      Set<DeForeignKey> deferredFKs = getDeferredFks(data);
      for (DeForeignKey fk : object.foreignKeys) {
        if (deferredFKs.contains(fk)) continue;
        res = res.append(new DdlOperationKey(fk, CREATE_FOREIGN_KEY));
      }
      return res;
    }

    @NotNull
    @Override
    public JBIterable<DdlOperationKey> getDependencies(@NotNull DeTable object, @Nullable UserDataHolder data) {
      // Inline foreign keys need their referenced columns and table in place before the table is
      // created; a self-referencing key skips the table dependency, since the table cannot wait
      // for its own creation.
      JBIterable<DdlOperationKey> res = JBIterable.empty();
      Set<DeForeignKey> deferredFKs = getDeferredFks(data);
      for (DeForeignKey fk : object.foreignKeys) {
        if (deferredFKs.contains(fk)) continue;
        res = res.append(getObjectsRenameNCreateKeys(fk.getTargetColumns()));
        if (fk.target != object) {
          res = res.append(getObjectRenameNCreateKeys(fk.target));
        }
      }
      return res;
    }

    @NotNull
    @Override
    public DdlGenerator addToBuilder(@NotNull DdlGenerator generator, @NotNull DdlGraphBuilder builder, @NotNull DeTable das,
                                     @Nullable UserDataHolder data) {
      // Deferred foreign keys get their own CREATE_FOREIGN_KEY nodes with null data, and a table
      // with a comment gets an ALTER_COMMENT node; super then adds the table node itself.
      Set<DeForeignKey> deferredFKs = getDeferredFks(data);
      for (DeForeignKey fk : das.foreignKeys) {
        if (!deferredFKs.contains(fk)) continue;
        generator.addOperation(builder, CREATE_FOREIGN_KEY, fk, null);
      }
      if (das.comment != null) {
        generator.addOperation(builder, DdlOperation.ALTER_COMMENT, das, null);
      }
      return super.addToBuilder(generator, builder, das, data);
    }

    @NotNull
    @Override
    public DdlGenerator removeFromBuilder(@NotNull DdlGenerator generator, @NotNull DdlGraphBuilder builder, @NotNull DeTable das,
                                          @Nullable UserDataHolder data) {
      // Mirrors addToBuilder and recomputes the deferred set from data, so it must receive the
      // same data as the add or it will take back different foreign-key nodes.
      Set<DeForeignKey> deferredFKs = getDeferredFks(data);
      for (DeForeignKey fk : das.foreignKeys) {
        if (!deferredFKs.contains(fk)) continue;
        generator.removeOperation(builder, CREATE_FOREIGN_KEY, fk, null);
      }
      if (das.comment != null) {
        generator.removeOperation(builder, DdlOperation.ALTER_COMMENT, das, null);
      }
      return super.removeFromBuilder(generator, builder, das, data);
    }

    @NotNull
    public static Set<DeForeignKey> getDeferredFks(@Nullable UserDataHolder data) {
      // Never returns null: missing data or a missing key gives an empty immutable set.
      Set<DeForeignKey> deferredFKs = DEFERRED_FKS.get(data);
      return deferredFKs == null ? Collections.emptySet() : deferredFKs;
    }
  }

  public static class ReorderColumnsOperation extends DdlOperationGeneratorSimple<DeTable> {
    /**
     * FROM_ORDER holds the target columns in the order they have before reordering, as computed by
     * AlterTableOperation; REORDER_INSERTIONS receives the computed moves as flat pairs.
     */
    public static final Key<List<DeColumn>> FROM_ORDER = Key.create("FROM_ORDER");
    public static final Key<TIntArrayList> REORDER_INSERTIONS = Key.create("REORDER_INSERTIONS");

    public ReorderColumnsOperation() {
      super(REORDER_COLUMNS, DeTable.class, ObjectKind.TABLE);
    }

    @NotNull
    @Override
    public DdlGenerator addToBuilder(@NotNull DdlGenerator generator, @NotNull DdlGraphBuilder builder, @NotNull DeTable to,
                                     @Nullable UserDataHolder data) {
      // Data is required because FROM_ORDER is read from it.
      assert data != null;
      List<DeColumn> listFrom = ObjectUtils.assertNotNull(FROM_ORDER.get(data));
      List<DeColumn> listTo = ContainerUtil.newArrayList(to.columns);
      TIntArrayList list = generateInsertions(listFrom, listTo);
      // Equal orders give no insertions, and then no reorder node is added.
      if (list.isEmpty()) return generator;
      // The insertions are stored in the caller's own data holder, which is then passed on as this
      // node's data.
      return addSelfToBuilder(generator, builder, to, DasDdlOperations.set(data, REORDER_INSERTIONS, list));
    }

    /**
     * Both lists must hold the same distinct elements, which the asserts check; duplicates would
     * collapse in the index map.
     */
    @NotNull
    public static <T> TIntArrayList generateInsertions(@NotNull List<T> fromList, @NotNull List<T> toList) {
      assert fromList.size() == toList.size();
      // positions[i] becomes the target index of the element at source index i. For example, from
      // [a, b, c] and to [c, a, b] give positions [1, 2, 0].
      TObjectIntHashMap<T> numeration = new TObjectIntHashMap<>();
      for (int i = 0; i < toList.size(); i ++) {
        numeration.put(toList.get(i), i);
      }
      int[] positions = new int[fromList.size()];
      for (int i = 0; i < fromList.size(); i ++) {
        T item = fromList.get(i);
        assert numeration.containsKey(item);
        positions[i] = numeration.get(item);
      }
      /*
       * generates a list of insertions turning the 'from' order into the 'to' order;
       * each insertion is stored as a pair: index of the moved element, position to insert it at
       */
      TIntArrayList res = new TIntArrayList();
      // Each round records one move and applies it to positions, until positions reads 0, 1, 2 and
      // so on.
      while (true) {
        // offs skips the prefix already in place; when it runs past the end the order is reached
        // and the collected pairs are returned.
        int offs = 0;
        while (offs < positions.length && positions[offs] == offs) ++offs;
        if (offs >= positions.length) return res;
        /*
         * algorithm: find the move with the best balance of inversions fixed on the left or on the right
         */
        int maxi = offs, maxj = offs, maxb = 0;
        // maxb starts at 0, so only a move with a positive balance can be chosen.
        for (int i = offs; i < positions.length; i ++) {
          // left
          int balance = 0;
          for (int j = i - 1; j >= 0; --j) {
            // Moving element i left past j fixes an inversion when positions[j] is larger (+1) and
            // creates one when it is smaller (-1); the scan runs down to index 0, not just to
            // offs.
            balance += positions[j] > positions[i] ? +1 : -1;
            if (balance > maxb) {
              maxi = i;
              maxj = j;
              maxb = balance;
            }
          }
          // right
          balance = 0;
          for (int j = i + 1; j < positions.length; j ++) {
            balance += positions[j] < positions[i] ? +1 : -1;
            if (balance > maxb) {
              maxi = i;
              // Inserting after j means inserting at j + 1.
              maxj = j + 1; // where to insert
              maxb = balance;
            }
          }
        }
        // Tracing positions [1, 2, 0]: i = 1 moving right scores 1, but i = 2 moving left past
        // both larger values scores 2, so the pair (2, 0) is chosen and one rotation yields [0, 1,
        // 2]. The assert holds because an unsorted tail always has some adjacent pair out of
        // order, and moving its left element one step right scores +1.
        assert maxb != 0;
        // Each pair is read against the array as left by the previous moves, so the pairs must be
        // applied in order.
        res.add(maxi);
        res.add(maxj);
        // Updating positions lets the next round start from the partly reordered array.
        performInsertion(positions, maxi, maxj);
      }
    }

    /**
     * Removing from shifts the later elements left, so a rightward move lands at to - 1; for
     * example, p = [a, b, c, d] with from 0 and to 3 becomes [b, c, a, d]. When from equals to,
     * rotateRight copies nothing and the array is left as it is.
     */
    public static void performInsertion(int[] p, int from, int to) {
      if (from < to) rotateLeft(p, from, to - 1);
      else rotateRight(p, to, from);
    }

    /**
     * Both bounds are inclusive: array[start] moves to end and the elements after it shift one
     * step left.
     */
    public static void rotateLeft(@NotNull int[] array, int start, int end) {
      int saved = array[start];
      System.arraycopy(array, start + 1, array, start, end - start);
      array[end] = saved;
    }

    /**
     * Both bounds are inclusive: array[end] moves to start and the elements before it shift one
     * step right.
     */
    public static void rotateRight(@NotNull int[] array, int start, int end) {
      int saved = array[end];
      System.arraycopy(array, start, array, start + 1, end - start);
      array[start] = saved;
    }

    @NotNull
    @Override
    public DdlBuilder generate(@NotNull DdlBuilder builder, @NotNull DeTable object, @Nullable UserDataHolder data,
                               @NotNull DdlBuildingContext context) {
      // Writes only a comment line into the script, not a statement.
      return builder.comment("Column reordering is unsupported!\n");
    }

    @NotNull
    @Override
    public JBIterable<DdlOperationKey> getDependencies(@NotNull DeTable object, @Nullable UserDataHolder data) {
      // The reorder waits until every column of the target table exists under its final name.
      return getObjectsRenameNCreateKeys(object.columns);
    }
  }

  public static class AlterCommentOperation extends DdlOperationGeneratorSimple<DeObject> {
    public AlterCommentOperation() {
      // A null class and a null kind make this generator accept any object and any kind.
      super(DdlOperation.ALTER_COMMENT, null, null);
    }

    @NotNull
    @Override
    public DdlBuilder generate(@NotNull DdlBuilder builder, @NotNull DeObject from, @Nullable UserDataHolder data,
                               @NotNull DdlBuildingContext context) {
      // Without an ALTER_TO in data the comment is taken from the object itself;
      // AlterTableOperation and CreateTableOperation both add this operation on the target with
      // null data, so that branch is the one they reach.
      DeObject to = DdlGraph.ALTER_TO.get(data);
      return builder.getDialect().sqlAlterObjectComment(builder, (DasObject)ObjectUtils.chooseNotNull(to, from));
    }

    @NotNull
    @Override
    public JBIterable<DdlOperationKey> getDependencies(@NotNull DeObject object, @Nullable UserDataHolder data) {
      // A comment can only be set once the object exists under its final name.
      return getObjectRenameNCreateKeys(object);
    }
  }

  // ---- generator bases, the operation selector and the table/view/namespace generators ----

  /**
   * A generator for one operation on one class of objects (or any class when null) of one kind
   * (or any kind when null).
   */
  public static abstract class DdlOperationGeneratorSimple<T extends DeObject> extends DdlOperationGenerator<T> {
    @Nullable private final Class<T> myObjectClass;
    @Nullable private final ObjectKind myObjectKind;

    public DdlOperationGeneratorSimple(@NotNull DdlOperation operation, @Nullable Class<T> objectClass, @Nullable ObjectKind objectKind) {
      super(operation);
      myObjectClass = objectClass;
      myObjectKind = objectKind;
    }

    @Nullable
    public Class<T> getObjectClass() {
      return myObjectClass;
    }

    @Nullable
    public ObjectKind getObjectKind() {
      return myObjectKind;
    }

    @Override
    public boolean isSupported(@NotNull DdlOperation.DdlOperationSupport support, @NotNull DeObject obj) {
      // A null class accepts every object; otherwise the class test runs first and the base check
      // only for matching objects.
      return (myObjectClass == null || myObjectClass.isInstance(obj)) && super.isSupported(support, obj);
    }

    @Override
    public boolean isSupportedLight(@NotNull DdlOperation.DdlOperationSupport support, @NotNull ObjectKind kind) {
      // The light check uses the kind alone and never consults the support or the base class.
      return myObjectKind == null || myObjectKind == kind;
    }
  }

  /**
   * Carries out an alter as a drop of the old object followed by a create of the new one (the
   * target travels under DdlGraph.ALTER_TO). Adds no node of its own.
   */
  public static class DropCreateOperation<T extends DeObject> extends DdlOperationGeneratorSimple<T> {
    /**
     * The generic drop and create operations the alter is split into.
     */
    private final DdlOperation myDrop;
    private final DdlOperation myCreate;

    public DropCreateOperation(@NotNull DdlOperation alter, @Nullable Class<T> objectClass, @Nullable ObjectKind objectKind,
                               @NotNull DdlOperation drop, @NotNull DdlOperation create) {
      super(alter, objectClass, objectKind);
      myDrop = drop;
      myCreate = create;
    }

    @NotNull
    @Override
    public DdlGenerator addToBuilder(@NotNull DdlGenerator generator, @NotNull DdlGraphBuilder builder, @NotNull T from,
                                     @Nullable UserDataHolder data) {
      // An unchanged object adds nothing; otherwise the old object is dropped and the target
      // created, each with null data, so neither node carries an ALTER_TO.
      DeObject to = ObjectUtils.assertNotNull(DdlGraph.ALTER_TO.get(data));
      if (!to.isAltered(from)) return generator;
      generator.addOperation(builder, myDrop, from, null);
      generator.addOperation(builder, myCreate, to, null);
      return generator;
    }

    @NotNull
    @Override
    public DdlGenerator removeFromBuilder(@NotNull DdlGenerator generator, @NotNull DdlGraphBuilder builder, @NotNull T from,
                                          @Nullable UserDataHolder data) {
      DeObject to = ObjectUtils.assertNotNull(DdlGraph.ALTER_TO.get(data));
      // Removal takes back both nodes without the isAltered test made when adding.
      generator.removeOperation(builder, myDrop, from, null);
      generator.removeOperation(builder, myCreate, to, null);
      return generator;
    }
  }

  /**
   * Stands for a generic operation (CREATE, DROP, ALTER): hands the object to the first of its
   * concrete operations that supports it.
   */
  public static class OperationSelector extends DdlOperationGenerator<DeObject> {
    /**
     * A list, so the order in which members are added decides which one wins when several support
     * an object.
     */
    private final List<DdlOperation> myOperations = ContainerUtil.newArrayList();

    public OperationSelector(@NotNull DdlOperation selector) {
      super(selector);
    }

    public OperationSelector add(@NotNull DdlOperation operation) {
      if (!myOperations.contains(operation)) myOperations.add(operation);
      return this;
    }

    @Nullable
    public DdlOperation select(@NotNull DdlOperation.DdlOperationSupport support, @NotNull DeObject obj) {
      for (DdlOperation operation : myOperations) {
        // For example, under CREATE a primary DeTableKey is accepted by CREATE_PRIMARY_KEY and
        // refused by CREATE_ALT_KEY, so the primary-key operation is returned.
        if (support.isSupported(operation, obj)) return operation;
      }
      return null;
    }

    @Override
    public boolean isSupported(@NotNull DdlOperation.DdlOperationSupport support, @NotNull DeObject obj) {
      return select(support, obj) != null;
    }

    @Override
    public boolean isSupportedLight(@NotNull DdlOperation.DdlOperationSupport support, @NotNull ObjectKind kind) {
      // True as soon as any member supports the kind.
      for (DdlOperation operation : myOperations) {
        if (support.isSupportedLight(operation, kind)) return true;
      }
      return false;
    }

    @NotNull
    @Override
    public DdlGenerator addToBuilder(@NotNull DdlGenerator generator, @NotNull DdlGraphBuilder builder, @NotNull DeObject das,
                                     @Nullable UserDataHolder data) {
      // The generator itself serves as the support that decides which member applies.
      DdlOperation operation = select(generator, das);
      if (operation == null) {
        // An object no member supports fails the whole request, with a message naming the generic
        // operation and the object's kind and name.
        throw new UnsupportedOperationException(getOperation() + " is not supported for " + das.getKind() + " " + das.getName());
      }
      generator.addOperation(builder, operation, das, data);
      return generator;
    }

    @NotNull
    @Override
    public DdlGenerator removeFromBuilder(@NotNull DdlGenerator generator, @NotNull DdlGraphBuilder builder, @NotNull DeObject das,
                                          @Nullable UserDataHolder data) {
      DdlOperation operation = select(generator, das);
      // Unlike addToBuilder, removal of an object no member supports does nothing.
      if (operation != null) generator.removeOperation(builder, operation, das, data);
      return generator;
    }
  }

  /**
   * The concrete rename operation for a kind of object, or null when objects of that kind are not
   * renamed by a statement of their own.
   */
  @Nullable
  public static DdlOperation getRenameOperation(@NotNull ObjectKind kind) {
    if (kind == ObjectKind.TABLE) return RENAME_TABLE;
    if (kind == ObjectKind.VIEW) return RENAME_VIEW;
    if (kind == ObjectKind.SCHEMA) return RENAME_SCHEMA;
    if (kind == ObjectKind.DATABASE) return RENAME_DATABASE;
    if (kind == ObjectKind.ROUTINE) return RENAME_ROUTINE;
    // A column is renamed by altering its definition, which is why AlterColumnOperation reports
    // the column's POST_RENAME key.
    if (kind == ObjectKind.COLUMN) return ALTER_COLUMN;
    // Kinds without a rename operation here cannot go through a temporary rename, as
    // TemporaryRenameOperation.isSupportedLight shows.
    return null;
  }

  /**
   * Breaks a cycle of renames (a to b while b to a): the object is first renamed to a free
   * temporary name (that rename is marked TEMPORARY) and from there to its target name.
   */
  public static class TemporaryRenameOperation extends DdlOperationGeneratorSimple<DeObject> {
    /**
     * Set to true only on the data of the first, temporary rename.
     */
    public static final Key<Boolean> TEMPORARY = Key.create("TEMPORARY_RENAME");

    public TemporaryRenameOperation() {
      super(DdlOperation.TEMPORARY_RENAME, null, null);
    }

    @Override
    public boolean isSupportedLight(@NotNull DdlOperation.DdlOperationSupport support, @NotNull ObjectKind kind) {
      // Supported only when the kind has a rename operation and the support accepts that operation
      // for the kind.
      DdlOperation rename = getRenameOperation(kind);
      return rename != null && support.isSupportedLight(rename, kind);
    }

    @NotNull
    @Override
    public DdlGenerator addToBuilder(@NotNull DdlGenerator generator, @NotNull DdlGraphBuilder builder, @NotNull DeObject from,
                                     @Nullable UserDataHolder data) {
      DeObject to = ObjectUtils.assertNotNull(DdlGraph.ALTER_TO.get(data));
      // assertNotNull fails for any kind getRenameOperation does not map.
      DdlOperation rename = ObjectUtils.assertNotNull(getRenameOperation(from.getKind()));
      // temp is a shallow copy of the target carrying the temporary name; making from its edited
      // object lets it stand for the original during the second rename.
      DeObject temp = to.emptyClone(to.model).copyFrom(to, false, DeObject.DeCopier.SHALLOW);
      temp.name = getTemporaryName(from);
      temp.editedObject = from;

      // The first rename, from to temp, gets fresh data holding only the temporary target and the
      // TEMPORARY flag.
      UserDataHolder first = set(builder.newData(null), DdlGraph.ALTER_TO, temp);
      set(first, TEMPORARY, Boolean.TRUE);
      generator.addOperation(builder, rename, from, first);
      // The second rename, temp to the real target, builds on the caller's data; clearing
      // TEMPORARY keeps it from being marked temporary even when that data carried the flag.
      UserDataHolder second = set(builder.newData(data), DdlGraph.ALTER_TO, to);
      TEMPORARY.set(second, null);
      generator.addOperation(builder, rename, temp, second);
      // Links the rename of temp to the rename of from: the object only has the temporary name
      // once the first rename has run.
      builder.addDependency(new DdlOperationKey(temp, rename), new DdlOperationKey(from, rename));
      return generator;
    }

    @NotNull
    private static String getTemporaryName(@NotNull DeObject from) {
      // The temporary name is the old name plus "_tmp_" plus the object's identity hash in hex;
      // for example "users" with hash 1a2b becomes "users_tmp_1a2b".
      return from.getName() + "_tmp_" + Integer.toHexString(System.identityHashCode(from));
    }
  }

  public static class DropTableOperation extends DdlOperationGeneratorSimple<DeTable> {
    public DropTableOperation() {
      super(DROP_TABLE, DeTable.class, ObjectKind.TABLE);
    }

    @NotNull
    @Override
    public DdlBuilder generate(@NotNull DdlBuilder builder, @NotNull DeTable object, @Nullable UserDataHolder data,
                               @NotNull DdlBuildingContext context) {
      return builder.getDialect().sqlDropTable(builder, object, false, false, object.model).newStatement();
    }

    @NotNull
    @Override
    public JBIterable<DdlOperationKey> getImplemented(@NotNull DeTable object, @Nullable UserDataHolder data) {
      // dropping the table drops its columns, keys, indices and constraints with it
      return object.getChildren().transform(child -> new DdlOperationKey(child, DdlOperation.DROP));
    }

    @NotNull
    @Override
    public JBIterable<DdlOperationKey> getDependants(@NotNull DeTable object, @Nullable UserDataHolder data) {
      // The table is dropped before its parent is renamed, so the drop uses the parent's old name.
      return getObjectPreRenameKeys(object.parent);
    }
  }

  /**
   * Alters a table toward the target under DdlGraph.ALTER_TO: renames it, and drops, creates and
   * alters the children that differ. Adds no node of its own.
   */
  public static class AlterTableOperation extends DdlOperationGeneratorSimple<DeTable> {
    public AlterTableOperation() {
      super(ALTER_TABLE, DeTable.class, ObjectKind.TABLE);
    }

    @NotNull
    @Override
    public DdlGenerator addToBuilder(@NotNull DdlGenerator generator, @NotNull DdlGraphBuilder builder, @NotNull DeTable from,
                                     @Nullable UserDataHolder data) {
      // The target must be a DeTable, or the cast fails; an unchanged table adds no operations.
      DeTable to = (DeTable)ObjectUtils.assertNotNull(DdlGraph.ALTER_TO.get(data));
      if (!to.isAltered(from)) return generator;
      // A name change becomes a RENAME_TABLE node on the old table, with its own data holding the
      // target.
      if (!Comparing.equal(from.name, to.name)) {
        generator.addOperation(builder, RENAME_TABLE, from, set(builder.newData(null), DdlGraph.ALTER_TO, to));
      }
      Set<DeObject> create = ContainerUtil.newLinkedHashSet();
      Set<DeObject> alter = ContainerUtil.newLinkedHashSet();
      Set<DeObject> drop = ContainerUtil.newLinkedHashSet();
      List<DeColumn> order = ContainerUtil.newArrayList();
      classifyChildren(from, to, create, alter, drop, order);
      // Drops, alters and creates are added through the generic operations, so the selectors pick
      // the concrete operation per child kind.
      for (DeObject object : drop) {
        generator.addOperation(builder, DdlOperation.DROP, object, null);
      }
      for (DeObject object : alter) {
        DeObject edited = (DeObject)ObjectUtils.assertNotNull(object.editedObject);
        // classifyChildren puts every matched child in alter, so unchanged children are filtered
        // out here; each alter is keyed on the old child with the new one as ALTER_TO.
        if (!object.isAltered(edited)) continue;
        generator.addOperation(builder, DdlOperation.ALTER, edited, set(builder.newData(null), DdlGraph.ALTER_TO, object));
      }
      for (DeObject object : create) {
        generator.addOperation(builder, DdlOperation.CREATE, object, null);
      }
      // For example, with old columns [a, b] and target columns [b', a', c'], where b' edits b and
      // a' edits a, order is [a', b', c'], which differs from the target, so a reorder node is
      // added.
      if (!order.isEmpty() && !order.equals(to.columns)) {
        generator.addOperation(builder, REORDER_COLUMNS, to, set(builder.newData(null), ReorderColumnsOperation.FROM_ORDER, order));
      }
      // Only a differing comment gets an ALTER_COMMENT node, on the target table with null data.
      if (!Comparing.equal(from.comment, to.comment)) {
        generator.addOperation(builder, DdlOperation.ALTER_COMMENT, to, null);
      }
      return generator;
    }

    @NotNull
    @Override
    public DdlGenerator removeFromBuilder(@NotNull DdlGenerator generator, @NotNull DdlGraphBuilder builder, @NotNull DeTable from,
                                          @Nullable UserDataHolder data) {
      DeTable to = (DeTable)ObjectUtils.assertNotNull(DdlGraph.ALTER_TO.get(data));
      // The rename, reorder and comment nodes are removed directly by key; the alter nodes are
      // removed for every kept child, changed or not, and the column order computed here is
      // discarded.
      builder.removeOperation(new DdlOperationKey(from, RENAME_TABLE));
      Set<DeObject> create = ContainerUtil.newLinkedHashSet();
      Set<DeObject> alter = ContainerUtil.newLinkedHashSet();
      Set<DeObject> drop = ContainerUtil.newLinkedHashSet();
      classifyChildren(from, to, create, alter, drop, ContainerUtil.newArrayList());
      for (DeObject object : drop) generator.removeOperation(builder, DdlOperation.DROP, object, null);
      for (DeObject object : create) generator.removeOperation(builder, DdlOperation.CREATE, object, null);
      for (DeObject object : alter) {
        DeObject edited = (DeObject)ObjectUtils.assertNotNull(object.editedObject);
        generator.removeOperation(builder, DdlOperation.ALTER, edited, set(builder.newData(null), DdlGraph.ALTER_TO, object));
      }
      builder.removeOperation(new DdlOperationKey(to, REORDER_COLUMNS));
      builder.removeOperation(new DdlOperationKey(to, DdlOperation.ALTER_COMMENT));
      return generator;
    }

    /**
     * Sorts the children of the target table: those without a counterpart among the children of
     * {@code from} are created, those with one are altered (whether they changed or not), the
     * children of {@code from} that no target child edits are dropped. {@code order} gets the
     * target columns in the order they will have after the drops and adds (kept columns in their
     * old order, new columns appended), for a later reorder.
     */
    public static void classifyChildren(@NotNull DeTable from, @NotNull DeTable to,
                                        @NotNull Set<DeObject> create, @NotNull Set<DeObject> alter, @NotNull Set<DeObject> drop,
                                        @NotNull List<DeColumn> order) {
      // An ordered set, so drops follow the order of the old table's children.
      Set<DeObject> fromChildren = ContainerUtil.newLinkedHashSet(from.getChildren());
      Set<DeObject> kept = ContainerUtil.newHashSet();
      for (DeObject child : to.getChildren()) {
        // A target child counts as kept only when its edited object is a child of from; a child
        // that merely has the same name as an old one is created, and the old one dropped.
        DeObject edited = ObjectUtils.tryCast(child.editedObject, DeObject.class);
        if (edited != null && fromChildren.contains(edited)) {
          alter.add(child);
          kept.add(edited);
        }
        else {
          create.add(child);
        }
      }
      for (DeObject child : fromChildren) {
        if (!kept.contains(child)) drop.add(child);
      }
      // For example, old columns [a, b, c] and target columns [c', x, a'], with c' editing c, a'
      // editing a, x new and b dropped, give order [a', c', x], which differs from the target
      // order and so leads to a reorder.
      for (DeColumn column : from.columns) {
        for (DeColumn target : to.columns) {
          if (target.editedObject == column) {
            order.add(target);
            break;
          }
        }
      }
      for (DeColumn target : to.columns) {
        if (create.contains(target)) order.add(target);
      }
    }
  }

  public static class RenameTableOperation extends DdlOperationGeneratorSimple<DeTable> {
    public RenameTableOperation() {
      super(RENAME_TABLE, DeTable.class, ObjectKind.TABLE);
    }

    @NotNull
    @Override
    public DdlBuilder generate(@NotNull DdlBuilder builder, @NotNull DeTable object, @Nullable UserDataHolder data,
                               @NotNull DdlBuildingContext context) {
      // The new name comes from ALTER_TO, which AlterTableOperation sets on the data of this node.
      DeObject to = ObjectUtils.assertNotNull(DdlGraph.ALTER_TO.get(data));
      return builder.getDialect().sqlRenameTable(builder, object, to.getName()).newStatement();
    }

    @NotNull
    @Override
    public JBIterable<DdlOperationKey> getImplemented(@NotNull DeTable object, @Nullable UserDataHolder data) {
      // Provides the POST_RENAME key of the target table, so children created under the new name
      // wait for this rename.
      return DdlGraph.notNullize(new DdlOperationKey(ObjectUtils.assertNotNull(DdlGraph.ALTER_TO.get(data)), DdlOperation.POST_RENAME));
    }
  }

  public static class RenameViewOperation extends DdlOperationGeneratorSimple<DeView> {
    public RenameViewOperation() {
      super(RENAME_VIEW, DeView.class, ObjectKind.VIEW);
    }

    @NotNull
    @Override
    public DdlBuilder generate(@NotNull DdlBuilder builder, @NotNull DeView object, @Nullable UserDataHolder data,
                               @NotNull DdlBuildingContext context) {
      DeObject to = ObjectUtils.assertNotNull(DdlGraph.ALTER_TO.get(data));
      // The statement is written for the view's base view, which must exist.
      DasTable view = ObjectUtils.assertNotNull(object.getBaseView());
      return builder.getDialect().sqlRenameView(builder, view, to.getName()).newStatement();
    }

    @NotNull
    @Override
    public JBIterable<DdlOperationKey> getImplemented(@NotNull DeView object, @Nullable UserDataHolder data) {
      return DdlGraph.notNullize(new DdlOperationKey(ObjectUtils.assertNotNull(DdlGraph.ALTER_TO.get(data)), DdlOperation.POST_RENAME));
    }
  }

  /**
   * A view is edited as a whole wrapper: a new name becomes a rename, a new comment a comment
   * change. Adds no node of its own.
   */
  public static class AlterViewOperation extends DdlOperationGeneratorSimple<DeView> {
    public AlterViewOperation() {
      super(ALTER_VIEW, DeView.class, ObjectKind.VIEW);
    }

    @NotNull
    @Override
    public DdlGenerator addToBuilder(@NotNull DdlGenerator generator, @NotNull DdlGraphBuilder builder, @NotNull DeView from,
                                     @Nullable UserDataHolder data) {
      // Only the name and the comment are compared; any other difference in the view adds no
      // operation here.
      DeObject to = ObjectUtils.assertNotNull(DdlGraph.ALTER_TO.get(data));
      if (!Comparing.equal(from.name, to.name)) {
        generator.addOperation(builder, RENAME_VIEW, from, set(builder.newData(null), DdlGraph.ALTER_TO, to));
      }
      if (!Comparing.equal(from.comment, to.comment)) {
        generator.addOperation(builder, DdlOperation.ALTER_COMMENT, to, null);
      }
      return generator;
    }
  }

  public static class DropColumnOperation extends DdlOperationGeneratorSimple<DeColumn> {
    public DropColumnOperation() {
      super(DROP_COLUMN, DeColumn.class, ObjectKind.COLUMN);
    }

    @NotNull
    @Override
    public DdlBuilder generate(@NotNull DdlBuilder builder, @NotNull DeColumn object, @Nullable UserDataHolder data,
                               @NotNull DdlBuildingContext context) {
      return builder.getDialect().sqlDropColumn(builder, object).newStatement();
    }

    @NotNull
    @Override
    public JBIterable<DdlOperationKey> getDependants(@NotNull DeColumn object, @Nullable UserDataHolder data) {
      // the column is dropped under the table's old name
      return getObjectRenameNDropKeys(object.table);
    }
  }

  public static class CreateForeignKeyOperation extends DdlOperationGeneratorSimple<DeForeignKey> {
    public CreateForeignKeyOperation() {
      super(CREATE_FOREIGN_KEY, DeForeignKey.class, ObjectKind.FOREIGN_KEY);
    }

    @NotNull
    @Override
    public DdlBuilder generate(@NotNull DdlBuilder builder, @NotNull DeForeignKey das, @Nullable UserDataHolder data,
                               @NotNull DdlBuildingContext context) {
      return builder.getDialect().sqlAddForeignKey(builder, das, false, false).newStatement();
    }

    @NotNull
    @Override
    public JBIterable<DdlOperationKey> getDependencies(@NotNull DeForeignKey das, @Nullable UserDataHolder data) {
      // both ends, tables and columns, must exist under their final names
      return getObjectRenameNCreateKeys(das.table).
        append(getObjectsRenameNCreateKeys(das.getColumns())).
        append(getObjectRenameNCreateKeys(das.target)).
        append(getObjectsRenameNCreateKeys(das.getTargetColumns()));
    }
  }

  public static class DropTriggerOperation extends DdlOperationGeneratorSimple<DeTrigger> {
    public DropTriggerOperation() {
      super(DROP_TRIGGER, DeTrigger.class, ObjectKind.TRIGGER);
    }

    @NotNull
    @Override
    public DdlBuilder generate(@NotNull DdlBuilder builder, @NotNull DeTrigger object, @Nullable UserDataHolder data,
                               @NotNull DdlBuildingContext context) {
      // The statement is written for the base trigger, which must exist.
      DasTrigger trigger = ObjectUtils.assertNotNull(object.getBaseTrigger());
      return builder.getDialect().sqlDropTrigger(builder, trigger).newStatement();
    }

    @NotNull
    @Override
    public JBIterable<DdlOperationKey> getDependants(@NotNull DeTrigger object, @Nullable UserDataHolder data) {
      // The trigger is dropped before its parent is dropped or renamed.
      return getObjectRenameNDropKeys(object.parent);
    }
  }

  public static class CreateDatabaseOperation extends DdlOperationGeneratorSimple<DeNamespace> {
    public CreateDatabaseOperation() {
      super(CREATE_DATABASE, DeNamespace.class, ObjectKind.DATABASE);
    }

    @NotNull
    @Override
    public DdlBuilder generate(@NotNull DdlBuilder builder, @NotNull DeNamespace object, @Nullable UserDataHolder data,
                               @NotNull DdlBuildingContext context) {
      return builder.getDialect().sqlCreateDatabase(builder, object).newStatement();
    }
  }

  public static class CreateSchemaOperation extends DdlOperationGeneratorSimple<DeNamespace> {
    public CreateSchemaOperation() {
      super(CREATE_SCHEMA, DeNamespace.class, ObjectKind.SCHEMA);
    }

    @NotNull
    @Override
    public DdlBuilder generate(@NotNull DdlBuilder builder, @NotNull DeNamespace object, @Nullable UserDataHolder data,
                               @NotNull DdlBuildingContext context) {
      return builder.getDialect().sqlCreateSchema(builder, object).newStatement();
    }

    @NotNull
    @Override
    public JBIterable<DdlOperationKey> getDependencies(@NotNull DeNamespace object, @Nullable UserDataHolder data) {
      // the database the schema goes into comes first
      return getObjectRenameNCreateKeys(object.parent);
    }
  }

  public static class RenameDatabaseOperation extends DdlOperationGeneratorSimple<DeNamespace> {
    public RenameDatabaseOperation() {
      super(RENAME_DATABASE, DeNamespace.class, ObjectKind.DATABASE);
    }

    @NotNull
    @Override
    public DdlBuilder generate(@NotNull DdlBuilder builder, @NotNull DeNamespace object, @Nullable UserDataHolder data,
                               @NotNull DdlBuildingContext context) {
      DeObject to = ObjectUtils.assertNotNull(DdlGraph.ALTER_TO.get(data));
      return builder.getDialect().sqlRenameDatabase(builder, object, to.getName()).newStatement();
    }

    @NotNull
    @Override
    public JBIterable<DdlOperationKey> getImplemented(@NotNull DeNamespace object, @Nullable UserDataHolder data) {
      return DdlGraph.notNullize(new DdlOperationKey(ObjectUtils.assertNotNull(DdlGraph.ALTER_TO.get(data)), DdlOperation.POST_RENAME));
    }
  }

  /**
   * Alters a schema or database: a new name becomes a rename, a new comment a comment change.
   * Adds no node of its own.
   */
  static abstract class AlterNamespaceOperation extends DdlOperationGeneratorSimple<DeNamespace> {
    /**
     * The concrete rename operation for the namespace kind, used whenever the name differs.
     */
    private final DdlOperation myRename;

    AlterNamespaceOperation(@NotNull DdlOperation alter, @NotNull ObjectKind kind, @NotNull DdlOperation rename) {
      super(alter, DeNamespace.class, kind);
      myRename = rename;
    }

    @NotNull
    @Override
    public DdlGenerator addToBuilder(@NotNull DdlGenerator generator, @NotNull DdlGraphBuilder builder, @NotNull DeNamespace from,
                                     @Nullable UserDataHolder data) {
      // As with views, only the name and the comment lead to operations, and there is no isAltered
      // test.
      DeObject to = ObjectUtils.assertNotNull(DdlGraph.ALTER_TO.get(data));
      if (!Comparing.equal(from.name, to.name)) {
        generator.addOperation(builder, myRename, from, set(builder.newData(null), DdlGraph.ALTER_TO, to));
      }
      if (!Comparing.equal(from.comment, to.comment)) {
        generator.addOperation(builder, DdlOperation.ALTER_COMMENT, to, null);
      }
      return generator;
    }
  }

  public static class AlterDatabaseOperation extends AlterNamespaceOperation {
    public AlterDatabaseOperation() {
      // Ties ALTER_DATABASE to the DATABASE kind and to RENAME_DATABASE for name changes.
      super(ALTER_DATABASE, ObjectKind.DATABASE, RENAME_DATABASE);
    }
  }

  public static class AlterSchemaOperation extends AlterNamespaceOperation {
    public AlterSchemaOperation() {
      // Ties ALTER_SCHEMA to the SCHEMA kind and to RENAME_SCHEMA for name changes.
      super(ALTER_SCHEMA, ObjectKind.SCHEMA, RENAME_SCHEMA);
    }
  }
}
