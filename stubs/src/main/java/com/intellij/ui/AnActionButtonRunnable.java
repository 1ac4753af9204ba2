// Stand-in for the host platform: AnActionButtonRunnable, what a decorator toolbar button does.
package com.intellij.ui;

public interface AnActionButtonRunnable {
  void run(AnActionButton button);
}
