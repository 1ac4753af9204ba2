// Stand-in for the host platform: ConsoleView, a text output area that programs print to.
package com.intellij.execution.ui;

import com.intellij.openapi.Disposable;
import com.intellij.openapi.actionSystem.AnAction;
import javax.swing.JComponent;

public interface ConsoleView extends ExecutionConsole, Disposable {
  void print(String text, ConsoleViewContentType contentType);

  void clear();

  void scrollTo(int offset);

  JComponent getComponent();

  default AnAction[] createConsoleActions() { return AnAction.EMPTY_ARRAY; }
}
