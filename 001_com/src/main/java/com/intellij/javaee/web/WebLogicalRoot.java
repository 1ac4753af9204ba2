package com.intellij.javaee.web;

import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.util.LogicalRoot;
import com.intellij.util.LogicalRootType;

import org.jetbrains.annotations.NotNull;

/**
 * A web root of a web facet as a logical root of its module: the directory, and the path it is deployed at.
 */
public class WebLogicalRoot implements LogicalRoot {
  /**
   * One type shared by all web logical roots.
   */
  public static final LogicalRootType<WebLogicalRoot> WEB_ROOT_TYPE = LogicalRootType.create("web root");

  private final WebRoot myWebRoot;

  /** The web root must have its directory (its file is not null). */
  public WebLogicalRoot(@NotNull WebRoot webRoot) {
    myWebRoot = webRoot;
  }

  @NotNull
  public WebRoot getWebRoot() {
    return myWebRoot;
  }

  @NotNull
  public VirtualFile getVirtualFile() {
    // Relies on the constructor's rule that the web root has its directory.
    return myWebRoot.getFile();
  }

  @NotNull
  public LogicalRootType getType() {
    return WEB_ROOT_TYPE;
  }

  @Override
  public String toString() {
    // Printed as path -> directory URL, the reverse order of WebRoot.toString.
    return myWebRoot.getRelativePath() + " -> " + myWebRoot.getDirectoryUrl();
  }
}
