// Stand-in for the host platform: the panel of a diff viewer: notifications above its content.
package com.intellij.diff.tools.util;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import javax.swing.BoxLayout;
import javax.swing.JComponent;
import javax.swing.JPanel;
import java.awt.BorderLayout;

public class SimpleDiffPanel extends JPanel {
  private final JPanel myNotifications = new JPanel();

  private final JPanel myTop = new JPanel(new BorderLayout());

  public SimpleDiffPanel(@NotNull JComponent content) {
    super(new BorderLayout());
    myNotifications.setLayout(new BoxLayout(myNotifications, BoxLayout.Y_AXIS));
    myTop.add(myNotifications, BorderLayout.SOUTH);
    add(myTop, BorderLayout.NORTH);
    add(content, BorderLayout.CENTER);
  }

  /** The viewer's toolbar, above the notifications. */
  public void setToolbar(@Nullable JComponent toolbar) {
    if (toolbar != null) myTop.add(toolbar, BorderLayout.NORTH);
  }

  public void setStatusPanel(@Nullable JComponent statusPanel) {
    if (statusPanel != null) add(statusPanel, BorderLayout.SOUTH);
  }

  public void addNotification(@NotNull JComponent notification) {
    myNotifications.add(notification);
    myNotifications.revalidate();
    myNotifications.repaint();
  }

  public void resetNotifications() {
    myNotifications.removeAll();
    myNotifications.revalidate();
    myNotifications.repaint();
  }
}
