/*
 * Builds the fixed, ordered list of argument groups for a PostgreSQL restore command and hands it
 * out as an array. A static initializer fills the list once, when the class loads. Each group
 * pairs a UI control type with a title and the arguments that control edits. values() copies the
 * list into a new array, which is how the restore configuration's constructor receives the groups.
 */
package com.intellij.database.cli.restore.pg;

import com.intellij.database.cli.CliArgumentGroup;
import com.intellij.database.cli.CliArgumentUiType;
import com.intellij.database.cli.argument.BooleanCliArgument;
import com.intellij.database.cli.argument.CommonPgCliArguments;
import com.intellij.database.cli.argument.DefaultValueCliArgument;
import com.intellij.database.cli.argument.StringCliArgument;
import com.intellij.database.cli.restore.CommonPostgresRestoreCliArguments;
import com.intellij.util.containers.ContainerUtil;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public class PgRestoreArgumentsGroup {
  private PgRestoreArgumentsGroup() {
  }


  /**
   * Filled only by the static block below, so the order of the add calls is the order values()
   * returns.
   */
  private static final List<CliArgumentGroup<?>> ourGroups = ContainerUtil.newArrayList();

  static {
    ourGroups.add(new CliArgumentGroup<>(new CliArgumentUiType.SingleValueLabel(), "Database",
                                         new StringCliArgument[]{PgRestoreCliArguments.DATABASE}));
    ourGroups.add(new CliArgumentGroup<>(new CliArgumentUiType.MultiValueLabel(), "Source",
                                         new StringCliArgument[]{CommonPgCliArguments.SCHEMAS, CommonPgCliArguments.TABLES}));
    // AUTO comes from the restore-specific arguments and sits in the same combo box as the three
    // explicit dump formats.
    ourGroups.add(new CliArgumentGroup<>(new CliArgumentUiType.ComboBox(), "Format",
                                         new DefaultValueCliArgument[]{PgRestoreCliArguments.AUTO,
                                         CommonPgCliArguments.F_DIRECTORY,
                                         CommonPgCliArguments.F_CUSTOM,
                                         CommonPgCliArguments.F_TAR}));
    // All five entries are boolean arguments. SINGLE_TX comes from the common Postgres restore
    // arguments, not the pg-specific ones.
    ourGroups.add(new CliArgumentGroup<>(new CliArgumentUiType.CheckBox(), "CheckBoxes",
                                         new BooleanCliArgument[]{CommonPgCliArguments.CLEAN,
                                         CommonPgCliArguments.CREATE,
                                         CommonPgCliArguments.IF_EXISTS,
                                         CommonPgCliArguments.DATA_ONLY,
                                         CommonPostgresRestoreCliArguments.SINGLE_TX}));
    ourGroups.add(new CliArgumentGroup<>(new CliArgumentUiType.Path(), "Path to Dump",
                                         new StringCliArgument[]{PgRestoreCliArguments.PATH}));
  }

  public static CliArgumentGroup<?> @NotNull [] values() {
    // The target array has exactly the list's size, so it is filled directly. Each call gets its
    // own array, so changing it does not touch ourGroups.
    return ContainerUtil.toArray(ourGroups, new CliArgumentGroup[ourGroups.size()]);
  }
}
