/*
 * Builds, once at class load, a fixed ordered list of three argument groups for a psql restore
 * form: a database label, a single-transaction checkbox and a dump path. The class cannot be
 * instantiated.
 */
package com.intellij.database.cli.restore.pg;

import com.intellij.database.cli.CliArgumentGroup;
import com.intellij.database.cli.CliArgumentUiType;
import com.intellij.database.cli.restore.CommonPostgresRestoreCliArguments;
import com.intellij.util.containers.ContainerUtil;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public class PsqlArgumentsGroup {

  private PsqlArgumentsGroup() {
  }

  private static final List<CliArgumentGroup<?>> ourGroups;

  static {
    ourGroups = ContainerUtil.newArrayList();
    ourGroups.add(new CliArgumentGroup<>(
      new CliArgumentUiType.SingleValueLabel(),
      "Database", PsqlCliArguments.DATABASE));
    ourGroups.add(new CliArgumentGroup<>(
      new CliArgumentUiType.CheckBox(),
      "Checkboxes", CommonPostgresRestoreCliArguments.SINGLE_TX));
    ourGroups.add(new CliArgumentGroup<>(
      new CliArgumentUiType.Path(),
      "Path to Dump", PsqlCliArguments.PATH));
  }

  public static CliArgumentGroup<?> @NotNull [] values() {
    // Returns a new array on each call, so callers cannot change the shared list through it.
    return ourGroups.toArray(new CliArgumentGroup[0]);
  }
}
