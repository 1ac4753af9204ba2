package com.intellij.database.schemaEditor.operations;

import com.intellij.database.schemaEditor.generation.DdlGenerator;
import com.intellij.database.schemaEditor.generation.DdlGraph;
import com.intellij.database.schemaEditor.generation.DdlGraphBuilder;
import com.intellij.database.schemaEditor.model.DeObject;
import com.intellij.database.schemaEditor.model.DeRoutine;
import com.intellij.openapi.util.Comparing;
import com.intellij.openapi.util.UserDataHolder;
import com.intellij.util.ObjectUtils;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Alters a routine for dialects that can rename one: a change of the name alone becomes a RENAME
 * (the dialect's rename operation); any other change recreates the routine as the base class does.
 */
public class AlterRoutineOperation extends CreateDropRoutineOperation {
  @NotNull
  @Override
  public DdlGenerator addToBuilder(@NotNull DdlGenerator generator, @NotNull DdlGraphBuilder builder, @NotNull DeRoutine from,
                                   @Nullable UserDataHolder data) {
    // The target state comes in the data under ALTER_TO; a call without it fails this assertion.
    DeObject to = ObjectUtils.assertNotNull(DdlGraph.ALTER_TO.get(data));
    // Only a changed name with nothing else altered, in a dialect that supports RENAME_ROUTINE,
    // becomes a rename; everything else, an unchanged routine included, goes to the base class.
    if (!Comparing.equal(from.name, to.name) && isRenameOnly(from, to) &&
        generator.isSupported(DasDdlOperations.RENAME_ROUTINE, from)) {
      generator.addOperation(builder, DasDdlOperations.RENAME_ROUTINE, from, data);
      return generator;
    }
    return super.addToBuilder(generator, builder, from, data);
  }

  /** True when the routines differ only by name: the name is swapped in for the comparison. */
  private static boolean isRenameOnly(@NotNull DeObject from, @NotNull DeObject to) {
    String toName = to.name;
    try {
      // This briefly changes the target object itself; the finally block puts its name back even
      // when isAltered throws.
      to.name = from.name;
      return !to.isAltered(from);
    }
    finally {
      to.name = toName;
    }
  }
}
