// Stand-in for the host platform: LaterInvocator, whether a modal dialog is open (never here).
package com.intellij.openapi.application.impl;

public class LaterInvocator {
  public static boolean isInModalContext() {
    return false;
  }
}
