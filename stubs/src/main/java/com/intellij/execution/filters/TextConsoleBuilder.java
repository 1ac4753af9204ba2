// Stand-in for the host platform: TextConsoleBuilder, makes a text console.
package com.intellij.execution.filters;

import com.intellij.execution.ui.ConsoleView;
import org.jetbrains.annotations.NotNull;

public abstract class TextConsoleBuilder {
  @NotNull
  public abstract ConsoleView getConsole();
}
