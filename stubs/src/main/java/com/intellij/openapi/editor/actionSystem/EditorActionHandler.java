// Stand-in for the host platform: what an editor action (Enter, Backspace...) does to an editor.
package com.intellij.openapi.editor.actionSystem;

import com.intellij.openapi.actionSystem.DataContext;
import com.intellij.openapi.editor.Caret;
import com.intellij.openapi.editor.Editor;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class EditorActionHandler {
  public final void execute(@NotNull Editor editor, DataContext dataContext) {
    execute(editor, null, dataContext);
  }

  public final void execute(@NotNull Editor editor, @Nullable Caret contextCaret, DataContext dataContext) {
    doExecute(editor, contextCaret, dataContext);
  }

  /** Does the action; handlers override this or the form without a caret. */
  protected void doExecute(@NotNull Editor editor, @Nullable Caret caret, DataContext dataContext) {
    doExecute(editor, dataContext);
  }

  protected void doExecute(@NotNull Editor editor, DataContext dataContext) {
    throw new AbstractMethodError("doExecute is not implemented in " + getClass().getName());
  }

  public final boolean isEnabled(@NotNull Editor editor, @Nullable Caret caret, DataContext dataContext) {
    // The stand-in editors have one caret, with no object of its own: a null caret stands for it.
    return isEnabledForCaret(editor, caret != null ? caret : new Caret() { }, dataContext);
  }

  protected boolean isEnabledForCaret(@NotNull Editor editor, @NotNull Caret caret, DataContext dataContext) {
    return true;
  }
}
