/*
 * Lays out label and field rows for an EjbRelation, each bound to one of its DOM values, and
 * reports an error while any role has no entity bean. The public constructors pick the element
 * wrapper. For a new relation it is a NewElementWrapper whose real relation is added to the
 * descriptor's relationships when it is created; for an existing relation it is a plain wrapper.
 * For a new relation the constructor fills in the name and one role per bean before building the
 * rows, so those values show in the form.
 */
package com.intellij.javaee.module.view.ejb.moduleLevel;

import com.intellij.javaee.J2EEBundle;
import com.intellij.javaee.ejb.facet.EjbFacet;
import com.intellij.javaee.model.xml.ejb.EjbJar;
import com.intellij.javaee.model.xml.ejb.EjbRelation;
import com.intellij.javaee.model.xml.ejb.EjbRelationshipRole;
import com.intellij.javaee.ui.DialogCommittableTab;
import com.intellij.javaee.ui.DialogElementWrapper;
import com.intellij.javaee.ui.NewElementWrapper;
import com.intellij.openapi.module.Module;
import com.intellij.util.xml.DomElement;
import com.intellij.util.xml.GenericDomValue;
import com.intellij.util.xml.ui.DomUIFactory;
import com.intellij.util.xml.ui.TextPanel;

import java.awt.GridLayout;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

import org.jetbrains.annotations.Nullable;

/**
 * The form of an EJB relationship: its name and, for each of its two roles, the role name, the entity bean, the
 * multiplicity and the relationship field.
 */
public class RelationshipEditor extends DialogCommittableTab<EjbRelation> {
  private final JPanel myPanel = new JPanel(new GridLayout(0, 2));
  private final TextPanel myEjbRelationName = new TextPanel();
  /**
   * The entity bean fields, one per role, which getErrorMessage checks.
   */
  private final List<TextPanel> myBeanNames = new ArrayList<TextPanel>();

  /**
   * A new relationship of the descriptor named name; rolesNames holds the ejb-names of the beans of its two roles,
   * joined by '-' (e.g. "Order-Customer").
   */
  public RelationshipEditor(final EjbJar ejbJar, String rolesNames, String name) {
    // The facet is null when the descriptor has no module.
    this(new NewElementWrapper<EjbRelation>(ejbJar.getManager().getProject(), EjbRelation.class, getFacet(ejbJar)) {
      protected EjbRelation createRealElement() {
        return ejbJar.getRelationships().addEjbRelation();
      }
    }, rolesNames, name);
  }

  public RelationshipEditor(EjbRelation ejbRelation) {
    this(new DialogElementWrapper<EjbRelation>(ejbRelation), null, null);
  }

  private RelationshipEditor(DialogElementWrapper<EjbRelation> wrapper, @Nullable String rolesNames, @Nullable String name) {
    super(J2EEBundle.message("dialog.title.ejb.relationship.properties"), wrapper);
    EjbRelation relation = getDomElement();
    // Roles are filled in only for a new relation; an existing one keeps its roles.
    if (rolesNames != null) {
      relation.getEjbRelationName().setStringValue(name);
      // The limit of 2 gives at most two roles: "Order-Customer" gives Order and Customer,
      // "Order-Line-Item" gives Order and Line-Item, and a string without '-' gives a single role.
      for (String beanName : rolesNames.split("-", 2)) {
        EjbRelationshipRole role = relation.addEjbRelationshipRole();
        role.getRelationshipRoleSource().getEntityBean().setStringValue(beanName);
      }
    }
    // The rows come after the roles are filled in, so each role added above gets its own set of
    // rows.
    addRow("Relationship name:", relation.getEjbRelationName(), myEjbRelationName);
    for (EjbRelationshipRole role : relation.getEjbRelationshipRoles()) {
      addRow("Role name:", role.getEjbRelationshipRoleName(), new TextPanel());
      TextPanel beanName = new TextPanel();
      myBeanNames.add(beanName);
      addRow("Entity bean:", role.getRelationshipRoleSource().getEntityBean(), beanName);
      addRow("Multiplicity:", role.getMultiplicity(), new TextPanel());
      addRow("Relationship field:", role.getCmrField().getCmrFieldName(), new TextPanel());
    }
  }

  @Nullable
  private static EjbFacet getFacet(EjbJar ejbJar) {
    Module module = ejbJar.getModule();
    return module == null ? null : EjbFacet.getInstance(module);
  }

  private void addRow(String label, GenericDomValue<?> value, TextPanel panel) {
    myPanel.add(new JLabel(label));
    myPanel.add(panel);
    // The control for the value is bound to the text panel and added as a committable, so this
    // tab's commit and reset reach it.
    addComponent(DomUIFactory.createControl(value)).bind(panel);
  }

  public JComponent getComponent() {
    return myPanel;
  }

  public JComponent getPreferredFocusedComponent() {
    return myEjbRelationName.getTextComponent();
  }

  @Nullable
  public String getErrorMessage() {
    for (TextPanel beanName : myBeanNames) {
      // Any role whose bean field is blank makes the tab invalid; a relation with no roles gives
      // no error.
      if (beanName.getTextComponent().getText().trim().isEmpty()) return J2EEBundle.message("error.message.relationship.role.needs.bean");
    }
    return null;
  }

  /** The relationship written by the dialog: the one created for a new relationship, else the one edited. */
  @Nullable
  public DomElement getCreatedElement() {
    DialogElementWrapper<EjbRelation> wrapper = getElementWrapper();
    return wrapper instanceof NewElementWrapper ? ((NewElementWrapper<EjbRelation>)wrapper).getRealElement() : wrapper.getElement();
  }
}
