// Stand-in for the host platform: PathReference, a path (such as a web resource path) a DOM value or reference names.
package com.intellij.openapi.paths;

import org.jetbrains.annotations.NotNull;

public class PathReference {
  private final String myPath;

  public PathReference(@NotNull String path) {
    myPath = path;
  }

  @NotNull
  public String getPath() {
    return myPath;
  }
}
