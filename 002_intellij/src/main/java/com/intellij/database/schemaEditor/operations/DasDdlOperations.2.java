package com.intellij.database.schemaEditor.operations;

import com.intellij.database.dialects.DatabaseDialect;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.schemaEditor.generation.DdlBuildingContext;
import com.intellij.database.schemaEditor.generation.DdlGraph;
import com.intellij.database.schemaEditor.generation.DdlOperation;
import com.intellij.database.schemaEditor.generation.DdlOperationGenerator;
import com.intellij.database.schemaEditor.generation.DdlOperations;
import com.intellij.database.schemaEditor.model.DeConstraint;
import com.intellij.database.schemaEditor.model.DeForeignKey;
import com.intellij.database.schemaEditor.model.DeIndex;
import com.intellij.database.schemaEditor.model.DeNamespace;
import com.intellij.database.schemaEditor.model.DeObject;
import com.intellij.database.schemaEditor.model.DeTableKey;
import com.intellij.database.util.DdlBuilder;
import com.intellij.openapi.util.UserDataHolder;
import com.intellij.util.ExceptionUtil;
import com.intellij.util.ObjectUtils;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.containers.FactoryMap;
import com.intellij.util.containers.MultiMap;

import java.lang.reflect.Constructor;
import java.util.Arrays;
import java.util.Collection;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class DasDdlOperations {
  public static final DdlOperation DROP_TABLE = new DdlOperation("drop-table", DdlOperation.DROP);
  public static final DdlOperation CREATE_TABLE = new DdlOperation("create-table", DdlOperation.CREATE);
  public static final DdlOperation DROP_COLUMN = new DdlOperation("drop-column", DdlOperation.DROP);
  public static final DdlOperation CREATE_COLUMN = new DdlOperation("create-column", DdlOperation.CREATE);
  public static final DdlOperation DROP_INDEX = new DdlOperation("drop-index", DdlOperation.DROP);
  public static final DdlOperation CREATE_INDEX = new DdlOperation("create-index", DdlOperation.CREATE);
  public static final DdlOperation DROP_DATABASE = new DdlOperation("drop-database", DdlOperation.DROP);
  public static final DdlOperation CREATE_DATABASE = new DdlOperation("create-database", DdlOperation.CREATE);
  public static final DdlOperation ALTER_DATABASE = new DdlOperation("alter-database", DdlOperation.ALTER);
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
  public static final DdlOperation ALTER_ROUTINE = new DdlOperation("alter-routine", DdlOperation.ALTER);
  public static final DdlOperation ALTER_VIEW = new DdlOperation("alter-view", DdlOperation.ALTER);


  public static class DefaultDdlOperationsBuilder {
    // Generators are instantiated once per class through their no-argument constructor
    protected static final Map<Class<? extends DdlOperationGenerator<?>>, DdlOperationGenerator<?>> myOpsCache =
      FactoryMap.createMap(opClass -> {
        try {
          Constructor<? extends DdlOperationGenerator<?>> constructor = opClass.getConstructor();
          return constructor.newInstance();
        }
        catch (NoSuchMethodException e) {
          // A generator without a public no-argument constructor is a programming error, not a
          // runtime condition, so it fails with an AssertionError.
          throw new AssertionError("Operation should have () ctor");
        }
        catch (Exception e) {
          // Checked exceptions from the constructor are rethrown unchecked; the return below only
          // satisfies the compiler.
          ExceptionUtil.rethrowAllAsUnchecked(e);
          return null;
        }
      });
    protected final Map<DdlOperation, DdlOperationGenerator<?>> myOperations;
    protected final MultiMap<DdlOperation, DdlOperation> mySelectionOps;

    public DefaultDdlOperationsBuilder(@NotNull DatabaseDialect dialect) {
      myOperations = ContainerUtil.newHashMap();
      mySelectionOps = MultiMap.createSet();

      // Registration order matters only where two generators report the same operation, because
      // the later one wins in addOperation.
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

      // Each selector groups the concrete operations that a generic CREATE, DROP or ALTER request
      // may resolve to; build() turns each group into an OperationSelector.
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

    protected DefaultDdlOperationsBuilder addOp(@NotNull Class<? extends DdlOperationGenerator<?>> clazz) {
      DdlOperationGenerator<?> op = create(clazz);
      addOperation(op);
      return this;
    }

    protected void addOperation(@NotNull DdlOperationGenerator<?> op) {
      // Removing before putting keeps only the last registered generator for each operation, so an
      // addOp call later in the constructor, or in a subclass, overrides an earlier generator for
      // the same operation.
      myOperations.remove(op.getOperation());
      myOperations.put(op.getOperation(), op);
    }

    protected Proxy addSels(@NotNull DdlOperation sel) {
      return new Proxy(sel);
    }

    @NotNull
    protected DdlOperationGenerator<?> create(@NotNull Class<? extends DdlOperationGenerator<?>> clazz) {
      // Returns the cached instance for the class, so repeated addOp calls with one class register
      // the same object.
      DdlOperationGenerator<?> result = myOpsCache.get(clazz);
      return result;
    }

    /**
     * Fluent helper bound to one selector key, so the chained add calls in the constructor all
     * fill the same set in mySelectionOps.
     */
    public class Proxy {
      private final DdlOperation mySelector;

      public Proxy(@NotNull DdlOperation selector) {
        mySelector = selector;
      }

      public Proxy add(@NotNull DdlOperation value) {
        // mySelectionOps was created as a set-based MultiMap, so adding the same operation twice
        // to one selector keeps a single entry.
        Collection<DdlOperation> modifiable = mySelectionOps.getModifiable(mySelector);
        // Removes any operation listed in value.getInterfaces() from this selector before adding
        // value, so a more specific operation replaces the ones it stands for instead of sitting
        // beside them.
        modifiable.removeAll(Arrays.asList(value.getInterfaces()));
        modifiable.add(value);
        return this;
      }
    }

    /**
     * Each call creates a new DdlOperations from the current registrations, so generators and
     * selectors added after one build() do not appear in results already returned.
     */
    @NotNull
    public DdlOperations build() {
      DdlOperations operations = new DdlOperations();
      // Generators are added in hash map order, so nothing here may rely on registration order
      // beyond the last-wins rule of addOperation.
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
   * Carries out ALTER_FOREIGN_KEY as a DROP followed by a CREATE of the same foreign key.
   */
  public static class DropCreateForeignKeyOperation extends DropCreateOperation<DeForeignKey> {
    public DropCreateForeignKeyOperation() {
      super(ALTER_FOREIGN_KEY, DeForeignKey.class, ObjectKind.FOREIGN_KEY, DdlOperation.DROP, DdlOperation.CREATE);
    }
  }

  /**
   * The null object kind means this generator is not bound to a single ObjectKind, unlike the
   * other drop-create generators.
   */
  public static class DropCreateConstraintOperation extends DropCreateOperation<DeConstraint> {
    public DropCreateConstraintOperation() {
      super(ALTER_CONSTRAINT, DeConstraint.class, null, DdlOperation.DROP, DdlOperation.CREATE);
    }
  }

  /**
   * Carries out ALTER_TABLE_KEY as a DROP followed by a CREATE of the key.
   */
  public static class DropCreateTableKeyOperation extends DropCreateOperation<DeTableKey> {
    public DropCreateTableKeyOperation() {
      super(ALTER_TABLE_KEY, DeTableKey.class, ObjectKind.KEY, DdlOperation.DROP, DdlOperation.CREATE);
    }
  }

  /**
   * Carries out ALTER_INDEX as a DROP followed by a CREATE of the index.
   */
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
      // newStatement() ends the statement, so SQL generated after this one starts a separate
      // statement.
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
      // Renaming needs the target object stored under DdlGraph.ALTER_TO in data; if that entry is
      // missing, the assertion fails rather than producing a rename to a null name.
      DeObject to = (DeObject)ObjectUtils.assertNotNull(DdlGraph.ALTER_TO.get(data));
      // Only the target's name is used; the rename leaves every other difference between the two
      // objects to other operations.
      return builder.getDialect().sqlRenameSchema(builder, object, to.getName()).newStatement();
    }
  }
}
