// Stand-in for the host platform: HideableTitledPanel, a titled panel whose content the title collapses and expands.
package com.intellij.ui;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPanel;
import java.awt.BorderLayout;

public class HideableTitledPanel extends JPanel {
  private final JButton myTitle;
  private final String myTitleText;
  private JComponent myContent;
  private boolean myOn;

  public HideableTitledPanel(String title) {
    this(title, true);
  }

  public HideableTitledPanel(String title, boolean on) {
    super(new BorderLayout());
    myTitleText = title;
    myTitle = new JButton();
    myTitle.setBorderPainted(false);
    myTitle.setContentAreaFilled(false);
    myTitle.setHorizontalAlignment(JButton.LEFT);
    myTitle.addActionListener(e -> setOn(!myOn));
    add(myTitle, BorderLayout.NORTH);
    setOn(on);
  }

  public void setContentComponent(JComponent content) {
    if (myContent != null) remove(myContent);
    myContent = content;
    if (content != null) {
      add(content, BorderLayout.CENTER);
      content.setVisible(myOn);
    }
    revalidate();
  }

  public void setOn(boolean on) {
    myOn = on;
    myTitle.setText((on ? "\u25BE " : "\u25B8 ") + myTitleText);
    if (myContent != null) myContent.setVisible(on);
    revalidate();
    repaint();
  }

  public boolean isExpanded() {
    return myOn;
  }

  public void setTitle(String title) {
    myTitle.setText((myOn ? "\u25BE " : "\u25B8 ") + title);
  }
}
