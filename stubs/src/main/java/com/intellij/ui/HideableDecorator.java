// Stand-in for the host platform: HideableDecorator (com.intellij.ui). Puts a clickable title bar at the top
// of the panel; clicking it shows or hides the content below.
package com.intellij.ui;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPanel;
import java.awt.BorderLayout;

public class HideableDecorator {
  private final JPanel myPanel;
  private final String myTitle;
  private final JButton myTitleButton;
  private JComponent myContent;
  private boolean myOn;

  public HideableDecorator(@NotNull JPanel panel, @NotNull String title, boolean adjustWindow) {
    this(panel, title, adjustWindow, null);
  }

  /**
   * The adjustWindow flag is ignored in this stub, unlike the platform, where true resizes the
   * window when the content is shown or hidden.
   */
  public HideableDecorator(@NotNull JPanel panel, @NotNull String title, boolean adjustWindow, @Nullable JComponent northEastComponent) {
    myPanel = panel;
    myTitle = title.replace("&", "");
    myTitleButton = new JButton();
    myTitleButton.setBorderPainted(false);
    myTitleButton.setContentAreaFilled(false);
    myTitleButton.setHorizontalAlignment(JButton.LEFT);
    myTitleButton.addActionListener(e -> {
      if (myOn) off();
      else on();
    });
    JPanel north = new JPanel(new BorderLayout());
    north.add(myTitleButton, BorderLayout.CENTER);
    if (northEastComponent != null) north.add(northEastComponent, BorderLayout.EAST);
    myPanel.add(north, BorderLayout.NORTH);
    updateTitle();
  }

  public void setContentComponent(@Nullable JComponent content) {
    if (myContent != null) myPanel.remove(myContent);
    myContent = content;
    if (content != null) {
      content.setVisible(myOn);
      myPanel.add(content, BorderLayout.CENTER);
    }
  }

  public void setOn(boolean on) {
    if (on) on();
    else off();
  }

  public boolean isExpanded() {
    return myOn;
  }

  protected void on() {
    myOn = true;
    update();
  }

  protected void off() {
    myOn = false;
    update();
  }

  private void update() {
    if (myContent != null) myContent.setVisible(myOn);
    updateTitle();
    myPanel.revalidate();
    myPanel.repaint();
  }

  private void updateTitle() {
    myTitleButton.setText((myOn ? "\u25BE " : "\u25B8 ") + myTitle);
  }
}
