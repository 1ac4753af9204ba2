// Stand-in for the host platform: LinkListener, hears clicks on a LinkLabel.
package com.intellij.ui.components.labels;

public interface LinkListener<T> {
  void linkSelected(LinkLabel source, T linkData);
}
