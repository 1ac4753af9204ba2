// Stand-in for the host platform: a panel that shows a text while it has no components (here it is only a panel).
package com.intellij.ui.components;

import javax.swing.JPanel;

public class JBPanelWithEmptyText extends JPanel {
}
