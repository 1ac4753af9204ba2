/*
 * Lays out a label and field grid for one resource reference and refuses the reference while its
 * name is empty. The constructor adds the rows, binds the field properties and ties the large
 * description control to the description panel. getErrorMessage reads the name from the element,
 * not from the text field, so it sees only values already written to the element.
 */
package com.intellij.javaee.module.view.ejb.references;

import com.intellij.javaee.J2EEBundle;
import com.intellij.javaee.model.xml.ResourceRef;
import com.intellij.javaee.ui.DialogCommittableTab;
import com.intellij.javaee.ui.DialogElementWrapper;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.util.xml.ui.DomUIFactory;
import com.intellij.util.xml.ui.MultiLineTextPanel;
import com.intellij.util.xml.ui.PsiClassPanel;
import com.intellij.util.xml.ui.TextPanel;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import java.awt.GridLayout;

/**
 * Dialog tab for a resource-ref: name, type class, authentication, sharing scope and description.
 */
public class EjbResourceReferenceComponent extends DialogCommittableTab<ResourceRef> {
  /**
   * Grid of any number of rows and two columns; each addRow call fills one row with a label and
   * then its field.
   */
  protected final JPanel myRootPane = new JPanel(new GridLayout(0, 2));
  protected final TextPanel myResRefName = new TextPanel();
  protected final PsiClassPanel myResType = new PsiClassPanel();
  protected final TextPanel myResAuth = new TextPanel();
  protected final TextPanel myResSharingScope = new TextPanel();
  protected final MultiLineTextPanel myDescriptionText = new MultiLineTextPanel();

  public EjbResourceReferenceComponent(final DialogElementWrapper<ResourceRef> wrapper) {
    super(null, wrapper);
    addRow("label.name.edit.environment.entries.dialog", myResRefName);
    addRow("column.name.ejb.resource.reference.type", myResType);
    addRow("column.name.ejb.resource.reference.authentication", myResAuth);
    addRow("column.name.ejb.resource.reference.scope", myResSharingScope);
    addRow("label.description.edit.environment.entries.dialog", myDescriptionText);
    bindProperties();
    // The description control made for the element is bound to the multi-line panel in the last
    // row.
    addComponent(DomUIFactory.createLargeDescriptionControl(getDomElement(), true)).bind(myDescriptionText);
  }

  private void addRow(String key, JComponent field) {
    JLabel label = new JLabel(J2EEBundle.message(key));
    label.setLabelFor(field);
    myRootPane.add(label);
    myRootPane.add(field);
  }

  /** A reference needs a name. */
  public String getErrorMessage() {
    // A null or zero-length name fails here; otherwise the base class decides, and a null result
    // means the form is accepted.
    if (StringUtil.isEmpty(getDomElement().getResRefName().getValue())) return J2EEBundle.message("message.text.error.name.cannot.be.empty");
    return super.getErrorMessage();
  }

  public JComponent getPreferredFocusedComponent() {
    // The name field takes focus first.
    return myResRefName;
  }

  public JComponent getComponent() {
    return myRootPane;
  }
}
