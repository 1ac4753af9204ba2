// Stand-in for the host platform: UndoableAction (com.intellij.openapi.command.undo).
package com.intellij.openapi.command.undo;

public interface UndoableAction {
}
