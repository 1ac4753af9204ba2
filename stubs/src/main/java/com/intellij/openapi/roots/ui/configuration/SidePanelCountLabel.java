// Stand-in for the host platform: SidePanelCountLabel (com.intellij.openapi.roots.ui.configuration).
package com.intellij.openapi.roots.ui.configuration;

public class SidePanelCountLabel extends javax.swing.JLabel {
}
