/*
 * Emits the SQLite COMMIT statement under the COMMIT operation and declares that it depends on the
 * BEGIN_TRANSACTION operation for the same object. Through that dependency the generator places
 * the commit after the matching transaction start.
 */
package com.intellij.database.schemaEditor.operations.sqlite;

import com.intellij.database.schemaEditor.generation.DdlBuildingContext;
import com.intellij.database.schemaEditor.generation.DdlOperation;
import com.intellij.database.schemaEditor.generation.DdlOperationKey;
import com.intellij.database.schemaEditor.model.DeObject;
import com.intellij.database.schemaEditor.operations.DasDdlOperations;
import com.intellij.database.util.DdlBuilder;
import com.intellij.openapi.util.UserDataHolder;
import com.intellij.util.containers.JBIterable;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class SqliteCommitOperation extends DasDdlOperations.DdlOperationGeneratorSimple<DeObject> {
  public SqliteCommitOperation() {super(DdlOperation.COMMIT, null, null);}

  @Override
  public @NotNull DdlBuilder generate(@NotNull DdlBuilder builder,
                                      @NotNull DeObject object,
                                      @Nullable UserDataHolder data,
                                      @NotNull DdlBuildingContext context) {
    // Closes the statement so that any later output starts as a separate statement.
    return builder.keyword("COMMIT").newStatement();
  }

  @Override
  public @NotNull JBIterable<DdlOperationKey> getDependencies(@NotNull DeObject object, @Nullable UserDataHolder data) {
    // The dependency key pairs the same object with BEGIN_TRANSACTION, so a commit is tied to the
    // begin of its own object and not to another one.
    return JBIterable.of(new DdlOperationKey(object, DdlOperation.BEGIN_TRANSACTION));
  }
}
