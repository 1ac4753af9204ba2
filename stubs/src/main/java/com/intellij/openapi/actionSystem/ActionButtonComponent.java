// Stand-in for the host platform: ActionButtonComponent (com.intellij.openapi.actionSystem).
package com.intellij.openapi.actionSystem;

public interface ActionButtonComponent {
  int NORMAL = 0;
  int POPPED = 1;
  int PUSHED = -1;
}
