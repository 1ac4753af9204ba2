// Stand-in for the host platform: ConsoleHistoryController (com.intellij.execution.console).
package com.intellij.execution.console;

public class ConsoleHistoryController {
}
