// Stand-in for the host platform: IconWithTextAction (com.intellij.openapi.roots.ui.configuration.actions).
package com.intellij.openapi.roots.ui.configuration.actions;

public abstract class IconWithTextAction extends com.intellij.openapi.actionSystem.AnAction {
}
