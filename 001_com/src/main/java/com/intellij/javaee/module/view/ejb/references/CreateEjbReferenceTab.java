/*
 * Builds a two-column label and field form for one EJB reference and checks it before the dialog
 * accepts it. The constructor picks the local or remote interface panels once, from the kind of
 * element the wrapper holds. It then lays out the rows, binds the field properties and ties the
 * description control to the description panel. getErrorMessage reads the name from the element
 * and compares it with every ejb-ref and ejb-local-ref of the group.
 */
package com.intellij.javaee.module.view.ejb.references;

import com.intellij.javaee.J2EEBundle;
import com.intellij.javaee.model.xml.EjbLocalRef;
import com.intellij.javaee.model.xml.EjbReference;
import com.intellij.javaee.model.xml.JndiEnvironmentRefsGroup;
import com.intellij.javaee.ui.DialogCommittableTab;
import com.intellij.javaee.ui.DialogElementWrapper;
import com.intellij.openapi.util.Comparing;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.util.xml.ui.DomUIFactory;
import com.intellij.util.xml.ui.MultiLineTextPanel;
import com.intellij.util.xml.ui.PsiClassPanel;
import com.intellij.util.xml.ui.TextPanel;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import java.awt.GridLayout;
import java.util.ArrayList;
import java.util.List;

/**
 * Dialog tab for an EJB reference of a group (ejb-ref or ejb-local-ref): name, type, home and component interfaces,
 * link and description. The name must be new in the group.
 */
public class CreateEjbReferenceTab<T extends EjbReference> extends DialogCommittableTab<T> {
  /**
   * Group whose ejb-ref and ejb-local-ref children getErrorMessage searches for a clashing name.
   */
  private final JndiEnvironmentRefsGroup myGroup;
  /**
   * Zero rows lets the grid grow by one row per two components, so each addRow adds exactly a
   * label and then its field to keep them paired.
   */
  protected final JPanel myRootPane = new JPanel(new GridLayout(0, 2));
  protected final TextPanel myEjbRefName = new TextPanel();
  protected final TextPanel myEjbRefType = new TextPanel();
  protected final PsiClassPanel myHome = new PsiClassPanel();
  protected final PsiClassPanel myRemote = new PsiClassPanel();
  protected final PsiClassPanel myLocalHome = new PsiClassPanel();
  protected final PsiClassPanel myLocal = new PsiClassPanel();
  protected final TextPanel myEjbLink = new TextPanel();
  protected final MultiLineTextPanel myDescriptionText = new MultiLineTextPanel();

  public CreateEjbReferenceTab(final DialogElementWrapper<T> wrapper, final JndiEnvironmentRefsGroup group) {
    super(null, wrapper);
    myGroup = group;
    // An ejb-local-ref gets the local-home and local panels, and any other reference gets the home
    // and remote ones; the two panels not picked are never added to the grid.
    boolean local = getDomElement() instanceof EjbLocalRef;
    addRow("column.name.ejb.reference.name", myEjbRefName);
    addRow("column.name.ejb.reference.type", myEjbRefType);
    addRow("column.name.ejb.reference.home", local ? myLocalHome : myHome);
    addRow("column.name.ejb.reference.component", local ? myLocal : myRemote);
    addRow("column.name.ejb.reference.link", myEjbLink);
    addRow("column.name.description", myDescriptionText);
    bindProperties();
    addComponent(DomUIFactory.createLargeDescriptionControl(getDomElement(), true)).bind(myDescriptionText);
  }

  private void addRow(String key, JComponent field) {
    // setLabelFor lets the label's mnemonic move focus to its field.
    JLabel label = new JLabel(J2EEBundle.message(key));
    label.setLabelFor(field);
    myRootPane.add(label);
    myRootPane.add(field);
  }

  /** A reference needs a name no other EJB reference of the group has. */
  public String getErrorMessage() {
    String name = getDomElement().getEjbRefName().getValue();
    // Empty means null or zero length, so a name made only of spaces passes this check.
    if (StringUtil.isEmpty(name)) return J2EEBundle.message("message.text.error.name.cannot.be.empty");
    // Both reference kinds share one name space: with an ejb-ref named ejb/A and an ejb-local-ref
    // named ejb/B, naming this element ejb/B matches the local ref and returns the uniqueness
    // message.
    List<EjbReference> references = new ArrayList<EjbReference>(myGroup.getEjbRefs());
    references.addAll(myGroup.getEjbLocalRefs());
    for (EjbReference reference : references) {
      // The element itself is skipped, so saving it again with an unchanged name passes;
      // Comparing.equal is null-safe.
      if (!reference.equals(getDomElement()) && Comparing.equal(name, reference.getEjbRefName().getValue())) {
        return J2EEBundle.message("error.message.0.name.should.be.unique", J2EEBundle.message("column.name.ejb.reference.name"));
      }
    }
    // Only a named reference with a unique name reaches the base class checks.
    return super.getErrorMessage();
  }

  public JComponent getPreferredFocusedComponent() {
    return myEjbRefName;
  }

  public JComponent getComponent() {
    return myRootPane;
  }
}
