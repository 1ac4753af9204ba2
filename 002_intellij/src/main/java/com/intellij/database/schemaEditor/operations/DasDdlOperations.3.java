package com.intellij.database.schemaEditor.operations;
import com.intellij.database.model.DasColumn;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.schemaEditor.generation.DdlBuildingContext;
import com.intellij.database.schemaEditor.generation.DdlGenerator;
import com.intellij.database.schemaEditor.generation.DdlGraphBuilder;
import com.intellij.database.schemaEditor.generation.DdlOperation;
import com.intellij.database.schemaEditor.generation.DdlOperationKey;
import com.intellij.database.schemaEditor.model.DeConstraint;
import com.intellij.database.schemaEditor.model.DeForeignKey;
import com.intellij.database.schemaEditor.model.DeObject;
import com.intellij.database.schemaEditor.model.DeTable;
import com.intellij.database.schemaEditor.model.DeTableKey;
import com.intellij.database.util.DdlBuilder;
import com.intellij.openapi.util.UserDataHolder;
import com.intellij.util.ObjectUtils;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.containers.JBIterable;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Operation descriptors and their generators for keys, unique constraints and foreign keys. Each
 * generator names the objects that must be created before it (getDependencies) or dropped after it
 * (getDependants), so the graph builder can order the statements.
 */
public abstract class DasDdlOperations {
  public static final DdlOperation DROP_PRIMARY_KEY = new DdlOperation("drop-primary-key", DdlOperation.DROP);
  public static final DdlOperation CREATE_PRIMARY_KEY = new DdlOperation("create-primary-key", DdlOperation.CREATE);
  public static final DdlOperation CREATE_ALT_KEY = new DdlOperation("create-alt-key", DdlOperation.CREATE);
  public static final DdlOperation DROP_CONSTRAINT = new DdlOperation("drop-constraint", DdlOperation.DROP);
  public static final DdlOperation CREATE_CONSTRAINT = new DdlOperation("create-constraint", DdlOperation.CREATE);
  public static final DdlOperation DROP_FOREIGN_KEY = new DdlOperation("drop-foreign-key", DdlOperation.DROP);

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
      // Only references that resolve to columns are passed on; unresolved or non-column entries
      // are dropped, so the list may be shorter than the constraint's declared columns.
      List<DasColumn> columns = JBIterable.from(das.getColumnsRef().resolveObjects()).filter(DasColumn.class).toList();
      return builder.getDialect().sqlAddUniqueConstraint(builder, das.getTable(), das, das.getName(), columns).newStatement();
    }

    @NotNull
    @Override
    public JBIterable<DdlOperationKey> getDependencies(@NotNull DeConstraint das, @Nullable UserDataHolder userData) {
      // The table and every column have to exist under their final names before the constraint can
      // reference them.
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
      // Renames and drops of the table and columns are ordered after this drop, because the
      // constraint still refers to them under their old names.
      return getObjectRenameNDropKeys(das.table).
        append(getObjectsRenameNDropKeys(das.columns));
    }
  }

  static class DropForeignKeyOperation extends DdlOperationGeneratorSimple<DeForeignKey> {

    public DropForeignKeyOperation() {
      // Unlike the constraint generators, which pass null, this one is bound to
      // ObjectKind.FOREIGN_KEY.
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
      // A foreign key ties both its own table and columns and the target table and columns, so
      // renames and drops on either side wait until it is gone.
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
      // editedObject may not be a DeTable, so the cast can yield null; then no drop of a current
      // primary key is requested.
      DeTable table = ObjectUtils.tryCast(das.table.editedObject, DeTable.class);
      // an existing primary key has to be dropped before a new one is created
      JBIterable<DdlOperationKey> deps = table != null && table.keys.getPrimaryKey() != null
                                         ? JBIterable.of(new DdlOperationKey(table.keys.getPrimaryKey(), DROP_PRIMARY_KEY))
                                         : JBIterable.empty();
      // Table and columns must be renamed or created first, and any current primary key dropped,
      // since a table holds only one primary key.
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
      return super.addToBuilder(generator, builder, das, userData);
    }

    @Override
    public boolean isSupported(DdlOperation.@NotNull DdlOperationSupport support, @NotNull DeObject obj) {
      // Create and alt-key generators share DeTableKey and ObjectKind.KEY; this check, with the
      // negated one in CreateAltKeyOperation, routes each key to exactly one of them.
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
      // An alternate key is emitted as a unique constraint, with its columns copied into a new
      // list for the dialect.
      return builder.getDialect().sqlAddUniqueConstraint(builder, das.table, das, das.name, ContainerUtil.newArrayList(das.getColumns())).newStatement();
    }

    @NotNull
    @Override
    public JBIterable<DdlOperationKey> getDependencies(@NotNull DeTableKey das, @Nullable UserDataHolder userData) {
      // The table and key columns must exist under their final names first. No existing key is
      // dropped here, since a table may hold several alternate keys.
      return getObjectRenameNCreateKeys(das.table).
        append(getObjectsRenameNCreateKeys(das.columns));
    }

    @Override
    public boolean isSupported(DdlOperation.@NotNull DdlOperationSupport support, @NotNull DeObject obj) {
      // The complement of the check in CreatePrimaryKeyOperation, so a non-primary key is created
      // as a unique constraint.
      return super.isSupported(support, obj) && !((DeTableKey)obj).isPrimary();
    }
  }
}
