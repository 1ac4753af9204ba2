// Stand-in for the host platform: ToggleToolbarAction (com.intellij.ide.actions).
package com.intellij.ide.actions;

public class ToggleToolbarAction {
}
