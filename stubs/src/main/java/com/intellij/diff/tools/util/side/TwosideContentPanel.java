// Stand-in for the host platform: the two contents of a two-sided viewer with the divider between them.
package com.intellij.diff.tools.util.side;

import com.intellij.diff.tools.util.DiffSplitter;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import javax.swing.JComponent;
import javax.swing.JPanel;
import java.awt.BorderLayout;

public class TwosideContentPanel extends JPanel {
  @NotNull private final DiffSplitter mySplitter;

  public TwosideContentPanel(@NotNull JComponent left, @NotNull JComponent right) {
    super(new BorderLayout());
    mySplitter = new DiffSplitter(left, right);
    add(mySplitter, BorderLayout.CENTER);
  }

  public void setPainter(@Nullable DiffSplitter.Painter painter) {
    mySplitter.setPainter(painter);
  }

  @Override
  public void repaint() {
    super.repaint();
    if (mySplitter != null) mySplitter.repaint();
  }
}
