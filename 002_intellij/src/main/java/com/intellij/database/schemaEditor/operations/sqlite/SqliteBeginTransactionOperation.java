/*
 * Emits the SQLite statement that opens a transaction and registers it under the BEGIN_TRANSACTION
 * operation, so other operations such as commit can depend on it. The generated text is the same
 * for every object and data.
 */
package com.intellij.database.schemaEditor.operations.sqlite;

import com.intellij.database.schemaEditor.generation.DdlBuildingContext;
import com.intellij.database.schemaEditor.generation.DdlOperation;
import com.intellij.database.schemaEditor.model.DeObject;
import com.intellij.database.schemaEditor.operations.DasDdlOperations;
import com.intellij.database.util.DdlBuilder;
import com.intellij.openapi.util.UserDataHolder;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class SqliteBeginTransactionOperation extends DasDdlOperations.DdlOperationGeneratorSimple<DeObject> {
  public SqliteBeginTransactionOperation() {super(DdlOperation.BEGIN_TRANSACTION, null, null);}

  @Override
  public @NotNull DdlBuilder generate(@NotNull DdlBuilder builder,
                                      @NotNull DeObject object,
                                      @Nullable UserDataHolder data,
                                      @NotNull DdlBuildingContext context) {
    // Ending the statement here keeps the next DDL statement from being joined to BEGIN
    // TRANSACTION.
    return builder.keywords("BEGIN", "TRANSACTION").newStatement();
  }
}
