// Stand-in for the host platform: listens to the tabs of a tool window.
package com.intellij.ui.content;

public interface ContentManagerListener {
  default void contentAdded(ContentManagerEvent event) {
  }

  default void contentRemoved(ContentManagerEvent event) {
  }

  default void selectionChanged(ContentManagerEvent event) {
  }
}
