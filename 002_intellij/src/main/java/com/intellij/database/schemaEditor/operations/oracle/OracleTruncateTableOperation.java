/*
 * Emits an Oracle TRUNCATE TABLE statement for a table, with its clauses driven by the option
 * values stored in the user data. When the delete option is explicitly on, the whole job is handed
 * to the inherited truncate generator; otherwise it writes TRUNCATE TABLE with the qualified name
 * and adds optional clauses.
 */
package com.intellij.database.schemaEditor.operations.oracle;

import com.intellij.database.schemaEditor.generation.DdlBuildingContext;
import com.intellij.database.schemaEditor.model.DeTable;
import com.intellij.database.schemaEditor.operations.ConfigurableDdlGenerator;
import com.intellij.database.schemaEditor.operations.TruncateTableOperation;
import com.intellij.database.util.DdlBuilder;
import com.intellij.openapi.util.UserDataHolder;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class OracleTruncateTableOperation extends TruncateTableOperation {

  public OracleTruncateTableOperation() {
    // These three options are the ones generate later reads back from the user data with
    // findOption.
    super(PURGE_MATERIALIZED_VIEW_LOG, DROP_STORAGE, USE_DELETE);
  }

  @Override
  public @NotNull DdlBuilder generate(@NotNull DdlBuilder builder,
                                      @NotNull DeTable object,
                                      @Nullable UserDataHolder data,
                                      @NotNull DdlBuildingContext context) {
    final Iterable<ConfigurableDdlGenerator.OptionValue<?>> values = OPTION_VALUES.get(data);
    // Comparing against Boolean.TRUE means both false and an unset option keep the TRUNCATE path,
    // so only an explicit true switches to the inherited generator.
    if (findOption(values, USE_DELETE) == Boolean.TRUE) {
      return super.generate(builder, object, data, context);
    }
    final Boolean mviewLog = findOption(values, PURGE_MATERIALIZED_VIEW_LOG);
    final Boolean storage = findOption(values, DROP_STORAGE);

    builder
      .keywords("TRUNCATE", "TABLE").space().qualifiedRef(object);
    // A null option leaves its clause out entirely; for example, mviewLog false and storage true
    // yield TRUNCATE TABLE followed by PRESERVE MATERIALIZED VIEW LOG and DROP STORAGE, each on
    // its own indented line.
    if (mviewLog != null) {
      builder.newLine().tab().keywords(mviewLog ? "PURGE" : "PRESERVE", "MATERIALIZED", "VIEW", "LOG");
    }
    if (storage != null) {
      builder.newLine().tab().keywords(storage ? "DROP" : "REUSE", "STORAGE");
    }
    return builder.newStatement();
  }
}
