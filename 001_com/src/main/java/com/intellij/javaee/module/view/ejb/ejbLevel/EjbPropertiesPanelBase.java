package com.intellij.javaee.module.view.ejb.ejbLevel;

import com.intellij.util.xml.GenericDomValue;
import com.intellij.util.xml.ui.CommittablePanel;
import com.intellij.util.xml.ui.CompositeCommittable;
import com.intellij.util.xml.ui.DomUIFactory;
import com.intellij.util.xml.ui.TextPanel;

import java.awt.GridLayout;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * A form of labelled values of a bean's descriptor entry, each shown in a text field and written back on commit.
 */
abstract class EjbPropertiesPanelBase extends CompositeCommittable implements CommittablePanel {
  /**
   * Two columns, label then value. Zero rows lets the grid grow by one row per pair added.
   */
  private final JPanel myPanel = new JPanel(new GridLayout(0, 2));

  protected final void addRow(String label, GenericDomValue<?> value) {
    // The control is added to this composite, so commit and reset of the panel reach it. It shows
    // its value in the row's text panel.
    addComponent(DomUIFactory.createControl(value)).bind(addRow(label));
  }

  protected final TextPanel addRow(String label) {
    TextPanel panel = new TextPanel();
    myPanel.add(new JLabel(label));
    myPanel.add(panel);
    return panel;
  }

  public JComponent getComponent() {
    return myPanel;
  }
}
