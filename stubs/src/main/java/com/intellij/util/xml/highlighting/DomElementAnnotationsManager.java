// Stand-in for the host platform: the cache of DOM problems. The stand-in computes problems on each run, so dropping
// the cache only counts.
package com.intellij.util.xml.highlighting;

import com.intellij.openapi.project.Project;
import org.jetbrains.annotations.NotNull;

public class DomElementAnnotationsManager {
  private static final com.intellij.openapi.util.Key<DomElementAnnotationsManager> KEY = com.intellij.openapi.util.Key.create("DomElementAnnotationsManager");
  private int myDrops;

  @NotNull
  public static DomElementAnnotationsManager getInstance(@NotNull Project project) {
    DomElementAnnotationsManager manager = project.getUserData(KEY);
    if (manager == null) {
      manager = new DomElementAnnotationsManager();
      project.putUserData(KEY, manager);
    }
    return manager;
  }

  public void dropAnnotationsCache() {
    myDrops++;
  }

  public int getDropCount() {
    return myDrops;
  }
}
