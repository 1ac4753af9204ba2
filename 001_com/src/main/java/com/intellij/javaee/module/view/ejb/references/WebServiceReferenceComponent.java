/*
 * Lays out a label and field grid for one service reference and refuses the reference while its
 * name is empty. The constructor adds the rows, binds the field properties and ties the large
 * description control to the description panel. getErrorMessage reads the name from the element
 * rather than from the text field, so it sees only values already written to the element.
 */
package com.intellij.javaee.module.view.ejb.references;

import com.intellij.javaee.J2EEBundle;
import com.intellij.javaee.model.xml.ServiceRef;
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
 * Dialog tab for a service-ref: name, service interface, type, WSDL file and description.
 */
public class WebServiceReferenceComponent extends DialogCommittableTab<ServiceRef> {
  /**
   * Grid of any number of rows and two columns; each addRow call fills one row with a label and
   * then its field.
   */
  protected final JPanel myRootPane = new JPanel(new GridLayout(0, 2));
  protected final TextPanel myServiceRefName = new TextPanel();
  protected final PsiClassPanel myServiceInterface = new PsiClassPanel();
  protected final PsiClassPanel myServiceRefType = new PsiClassPanel();
  protected final TextPanel myWsdlFile = new TextPanel();
  protected final MultiLineTextPanel myDescriptionText = new MultiLineTextPanel();

  public WebServiceReferenceComponent(final DialogElementWrapper<ServiceRef> wrapper) {
    super(null, wrapper);
    addRow("label.name.edit.environment.entries.dialog", myServiceRefName);
    addRow("column.name.service.reference.interface", myServiceInterface);
    addRow("column.name.service.reference.type", myServiceRefType);
    addRow("column.name.service.reference.wsdl.file", myWsdlFile);
    addRow("label.description.edit.environment.entries.dialog", myDescriptionText);
    bindProperties();
    // The description control made for the element is bound to the multi-line panel in the last
    // row.
    addComponent(DomUIFactory.createLargeDescriptionControl(getDomElement(), true)).bind(myDescriptionText);
  }

  private void addRow(String key, JComponent field) {
    JLabel label = new JLabel(J2EEBundle.message(key));
    // setLabelFor lets the label's mnemonic move focus to its field.
    label.setLabelFor(field);
    myRootPane.add(label);
    myRootPane.add(field);
  }

  /** A reference needs a name. */
  public String getErrorMessage() {
    // A null or zero-length name fails here; otherwise the base class decides, and a null result
    // means the form is accepted.
    if (StringUtil.isEmpty(getDomElement().getServiceRefName().getValue())) return J2EEBundle.message("message.text.error.name.cannot.be.empty");
    return super.getErrorMessage();
  }

  public JComponent getPreferredFocusedComponent() {
    // The name field takes focus when the dialog opens.
    return myServiceRefName;
  }

  public JComponent getComponent() {
    return myRootPane;
  }
}
