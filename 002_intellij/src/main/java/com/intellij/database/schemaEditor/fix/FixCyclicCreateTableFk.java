/*
 * Breaks a cycle between two table creations by deferring foreign keys. It walks each adjacent
 * pair of the cycle, wrapping from the last entry back to the first. When both operations create
 * tables and the first table has foreign keys to the second that are not yet deferred, the first
 * operation is removed and added again with those keys in its DEFERRED_FKS set. It stops after the
 * first pair it changes.
 */
package com.intellij.database.schemaEditor.fix;

import com.intellij.database.schemaEditor.generation.DdlGenerator;
import com.intellij.database.schemaEditor.generation.DdlGraph;
import com.intellij.database.schemaEditor.generation.DdlGraphBuilder;
import com.intellij.database.schemaEditor.generation.DdlOperationKey;
import com.intellij.database.schemaEditor.model.DeForeignKey;
import com.intellij.database.schemaEditor.model.DeTable;
import com.intellij.database.schemaEditor.operations.DasDdlOperations;
import com.intellij.openapi.util.UserDataHolder;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.containers.JBIterable;

import java.util.List;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class FixCyclicCreateTableFk implements DdlGraphFixing.CycleFixer {
  @Override
  public boolean fixCycle(@NotNull DdlGenerator generator,
                          @NotNull DdlGraphBuilder builder,
                          @NotNull DdlGraph graph,
                          @NotNull List<DdlOperationKey> cycle) {
    for (int index = 0; index < cycle.size(); index++) {
      if (processItem(generator, builder, cycle, index)) return true;
    }

    return false;
  }

  private static boolean processItem(@NotNull DdlGenerator generator,
                                     @NotNull DdlGraphBuilder builder,
                                     @NotNull List<DdlOperationKey> cycle, int index) {
    DdlOperationKey op = cycle.get(index);
    // The modulo pairs the last entry with the first; for a cycle [T1, T2], index 1 checks T2
    // against T1.
    DdlOperationKey next = cycle.get((index + 1) % cycle.size());

    if (op.operation != DasDdlOperations.CREATE_TABLE || next.operation != DasDdlOperations.CREATE_TABLE) return false;
    UserDataHolder data = builder.getData(op);
    JBIterable<DeForeignKey> toFix = getKeysToFix((DeTable)op.target, (DeTable)next.target, data);
    // Keys that are already deferred are left out, so a pair that was handled before yields
    // nothing here and cannot be changed twice.
    if (toFix.isEmpty()) return false;

    // Removed with its current data, then re-added at the end with the same holder once the
    // deferred keys are in it.
    generator.removeOperation(builder, op.operation, op.target, data);
    if (data == null) data = builder.newData(null);
    Set<DeForeignKey> keys = DasDdlOperations.CreateTableOperation.DEFERRED_FKS.get(data);
    // A new set is stored in the holder before it is filled, so the keys added below are seen by
    // the re-added operation.
    if (keys == null) DasDdlOperations.CreateTableOperation.DEFERRED_FKS.set(data, keys = ContainerUtil.newHashSet());
    for (DeForeignKey fk : toFix) {
      keys.add(fk);
    }
    generator.addOperation(builder, op.operation, op.target, data);
    return true;
  }

  @SuppressWarnings("ConstantConditions")
  private static JBIterable<DeForeignKey> getKeysToFix(@NotNull DeTable table, @NotNull DeTable target, @Nullable UserDataHolder data) {
    final Set<DeForeignKey> foreignKeys = DasDdlOperations.CreateTableOperation.getDeferredFks(data);

    // Matches keys whose target is the same DeTable instance as the next table in the cycle,
    // compared by identity.
    return JBIterable.from(table.foreignKeys).filter(key -> key.target == target && !foreignKeys.contains(key));
  }
}
