/*
 * Builds, once at class load, the fixed list of mysqldump argument groups, each pairing a UI type
 * with a title and its arguments. values() returns them as an array in insertion order: statements
 * combo box, source label, checkboxes, then output path.
 */
package com.intellij.database.cli.dump.mysql;

import com.intellij.database.cli.CliArgumentGroup;
import com.intellij.database.cli.CliArgumentUiType;
import com.intellij.database.cli.argument.BooleanCliArgument;
import com.intellij.database.cli.argument.CliArgument;
import com.intellij.database.cli.argument.DefaultValueCliArgument;
import com.intellij.database.cli.argument.StringCliArgument;
import com.intellij.util.containers.ContainerUtil;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public class MysqldumpArgumentsGroup {
  /**
   * Private constructor, because only static members are used.
   */
  private MysqldumpArgumentsGroup() { }

  /**
   * Filled only by the static initializer below, so its insertion order is the order values()
   * returns.
   */
  private static final List<CliArgumentGroup<?>> ourGroups = ContainerUtil.newArrayList();

  static {
    // Both insert variants are offered in a single combo box.
    ourGroups.add(new CliArgumentGroup(new CliArgumentUiType.ComboBox(), "Statements",
                                       new DefaultValueCliArgument[]{MysqldumpCliArguments.INSERT, MysqldumpCliArguments.INSERT_WITH_COLUMNS}));
    // Databases and tables are shown in a multi-value label.
    ourGroups.add(new CliArgumentGroup(new CliArgumentUiType.MultiValueLabel(), "Source",
                                       new StringCliArgument[]{MysqldumpCliArguments.DATABASES, MysqldumpCliArguments.TABLES}));
    // The eight boolean flags are grouped under a single checkbox UI type.
    ourGroups.add(new CliArgumentGroup(new CliArgumentUiType.CheckBox(), "CheckBoxes",
                                       new BooleanCliArgument[]{
                                         MysqldumpCliArguments.EXTENDED_INSERTS,
                                         MysqldumpCliArguments.CREATE_OPTIONS,
                                         MysqldumpCliArguments.DROP_TABLE,
                                         MysqldumpCliArguments.LOCK_TABLES,
                                         MysqldumpCliArguments.DISABLE_KEYS,
                                         MysqldumpCliArguments.ADD_LOCKS,
                                         MysqldumpCliArguments.DELAYED_INSERTS,
                                         MysqldumpCliArguments.DROP_TRIGGER
                                       }));
    // The output path gets its own group with the path UI type.
    ourGroups.add(new CliArgumentGroup(new CliArgumentUiType.Path(), "Out Path",
                                       new StringCliArgument[]{MysqldumpCliArguments.PATH}));
  }

  public static @NotNull CliArgumentGroup<? extends CliArgument> @NotNull [] values() {
    // The array is sized to the list, so it is filled exactly. The raw array type is converted
    // unchecked to the generic return type.
    return ContainerUtil.toArray(ourGroups, new CliArgumentGroup[ourGroups.size()]);
  }
}
