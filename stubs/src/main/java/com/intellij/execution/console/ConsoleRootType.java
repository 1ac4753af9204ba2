// Stand-in for the host platform: ConsoleRootType (com.intellij.execution.console).
package com.intellij.execution.console;

public abstract class ConsoleRootType {
}
