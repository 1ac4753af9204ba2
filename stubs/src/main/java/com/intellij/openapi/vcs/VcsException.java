// Stand-in for the host platform: VcsException (com.intellij.openapi.vcs), a version control failure.
package com.intellij.openapi.vcs;

public class VcsException extends Exception {
  public VcsException(String message) {
    super(message);
  }

  public VcsException(Throwable cause) {
    super(cause);
  }
}
