// Stand-in for the host platform: Update (com.intellij.util.ui.update), a piece of work for a MergingUpdateQueue; updates with
// equal identities merge.
package com.intellij.util.ui.update;

import org.jetbrains.annotations.NotNull;

public abstract class Update implements Runnable {
  private final Object myIdentity;
  private final boolean myExecuteInWriteAction;

  public Update(@NotNull Object identity) {
    this(identity, false);
  }

  public Update(@NotNull Object identity, boolean executeInWriteAction) {
    myIdentity = identity;
    myExecuteInWriteAction = executeInWriteAction;
  }

  public boolean executeInWriteAction() {
    return myExecuteInWriteAction;
  }

  /** Whether this update makes the other one unneeded (it is dropped from the queue). */
  public boolean canEat(Update update) {
    return false;
  }

  @Override
  public boolean equals(Object obj) {
    return obj instanceof Update && ((Update)obj).myIdentity.equals(myIdentity);
  }

  @Override
  public int hashCode() {
    return myIdentity.hashCode();
  }
}
