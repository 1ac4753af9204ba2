// Stand-in for the host platform: FileStatusManager (com.intellij.openapi.vcs), the version control status of a project's
// files; here it only tells its listeners that statuses changed.
package com.intellij.openapi.vcs;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Key;
import org.jetbrains.annotations.NotNull;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class FileStatusManager {
  private static final Key<FileStatusManager> KEY = Key.create("FileStatusManager");
  private final List<Runnable> myListeners = new CopyOnWriteArrayList<>();

  @NotNull
  public static synchronized FileStatusManager getInstance(@NotNull Project project) {
    FileStatusManager manager = project.getUserData(KEY);
    if (manager == null) {
      manager = new FileStatusManager();
      project.putUserData(KEY, manager);
    }
    return manager;
  }

  /** Runs the listener whenever statuses change. */
  public void addFileStatusListener(@NotNull Runnable listener) {
    // The platform's method takes a FileStatusListener, not a Runnable.
    myListeners.add(listener);
  }

  public void fileStatusesChanged() {
    for (Runnable listener : myListeners) listener.run();
  }
}
