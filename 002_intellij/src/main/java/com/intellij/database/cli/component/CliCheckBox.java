package com.intellij.database.cli.component;

import com.intellij.database.cli.CliContextDescriptor;
import com.intellij.database.cli.CliLexeme;
import com.intellij.database.cli.argument.BooleanCliArgument;
import com.intellij.database.psi.DbElement;
import com.intellij.ui.components.JBCheckBox;

import java.util.Collection;

import javax.swing.JComponent;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** This component represents a flag; the check box carries the name of the argument itself */
public class CliCheckBox extends ArgumentComponent<BooleanCliArgument> {
  private final JBCheckBox myCheckBox;

  public CliCheckBox(@NotNull BooleanCliArgument argument) {
    super(argument);
    // The box starts in the argument's default state, so a fresh dialog shows flags that are on by
    // default as checked.
    myCheckBox = new JBCheckBox(argument.getUiName(), argument.isOnByDefault());
    // This fires on every toggle, from the user or from changeState, reset and configure, whenever
    // the state really changes.
    myCheckBox.addItemListener(e -> fireComponentChanged());
  }

  @Override
  public @NotNull JComponent getComponent() {
    return myCheckBox;
  }

  @Override
  public @Nullable String getLabel() {
    // The check box text already carries the argument name, so a separate label would show it
    // twice.
    return null;
  }

  @Override
  public @NotNull String getFullArgument(@NotNull CliContextDescriptor cd) {
    return myCheckBox.isSelected() ? getArgument().getCommandLineArgument(cd) : getArgument().getTurnedOffArgument();
  }

  @Override
  public void changeState(@NotNull String text, @NotNull CliLexeme current, @NotNull CliLexeme next, @NotNull CliContextDescriptor cd) {
    // The state comes from the whole context descriptor. The text and lexemes passed in are not
    // used.
    setSelected(getArgument().getCurrentState(cd));
  }

  @Override
  public void reset(@NotNull CliContextDescriptor cd) {
    setSelected(getArgument().getStateForReset(cd));
  }

  /**
   * A flag that is on by default is turned on when the command line does not mention it at all.
   */
  @Override
  public boolean configure(@NotNull Collection<DbElement> elements, @NotNull CliContextDescriptor cd) {
    // This acts only for an on-by-default flag that is unchecked and absent from the command line
    // in every spelling. It returns true only when it changed the box.
    if (!getArgument().isOnByDefault() || myCheckBox.isSelected() || cd.contains(getArgument().getArguments())) return false;
    myCheckBox.setSelected(true);
    return true;
  }

  private void setSelected(boolean selected) {
    // Setting the same state again would fire no event anyway; skipping keeps it explicit.
    if (myCheckBox.isSelected() != selected) myCheckBox.setSelected(selected);
  }
}
