/*
 * Tests of three EJB editors: the general tab of a bean's editor, the general page of an EJB
 * module and the ER diagram of entity beans. Each test writes an ejb-jar.xml built by ejbJar and
 * opens the editor on a bean or facet. The bean tests find the registered general tab provider and
 * read or change text fields pulled by key from its ViewletsPanel. Changes are checked in the DOM
 * after commit. The helpers fields and find walk Swing containers depth-first, and the order of
 * the expected field lists follows from that walk.
 */
package com.intellij.javaee.module.view.ejb;

import com.intellij.diagram.DiagramDataModel;
import com.intellij.diagram.DiagramEdge;
import com.intellij.diagram.DiagramNode;
import com.intellij.diagram.DiagramProvider;
import com.intellij.javaee.ejb.EjbUtil;
import com.intellij.javaee.ejb.facet.EjbFacet;
import com.intellij.javaee.model.xml.ejb.EjbRelation;
import com.intellij.javaee.model.xml.ejb.EjbRelationshipRole;
import com.intellij.javaee.model.xml.ejb.EntityBean;
import com.intellij.javaee.model.xml.ejb.SessionBean;
import com.intellij.javaee.module.view.EditorViewlet;
import com.intellij.javaee.module.view.ViewletsPanel;
import com.intellij.javaee.module.view.ejb.editor.EjbAsVirtualFileImpl;
import com.intellij.javaee.module.view.ejb.editor.EjbGeneralEditorProvider;
import com.intellij.javaee.module.view.ejb.moduleLevel.viewlets.EjbModuleGeneralViewlets;
import com.intellij.javaee.module.view.nodes.JavaeeFacetNodeDescriptor;
import com.intellij.javaee.testing.JavaeeTestProject;
import com.intellij.openapi.actionSystem.impl.SimpleDataContext;
import com.intellij.openapi.extensions.impl.ExtensionInstances;
import com.intellij.openapi.fileEditor.FileEditorProvider;
import com.intellij.openapi.ui.Messages;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiClass;
import com.intellij.util.xml.ElementPresentationManager;
import com.intellij.util.xml.ui.DomFileEditor;
import org.junit.Test;

import javax.swing.JButton;

import javax.swing.JTable;
import javax.swing.text.JTextComponent;
import java.awt.Component;
import java.awt.Container;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.*;

/** The general tab of a bean's editor, the general page of an EJB module and the ER diagram of its entity beans. */
public class EjbGeneralEditorsTest {
  /**
   * Two CMP 2.x entities with Long keys. Only Order has an abstract schema name and a CMP field.
   */
  private static final String ENTITIES =
    "<entity><ejb-name>Order</ejb-name><ejb-class>shop.OrderBean</ejb-class><persistence-type>Container</persistence-type>" +
    "<prim-key-class>java.lang.Long</prim-key-class><reentrant>False</reentrant><cmp-version>2.x</cmp-version>" +
    "<abstract-schema-name>OrderSchema</abstract-schema-name><cmp-field><field-name>id</field-name></cmp-field></entity>" +
    "<entity><ejb-name>Customer</ejb-name><ejb-class>shop.CustomerBean</ejb-class><persistence-type>Container</persistence-type>" +
    "<prim-key-class>java.lang.Long</prim-key-class><reentrant>False</reentrant><cmp-version>2.x</cmp-version></entity>";
  /**
   * One relation named Order-Customer. Only the Many role on Order carries a CMR field, customer.
   * The One role on Customer has none, so exactly one diagram edge, from Order to Customer, is
   * expected.
   */
  private static final String RELATION =
    "<relationships><ejb-relation><ejb-relation-name>Order-Customer</ejb-relation-name>" +
    "<ejb-relationship-role><ejb-relationship-role-name>order</ejb-relationship-role-name><multiplicity>Many</multiplicity>" +
    "<relationship-role-source><ejb-name>Order</ejb-name></relationship-role-source><cmr-field><cmr-field-name>customer</cmr-field-name></cmr-field>" +
    "</ejb-relationship-role><ejb-relationship-role><ejb-relationship-role-name>customer</ejb-relationship-role-name><multiplicity>One</multiplicity>" +
    "<relationship-role-source><ejb-name>Customer</ejb-name></relationship-role-source></ejb-relationship-role></ejb-relation></relationships>";

  /**
   * Wraps the beans in enterprise-beans under the j2ee namespace with the given version.
   * Relationships follow enterprise-beans, and "" means none.
   */
  private static String ejbJar(String version, String beans, String relationships) {
    return "<ejb-jar xmlns=\"http://java.sun.com/xml/ns/j2ee\" version=\"" + version + "\"><enterprise-beans>" + beans + "</enterprise-beans>" +
           relationships + "</ejb-jar>";
  }

