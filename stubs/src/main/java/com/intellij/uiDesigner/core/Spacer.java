// Stand-in for the host platform: an empty component that takes up the free room of a form grid.
package com.intellij.uiDesigner.core;

import javax.swing.JComponent;

public class Spacer extends JComponent {
}
