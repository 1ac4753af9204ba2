// Stand-in for the host platform: UndoableAction, a change that can be undone and redone.
package com.intellij.openapi.command.undo;

public interface UndoableAction {
  void undo() throws UnexpectedUndoException;

  void redo() throws UnexpectedUndoException;

  default DocumentReference[] getAffectedDocuments() { return null; }

  default boolean isGlobal() { return false; }
}
