// Stand-in for the host platform: GlobalUndoableAction, an undoable change not tied to one document.
package com.intellij.openapi.command.undo;

public abstract class GlobalUndoableAction implements UndoableAction {
  @Override
  public boolean isGlobal() { return true; }
}
