// Stand-in for the host platform: RefreshAction (com.intellij.ide.actions).
package com.intellij.ide.actions;

public abstract class RefreshAction extends com.intellij.openapi.actionSystem.AnAction {
}
