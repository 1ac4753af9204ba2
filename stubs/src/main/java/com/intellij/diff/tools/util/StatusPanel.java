// Stand-in for the host platform: the status line of a diff viewer; shows a message while the diff is computed.
package com.intellij.diff.tools.util;

import javax.swing.JLabel;
import javax.swing.JPanel;
import java.awt.BorderLayout;

public class StatusPanel extends JPanel {
  private final JLabel myLabel = new JLabel();

  public StatusPanel() {
    super(new BorderLayout());
    add(myLabel, BorderLayout.CENTER);
  }

  public void setBusy(boolean busy) {
    myLabel.setText(busy ? "Loading..." : "");
  }
}
