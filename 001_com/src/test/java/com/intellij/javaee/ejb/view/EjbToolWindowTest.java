/*
 * Each test builds a small project with JavaeeTestProject and opens a tool window by its id. It
 * reaches the window's tree by casting the first content's disposer to FrameworkToolWindowViewBase
 * and taking its builder. Two tests flatten the tree with print and look for indented node texts.
 * The other two run an EJB Select In target and compare the tree's selection path. print indents
 * each level by one more space, so an expected string's leading spaces give the depth of its node.
 */
package com.intellij.javaee.ejb.view;

import com.intellij.javaee.ejb.EjbView;
import com.intellij.javaee.module.view.web.WebView;
import com.intellij.javaee.testing.JavaeeTestProject;
import com.intellij.javaee.ui.FrameworkToolWindowViewBase;
import com.intellij.openapi.wm.ToolWindow;
import com.intellij.openapi.wm.ToolWindowManager;
import com.intellij.ide.SelectInContext;
import com.intellij.javaee.module.view.EjbSelectInTarget;
import com.intellij.javaee.module.view.FrameworkSelectInTarget;
import com.intellij.openapi.extensions.Extensions;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiFile;
import org.jetbrains.annotations.NotNull;
import org.junit.Test;

import javax.swing.JTree;
import javax.swing.tree.TreeModel;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.*;

/** The EJB and Web tool windows: registered in plugin.xml, they show each facet of their kind with what it holds. */
public class EjbToolWindowTest {
  @Test
  public void toolWindowShowsBeansWithTheirClassesAndFields() throws Exception {
    // The project gets its own source for javax.ejb.EntityBean, extending EnterpriseBean, so
    // ItemBean's supertype resolves. ItemBean declares abstract accessors for the CMP field name
    // and for parts, which the descriptor's relationship names as a CMR field.
    JavaeeTestProject p = new JavaeeTestProject()
      .write("src/javax/ejb/EntityBean.java", "package javax.ejb; public interface EntityBean extends EnterpriseBean {}")
      .write("src/shop/CartBean.java", "package shop; public class CartBean implements javax.ejb.SessionBean { }")
      .write("src/shop/ItemBean.java", "package shop; public abstract class ItemBean implements javax.ejb.EntityBean {" +
                                       " public abstract String getName(); public abstract void setName(String n);" +
                                       " public abstract java.util.Collection getParts(); }")
      .write("src/META-INF/ejb-jar.xml", "<ejb-jar version=\"3.0\"><enterprise-beans>" +
             "<session><ejb-name>Cart</ejb-name><ejb-class>shop.CartBean</ejb-class><session-type>Stateful</session-type></session>" +
             "<entity><ejb-name>Item</ejb-name><ejb-class>shop.ItemBean</ejb-class><persistence-type>Container</persistence-type>" +
             "<cmp-version>2.x</cmp-version><cmp-field><field-name>name</field-name></cmp-field></entity></enterprise-beans>" +
             // a one-way relationship: the field on one role only
             "<relationships><ejb-relation><ejb-relationship-role><multiplicity>One</multiplicity><relationship-role-source>" +
             "<ejb-name>Item</ejb-name></relationship-role-source><cmr-field><cmr-field-name>parts</cmr-field-name></cmr-field>" +
             "</ejb-relationship-role><ejb-relationship-role><multiplicity>Many</multiplicity><relationship-role-source>" +
             "<ejb-name>Item</ejb-name></relationship-role-source></ejb-relationship-role></ejb-relation></relationships></ejb-jar>");
    // getToolWindow returns null for an id with no registered window, so the assertion fails with
    // its message instead of a later NullPointerException.
    ToolWindow toolWindow = ToolWindowManager.getInstance(p.getProject()).getToolWindow(EjbView.TOOL_WINDOW_ID);
    assertNotNull("registered in plugin.xml", toolWindow);
    // The first content's disposer is the view object itself. The cast gives the
    // SimpleTreeBuilder, whose JTree model is walked directly.
    TreeModel model = ((FrameworkToolWindowViewBase)toolWindow.getContentManager().getContent(0).getDisposer()).getBuilder().getTree().getModel();
    List<String> lines = new ArrayList<>();
    // The root is lines.get(0) with no indent. Facets come at one space, descriptors at two, beans
    // and CMP fields at three and accessors at four, as the expected strings below show.
    print(model, model.getRoot(), "", lines);
    String module = p.getModule().getName();
    // The whole printed tree is the failure message. contains checks only that a line exists at
    // that depth, not its parent or its order.
    assertTrue(lines.toString(), lines.contains(" EJB (" + module + ")"));
    assertTrue(lines.toString(), lines.contains("  ejb-jar.xml"));
    // Only the leading spaces place CartBean at depth three. Its parent node is not checked.
    assertTrue(lines.toString(), lines.contains("   CartBean"));
    // a CMP field with its type, over its accessors
    assertTrue(lines.toString(), lines.contains("   name:String"));
    assertTrue(lines.toString(), lines.contains("    setName(String):void"));
    // getParts is the accessor of the CMR field parts, which only the first relationship role
    // declares; it is shown with its return type Collection.
    assertTrue(lines.toString(), lines.contains("    getParts():Collection"));
  }

