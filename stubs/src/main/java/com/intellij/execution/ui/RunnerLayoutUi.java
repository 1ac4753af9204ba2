// Stand-in for the host platform: RunnerLayoutUi (com.intellij.execution.ui).
package com.intellij.execution.ui;

public interface RunnerLayoutUi {
}
