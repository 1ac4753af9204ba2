// Stand-in for the host platform: DnDAction, what a drag-and-drop does.
package com.intellij.ide.dnd;

public enum DnDAction {
  ADD, COPY, MOVE, LINK
}
