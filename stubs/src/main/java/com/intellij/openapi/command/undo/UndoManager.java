// Stand-in for the host platform: UndoManager (com.intellij.openapi.command.undo).
package com.intellij.openapi.command.undo;

public abstract class UndoManager {
}
