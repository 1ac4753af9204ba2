// Stand-in for the host platform: OnePixelSplitter, a splitter with a one-pixel divider.
package com.intellij.ui;

public class OnePixelSplitter extends JBSplitter {
  public OnePixelSplitter() { this(false); }

  public OnePixelSplitter(boolean vertical) { this(vertical, .5f); }

  public OnePixelSplitter(boolean vertical, float proportion) {
    super(vertical, proportion);
    setDividerWidth(1);
  }
}
