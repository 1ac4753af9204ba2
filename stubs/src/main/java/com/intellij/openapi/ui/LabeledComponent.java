// Stand-in for the host platform: LabeledComponent (com.intellij.openapi.ui).
package com.intellij.openapi.ui;

public class LabeledComponent<Comp extends javax.swing.JComponent> extends javax.swing.JPanel {
  private final javax.swing.JLabel myLabel = new javax.swing.JLabel();
  private Comp myComponent;

  public LabeledComponent() {
    super(new java.awt.BorderLayout());
    add(myLabel, java.awt.BorderLayout.NORTH);
  }

  public static <Comp extends javax.swing.JComponent> LabeledComponent<Comp> create(Comp component, String text) {
    LabeledComponent<Comp> labeled = new LabeledComponent<>();
    labeled.setComponent(component);
    labeled.setText(text);
    return labeled;
  }

  public void setComponent(Comp component) {
    if (myComponent != null) remove(myComponent);
    myComponent = component;
    if (component != null) add(component, java.awt.BorderLayout.CENTER);
  }

  public Comp getComponent() {
    return myComponent;
  }

  public void setText(String text) {
    myLabel.setText(text == null ? null : text.replace("&", ""));
  }

  /** A BorderLayout side: "North", "West", ... */
  public void setLabelLocation(String borderConstraints) {
    remove(myLabel);
    add(myLabel, borderConstraints);
  }

  public javax.swing.JLabel getLabel() {
    return myLabel;
  }

  /** The label's text as written, with its mnemonic marker. */
  public String getRawText() {
    // Without "&" here, since setText drops it; the platform keeps the mnemonic marker.
    return getLabel().getText();
  }

  /** The GUI designer names the component class; the component is set separately here. */
  public void setComponentClass(String className) {
  }

  public void setLabelInsets(java.awt.Insets insets) {
  }
}
