// Stand-in for the host platform: TextConsoleBuilderFactory (com.intellij.execution.filters).
package com.intellij.execution.filters;

public class TextConsoleBuilderFactory {
  private static final TextConsoleBuilderFactory INSTANCE = new TextConsoleBuilderFactory();

  public static TextConsoleBuilderFactory getInstance() {
    return INSTANCE;
  }

  /** A builder of plain text consoles of the project. */
  public TextConsoleBuilder createBuilder(@org.jetbrains.annotations.NotNull com.intellij.openapi.project.Project project) {
    return new TextConsoleBuilder() {
      @org.jetbrains.annotations.NotNull
      @Override
      public com.intellij.execution.ui.ConsoleView getConsole() {
        return new com.intellij.execution.impl.ConsoleViewImpl(project, false);
      }
    };
  }
}
