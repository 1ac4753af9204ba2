// Stand-in for the host platform: MultiLineTextPanel, a panel holding a text area a DOM control binds to.
package com.intellij.util.xml.ui;

import javax.swing.JTextArea;

public class MultiLineTextPanel extends TextPanel {
  public MultiLineTextPanel() {
    super(new JTextArea());
  }
}
