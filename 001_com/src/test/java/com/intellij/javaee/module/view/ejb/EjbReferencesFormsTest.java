/*
 * Exercises three EJB editing surfaces against freshly built test projects. These are the security
 * role form's name check, a bean's references table, and the component tree of the editor that a
 * registered file editor provider creates for a bean. Each test builds the UI object directly and
 * inspects Swing models instead of painting anything. Two private helpers support this:
 * collectRows flattens every JTable found in a component tree into text rows, and MyForm exposes
 * the role name text field of the form.
 */
package com.intellij.javaee.module.view.ejb;

import com.intellij.javaee.J2EEBundle;
import com.intellij.javaee.ejb.EjbUtil;
import com.intellij.javaee.model.common.ejb.EnterpriseBean;
import com.intellij.javaee.module.view.ejb.editor.EjbAsVirtualFileImpl;
import com.intellij.javaee.module.view.ejb.editor.EjbAssemblyDescriptorEditorProvider;
import com.intellij.openapi.extensions.impl.ExtensionInstances;
import com.intellij.openapi.fileEditor.FileEditorProvider;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.javaee.ejb.facet.EjbFacet;
import com.intellij.javaee.model.xml.SecurityRole;
import com.intellij.javaee.model.xml.ejb.EjbJar;
import com.intellij.javaee.module.view.ejb.references.EjbReferencesView;
import com.intellij.javaee.module.view.ejb.references.SecurityRoleComponent;
import com.intellij.javaee.testing.JavaeeTestProject;
import com.intellij.javaee.ui.DialogElementWrapper;
import org.junit.Test;

import javax.swing.JTable;
import javax.swing.table.TableModel;
import java.awt.Component;
import java.awt.Container;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.*;

/** EJB references and security roles: the references table and the role form over ejb-jar.xml. */
public class EjbReferencesFormsTest {
  @Test
  public void securityRoleFormChecksTheRoleName() throws Exception {
    // The first role has a description and a plain name; the second role's name contains a space.
    JavaeeTestProject p = new JavaeeTestProject()
      .write("src/META-INF/ejb-jar.xml", "<ejb-jar xmlns=\"http://java.sun.com/xml/ns/javaee\" version=\"3.0\"><assembly-descriptor>" +
        "<security-role><description>sells</description><role-name>clerk</role-name></security-role>" +
        "<security-role><role-name>head clerk</role-name></security-role></assembly-descriptor></ejb-jar>");
    EjbFacet facet = EjbFacet.getInstances(p.getModule()).iterator().next();
    EjbJar ejbJar = facet.getXmlRoot();
    List<SecurityRole> roles = ejbJar.getAssemblyDescriptor().getSecurityRoles();

    // A form built around the first role shows its name in the text field and reports no error.
    MyForm clerk = new MyForm(roles.get(0));
    assertEquals("clerk", clerk.getRoleNameText());
    assertNull(clerk.getErrorMessage());

    // A name containing a space is reported with the identifier message.
    assertEquals(J2EEBundle.message("error.message.name.should.be.identifier"), new MyForm(roles.get(1)).getErrorMessage());
  }

