/*
 * Breaks a cycle made of conflicting renames by sending one of them through a temporary rename. A
 * cycle position qualifies when both the edge into it and the edge out of it join two renames that
 * conflict. The first such operation is removed and replaced by a TEMPORARY_RENAME of its source
 * object. The intended final object is stored under ALTER_TO in the operation data.
 */
package com.intellij.database.schemaEditor.fix;

import com.intellij.database.schemaEditor.generation.DdlGenerator;
import com.intellij.database.schemaEditor.generation.DdlGraph;
import com.intellij.database.schemaEditor.generation.DdlGraphBuilder;
import com.intellij.database.schemaEditor.generation.DdlOperation;
import com.intellij.database.schemaEditor.generation.DdlOperationKey;
import com.intellij.database.schemaEditor.generation.ImplicitRenameOrder;
import com.intellij.database.schemaEditor.model.DeObject;
import com.intellij.database.schemaEditor.operations.DasDdlOperations;
import com.intellij.openapi.util.UserDataHolder;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public class FixCyclicRename implements DdlGraphFixing.CycleFixer {
  @Override
  public boolean fixCycle(@NotNull DdlGenerator generator,
                          @NotNull DdlGraphBuilder builder,
                          @NotNull DdlGraph graph,
                          @NotNull List<DdlOperationKey> cycle) {
    // Seeds prev with the pair (last, first), so index 0 also sees the edge that wraps around into
    // it.
    boolean prev = isImplicitRenameDep(builder, cycle, cycle.size() - 1);
    for (int index = 0; index < cycle.size(); index++) {
      boolean cur = isImplicitRenameDep(builder, cycle, index);
      // For a cycle [R1, R2], prev covers (R2, R1) and cur at index 0 covers (R1, R2); if both
      // conflict, R1 is processed.
      if (cur && prev && processItem(generator, builder, cycle, index)) return true;
      prev = cur;
    }

    return false;
  }

  private static boolean isImplicitRenameDep(@NotNull DdlGraphBuilder builder, @NotNull List<DdlOperationKey> cycle, int index) {
    DdlOperationKey op = cycle.get(index);
    DdlOperationKey next = cycle.get((index + 1) % cycle.size());

    return ImplicitRenameOrder.isRename(op) && ImplicitRenameOrder.isRename(next) && ImplicitRenameOrder.conflicts(op, next, builder);
  }

  private static boolean processItem(@NotNull DdlGenerator generator,
                                     @NotNull DdlGraphBuilder builder,
                                     @NotNull List<DdlOperationKey> cycle, int index) {
    DdlOperationKey op = cycle.get(index);
    UserDataHolder data = builder.getData(op);
    // Source and target of the rename are read from the existing data before the operation is
    // removed.
    DeObject from = DasDdlOperations.getAlterFrom(op.target, data);
    DeObject to = DasDdlOperations.getAlterTo(op.target, data);

    generator.removeOperation(builder, op.operation, op.target, data);
    if (data == null) data = builder.newData(null);
    // Keeps the final rename target with the data, while the temporary rename below takes the
    // source object as its target.
    DdlGraph.ALTER_TO.set(data, to);
    generator.addOperation(builder, DdlOperation.TEMPORARY_RENAME, from, data);
    return true;
  }
}
