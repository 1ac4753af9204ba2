// Stand-in for the host platform: GlobalUndoableAction (com.intellij.openapi.command.undo).
package com.intellij.openapi.command.undo;

public abstract class GlobalUndoableAction implements com.intellij.openapi.command.undo.UndoableAction {
}