  /** The Web tool window: each web facet with its descriptor, its web root and its servlets. */
  @Test
  public void webToolWindowShowsDescriptorWebRootAndServlets() throws Exception {
    // webXml builds the web descriptor around the one servlet element given here.
    JavaeeTestProject p = new JavaeeTestProject()
      .webXml("<servlet><servlet-name>cart</servlet-name><servlet-class>shop.CartServlet</servlet-class></servlet>");
    ToolWindow toolWindow = ToolWindowManager.getInstance(p.getProject()).getToolWindow(WebView.TOOL_WINDOW_ID);
    assertNotNull("registered in plugin.xml", toolWindow);
    TreeModel model = ((FrameworkToolWindowViewBase)toolWindow.getContentManager().getContent(0).getDisposer()).getBuilder().getTree().getModel();
    List<String> lines = new ArrayList<>();
    print(model, model.getRoot(), "", lines);
    // subList(1, ...) drops the root line. Unlike the EJB test, this compares the full list in
    // order: facet, descriptor, the web root directory with WEB-INF/web.xml, then the servlet at
    // depth two under its servlet-name cart.
    assertEquals(Arrays.asList(" Web (" + p.getModule().getName() + ")", "  web.xml", "  web", "   WEB-INF", "    web.xml", "  cart"),
                 lines.subList(1, lines.size()));
  }

  /** "Select In" (registered framework targets): a bean class is selected under its bean in the EJB tool window. */
  @Test
  public void selectInEjbViewSelectsTheBeanClass() throws Exception {
    JavaeeTestProject p = new JavaeeTestProject()
      .write("src/shop/CartBean.java", "package shop; public class CartBean implements javax.ejb.SessionBean { }")
      .ejbJar("<session><ejb-name>Cart</ejb-name><ejb-class>shop.CartBean</ejb-class><session-type>Stateful</session-type></session>");
    PsiClass cartBean = p.findClass("shop.CartBean");
    // The context hands the target the project, CartBean's file and the PsiClass itself as the
    // element to select.
    SelectInContext context = new SelectInContext() {
      @NotNull public Project getProject() { return p.getProject(); }
      @NotNull public VirtualFile getVirtualFile() { return cartBean.getContainingFile().getVirtualFile(); }
      public Object getSelectorInFile() { return cartBean; }
    };
    FrameworkSelectInTarget target = null;
    // The loop keeps the last EjbSelectInTarget among the registered framework targets. target
    // stays null if there is none, and the assertion then fails.
    for (FrameworkSelectInTarget registered : Extensions.getExtensions(FrameworkSelectInTarget.EXTENSION_POINT_NAME)) {
      if (registered instanceof EjbSelectInTarget) target = registered;
    }
    assertNotNull("registered", target);
    // canSelect must hold for this context before selectIn is called. The false passed to selectIn
    // is its requestFocus flag.
    assertTrue(target.canSelect(context));
    target.selectIn(context, false);
    // The tree is read again after selectIn, from the same tool window content as in the first
    // test.
    JTree tree = ((FrameworkToolWindowViewBase)ToolWindowManager.getInstance(p.getProject()).getToolWindow(EjbView.TOOL_WINDOW_ID)
      .getContentManager().getContent(0).getDisposer()).getBuilder().getTree();
    // TreePath.toString joins the node texts in brackets. The class node CartBean sits under the
    // bean node named by ejb-name Cart, not directly under the facet.
    assertEquals("[" + p.getProject().getName() + ", EJB (" + p.getModule().getName() + "), Cart, CartBean]", String.valueOf(tree.getSelectionPath()));
  }

  /** "Select In" on the deployment descriptor itself selects it under its facet in the EJB tool window. */
  @Test
  public void selectInEjbViewSelectsTheDescriptorFile() throws Exception {
    JavaeeTestProject p = new JavaeeTestProject()
      .write("src/shop/CartBean.java", "package shop; public class CartBean implements javax.ejb.SessionBean { }")
      .ejbJar("<session><ejb-name>Cart</ejb-name><ejb-class>shop.CartBean</ejb-class><session-type>Stateful</session-type></session>");
    PsiFile descriptor = p.file("src/META-INF/ejb-jar.xml");
    SelectInContext context = new SelectInContext() {
      @NotNull public Project getProject() { return p.getProject(); }
      @NotNull public VirtualFile getVirtualFile() { return descriptor.getVirtualFile(); }
      public Object getSelectorInFile() { return descriptor; }
    };
    // Here the target is built directly, not looked up among the registered extensions.
    EjbSelectInTarget target = new EjbSelectInTarget();
    assertTrue(target.canSelect(context));
    target.selectIn(context, false);
    JTree tree = ((FrameworkToolWindowViewBase)ToolWindowManager.getInstance(p.getProject()).getToolWindow(EjbView.TOOL_WINDOW_ID)
      .getContentManager().getContent(0).getDisposer()).getBuilder().getTree();
    // The descriptor is selected one level under the facet, with no bean node between them.
    assertEquals("[" + p.getProject().getName() + ", EJB (" + p.getModule().getName() + "), ejb-jar.xml]", String.valueOf(tree.getSelectionPath()));
  }

  /**
   * Pre-order depth-first walk through the TreeModel only. Each node's toString is added after the
   * current indent, and its children get one more space. A root r with child a and grandchild b
   * gives "r", " a", "  b".
   */
  private static void print(TreeModel model, Object node, String indent, List<String> lines) {
    lines.add(indent + node);
    for (int i = 0; i < model.getChildCount(node); i++) print(model, model.getChild(node, i), indent + " ", lines);
  }
}
