/*
 * Writes a unit with an entity Item that names Audit as its entity listener, then opens the
 * Persistence tool window. It prints the view's tree model as indented text and compares it with
 * the expected layout, checking everything below the root line.
 */
package com.intellij.jpa.view;

import com.intellij.javaee.ui.FrameworkToolWindowViewBase;
import com.intellij.jpa.testing.JpaTestProject;
import com.intellij.openapi.wm.ToolWindow;
import com.intellij.openapi.wm.ToolWindowManager;
import org.junit.Test;

import javax.swing.tree.TreeModel;

import static org.junit.Assert.*;

/** The Persistence tool window, registered in plugin.xml, shows facet, unit, mapping files, entities and listeners. */
public class JpaViewTest {
  @Test
  public void toolWindowShowsUnitsEntitiesAndListeners() throws Exception {
    JpaTestProject p = new JpaTestProject()
      .persistenceXml("<persistence-unit name=\"shop\"><class>shop.Item</class></persistence-unit>")
      .write("src/shop/Item.java", "package shop; import javax.persistence.*; @Entity @EntityListeners(Audit.class) " +
                                   "public class Item { @Id long id; String name; }")
      .write("src/shop/Audit.java", "package shop; public class Audit { @javax.persistence.PrePersist void check(Object o) {} }");
    // Looked up by the factory's id; this is null if the tool window is not registered.
    ToolWindow toolWindow = ToolWindowManager.getInstance(p.getProject()).getToolWindow(JpaToolWindowFactory.TOOL_WINDOW_ID);
    assertNotNull("registered in plugin.xml", toolWindow);
    assertNotNull(JpaToolWindowFactory.getJpaView(p.getProject()));
    FrameworkToolWindowViewBase view = JpaToolWindowFactory.getJpaView(p.getProject());
    TreeModel model = view.getBuilder().getTree().getModel();
    StringBuilder tree = new StringBuilder();
    // The root prints with no indent and each level adds two spaces. Cutting at the first newline
    // drops the root line, whose text is not checked. In the expected text, Audit sits beside Item
    // under the unit, and its callback is shown as name(parameter types):return type.
    print(model, model.getRoot(), "", tree);
    // under the project: the facet (titled with its module), its persistence.xml and its unit
    assertEquals("  " + p.getModule().getName() + "\n" +
                 "    persistence.xml\n" +
                 "    shop\n" +
                 "      Item (shop)\n" +
                 "        id\n" +
                 "        name\n" +
                 "      Audit (shop)\n" +
                 "        check(Object):void\n", tree.toString().substring(tree.indexOf("\n") + 1));
  }

  /**
   * Pre-order print of each node's string form.
   */
  private static void print(TreeModel model, Object node, String indent, StringBuilder out) {
    out.append(indent).append(node).append('\n');
    for (int i = 0; i < model.getChildCount(node); i++) print(model, model.getChild(node, i), indent + "  ", out);
  }
}
