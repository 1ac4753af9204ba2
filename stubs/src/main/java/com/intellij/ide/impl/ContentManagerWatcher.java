// Stand-in for the host platform: keeps a tool window available while it has tabs.
package com.intellij.ide.impl;

import com.intellij.openapi.wm.ToolWindow;
import com.intellij.ui.content.ContentManager;

public class ContentManagerWatcher {
  /**
   * Does nothing here; the platform's watcher makes the tool window unavailable once its last tab
   * goes.
   */
  public ContentManagerWatcher(ToolWindow toolWindow, ContentManager contentManager) {
  }
}
