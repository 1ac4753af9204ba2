// Stand-in for the host platform: ActionToolbarPosition, where a decorator puts its toolbar.
package com.intellij.openapi.actionSystem;

public enum ActionToolbarPosition {
  TOP, BOTTOM, LEFT, RIGHT
}
