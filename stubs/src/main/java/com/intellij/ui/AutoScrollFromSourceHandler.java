// Stand-in for the host platform: AutoScrollFromSourceHandler (com.intellij.ui), selects in a view what the editor shows.
package com.intellij.ui;

import com.intellij.openapi.Disposable;
import com.intellij.openapi.fileEditor.FileEditor;
import com.intellij.openapi.project.Project;

import javax.swing.JComponent;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class AutoScrollFromSourceHandler {
  protected final Project myProject;
  protected final JComponent myComponent;
  private final Disposable myParentDisposable;
  private boolean myInstalled;

  public AutoScrollFromSourceHandler(@NotNull Project project, @NotNull JComponent view, @Nullable Disposable parentDisposable) {
    myProject = project;
    myComponent = view;
    myParentDisposable = parentDisposable;
  }

  protected abstract boolean isAutoScrollEnabled();

  protected abstract void setAutoScrollEnabled(boolean enabled);

  protected abstract void selectElementFromEditor(@NotNull FileEditor editor);

  /**
   * Only sets a flag: unlike the platform's handler, no editor listener is added, so
   * selectElementFromEditor never runs.
   */
  public void install() {
    myInstalled = true;
  }

  public boolean isInstalled() {
    return myInstalled;
  }
}
