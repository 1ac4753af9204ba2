// Stand-in for the host platform: the notification bars a diff viewer shows above its contents.
package com.intellij.diff.tools.util;

import org.jetbrains.annotations.NotNull;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import java.awt.BorderLayout;

public class DiffNotifications {
  private DiffNotifications() { }

  @NotNull
  public static JComponent createEqualContents() {
    return createNotification("Contents are identical");
  }

  @NotNull
  public static JComponent createError() {
    return createNotification("Can not calculate diff");
  }

  @NotNull
  public static JComponent createNotification(@NotNull String text) {
    JPanel panel = new JPanel(new BorderLayout());
    panel.setBorder(BorderFactory.createEmptyBorder(3, 10, 3, 10));
    panel.add(new JLabel(text), BorderLayout.CENTER);
    return panel;
  }
}