  /** The registered general tab of a bean: its name, classes and session specifics, written back to ejb-jar.xml on commit. */
  @Test
  public void beanGeneralTabEditsTheBeanSpecifics() throws Exception {
    // Cart is a 2.1 session bean with a remote home and a remote interface, a Stateful type and
    // Container transactions.
    JavaeeTestProject p = new JavaeeTestProject().write("src/META-INF/ejb-jar.xml", ejbJar("2.1",
      "<session><ejb-name>Cart</ejb-name><home>shop.CartHome</home><remote>shop.Cart</remote><ejb-class>shop.CartBean</ejb-class>" +
      "<session-type>Stateful</session-type><transaction-type>Container</transaction-type></session>", ""));
    SessionBean cart = (SessionBean)EjbUtil.findEjbByName(p.getModule(), "Cart");
    // findFile gives the bean's virtual file. That file selects the provider and opens the editor.
    DomFileEditor<?> editor = (DomFileEditor<?>)generalEditorProvider(p, EjbAsVirtualFileImpl.findFile(cart)).createEditor(p.getProject(), EjbAsVirtualFileImpl.findFile(cart));
    editor.getComponent();
    ViewletsPanel viewlets = (ViewletsPanel)editor.getDomComponent();

    // EJB_CLASSES fields in walk order: bean class, home, remote, then two empty fields.
    assertEquals(List.of("shop.CartBean", "shop.CartHome", "shop.Cart", "", ""), texts((Component)viewlets.getData("EJB_CLASSES")));
    List<JTextComponent> specifics = fields((Component)viewlets.getData("EJB_SPECIFIC_PROPERTIES"));
    // The first specifics field holds the session type. The commit below writes the edited text
    // back into the descriptor's DOM.
    assertEquals("Stateful", specifics.get(0).getText());
    specifics.get(0).setText("Stateless");
    editor.getDomComponent().commit();
    assertEquals("Stateless", cart.getSessionType().getStringValue());
  }

  /** The button of the bean's classes opens the EJB classes dialog, which makes the named classes that don't exist. */
  @Test
  public void classesButtonMakesTheMissingClasses() throws Exception {
    // Only CartHome exists as a source. The local interface shop.Cart and the bean class
    // shop.CartBean are named in the descriptor but not written.
    JavaeeTestProject p = new JavaeeTestProject().write("src/shop/CartHome.java", "package shop; public interface CartHome {}")
      .write("src/META-INF/ejb-jar.xml", ejbJar("2.1", "<session><ejb-name>Cart</ejb-name><local-home>shop.CartHome</local-home>" +
             "<local>shop.Cart</local><ejb-class>shop.CartBean</ejb-class><session-type>Stateless</session-type></session>", ""));
    VirtualFile file = EjbAsVirtualFileImpl.findFile(EjbUtil.findEjbByName(p.getModule(), "Cart"));
    DomFileEditor<?> editor = (DomFileEditor<?>)generalEditorProvider(p, file).createEditor(p.getProject(), file);
    editor.getComponent();
    // Any Messages dialog shown while the button runs answers YES. The finally block restores
    // CANCEL so that later tests are not confirmed as well.
    Messages.setTestDialogAnswer(Messages.YES);
    try {
      // The first button found depth-first in the classes viewlet is the one clicked.
      find((Component)((ViewletsPanel)editor.getDomComponent()).getData("EJB_CLASSES"), JButton.class).doClick();
    }
    finally {
      Messages.setTestDialogAnswer(Messages.CANCEL);
    }
    assertNotNull(p.findClass("shop.Cart"));
    assertNotNull(p.findClass("shop.CartBean"));
  }

