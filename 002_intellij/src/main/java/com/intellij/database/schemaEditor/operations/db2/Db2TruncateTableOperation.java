/*
 * Generates DB2 truncate statements from options attached to the operation's user data. The
 * constructor declares four options. generate reads their values and either hands the work to the
 * parent generator when the delete option is true, or writes a TRUNCATE TABLE statement in which
 * each clause appears only for an option that was given a value.
 */
package com.intellij.database.schemaEditor.operations.db2;

import com.intellij.database.schemaEditor.generation.DdlBuildingContext;
import com.intellij.database.schemaEditor.model.DeTable;
import com.intellij.database.schemaEditor.operations.ConfigurableDdlGenerator;
import com.intellij.database.schemaEditor.operations.TruncateTableOperation;
import com.intellij.database.util.DdlBuilder;
import com.intellij.openapi.util.UserDataHolder;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class Db2TruncateTableOperation extends TruncateTableOperation {

  public Db2TruncateTableOperation() {
    super(DROP_STORAGE, IGNORE_DELETE_TRIGGERS, IMMEDIATE, USE_DELETE);
  }

  @Override
  public @NotNull DdlBuilder generate(@NotNull DdlBuilder builder,
                                      @NotNull DeTable object,
                                      @Nullable UserDataHolder data,
                                      @NotNull DdlBuildingContext context) {
    Iterable<ConfigurableDdlGenerator.OptionValue<?>> values = OPTION_VALUES.get(data);
    // Only an explicit TRUE takes the parent path; a null or FALSE value falls through to
    // TRUNCATE.
    if (findOption(values, USE_DELETE) == Boolean.TRUE) {
      return super.generate(builder, object, data, context);
    }

    // TRUNCATE TABLE with the options that were explicitly set
    Boolean dropStorage = findOption(values, DROP_STORAGE);
    Boolean ignoreDT = findOption(values, IGNORE_DELETE_TRIGGERS);
    Boolean immediate = findOption(values, IMMEDIATE);
    builder.keywords("TRUNCATE", "TABLE").space().qualifiedRef(object);
    if (dropStorage != null) {
      builder.newLine().tab().keywords(dropStorage ? "DROP" : "REUSE", "STORAGE");
    }
    if (ignoreDT != null) {
      // For example, ignoreDT = false gives RESTRICT WHEN DELETE TRIGGERS on its own indented
      // line, and null leaves the clause out.
      builder.newLine().tab().keywords(ignoreDT ? "IGNORE" : "RESTRICT WHEN", "DELETE", "TRIGGERS");
    }
    // Unlike the two options above, FALSE and null both omit IMMEDIATE, so the option can only add
    // the keyword.
    if (immediate == Boolean.TRUE) {
      builder.newLine().tab().keyword("IMMEDIATE");
    }

    return builder.newStatement();
  }
}
