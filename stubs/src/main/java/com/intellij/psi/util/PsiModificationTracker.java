// Stand-in for the host platform: modification counters that cached values depend on.
package com.intellij.psi.util;

import com.intellij.openapi.util.ModificationTracker;
import com.intellij.openapi.util.SimpleModificationTracker;

public interface PsiModificationTracker extends ModificationTracker {
  /** Counts every change of any PSI. */
  SimpleModificationTracker MODIFICATION_COUNT = new SimpleModificationTracker();
  /** Counts the changes outside code blocks (structural changes). */
  SimpleModificationTracker OUT_OF_CODE_BLOCK_MODIFICATION_COUNT = new SimpleModificationTracker();
  /** Counts the changes of Java declarations. */
  SimpleModificationTracker JAVA_STRUCTURE_MODIFICATION_COUNT = new SimpleModificationTracker();
  /** Told when the modification counts change. */
  com.intellij.util.messages.Topic<Listener> TOPIC = new com.intellij.util.messages.Topic<>("modification tracker", Listener.class);

  interface Listener {
    void modificationCountChanged();
  }

  /** The counter of structural changes (outside code blocks). */
  default ModificationTracker getOutOfCodeBlockModificationTracker() {
    return OUT_OF_CODE_BLOCK_MODIFICATION_COUNT;
  }
}
