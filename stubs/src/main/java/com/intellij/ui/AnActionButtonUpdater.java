// Stand-in for the host platform: AnActionButtonUpdater, decides whether a decorator toolbar button is enabled.
package com.intellij.ui;

import com.intellij.openapi.actionSystem.AnActionEvent;

public interface AnActionButtonUpdater {
  boolean isEnabled(AnActionEvent e);
}
