// Stand-in for the host platform: ColorSelectionComponent (com.intellij.ui.tabs).
package com.intellij.ui.tabs;

public class ColorSelectionComponent extends javax.swing.JPanel {
}
