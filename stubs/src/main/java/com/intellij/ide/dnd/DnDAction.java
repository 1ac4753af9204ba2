// Stand-in for the host platform: DnDAction (com.intellij.ide.dnd).
package com.intellij.ide.dnd;

public enum DnDAction {
}
