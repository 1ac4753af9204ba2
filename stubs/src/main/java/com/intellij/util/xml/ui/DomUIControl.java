// Stand-in for the host platform: DomUIControl, a Swing control showing one DOM value; commit() writes it back.
package com.intellij.util.xml.ui;

import javax.swing.JComponent;

public interface DomUIControl extends Committable {
  /** Shows the value in the given component (a text panel) instead of the control's own. */
  void bind(JComponent component);
}
