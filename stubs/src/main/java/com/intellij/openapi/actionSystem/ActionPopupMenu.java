// Stand-in for the host platform: ActionPopupMenu, a popup menu made from an action group.
package com.intellij.openapi.actionSystem;

import javax.swing.JPopupMenu;

public interface ActionPopupMenu {
  JPopupMenu getComponent();
}
