/*
 * Produces PostgreSQL ALTER FUNCTION ... RENAME TO for a routine, taking the new name from the
 * target object stored under DdlGraph.ALTER_TO in the user data. The dialect writes the routine's
 * prototype right after its qualified name. getImplemented reports the POST_RENAME step of that
 * same target, which links this statement into the DDL graph. Both paths need the target to be
 * present.
 */
package com.intellij.database.schemaEditor.operations.postgres;

import com.intellij.database.model.ObjectKind;
import com.intellij.database.schemaEditor.generation.DdlBuildingContext;
import com.intellij.database.schemaEditor.generation.DdlGraph;
import com.intellij.database.schemaEditor.generation.DdlOperation;
import com.intellij.database.schemaEditor.generation.DdlOperationKey;
import com.intellij.database.schemaEditor.model.DeObject;
import com.intellij.database.schemaEditor.model.DeRoutine;
import com.intellij.database.schemaEditor.operations.DasDdlOperations;
import com.intellij.database.util.DdlBuilder;
import com.intellij.openapi.util.UserDataHolder;
import com.intellij.util.ObjectUtils;
import com.intellij.util.containers.JBIterable;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class PgRenameRoutineOperation extends DasDdlOperations.DdlOperationGeneratorSimple<DeRoutine> {
  public PgRenameRoutineOperation() {
    super(DasDdlOperations.RENAME_ROUTINE, DeRoutine.class, ObjectKind.ROUTINE);
  }

  @Override
  public @NotNull DdlBuilder generate(@NotNull DdlBuilder builder,
                                      @NotNull DeRoutine object,
                                      @Nullable UserDataHolder data,
                                      @NotNull DdlBuildingContext context) {
    final DeObject target = getTarget(data);
    // The new name comes from the target, while identifier is still given the original routine
    // object.
    final String target_name = target.getName();
    builder.keywords("ALTER", "FUNCTION").space().qualifiedRef(object);
    builder.getDialect().sqlDefinePrototype(builder, object, true, false).space();
    return builder
      .keywords("RENAME", "TO").space().identifier(object, target_name).newStatement();
  }

  @Override
  public @NotNull JBIterable<DdlOperationKey> getImplemented(@NotNull DeRoutine object, @Nullable UserDataHolder data) {
    return DdlGraph.notNullize(new DdlOperationKey(getTarget(data), DdlOperation.POST_RENAME));
  }

  public @NotNull DeObject getTarget(@Nullable UserDataHolder data) {
    // Fails an assertion when no ALTER_TO target is set, so a caller must store one before
    // generate or getImplemented runs.
    return ObjectUtils.assertNotNull(DdlGraph.ALTER_TO.get(data));
  }
}
