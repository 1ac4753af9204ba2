/*
 * Empties a SQLite table with a DELETE FROM statement on its qualified name, since SQLite has no
 * TRUNCATE statement.
 */
package com.intellij.database.schemaEditor.operations.sqlite;

import com.intellij.database.schemaEditor.generation.DdlBuildingContext;
import com.intellij.database.schemaEditor.model.DeTable;
import com.intellij.database.schemaEditor.operations.ConfigurableDdlGenerator;
import com.intellij.database.schemaEditor.operations.TruncateTableOperation;
import com.intellij.database.util.DdlBuilder;
import com.intellij.openapi.util.UserDataHolder;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class SqliteTruncateTableOperation extends TruncateTableOperation {

  public SqliteTruncateTableOperation() {
    // No configurable options are offered, because the generated statement takes none.
    super(new ConfigurableDdlGenerator.Option[0]);
  }

  @Override
  public @NotNull DdlBuilder generate(@NotNull DdlBuilder builder, @NotNull DeTable object, @Nullable UserDataHolder input, @NotNull DdlBuildingContext context) {
    builder.keywords("DELETE", "FROM").space().qualifiedRef(object);
    // newStatement ends the statement so that later output starts separately.
    return builder.newStatement();
  }
}
