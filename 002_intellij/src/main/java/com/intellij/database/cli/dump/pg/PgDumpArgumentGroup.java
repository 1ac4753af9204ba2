/*
 * Builds, once in a static initializer, the ordered list of argument groups for the pg_dump
 * dialog. Each group pairs a UI control type with a caption and the arguments it covers. The list
 * is private, and callers get it only as an array from values().
 */
package com.intellij.database.cli.dump.pg;

import com.intellij.database.cli.CliArgumentGroup;
import com.intellij.database.cli.CliArgumentUiType;
import com.intellij.database.cli.argument.CommonPgCliArguments;
import com.intellij.util.containers.ContainerUtil;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public class PgDumpArgumentGroup {
  private PgDumpArgumentGroup() {
  }

  /**
   * Filled only by the static block below, so its order is the order the groups are declared in.
   */
  private static final List<CliArgumentGroup<?>> ourGroups = ContainerUtil.newArrayList();

  static {
    // The combo box lets the user pick one statement style: COPY, INSERT, or INSERT with columns.
    ourGroups.add(new CliArgumentGroup<>(new CliArgumentUiType.ComboBox(),
                                         "Statements",
                                         PgDumpCliArguments.COPY, PgDumpCliArguments.INSERT, PgDumpCliArguments.INSERT_WITH_COLUMNS));
    ourGroups.add(
      new CliArgumentGroup<>(new CliArgumentUiType.SingleValueLabel(), "Database", CommonPgCliArguments.DATABASE));
    ourGroups.add(new CliArgumentGroup<>(new CliArgumentUiType.MultiValueLabel(), "Source", CommonPgCliArguments.SCHEMAS, CommonPgCliArguments.TABLES));
    // F_FILE, F_DIRECTORY, F_CUSTOM and F_TAR are the format arguments that the dump validator
    // reads to choose its path rule.
    ourGroups.add(new CliArgumentGroup<>(new CliArgumentUiType.ComboBox(), "Format",
                                         PgDumpCliArguments.F_FILE, CommonPgCliArguments.F_DIRECTORY, CommonPgCliArguments.F_CUSTOM, CommonPgCliArguments.F_TAR));
    // CLEAN, IF_EXISTS and DATA_ONLY share this group although the validator rejects some of their
    // combinations.
    ourGroups.add(new CliArgumentGroup<>(new CliArgumentUiType.CheckBox(), "CheckBoxes",
                                         CommonPgCliArguments.CLEAN, CommonPgCliArguments.CREATE, CommonPgCliArguments.IF_EXISTS, CommonPgCliArguments.DATA_ONLY));
    ourGroups.add(new CliArgumentGroup<>(new CliArgumentUiType.Path(), "Out Path", PgDumpCliArguments.PATH));
  }

  public static @NotNull CliArgumentGroup<?> @NotNull [] values() {
    // Copies into a new array on each call, so a caller cannot change ourGroups through the
    // result.
    return ContainerUtil.toArray(ourGroups, new CliArgumentGroup<?>[ourGroups.size()]);
  }
}