  /** A CMP field renamed in the entity bean's specifics is renamed by its updater: the primary key field and the accessors follow it. */
  @Test
  public void renamedCmpFieldStaysThePrimkeyField() throws Exception {
    // ItemBean has only the accessors of name, which is both the CMP field and the primary key
    // field.
    JavaeeTestProject p = new JavaeeTestProject()
      .write("src/shop/ItemBean.java", "package shop; public abstract class ItemBean {\n" +
             "  public abstract String getName();\n  public abstract void setName(String name);\n}\n")
      .write("src/META-INF/ejb-jar.xml", ejbJar("2.1",
      "<entity><ejb-name>Item</ejb-name><ejb-class>shop.ItemBean</ejb-class><persistence-type>Container</persistence-type>" +
      "<prim-key-class>java.lang.String</prim-key-class><cmp-version>2.x</cmp-version><cmp-field><field-name>name</field-name></cmp-field>" +
      "<primkey-field>name</primkey-field></entity>", ""));
    EntityBean item = (EntityBean)EjbUtil.findEjbByName(p.getModule(), "Item");
    VirtualFile file = EjbAsVirtualFileImpl.findFile(item);
    DomFileEditor<?> editor = (DomFileEditor<?>)generalEditorProvider(p, file).createEditor(p.getProject(), file);
    editor.getComponent();
    List<JTextComponent> specifics = fields((Component)((ViewletsPanel)editor.getDomComponent()).getData("EJB_SPECIFIC_PROPERTIES"));
    // The CMP field name is the last text field of the entity's specifics.
    JTextComponent field = specifics.get(specifics.size() - 1);
    assertEquals("name", field.getText());
    field.setText("title");
    editor.getDomComponent().commit();
    assertEquals("title", item.getCmpFields().get(0).getFieldName().getValue());
    assertEquals("title", item.getPrimkeyField().getStringValue());
    PsiClass bean = p.findClass("shop.ItemBean");
    // getMethods()[0] and [1] are the former getName and setName, in their source order.
    assertEquals(List.of("getTitle", "setTitle"), List.of(bean.getMethods()[0].getName(), bean.getMethods()[1].getName()));
  }

  /** A message-driven bean of EJB 2.0 shows the JMS form (selector, acknowledge mode); from 2.1 on the form of messaging types. */
  @Test
  public void messageDrivenBeanFormFollowsTheDescriptorVersion() throws Exception {
    // The same bean element holds both a message selector and a messaging type, so only the
    // descriptor version decides which form is shown.
    String bean = "<message-driven><ejb-name>Feed</ejb-name><ejb-class>shop.FeedBean</ejb-class><transaction-type>Bean</transaction-type>" +
                  "<message-selector>kind = 'x'</message-selector><messaging-type>javax.jms.MessageListener</messaging-type></message-driven>";
    JavaeeTestProject old = new JavaeeTestProject().write("src/META-INF/ejb-jar.xml", ejbJar("2.0", bean, ""));
    // 2.0 fields in walk order: transaction type, selector, then three empty fields.
    assertEquals(List.of("Bean", "kind = 'x'", "", "", ""), texts(specificsOf(old, "Feed")));
    JavaeeTestProject current = new JavaeeTestProject().write("src/META-INF/ejb-jar.xml", ejbJar("2.1", bean, ""));
    // 2.1 fields: messaging type, transaction type, then two empty fields. No selector field shows
    // kind = 'x'.
    assertEquals(List.of("javax.jms.MessageListener", "Bean", "", ""), texts(specificsOf(current, "Feed")));
  }

  /** The general page of an EJB module: its display name in the general viewlet, and the list of its beans. */
  @Test
  public void moduleGeneralPageListsTheBeans() throws Exception {
    // replace puts a display name before enterprise-beans, inside ejb-jar.
    JavaeeTestProject p = new JavaeeTestProject().write("src/META-INF/ejb-jar.xml", ejbJar("2.1", ENTITIES, RELATION)
      .replace("<enterprise-beans>", "<display-name>Shop</display-name><enterprise-beans>"));
    // reset loads the facet's values into the page before its components are read.
    EjbModuleGeneralViewlets page = new EjbModuleGeneralViewlets(EjbFacet.getInstance(p.getModule()));
    page.reset();
    // The bean list is the first JTable found depth-first, and column 0 holds the bean elements
    // themselves.
    JTable table = find(page.getComponent(), JTable.class);
    List<String> beans = new ArrayList<>();
    for (int row = 0; row < table.getRowCount(); row++) beans.add(ElementPresentationManager.getElementName(table.getValueAt(row, 0)));
    // Rows follow the descriptor order, Order then Customer.
    assertEquals(List.of("Order", "Customer"), beans);

    // the viewlet finds its form under its key when it is shown
    EditorViewlet general = find(page.getComponent(), EditorViewlet.class);
    // addNotify is called by hand so that the viewlet acts as if shown.
    general.addNotify();
    // The display name is the first text field in the viewlet.
    assertEquals("Shop", fields(general).get(0).getText());
  }

