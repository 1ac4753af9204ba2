// Stand-in for the host platform: ShowFilePathAction (com.intellij.ide.actions).
package com.intellij.ide.actions;

public class ShowFilePathAction {
}
