// Stand-in for the host platform: BaseControl, a DOM control showing a wrapped value in a text panel.
package com.intellij.util.xml.ui;

import javax.swing.JComponent;
import javax.swing.text.JTextComponent;

public class BaseControl implements DomUIControl {
  private final DomWrapper<?> myWrapper;
  private JTextComponent myText;

  public BaseControl(DomWrapper<?> wrapper) {
    myWrapper = wrapper;
  }

  @Override
  public void bind(JComponent component) {
    myText = ((TextPanel)component).getTextComponent();
    reset();
  }

  @Override
  public void reset() {
    String value = myWrapper.getStringValue();
    if (myText != null) myText.setText(value == null ? "" : value);
  }

  @Override
  public void commit() {
    if (myText != null && !myText.getText().equals(myWrapper.getStringValue() == null ? "" : myWrapper.getStringValue())) {
      myWrapper.setStringValue(myText.getText());
    }
  }
}