  /** The EJB references table of a bean: one row per local reference, its name, type, interfaces and link. */
  @Test
  public void referencesTableListsTheLocalReferences() throws Exception {
    // A single ejb-local-ref with every field filled, so each field can be matched to a column.
    JavaeeTestProject p = new JavaeeTestProject()
      .ejbJar("<session><ejb-name>Cart</ejb-name><ejb-class>shop.CartBean</ejb-class><ejb-local-ref><ejb-ref-name>ejb/Item</ejb-ref-name>" +
              "<ejb-ref-type>Entity</ejb-ref-type><local-home>shop.ItemHome</local-home><local>shop.Item</local><ejb-link>Item</ejb-link>" +
              "</ejb-local-ref></session>");
    EjbFacet facet = EjbFacet.getInstances(p.getModule()).iterator().next();
    EjbReferencesView view = new EjbReferencesView(facet.getXmlRoot().getEnterpriseBeans().getSessions().get(0), true);
    // The view's component is requested before its table is read; the returned component itself is
    // not needed here.
    view.getComponent();
    TableModel model = view.getTable().getModel();
    assertEquals(1, model.getRowCount());
    List<Object> row = new ArrayList<>();
    for (int c = 0; c < model.getColumnCount(); c++) row.add(model.getValueAt(0, c));
    // Six columns: name, type, local home, local interface and link, plus a trailing column that
    // is empty for this reference.
    assertEquals(Arrays.asList("ejb/Item", "Entity", "shop.ItemHome", "shop.Item", "Item", ""), row);
  }

  /** The references tab of a bean's editor, registered as a file editor provider: a table per kind of reference. */
  @Test
  public void beanEditorShowsItsReferenceTables() throws Exception {
    JavaeeTestProject p = new JavaeeTestProject()
      .ejbJar("<session><ejb-name>Cart</ejb-name><ejb-class>shop.CartBean</ejb-class>" +
              "<env-entry><env-entry-name>limit</env-entry-name><env-entry-type>java.lang.Integer</env-entry-type><env-entry-value>10</env-entry-value></env-entry>" +
              "<resource-ref><res-ref-name>jdbc/shop</res-ref-name><res-type>javax.sql.DataSource</res-type></resource-ref></session>");
    EnterpriseBean cart = EjbUtil.findEjbByName(p.getModule(), "Cart");
    VirtualFile file = EjbAsVirtualFileImpl.findFile(cart);
    FileEditorProvider provider = null;
    // Scans every registered fileEditorProvider extension for the assembly descriptor provider
    // that accepts the bean's virtual file. If several match, the last one wins.
    for (Object registered : ExtensionInstances.get("com.intellij.fileEditorProvider")) {
      if (registered instanceof EjbAssemblyDescriptorEditorProvider && ((FileEditorProvider)registered).accept(p.getProject(), file)) {
        provider = (FileEditorProvider)registered;
      }
    }
    assertNotNull("registered, and accepts the bean's file", provider);
    List<String> rows = new ArrayList<>();
    // The editor's whole component tree is flattened, so rows from all of its tables appear in
    // tree order: the env entry table, then the resource ref table.
    collectRows(provider.createEditor(p.getProject(), file).getComponent(), rows);
    // Null cells print as empty text and trailing spaces are trimmed, so the resource ref row
    // shows only its two filled columns.
    assertEquals(Arrays.asList("limit java.lang.Integer 10", "jdbc/shop javax.sql.DataSource"), rows);
  }

  /**
   * Walks the tree depth-first. For a JTable, each row becomes its cells joined by spaces, with
   * null as empty text, trimmed at the end. Because JTable is itself a Container, its children are
   * visited as well.
   */
  private static void collectRows(Component component, List<String> rows) {
    if (component instanceof JTable) {
      TableModel model = ((JTable)component).getModel();
      for (int r = 0; r < model.getRowCount(); r++) {
        StringBuilder row = new StringBuilder();
        for (int c = 0; c < model.getColumnCount(); c++) row.append(model.getValueAt(r, c) == null ? "" : model.getValueAt(r, c)).append(' ');
        rows.add(row.toString().trim());
      }
    }
    if (component instanceof Container) for (Component child : ((Container)component).getComponents()) collectRows(child, rows);
  }

  /**
   * Subclass that gives the test access to the inherited myRoleName field. The role is wrapped in
   * a DialogElementWrapper before it reaches the form.
   */
  private static class MyForm extends SecurityRoleComponent {
    MyForm(SecurityRole role) {
      super(new DialogElementWrapper<>(role));
    }

    String getRoleNameText() {
      return myRoleName.getTextComponent().getText();
    }
  }
}
