// Stand-in for the host platform: DebuggerSession, a debugging session.
package com.intellij.debugger.impl;

public class DebuggerSession {

  /**
   * Always false here, unlike the platform's live session state.
   */
  public boolean isAttached() {
    return false;
  }

  public boolean isPaused() {
    return false;
  }
}
