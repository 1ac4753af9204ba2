// Stand-in for the host platform: Shortcut, a way to invoke an action from the keyboard or mouse.
package com.intellij.openapi.actionSystem;

public abstract class Shortcut {
  public abstract boolean isKeyboard();
}
