/*
 * Builds the Sybase SQL that renames a routine to the object stored under the ALTER_TO user-data
 * key. generate writes a script that saves the current database name in a variable, switches to
 * the routine's catalog, runs sp_rename with the old and new names, then switches back.
 * getImplemented reports that this operation covers the target's POST_RENAME step. Both methods
 * need ALTER_TO to be present.
 */
package com.intellij.database.schemaEditor.operations.sybase;

import com.intellij.database.model.ObjectKind;
import com.intellij.database.schemaEditor.generation.DdlBuildingContext;
import com.intellij.database.schemaEditor.generation.DdlGraph;
import com.intellij.database.schemaEditor.generation.DdlOperation;
import com.intellij.database.schemaEditor.generation.DdlOperationKey;
import com.intellij.database.schemaEditor.model.DeObject;
import com.intellij.database.schemaEditor.model.DeRoutine;
import com.intellij.database.schemaEditor.operations.DasDdlOperations;
import com.intellij.database.util.DasUtil;
import com.intellij.database.util.DbImplUtil;
import com.intellij.database.util.DdlBuilder;
import com.intellij.openapi.application.Application;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.util.UserDataHolder;
import com.intellij.util.ObjectUtils;
import com.intellij.util.containers.JBIterable;

import java.util.UUID;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class SybaseRenameRoutineOperation extends DasDdlOperations.DdlOperationGeneratorSimple<DeRoutine> {
  public SybaseRenameRoutineOperation() {
    // Registers under the RENAME_ROUTINE key for DeRoutine objects of the ROUTINE kind.
    super(DasDdlOperations.RENAME_ROUTINE, DeRoutine.class, ObjectKind.ROUTINE);
  }

  @Override
  public @NotNull DdlBuilder generate(@NotNull DdlBuilder builder, @NotNull DeRoutine object, @Nullable UserDataHolder data, @NotNull DdlBuildingContext context) {
    DeObject target = getTarget(data);
    Application application = ApplicationManager.getApplication();
    // the current database is remembered in a variable and restored after the rename
    String temp_schema = "sch" + (application == null || application.isUnitTestMode() ? "_tmp": UUID.randomUUID().toString().substring(0, 4));
    builder
      .keyword("DECLARE").space()
      .symbol("@").identifier(temp_schema).space()
      .type("VARCHAR(255)")
      .newLine();
    builder
      .keyword("SET").space()
      .symbol("@").identifier(temp_schema).space()
      .symbol("=").space()
      .identifier("db_name").symbol("()")
      .newLine();

    // The variable was set before this switch, so it still holds the starting database for the
    // final USE.
    builder
      .keyword("USE").space()
      .identifier(DasUtil.getCatalog(object))
      .newLine();
    builder
      .keyword("EXEC").space()
      .identifier("sp_rename").space()
      .identifier(object, object.name).symbol(",").space()
      .identifier(target, target.name)
      .newLine();
    builder
      .keyword("USE").space()
      .symbol("@").identifier(temp_schema);
    // Only the final USE is closed as a statement; the earlier lines are separated by newlines
    // alone.
    DbImplUtil.endStatement(builder);
    return builder;
  }

  @Override
  public @NotNull JBIterable<DdlOperationKey> getImplemented(@NotNull DeRoutine object, @Nullable UserDataHolder data) {
    // The key is built from the rename target, not from the routine being renamed.
    return DdlGraph.notNullize(new DdlOperationKey(getTarget(data), DdlOperation.POST_RENAME));
  }

  public @NotNull DeObject getTarget(@Nullable UserDataHolder data) {
    // If no ALTER_TO value is stored, the assertion fails instead of returning null.
    return ObjectUtils.assertNotNull(DdlGraph.ALTER_TO.get(data));
  }
}
