// Stand-in for the host platform: what an editor action (Enter, Backspace...) does to an editor.
package com.intellij.openapi.editor.actionSystem;

import com.intellij.openapi.actionSystem.DataContext;
import com.intellij.openapi.editor.Editor;
import org.jetbrains.annotations.NotNull;

public abstract class EditorActionHandler {
  public final void execute(@NotNull Editor editor, DataContext dataContext) {
    doExecute(editor, dataContext);
  }

  protected abstract void doExecute(@NotNull Editor editor, DataContext dataContext);
}
