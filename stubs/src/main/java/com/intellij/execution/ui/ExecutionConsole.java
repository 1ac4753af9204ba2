// Stand-in for the host platform: ExecutionConsole, what a run tab shows of a running process.
package com.intellij.execution.ui;

import com.intellij.openapi.Disposable;

import javax.swing.JComponent;

public interface ExecutionConsole extends Disposable {
  JComponent getComponent();
}
