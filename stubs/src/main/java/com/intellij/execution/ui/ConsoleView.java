// Stand-in for the host platform: ConsoleView (com.intellij.execution.ui).
package com.intellij.execution.ui;

public interface ConsoleView {
}
