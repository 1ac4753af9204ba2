// Stand-in for the host platform: RegExHelpPopup (com.intellij.find.impl).
package com.intellij.find.impl;

public class RegExHelpPopup {
  /** What the help link runs: shows a short note on the regular expression syntax. */
  public static Runnable createRegExLinkRunnable(@org.jetbrains.annotations.Nullable java.awt.Component owner,
                                                 @org.jetbrains.annotations.Nullable javax.swing.JComponent anchor) {
    // This stub shows a modal message box, unlike the platform, which opens a popup with a syntax
    // table.
    return () -> javax.swing.JOptionPane.showMessageDialog(owner, "Patterns follow the java.util.regex.Pattern syntax.", "Regular Expression Syntax",
                                                           javax.swing.JOptionPane.INFORMATION_MESSAGE);
  }
}
