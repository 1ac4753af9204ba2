// Stand-in for the host platform: PathsList, an ordered class path without duplicates.
package com.intellij.util;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class PathsList {
  private final List<String> myPaths = new ArrayList<>();

  /**
   * Unlike the platform, this stub keeps a string holding File.pathSeparator as one entry and does
   * not split it.
   */
  public void add(String path) {
    if (path != null && !path.isEmpty() && !myPaths.contains(path)) myPaths.add(path);
  }

  public void addFirst(String path) {
    if (path == null || path.isEmpty()) return;
    myPaths.remove(path);
    myPaths.add(0, path);
  }

  public List<String> getPathList() { return Collections.unmodifiableList(myPaths); }

  public String getPathsString() { return String.join(File.pathSeparator, myPaths); }

  @Override
  public String toString() { return getPathsString(); }
}
