// Stand-in for the host platform: PathsList (com.intellij.util).
package com.intellij.util;

public class PathsList {
  private final java.util.List<String> myPaths = new java.util.ArrayList<>();

  public void add(String path) {
    if (path != null && !myPaths.contains(path)) myPaths.add(path);
  }

  public java.util.List<String> getPathList() {
    return java.util.Collections.unmodifiableList(myPaths);
  }

  public String getPathsString() {
    return String.join(java.io.File.pathSeparator, myPaths);
  }
}
