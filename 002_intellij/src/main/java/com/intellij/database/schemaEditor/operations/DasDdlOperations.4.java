package com.intellij.database.schemaEditor.operations;

import com.intellij.database.model.ObjectKind;
import com.intellij.database.schemaEditor.generation.DdlBuildingContext;
import com.intellij.database.schemaEditor.generation.DdlGenerator;
import com.intellij.database.schemaEditor.generation.DdlGraph;
import com.intellij.database.schemaEditor.generation.DdlGraphBuilder;
import com.intellij.database.schemaEditor.generation.DdlOperation;
import com.intellij.database.schemaEditor.generation.DdlOperationKey;
import com.intellij.database.schemaEditor.model.DeColumn;
import com.intellij.database.schemaEditor.model.DeIndex;
import com.intellij.database.schemaEditor.model.DeObject;
import com.intellij.database.schemaEditor.model.DeTableKey;
import com.intellij.database.util.DdlBuilder;
import com.intellij.openapi.util.UserDataHolder;
import com.intellij.util.ObjectUtils;
import com.intellij.util.containers.JBIterable;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class DasDdlOperations {
  public static final DdlOperation CREATE_COLUMN = new DdlOperation("create-column", DdlOperation.CREATE);
  public static final DdlOperation DROP_INDEX = new DdlOperation("drop-index", DdlOperation.DROP);
  public static final DdlOperation CREATE_INDEX = new DdlOperation("create-index", DdlOperation.CREATE);
  public static final DdlOperation DROP_PRIMARY_KEY = new DdlOperation("drop-primary-key", DdlOperation.DROP);
  public static final DdlOperation DROP_ALT_KEY = new DdlOperation("drop-alt-key", DdlOperation.DROP);
  public static final DdlOperation ALTER_COLUMN = new DdlOperation("alter-column", DdlOperation.ALTER);

  /**
   * Drops a table's primary key; paired with DropAltKeyOperation by the isPrimary split.
   */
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
      // Drops of the owning table and its columns, and renames of them, must come after this key
      // drop, so they are listed as dependants.
      return getObjectRenameNDropKeys(object.table).append(getObjectsRenameNDropKeys(object.columns));
    }

    @Override
    public boolean isSupported(@NotNull DdlOperation.DdlOperationSupport support, @NotNull DeObject obj) {
      // Only primary keys go through this operation; the check must stay the exact complement of
      // DropAltKeyOperation so every key is handled by exactly one of the two.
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
      return builder.getDialect().sqlDropConstraint(builder, object.table, object, object.name).newStatement();
    }

    @NotNull
    @Override
    public JBIterable<DdlOperationKey> getDependants(@NotNull DeTableKey object, @Nullable UserDataHolder data) {
      return getObjectRenameNDropKeys(object.table).append(getObjectsRenameNDropKeys(object.columns));
    }

    @Override
    public boolean isSupported(@NotNull DdlOperation.DdlOperationSupport support, @NotNull DeObject obj) {
      // Non-primary keys are dropped as named constraints, which is why object.name is passed to
      // the dialect.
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
      // The three empty strings add no extra text to the generated CREATE INDEX statement.
      return builder.getDialect().sqlCreateIndex(builder, object, "", "", "").newStatement();
    }

    @NotNull
    @Override
    public JBIterable<DdlOperationKey> getDependencies(@NotNull DeIndex object, @Nullable UserDataHolder data) {
      // The index can only be created once its table and its columns exist under their final
      // names, so their create and rename keys come first.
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
      // The false flag goes straight to the dialect; the table and name come from the index
      // itself.
      return builder.getDialect().sqlDropIndex(builder, object.getTable(), object, object.getName(), false).newStatement();
    }

    @NotNull
    @Override
    public JBIterable<DdlOperationKey> getDependants(@NotNull DeIndex object, @Nullable UserDataHolder data) {
      // Dropping or renaming the table or any indexed column must wait until this index is gone.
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
      // Column attributes are taken from the owning table, so the column must already be attached
      // to a table.
      return builder.getDialect().sqlAddColumn(builder, object, object.getTable().getColumnAttrs(object)).newStatement();
    }

    @NotNull
    @Override
    public JBIterable<DdlOperationKey> getDependencies(@NotNull DeColumn object, @Nullable UserDataHolder data) {
      // A column is added only after its table is created or renamed; no other object is required
      // first.
      return getObjectRenameNCreateKeys(object.table);
    }
  }

  /**
   * Alters a column in place toward the target held under DdlGraph.ALTER_TO in the operation data.
   */
  public static class AlterColumnOperation extends DdlOperationGeneratorSimple<DeColumn> {
    public AlterColumnOperation() {
      super(ALTER_COLUMN, DeColumn.class, ObjectKind.COLUMN);
    }

    @NotNull
    @Override
    public DdlBuilder generate(@NotNull DdlBuilder builder, @NotNull DeColumn object, @Nullable UserDataHolder data, @NotNull DdlBuildingContext context) {
      DeColumn target = getTarget(data);
      return builder.getDialect().sqlAlterColumnDefinition(builder, object, target, false).newStatement();
    }

    @Override
    @NotNull
    public DdlGenerator addToBuilder(@NotNull DdlGenerator generator,
                                     @NotNull DdlGraphBuilder builder,
                                     @NotNull DeColumn das,
                                     @Nullable UserDataHolder data) {
      // ALTER_TO must be set in data for every alter request; without it the cast below and
      // getTarget would fail, so data is required here even though the signature allows null.
      assert data != null;
      // only columns that actually differ from their alter target get an operation
      DeObject to = (DeObject)ObjectUtils.assertNotNull(DdlGraph.ALTER_TO.get(data));
      // Returning the generator unchanged adds no node to the graph, so a column whose target is
      // not altered relative to it produces no ALTER statement.
      if (!to.isAltered(das)) return generator;
      return super.addToBuilder(generator, builder, das, data);
    }

    @NotNull
    @Override
    public JBIterable<DdlOperationKey> getImplemented(@NotNull DeColumn object, @Nullable UserDataHolder data) {
      // Declaring the target's POST_RENAME key as implemented lets operations that wait on the
      // target column's post-rename state be ordered after this alter.
      return DdlGraph.notNullize(new DdlOperationKey(getTarget(data), DdlOperation.POST_RENAME));
    }

    @NotNull
    public DeColumn getTarget(@Nullable UserDataHolder data) {
      // Fails fast when the ALTER_TO value is missing or is not a column, instead of passing null
      // to the dialect.
      return ObjectUtils.assertNotNull(ObjectUtils.tryCast(DdlGraph.ALTER_TO.get(data), DeColumn.class));
    }
  }
}
