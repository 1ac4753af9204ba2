// Stand-in for the host platform: UndoManager, keeps the undo and redo stacks of a project.
package com.intellij.openapi.command.undo;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Key;
import java.util.ArrayDeque;
import java.util.Deque;

/**
 * Unlike the platform's, the stub keeps one undo stack and one redo stack per project and ignores
 * which documents an action affects. A nonundoable change clears both stacks whatever document it
 * names, and a failed undo or redo surfaces as IllegalStateException.
 */
public class UndoManager {
  private static final Key<UndoManager> KEY = Key.create("UndoManager");
  private static final UndoManager GLOBAL = new UndoManager();
  private final Deque<UndoableAction> myUndoStack = new ArrayDeque<>();
  private final Deque<UndoableAction> myRedoStack = new ArrayDeque<>();

  public static UndoManager getGlobalInstance() { return GLOBAL; }

  public static UndoManager getInstance(Project project) {
    if (project == null) return GLOBAL;
    synchronized (KEY) {
      UndoManager m = project.getUserData(KEY);
      if (m == null) project.putUserData(KEY, m = new UndoManager());
      return m;
    }
  }

  public synchronized void undoableActionPerformed(UndoableAction action) {
    myUndoStack.push(action);
    myRedoStack.clear();
  }

  /** A change that cannot be undone: earlier actions can no longer be undone either. */
  public synchronized void nonundoableActionPerformed(DocumentReference ref, boolean isGlobal) {
    myUndoStack.clear();
    myRedoStack.clear();
  }

  public synchronized boolean isUndoAvailable() { return !myUndoStack.isEmpty(); }

  public synchronized boolean isRedoAvailable() { return !myRedoStack.isEmpty(); }

  public void undo() {
    UndoableAction action;
    synchronized (this) {
      action = myUndoStack.poll();
      if (action == null) return;
      myRedoStack.push(action);
    }
    try {
      action.undo();
    }
    catch (UnexpectedUndoException e) {
      throw new IllegalStateException(e);
    }
  }

  public void redo() {
    UndoableAction action;
    synchronized (this) {
      action = myRedoStack.poll();
      if (action == null) return;
      myUndoStack.push(action);
    }
    try {
      action.redo();
    }
    catch (UnexpectedUndoException e) {
      throw new IllegalStateException(e);
    }
  }
}
