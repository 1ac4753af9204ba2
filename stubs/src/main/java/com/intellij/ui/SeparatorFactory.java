// Stand-in for the host platform: SeparatorFactory (com.intellij.ui).
package com.intellij.ui;

public class SeparatorFactory {
  /** A titled separator line; the label of the text is for the given component. */
  public static TitledSeparator createSeparator(String text, @org.jetbrains.annotations.Nullable javax.swing.JComponent labelFor) {
    TitledSeparator separator = new TitledSeparator(text);
    if (labelFor != null) separator.setLabelFor(labelFor);
    return separator;
  }
}
