package com.intellij.javaee.oss.transport;

/**
 * A staging target that is a local path the remote server watches (e.g. a mounted share).
 */
public class WatchedTargetModel implements RemoteStagingTarget {
  /**
   * Null until set; the setter stores any path as given.
   */
  private String myWatchedLocalPath;

  public String getWatchedLocalPath() {
    return myWatchedLocalPath;
  }

  public void setWatchedLocalPath(String watchedLocalPath) {
    myWatchedLocalPath = watchedLocalPath;
  }
}
