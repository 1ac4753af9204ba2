/*
 * Builds the fixed argument groups for the MySQL restore dialog once, when the class loads. One
 * group is a multi-value label holding the database argument, and the other is a path group
 * holding the path argument.
 */
package com.intellij.database.cli.restore.mysql;

import com.intellij.database.cli.CliArgumentGroup;
import com.intellij.database.cli.CliArgumentUiType;
import com.intellij.database.cli.argument.CliArgument;
import com.intellij.database.cli.argument.StringCliArgument;
import com.intellij.util.containers.ContainerUtil;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public class MysqlArgumentsGroup {
  private MysqlArgumentsGroup() {
  }

  /**
   * Filled only by the static initializer below, so values() always sees the same two groups in
   * this order.
   */
  private static final List<CliArgumentGroup<?>> ourGroups = ContainerUtil.newArrayList();

  static {
    ourGroups.add(new CliArgumentGroup<>(new CliArgumentUiType.MultiValueLabel(),
                                         "Source",
                                         new StringCliArgument[]{MysqlCliArguments.DATABASE}));
    ourGroups.add(new CliArgumentGroup<>(new CliArgumentUiType.Path(),
                                         "Out Path",
                                         new StringCliArgument[]{MysqlCliArguments.PATH}));
  }

  /**
   * Copies the list into a newly allocated array on each call, so callers cannot change the shared
   * list through the result.
   */
  public static CliArgumentGroup<? extends CliArgument> @NotNull [] values() {
    return ContainerUtil.toArray(ourGroups, new CliArgumentGroup<?>[ourGroups.size()]);
  }
}
