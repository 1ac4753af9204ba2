package com.intellij.database.cli;

import com.intellij.database.cli.argument.BooleanCliArgument;
import com.intellij.database.cli.argument.CliArgument;
import com.intellij.database.cli.argument.DefaultValueCliArgument;
import com.intellij.database.cli.argument.StringCliArgument;
import com.intellij.database.cli.component.CliCheckBox;
import com.intellij.database.cli.component.CliComboBox;
import com.intellij.database.cli.component.CliMultiParametersUneditableTextField;
import com.intellij.database.cli.component.CliPathTextField;
import com.intellij.database.cli.component.CliSingleParameterUneditableTextField;
import com.intellij.util.containers.ContainerUtil;

import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * The kind of control a group of arguments is shown with.
 */
public interface CliArgumentUiType<T extends CliArgument> {
  /**
   * Every call builds new controls; none are cached between calls.
   */
  @NotNull List<CliComponent> createComponents(@NotNull CliArgumentGroup<T> group);

  /**
   * One combo box choosing among all arguments of the group.
   */
  class ComboBox implements CliArgumentUiType<DefaultValueCliArgument> {
    @Override
    public @NotNull List<CliComponent> createComponents(@NotNull CliArgumentGroup<DefaultValueCliArgument> group) {
      // A single control for the whole group. The combo box picks one argument among the group's,
      // so the choices exclude each other.
      return ContainerUtil.<CliComponent>list(new CliComboBox(group));
    }
  }

  /**
   * A check box per argument.
   */
  class CheckBox implements CliArgumentUiType<BooleanCliArgument> {
    @Override
    public @NotNull List<CliComponent> createComponents(@NotNull CliArgumentGroup<BooleanCliArgument> group) {
      // The constructor reference builds one check box from each argument of the group.
      return DbCliUtil.createComponents(group, CliCheckBox::new);
    }
  }

  /**
   * A read-only field per argument showing one value.
   */
  class SingleValueLabel implements CliArgumentUiType<StringCliArgument> {
    @Override
    public @NotNull List<CliComponent> createComponents(@NotNull CliArgumentGroup<StringCliArgument> group) {
      // Both label types take string arguments. They differ only in showing one value or all
      // values.
      return DbCliUtil.createComponents(group, CliSingleParameterUneditableTextField::new);
    }
  }

  /**
   * A read-only field per argument showing all its values.
   */
  class MultiValueLabel implements CliArgumentUiType<StringCliArgument> {
    @Override
    public @NotNull List<CliComponent> createComponents(@NotNull CliArgumentGroup<StringCliArgument> group) {
      return DbCliUtil.createComponents(group, CliMultiParametersUneditableTextField::new);
    }
  }

  /**
   * A path field with a browse button per argument.
   */
  class Path implements CliArgumentUiType<StringCliArgument> {
    @Override
    public @NotNull List<CliComponent> createComponents(@NotNull CliArgumentGroup<StringCliArgument> group) {
      // Same per-argument pattern as the labels, with an editable path control instead.
      return DbCliUtil.createComponents(group, CliPathTextField::new);
    }
  }
}
