// Stand-in for the host platform: a held lock (a read action begun with ReadAction.start()), released by finish().
package com.intellij.openapi.application;

public class AccessToken {
  /**
   * Releases no lock here.
   */
  public void finish() {
  }
}
