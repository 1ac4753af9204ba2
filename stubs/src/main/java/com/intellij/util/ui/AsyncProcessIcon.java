// Stand-in for the host platform: AsyncProcessIcon, a "busy" indicator that runs while resumed.
package com.intellij.util.ui;

import java.awt.Dimension;
import java.awt.Graphics;
import javax.swing.JComponent;

public class AsyncProcessIcon extends JComponent implements com.intellij.openapi.Disposable {
  private final String myName;
  private boolean myRunning = true;

  public AsyncProcessIcon(String name) {
    myName = name;
    setPreferredSize(new Dimension(16, 16));
    setToolTipText(name);
  }

  public void suspend() {
    myRunning = false;
    repaint();
  }

  public void resume() {
    myRunning = true;
    repaint();
  }

  public boolean isRunning() { return myRunning; }

  @Override
  protected void paintComponent(Graphics g) {
    if (!myRunning) return;
    g.setColor(getForeground());
    // Draws one still circle while running, where the platform icon animates.
    g.drawOval(2, 2, getWidth() - 5, getHeight() - 5);
  }

  @Override
  public String toString() { return myName; }

  /** Stops the icon for good. */
  @Override
  public void dispose() {
    suspend();
  }
}
