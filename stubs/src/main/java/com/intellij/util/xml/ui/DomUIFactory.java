// Stand-in for the host platform: DomUIFactory, makes the controls that show DOM values in text panels.
package com.intellij.util.xml.ui;

import com.intellij.util.xml.DomElement;
import com.intellij.util.xml.GenericDomValue;

import javax.swing.JComponent;
import javax.swing.text.JTextComponent;

public class DomUIFactory {
  private DomUIFactory() {
  }

  /** The control of the element's (first) description. */
  public static DomUIControl createLargeDescriptionControl(DomElement parent, boolean large) {
    return new TextControl(() -> {
      for (com.intellij.util.xml.reflect.DomCollectionChildDescription d : parent.getGenericInfo().getCollectionChildrenDescriptions()) {
        if ("description".equals(d.getXmlElementName())) {
          java.util.List<DomElement> values = d.getValues(parent);
          return values.isEmpty() ? null : (GenericDomValue<?>)values.get(0);
        }
      }
      return null;
    });
  }

  /** The control of a string value. */
  public static DomUIControl createControl(GenericDomValue<?> value) {
    return new TextControl(() -> value);
  }

  private static class TextControl implements DomUIControl {
    private final java.util.function.Supplier<GenericDomValue<?>> myValue;
    private JTextComponent myText;

    TextControl(java.util.function.Supplier<GenericDomValue<?>> value) {
      myValue = value;
    }

    public void bind(JComponent component) {
      myText = ((TextPanel)component).getTextComponent();
      reset();
    }

    public void reset() {
      GenericDomValue<?> value = myValue.get();
      if (myText != null) myText.setText(value == null || value.getStringValue() == null ? "" : value.getStringValue());
    }

    public void commit() {
      GenericDomValue<?> value = myValue.get();
      if (myText != null && value != null && !myText.getText().equals(value.getStringValue())) value.setStringValue(myText.getText());
    }
  }
}
