/*
 * Alters a SQL Server foreign key, table key or index either with a single sp_rename call or, when
 * more than the name changed, by dropping and recreating it. The three public subclasses only bind
 * an alter operation, a model class and an object kind, and accept objects of that class. The
 * shared base reads the target object from the ALTER_TO user data in addToBuilder and compares it
 * with the current one. If only the name differs, it adds itself to the graph so that generate
 * later writes the rename. getImplemented reports that this covers the RENAME of the old object
 * and the POST_RENAME of the new one.
 */
package com.intellij.database.schemaEditor.operations.mssql;

import com.intellij.database.dialects.MssqlDialect;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.schemaEditor.generation.DdlBuildingContext;
import com.intellij.database.schemaEditor.generation.DdlGenerator;
import com.intellij.database.schemaEditor.generation.DdlGraph;
import com.intellij.database.schemaEditor.generation.DdlGraphBuilder;
import com.intellij.database.schemaEditor.generation.DdlOperation;
import com.intellij.database.schemaEditor.generation.DdlOperationKey;
import com.intellij.database.schemaEditor.model.DeForeignKey;
import com.intellij.database.schemaEditor.model.DeIndex;
import com.intellij.database.schemaEditor.model.DeObject;
import com.intellij.database.schemaEditor.model.DeTableKey;
import com.intellij.database.schemaEditor.operations.DasDdlOperations;
import com.intellij.database.util.DbSqlUtil;
import com.intellij.database.util.DdlBuilder;
import com.intellij.openapi.util.Comparing;
import com.intellij.openapi.util.UserDataHolder;
import com.intellij.util.ObjectUtils;
import com.intellij.util.containers.JBIterable;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class MssqlRenameKIFKOperations {
  public static class RecreateOrRenameForeignKeyOperation extends RecreateOrRenameOperationBase<DeForeignKey> {
    public RecreateOrRenameForeignKeyOperation() {
      super(DasDdlOperations.ALTER_FOREIGN_KEY, DeForeignKey.class, ObjectKind.FOREIGN_KEY);
    }

    @Override
    public boolean isSupported(@NotNull DdlOperation.DdlOperationSupport support, @NotNull DeObject obj) {
      return obj instanceof DeForeignKey;
    }
  }

  public static class RecreateOrRenameTableKeyOperation extends RecreateOrRenameOperationBase<DeTableKey> {
    public RecreateOrRenameTableKeyOperation() {
      super(DasDdlOperations.ALTER_TABLE_KEY, DeTableKey.class, ObjectKind.KEY);
    }

    @Override
    public boolean isSupported(@NotNull DdlOperation.DdlOperationSupport support, @NotNull DeObject obj) {
      return obj instanceof DeTableKey;
    }
  }

  public static class RecreateOrRenameIndexOperation extends RecreateOrRenameOperationBase<DeIndex> {
    public RecreateOrRenameIndexOperation() {
      super(DasDdlOperations.ALTER_INDEX, DeIndex.class, ObjectKind.INDEX);
    }

    @Override
    public boolean isSupported(@NotNull DdlOperation.DdlOperationSupport support, @NotNull DeObject obj) {
      return obj instanceof DeIndex;
    }
  }

  /**
   * The DROP and CREATE operations passed to the superclass are the fallback pair used when a
   * change is more than a rename.
   */
  private static abstract class RecreateOrRenameOperationBase<T extends DeObject> extends DasDdlOperations.DropCreateOperation<T> {
    public RecreateOrRenameOperationBase(@NotNull DdlOperation alter,
                                         @Nullable Class<T> objectClass,
                                         @Nullable ObjectKind objectKind) {
      super(alter, objectClass, objectKind, DdlOperation.DROP, DdlOperation.CREATE);
    }

    // true when the objects differ only by name: the name is swapped temporarily to compare the rest
    private static boolean isRenameOnly(@NotNull DeObject from, @NotNull DeObject to) {
      // Equal names mean there is nothing to rename, so the result is false. Otherwise the target
      // briefly takes the source name, so isAltered sees only the other differences, and finally
      // restores it even if isAltered throws. For example, IX_a and IX_b on the same columns give
      // true.
      if (!Comparing.equal(to.name, from.name)) {
        String toName = to.name;
        try {
          to.name = from.name;
          return !to.isAltered(from);
        }
        finally {
          to.name = toName;
        }
      }
      return false;
    }

    @Override
    @NotNull
    public DdlBuilder generate(@NotNull DdlBuilder builder, @NotNull T object, @Nullable UserDataHolder data, @NotNull DdlBuildingContext context) {
      // Both generate and addToBuilder require the ALTER_TO entry in data and fail their
      // assertions without it.
      assert data != null;
      DeObject to = ObjectUtils.assertNotNull(DdlGraph.ALTER_TO.get(data));
      builder.keyword("EXEC")
        .space()
        .identifier("sp_rename")
        .space();
      // The qualified reference is written to a copy so that its text can be emitted as a string
      // literal, the form sp_rename takes for its first argument.
      DdlBuilder refBuilder = builder.copied();
      // Index names are scoped to their table, so an index is qualified as schema.table.index and
      // renamed with type 'INDEX'. Keys and foreign keys are qualified by schema only and use
      // 'OBJECT'.
      if (object.getKind() == ObjectKind.INDEX) {
        refBuilder.formatQualification(object, ObjectKind.SCHEMA, ObjectKind.TABLE, ObjectKind.INDEX);
      } else {
        refBuilder.formatQualification(object, ObjectKind.SCHEMA, object.getKind());
      }
      builder
        .literal(DbSqlUtil.getSqlDialect(MssqlDialect.INSTANCE).asStringLiteral(refBuilder.getStatement()))
        .symbol(",").space()
        .identifier(object, to.name)
        .symbol(",").space();
      if (object.getKind() == ObjectKind.INDEX) {
        builder.literal("'INDEX'");
      } else {
        builder.literal("'OBJECT'");
      }

      return builder.newStatement();
    }

    @Override
    @NotNull
    public DdlGenerator addToBuilder(@NotNull DdlGenerator generator,
                                     @NotNull DdlGraphBuilder builder,
                                     @NotNull T from,
                                     @Nullable UserDataHolder data) {
      assert data != null;
      DeObject to = ObjectUtils.assertNotNull(DdlGraph.ALTER_TO.get(data));
      // A pure rename schedules only this operation; any other difference goes to the inherited
      // drop-and-create path.
      if (isRenameOnly(from, to)) {
        return addSelfToBuilder(generator, builder, from, data);
      }
      return super.addToBuilder(generator, builder, from, data);
    }

    @NotNull
    @Override
    public JBIterable<DdlOperationKey> getImplemented(@NotNull T object, @Nullable UserDataHolder data) {
      return JBIterable.of(
        new DdlOperationKey(object, DdlOperation.RENAME),
        new DdlOperationKey(ObjectUtils.assertNotNull(DdlGraph.ALTER_TO.get(data)), DdlOperation.POST_RENAME)
      );
    }
  }
}
