// Stand-in for the host platform: LanguageConsoleImpl (com.intellij.execution.console).
package com.intellij.execution.console;

public class LanguageConsoleImpl extends com.intellij.execution.impl.ConsoleViewImpl implements com.intellij.execution.console.LanguageConsoleView {
}
