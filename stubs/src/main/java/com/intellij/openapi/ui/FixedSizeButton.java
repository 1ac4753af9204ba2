// Stand-in for the host platform: FixedSizeButton (com.intellij.openapi.ui).
package com.intellij.openapi.ui;

public class FixedSizeButton extends javax.swing.JButton {
  private final javax.swing.JComponent myComponent;

  public FixedSizeButton() {
    this(null);
  }

  /** A square button as high as the component (when given). */
  public FixedSizeButton(javax.swing.JComponent component) {
    myComponent = component;
  }

  @Override
  public java.awt.Dimension getPreferredSize() {
    if (myComponent == null) return super.getPreferredSize();
    int size = myComponent.getPreferredSize().height;
    return new java.awt.Dimension(size, size);
  }

  /** The component the button stands beside (null when none was given). */
  public javax.swing.JComponent getAttachedComponent() {
    return myComponent;
  }
}
