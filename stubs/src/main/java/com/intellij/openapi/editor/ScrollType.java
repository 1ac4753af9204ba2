// Stand-in for the host platform: how an editor scrolls to make a position visible.
package com.intellij.openapi.editor;

public enum ScrollType {
  RELATIVE, CENTER, MAKE_VISIBLE, CENTER_UP, CENTER_DOWN
}
