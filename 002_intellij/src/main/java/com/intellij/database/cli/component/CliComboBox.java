/*
 * Shows the arguments of one group as a combo box and keeps exactly one of them selected. The
 * initial and reset selection is the first on-by-default argument, or the first argument when none
 * is on by default. While a command line is parsed, isMyLexeme tells whether a lexeme matches any
 * argument of the group, and changeState selects the matching one. getFullArgument then renders
 * the selected argument for the context descriptor. Every selection change notifies listeners
 * through fireComponentChanged.
 */
package com.intellij.database.cli.component;

import com.intellij.database.cli.CliArgumentGroup;
import com.intellij.database.cli.CliComponent;
import com.intellij.database.cli.CliContextDescriptor;
import com.intellij.database.cli.CliLexeme;
import com.intellij.database.cli.DbCliUtil;
import com.intellij.database.cli.argument.CliArgument;
import com.intellij.database.cli.argument.DefaultValueCliArgument;
import com.intellij.openapi.ui.ComboBox;
import com.intellij.ui.ListCellRendererWrapper;
import com.intellij.util.ArrayUtil;
import com.intellij.util.ObjectUtils;
import com.intellij.util.containers.ContainerUtil;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JComponent;
import javax.swing.JList;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** This component represents several variants of arguments, the first one which on-by-default is selected */
public class CliComboBox extends CliComponent {
  private final CliArgumentGroup<DefaultValueCliArgument> myGroup;
  private final ComboBox<CliArgument> myCombo;

  public CliComboBox(@NotNull CliArgumentGroup<DefaultValueCliArgument> group) {
    myGroup = group;
    // An empty group is rejected here because getFirst and getDefault rely on at least one
    // argument existing.
    if (myGroup.getArguments().length == 0) throw new IllegalArgumentException("Empty argument group");
    myCombo = new ComboBox<CliArgument>(new DefaultComboBoxModel<CliArgument>(myGroup.getArguments()));
    myCombo.setRenderer(new DumpComboRenderer());
    // The listener is attached before the initial selection below, so choosing the default also
    // notifies listeners when it differs from the model's current item.
    myCombo.addItemListener(e -> fireComponentChanged());
    myCombo.setSelectedItem(getDefault());
  }

  @NotNull
  @Override
  public JComponent getComponent() {
    return myCombo;
  }

  @Nullable
  @Override
  public String getLabel() {
    return myGroup.getUiName();
  }

  @NotNull
  @Override
  public DefaultValueCliArgument getArgument() {
    // The cast holds because the model is filled only from the group's DefaultValueCliArgument
    // array.
    return (DefaultValueCliArgument)myCombo.getSelectedItem();
  }

  @NotNull
  @Override
  public String getFullArgument(@NotNull CliContextDescriptor cd) {
    return getArgument().getCommandLineArgument(cd);
  }

  @Override
  public boolean isMyLexeme(@NotNull String text, @NotNull CliLexeme current, @NotNull CliLexeme next, @NotNull CliContextDescriptor cd) {
    return !ContainerUtil.filter(myGroup.getArguments(), DbCliUtil.argumentFinder(text, current, next, cd)).isEmpty();
  }

  @Override
  public void changeState(@NotNull String text, @NotNull CliLexeme current, @NotNull CliLexeme next, @NotNull CliContextDescriptor cd) {
    CliArgument arg = ContainerUtil.find(myGroup.getArguments(), DbCliUtil.argumentFinder(text, current, next, cd));
    // An unmatched lexeme selects the first argument, not the on-by-default one that reset uses.
    myCombo.setSelectedItem(arg == null ? getFirst() : arg);
  }

  @Override
  public void reset(@NotNull CliContextDescriptor cd) {
    myCombo.setSelectedItem(getDefault());
  }

  @NotNull
  public CliArgument getDefault() {
    // For arguments [A, B on, C on] this returns B; with none on by default it falls back to A.
    CliArgument arg = ContainerUtil.find(myGroup.getArguments(), DefaultValueCliArgument::isOnByDefault);
    return arg == null ? getFirst() : arg;
  }

  @NotNull
  private CliArgument getFirst() {
    return ObjectUtils.assertNotNull(ArrayUtil.getFirstElement(myGroup.getArguments()));
  }

  @NotNull
  @Override
  public String getName() {
    return myGroup.getUiName();
  }

  private static class DumpComboRenderer extends ListCellRendererWrapper<CliArgument> {
    @Override
    public void customize(JList list, CliArgument value, int index, boolean selected, boolean hasFocus) {
      if (value != null) {
        setText(value.getUiName());
      }
    }
  }
}
