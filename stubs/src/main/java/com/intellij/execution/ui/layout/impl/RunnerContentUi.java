// Stand-in for the host platform: RunnerContentUi (com.intellij.execution.ui.layout.impl).
package com.intellij.execution.ui.layout.impl;

public class RunnerContentUi {
}