  /** The registered EJB ER diagram: entity beans are nodes, CMR fields edges; an edge drawn between two beans makes a relationship. */
  @Test
  @SuppressWarnings("unchecked")
  public void erDiagramShowsEntityBeansAndMakesRelationships() throws Exception {
    JavaeeTestProject p = new JavaeeTestProject().write("src/META-INF/ejb-jar.xml", ejbJar("2.1", ENTITIES, RELATION));
    EjbFacet facet = EjbFacet.getInstance(p.getModule());
    // The diagram provider registered under the id EntityBeans.
    DiagramProvider<Object> provider = DiagramProvider.findByID("EntityBeans");
    // The facet is put under the name of FACET_NODE_KEY, over the project context. From that
    // context, findInDataContext gets the element the diagram is built for.
    Object unit = provider.getElementManager().findInDataContext(
      SimpleDataContext.getSimpleContext(Collections.singletonMap(JavaeeFacetNodeDescriptor.FACET_NODE_KEY.getName(), facet), SimpleDataContext.getProjectContext(p.getProject())));
    DiagramDataModel<Object> model = provider.createDataModel(p.getProject(), unit, null, null);
    // refreshDataModel fills the nodes and edges read below.
    model.refreshDataModel();
    List<DiagramNode<Object>> nodes = new ArrayList<>(model.getNodes());
    // The nodes follow the descriptor order, so nodes.get(0) is Order and nodes.get(1) is
    // Customer.
    assertEquals(List.of("Order", "Customer"), List.of(model.getNodeName(nodes.get(0)), model.getNodeName(nodes.get(1))));
    List<String> edges = new ArrayList<>();
    for (DiagramEdge<Object> edge : model.getEdges()) {
      // Each edge becomes "source -label-> target". Here the label is the CMR field name.
      edges.add(model.getNodeName(edge.getSource()) + " -" + edge.getRelationship().getLabel() + "-> " + model.getNodeName(edge.getTarget()));
    }
    assertEquals(List.of("Order -customer-> Customer"), edges);

    // An edge drawn from Customer to Order adds a second relation to the XML root.
    model.addEdge(nodes.get(1), nodes.get(0), null, null);
    List<EjbRelation> relations = facet.getXmlRoot().getRelationships().getEjbRelations();
    // The new relation is appended after Order-Customer, at index 1.
    assertEquals(2, relations.size());
    EjbRelation created = relations.get(1);
    // Its name joins the source and target bean names with a hyphen, source first.
    assertEquals("Customer-Order", created.getEjbRelationName().getStringValue());
    List<String> beans = new ArrayList<>();
    for (EjbRelationshipRole role : created.getEjbRelationshipRoles()) beans.add(role.getRelationshipRoleSource().getEntityBean().getStringValue());
    // Its roles list the source bean first, then the target.
    assertEquals(List.of("Customer", "Order"), beans);
  }

  /**
   * Returns the first registered EjbGeneralEditorProvider that accepts the file. If none does, the
   * AssertionError fails the test with its message.
   */
  private static FileEditorProvider generalEditorProvider(JavaeeTestProject p, VirtualFile file) {
    for (Object registered : ExtensionInstances.get("com.intellij.fileEditorProvider")) {
      if (registered instanceof EjbGeneralEditorProvider && ((FileEditorProvider)registered).accept(p.getProject(), file)) return (FileEditorProvider)registered;
    }
    throw new AssertionError("the general tab is registered and accepts the bean's file");
  }

  /**
   * Opens the bean's general tab and returns its specifics viewlet for texts.
   */
  private static Component specificsOf(JavaeeTestProject p, String beanName) {
    VirtualFile file = EjbAsVirtualFileImpl.findFile(EjbUtil.findEjbByName(p.getModule(), beanName));
    DomFileEditor<?> editor = (DomFileEditor<?>)generalEditorProvider(p, file).createEditor(p.getProject(), file);
    editor.getComponent();
    return (Component)((ViewletsPanel)editor.getDomComponent()).getData("EJB_SPECIFIC_PROPERTIES");
  }

  /**
   * Texts of the text fields in the order fields finds them.
   */
  private static List<String> texts(Component component) {
    List<String> texts = new ArrayList<>();
    for (JTextComponent field : fields(component)) texts.add(field.getText());
    return texts;
  }

  /**
   * Pre-order walk. A JTextComponent is added before its own children, and since every Swing
   * component is a Container, text components inside it are collected too.
   */
  private static List<JTextComponent> fields(Component component) {
    List<JTextComponent> fields = new ArrayList<>();
    if (component instanceof JTextComponent) fields.add((JTextComponent)component);
    if (component instanceof Container) for (Component child : ((Container)component).getComponents()) fields.addAll(fields(child));
    return fields;
  }

  /**
   * Returns the first component of the class in pre-order, the component itself first, or null if
   * none matches.
   */
  private static <T> T find(Component component, Class<T> aClass) {
    if (aClass.isInstance(component)) return aClass.cast(component);
    if (component instanceof Container) {
      for (Component child : ((Container)component).getComponents()) {
        T found = find(child, aClass);
        if (found != null) return found;
      }
    }
    return null;
  }
}
