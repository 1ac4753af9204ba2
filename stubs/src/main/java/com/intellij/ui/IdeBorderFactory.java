// Stand-in for the host platform: IdeBorderFactory (com.intellij.ui).
package com.intellij.ui;

public class IdeBorderFactory {
  /** A line on the given sides ({@link SideBorder} mask). */
  public static javax.swing.border.Border createBorder(int borders) {
    return new SideBorder(java.awt.Color.GRAY, borders);
  }

  public static javax.swing.border.Border createEmptyBorder(java.awt.Insets insets) {
    return javax.swing.BorderFactory.createEmptyBorder(insets.top, insets.left, insets.bottom, insets.right);
  }

  public static javax.swing.border.Border createTitledBorder(String title, boolean hasIndent) {
    // hasIndent is ignored here; the platform indents the content under the title when it is set.
    return javax.swing.BorderFactory.createTitledBorder(title);
  }

  /** The GUI designer's titled border without indent. */
  public static class PlainSmallWithoutIndentWithoutInsets {
    public static javax.swing.border.Border createTitledBorder(javax.swing.border.Border border, String title, int justification,
                                                               int position, java.awt.Font font, java.awt.Color color) {
      return javax.swing.BorderFactory.createTitledBorder(border, title, justification, position, font, color);
    }
  }

  /** The GUI designer's titled border with indent. */
  public static class PlainSmallWithIndent {
    public static javax.swing.border.Border createTitledBorder(javax.swing.border.Border border, String title, int justification,
                                                               int position, java.awt.Font font, java.awt.Color color) {
      return javax.swing.BorderFactory.createTitledBorder(border, title, justification, position, font, color);
    }
  }
}
