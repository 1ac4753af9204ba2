/*
 * Plans how the schema editor alters a SQLite table: it either keeps the generic alter steps or
 * swaps them for one replace-table operation. addToBuilder reads the target table from the data
 * under ALTER_TO. It calls willRecreate on the table's own children and willRecreateReferenced on
 * the tables its foreign keys point to. If either says the change needs recreation, only
 * SQLITE_REPLACE_TABLE is registered, with ALTER_FROM holding the original table.
 * removeFromBuilder removes that replace operation and then runs the generic removal as well.
 */
package com.intellij.database.schemaEditor.operations.sqlite;

import com.intellij.database.model.ObjectKind;
import com.intellij.database.schemaEditor.generation.DdlGenerator;
import com.intellij.database.schemaEditor.generation.DdlGraph;
import com.intellij.database.schemaEditor.generation.DdlGraphBuilder;
import com.intellij.database.schemaEditor.model.DeColumn;
import com.intellij.database.schemaEditor.model.DeForeignKey;
import com.intellij.database.schemaEditor.model.DeObject;
import com.intellij.database.schemaEditor.model.DeTable;
import com.intellij.database.schemaEditor.operations.DasDdlOperations;
import com.intellij.openapi.util.UserDataHolder;
import com.intellij.util.ObjectUtils;
import com.intellij.util.containers.ContainerUtil;

import java.util.List;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class SqliteAlterTableOperation extends DasDdlOperations.AlterTableOperation {
  @Override
  public @NotNull DdlGenerator addToBuilder(@NotNull DdlGenerator generator,
                                            @NotNull DdlGraphBuilder builder,
                                            @NotNull DeTable from,
                                            @Nullable UserDataHolder data) {
    // The data must be present and must hold the altered table under ALTER_TO, otherwise these
    // assertions fail.
    assert data != null;
    DeTable to = (DeTable)ObjectUtils.assertNotNull(DdlGraph.ALTER_TO.get(data));
    // Recreation is needed when this table's own changes need it, or when any table it references
    // will itself be recreated.
    boolean unsupOpsUsed = willRecreate(from, to) ||
                           willRecreateReferenced(to);
    if (!unsupOpsUsed) {
      return super.addToBuilder(generator, builder, from, data);
    }
    else {
      // The replace operation is keyed on the target table, and a fresh data copy carries
      // ALTER_FROM, so it sees both the old and new table states without changing the caller's
      // data.
      generator.addOperation(builder, SqliteReplaceTableOperation.SQLITE_REPLACE_TABLE, to,
                             DasDdlOperations.set(builder.newData(data), DdlGraph.ALTER_FROM, from));
      return generator;
    }
  }

  /**
   * Fresh sets are built for each call; classifyChildren sorts the children of from and to into
   * created, altered and dropped objects, and only those three sets decide the result.
   */
  public static boolean willRecreate(@NotNull DeTable from, @NotNull DeTable to) {
    Set<DeObject> alter = ContainerUtil.newLinkedHashSet();
    Set<DeObject> drop = ContainerUtil.newLinkedHashSet();
    Set<DeObject> create = ContainerUtil.newLinkedHashSet();
    List<DeColumn> order = ContainerUtil.newArrayList();

    classifyChildren(from, to, create, alter, drop, order);

    return isUnsupOpsUsed(create, alter, drop);
  }

  public static boolean willRecreateReferenced(@NotNull DeTable to) {
    // A set checks each referenced table once even when several foreign keys point to it, and
    // addIfNotNull skips keys with no target.
    Set<DeTable> targets = ContainerUtil.newHashSet();
    for (DeForeignKey key : to.foreignKeys) {
      ContainerUtil.addIfNotNull(targets, key.target);
    }
    for (DeTable target : targets) {
      // Only targets with an editedObject are checked, comparing that object as the old state with
      // the target as the new one.
      if (target.editedObject != null &&
          SqliteAlterTableOperation.willRecreate((DeTable)target.editedObject, target)) {
        return true;
      }
    }
    return false;
  }

  /**
   * Adding only columns or indexes, or dropping only indexes, returns false; adding a constraint,
   * dropping a column or really changing any non-index object returns true.
   */
  private static boolean isUnsupOpsUsed(@NotNull Set<DeObject> create, @NotNull Set<DeObject> alter, @NotNull Set<DeObject> drop) {
    for (DeObject object : create) {
      if (object.getKind() != ObjectKind.COLUMN &&
          object.getKind() != ObjectKind.INDEX) {
        return true;
      }
    }
    for (DeObject object : alter) {
      // Altered objects must have an editedObject; an object that compares as unchanged, or any
      // index, does not force recreation.
      if (!object.isAltered((DeObject)ObjectUtils.assertNotNull(object.editedObject)) || object.getKind() == ObjectKind.INDEX) continue;
      return true;
    }
    for (DeObject object : drop) {
      if (object.getKind() != ObjectKind.INDEX) {
        return true;
      }
    }
    return false;
  }

  @Override
  public @NotNull DdlGenerator removeFromBuilder(@NotNull DdlGenerator generator,
                                                 @NotNull DdlGraphBuilder builder,
                                                 @NotNull DeTable from,
                                                 @Nullable UserDataHolder data) {
    assert data != null;
    DeTable to = (DeTable)ObjectUtils.assertNotNull(DdlGraph.ALTER_TO.get(data));
    // The replace operation is removed with the same key and ALTER_FROM data that addToBuilder
    // used, whichever branch ran there.
    generator.removeOperation(builder, SqliteReplaceTableOperation.SQLITE_REPLACE_TABLE, to,
                              DasDdlOperations.set(builder.newData(data), DdlGraph.ALTER_FROM, from));
    return super.removeFromBuilder(generator, builder, from, data);
  }
}
