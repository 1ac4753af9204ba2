/*
 * Emits a PostgreSQL TRUNCATE TABLE statement whose identity and cascade clauses follow the option
 * values stored in the user data. An explicit true for the delete option hands the job to the
 * inherited truncate generator instead.
 */
package com.intellij.database.schemaEditor.operations.postgres;

import com.intellij.database.schemaEditor.generation.DdlBuildingContext;
import com.intellij.database.schemaEditor.model.DeTable;
import com.intellij.database.schemaEditor.operations.ConfigurableDdlGenerator;
import com.intellij.database.schemaEditor.operations.TruncateTableOperation;
import com.intellij.database.util.DdlBuilder;
import com.intellij.openapi.util.UserDataHolder;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class PgTruncateTableOperation extends TruncateTableOperation {

  public PgTruncateTableOperation() {
    // These are the options generate reads back from the user data.
    super(RESTART_SEQUENCES, CASCADE, USE_DELETE);
  }

  @Override
  public @NotNull DdlBuilder generate(@NotNull DdlBuilder builder,
                                      @NotNull DeTable object,
                                      @Nullable UserDataHolder data,
                                      @NotNull DdlBuildingContext context) {
    final Iterable<ConfigurableDdlGenerator.OptionValue<?>> values = OPTION_VALUES.get(data);
    // Only Boolean.TRUE triggers the fallback, so false and unset both produce TRUNCATE.
    if (findOption(values, USE_DELETE) == Boolean.TRUE) {
      return super.generate(builder, object, data, context);
    }
    final Boolean seqRestart = findOption(values, RESTART_SEQUENCES);
    final Boolean cascade = findOption(values, CASCADE);

    builder
      .keywords("TRUNCATE", "TABLE").space().qualifiedRef(object);
    // A null option omits its clause; for example, seqRestart true and cascade false add RESTART
    // IDENTITY and RESTRICT, each on its own indented line after the table name.
    if (seqRestart != null) {
      builder.newLine().tab().keywords(seqRestart ? "RESTART" : "CONTINUE", "IDENTITY");
    }
    if (cascade != null) {
      builder.newLine().tab().keyword(cascade ? "CASCADE" : "RESTRICT");
    }
    return builder.newStatement();
  }
}
