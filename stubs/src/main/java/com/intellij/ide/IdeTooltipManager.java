// Stand-in for the host platform: IdeTooltipManager (com.intellij.ide).
package com.intellij.ide;

public class IdeTooltipManager {
  /** A non-editable HTML pane for tooltip text. */
  public static javax.swing.JEditorPane initPane(String text, com.intellij.ui.HintHint hintHint, javax.swing.JLayeredPane layeredPane) {
    // hintHint and layeredPane are ignored here; the host styles the pane by them.
    javax.swing.JEditorPane pane = new javax.swing.JEditorPane("text/html", text);
    pane.setEditable(false);
    return pane;
  }
}
