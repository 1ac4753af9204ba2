// Stand-in for the host platform: a small icon button drawn inside another component (hints, popups).
package com.intellij.ui;

import javax.swing.*;

public class InplaceButton extends JButton {
}
