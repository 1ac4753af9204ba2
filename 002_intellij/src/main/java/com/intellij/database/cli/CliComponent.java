package com.intellij.database.cli;

import com.intellij.database.cli.argument.CliArgument;
import com.intellij.database.psi.DbElement;
import com.intellij.util.Consumer;
import com.intellij.util.containers.ContainerUtil;

import java.util.Collection;
import java.util.List;

import javax.swing.JComponent;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A dialog control bound to a part of the command line: it reads its state from the lexemes it
 * owns and writes that part back when the user changes it.
 */
public abstract class CliComponent {
  /**
   * Copy-on-write list: listeners may be added while fireComponentChanged runs, and that loop sees
   * the list as it was when it began.
   */
  private final List<Consumer<? super CliComponent>> myListeners = ContainerUtil.createLockFreeCopyOnWriteList();

  public abstract @NotNull JComponent getComponent();

  /**
   * Text shown before the control; null for controls that carry their own text.
   */
  public @Nullable String getLabel() {
    return null;
  }

  public abstract @NotNull String getName();

  /**
   * The argument currently represented by the control.
   */
  public abstract @NotNull CliArgument getArgument();

  /**
   * The command-line text for the current state; empty when the control adds nothing.
   */
  public abstract @NotNull String getFullArgument(@NotNull CliContextDescriptor cd);

  /**
   * Receives the current and next lexemes, so a control can claim an option together with a value
   * written as the following word.
   */
  public abstract boolean isMyLexeme(@NotNull String text, @NotNull CliLexeme current, @NotNull CliLexeme next, @NotNull CliContextDescriptor cd);

  /**
   * Takes the state from a lexeme for which isMyLexeme returned true.
   */
  public abstract void changeState(@NotNull String text, @NotNull CliLexeme current, @NotNull CliLexeme next, @NotNull CliContextDescriptor cd);

  /**
   * Takes the state for a command line that holds no lexeme of this control.
   */
  public abstract void reset(@NotNull CliContextDescriptor cd);

  /**
   * Sets the control up for the selected elements when the dialog opens; returns true when its
   * part of the command line has to be written.
   */
  public boolean configure(@NotNull Collection<DbElement> elements, @NotNull CliContextDescriptor cd) {
    // False by default: the control keeps its state, and its part of the command line is not
    // rewritten when the dialog opens.
    return false;
  }

  /**
   * Hideable controls go to the collapsible part of the dialog.
   */
  public boolean isHideable() {
    return true;
  }

  public boolean isAppendInTheEnd(@NotNull CliContextDescriptor cd) {
    // The argument shown at the moment decides placement, so the answer can change when the
    // control switches arguments.
    return getArgument().isAppendInTheEnd(cd);
  }

  public void addListener(@NotNull Consumer<? super CliComponent> listener) {
    myListeners.add(listener);
  }

  /**
   * Listeners run on the calling thread, in the order they were added.
   */
  protected void fireComponentChanged() {
    for (Consumer<? super CliComponent> listener : myListeners) {
      listener.consume(this);
    }
  }
}
