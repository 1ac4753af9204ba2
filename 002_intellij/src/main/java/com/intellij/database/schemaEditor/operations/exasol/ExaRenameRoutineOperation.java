/*
 * Generates routine renames for Exasol. The object that carries the new name is read from the
 * ALTER_TO user data, and the statement renames the existing routine to that name. getImplemented
 * uses the same target to report the work done: a post-rename key on the target. Because of this,
 * ALTER_TO must be set before either generate or getImplemented is called.
 */
package com.intellij.database.schemaEditor.operations.exasol;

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

public class ExaRenameRoutineOperation extends DasDdlOperations.DdlOperationGeneratorSimple<DeRoutine> {

  public ExaRenameRoutineOperation() {
    // Registered under the rename-routine key for DeRoutine objects of routine kind.
    super(DasDdlOperations.RENAME_ROUTINE, DeRoutine.class, ObjectKind.ROUTINE);
  }

  @Override
  public @NotNull DdlBuilder generate(@NotNull DdlBuilder builder,
                                      @NotNull DeRoutine object,
                                      @Nullable UserDataHolder data,
                                      @NotNull DdlBuildingContext context) {
    DeObject target = getTarget(data);
    String name = target.getName();
    // The keyword is always FUNCTION, whatever the routine is. The new name is taken from the
    // target, and the old object is passed to identifier.
    return builder.keywords("RENAME", "FUNCTION").space().qualifiedRef(object).space().keyword("TO").space().identifier(object, name).newStatement();
  }

  @Override
  public @NotNull JBIterable<DdlOperationKey> getImplemented(@NotNull DeRoutine object, @Nullable UserDataHolder data) {
    return DdlGraph.notNullize(new DdlOperationKey(getTarget(data), DdlOperation.POST_RENAME));
  }

  public @NotNull DeObject getTarget(@Nullable UserDataHolder data) {
    // Asserts that ALTER_TO holds a value, so missing user data is not silently turned into a null
    // target.
    return ObjectUtils.assertNotNull(DdlGraph.ALTER_TO.get(data));
  }
}
