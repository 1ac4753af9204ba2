// Stand-in for the host platform: ValueLookupManager (com.intellij.xdebugger.impl.evaluate.quick.common), value hints on hover.
package com.intellij.xdebugger.impl.evaluate.quick.common;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Key;

import org.jetbrains.annotations.NotNull;

public class ValueLookupManager {
  private static final Key<ValueLookupManager> KEY = Key.create("ValueLookupManager");
  private boolean myListening;

  @NotNull
  public static synchronized ValueLookupManager getInstance(@NotNull Project project) {
    // Kept in user data; the platform uses a project service.
    ValueLookupManager manager = project.getUserData(KEY);
    if (manager == null) {
      manager = new ValueLookupManager();
      project.putUserData(KEY, manager);
    }
    return manager;
  }

  /** Starts showing value hints for the mouse (there is no mouse here). */
  public void startListening() {
    myListening = true;
  }
}
