// Stand-in for the host platform: TextPanel, a panel holding a text field a DOM control binds to.
package com.intellij.util.xml.ui;

import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.text.JTextComponent;
import java.awt.BorderLayout;

public class TextPanel extends JPanel {
  private final JTextComponent myText;

  public TextPanel() {
    this(new JTextField());
  }

  protected TextPanel(JTextComponent text) {
    super(new BorderLayout());
    myText = text;
    add(text, BorderLayout.CENTER);
  }

  public JTextComponent getTextComponent() {
    return myText;
  }
}
