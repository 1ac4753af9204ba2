// Stand-in for the host platform: PanelWithAnchor, a panel whose labels line up with those of others.
package com.intellij.ui;

import javax.swing.JComponent;

public interface PanelWithAnchor {
  JComponent getAnchor();

  void setAnchor(JComponent anchor);
}
