// Stand-in for the host platform: LanguageConsoleView (com.intellij.execution.console).
package com.intellij.execution.console;

public interface LanguageConsoleView extends com.intellij.execution.ui.ConsoleView {
}
