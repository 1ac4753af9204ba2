/*
 * Sets up two entities where Customer refers to Item through two @ManyToOne fields. It finds
 * Item's node in the Persistence tool window tree and runs that node's delete provider. It then
 * checks that Item's class is gone, persistence.xml no longer names it, and Customer lost both
 * Item-typed fields but kept its plain one.
 */
package com.intellij.jpa.view;

import com.intellij.ide.DeleteProvider;
import com.intellij.jam.view.tree.JamNodeDescriptor;
import com.intellij.jpa.testing.JpaTestProject;
import com.intellij.openapi.actionSystem.impl.SimpleDataContext;
import com.intellij.psi.PsiClass;
import org.junit.Test;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeModel;

import static org.junit.Assert.*;

/** Delete support: deleting an entity in the Persistence tool window deletes its class, its unit entry and the relationships to it. */
public class JpaDeleteTest {
  @Test
  public void deletingAnEntityDeletesWhatGoesWithIt() throws Exception {
    JpaTestProject p = new JpaTestProject()
      .persistenceXml("<persistence-unit name=\"shop\"><class>shop.Item</class><class>shop.Customer</class></persistence-unit>")
      .write("src/shop/Item.java", "package shop; @javax.persistence.Entity public class Item { @javax.persistence.Id long id; }")
      .write("src/shop/Customer.java", "package shop; @javax.persistence.Entity public class Customer { @javax.persistence.Id long id; " +
                                       "@javax.persistence.ManyToOne Item favourite; String name; @javax.persistence.ManyToOne Item last; }");
    // getProject opens the project here, after all files have been written.
    TreeModel model = JpaToolWindowFactory.getJpaView(p.getProject()).getBuilder().getTree().getModel();
    JamNodeDescriptor<?> item = find(model, model.getRoot(), "Item (shop)");
    assertNotNull(item);
    DeleteProvider provider = item.getDeleteProvider();
    // The project-only data context is enough both to check that deletion is allowed and to
    // perform it.
    assertTrue(provider.canDeleteElement(SimpleDataContext.getProjectContext(p.getProject())));
    provider.deleteElement(SimpleDataContext.getProjectContext(p.getProject()));

    assertNull(p.findClass("shop.Item"));
    assertFalse(p.file("src/META-INF/persistence.xml").getText().contains("shop.Item"));
    PsiClass customer = p.findClass("shop.Customer");
    assertNull("the relationships to the deleted entity go too", customer.findFieldByName("favourite", false));
    assertNull(customer.findFieldByName("last", false));
    // name is not a relationship, so keeping it shows only the fields referring to Item were
    // removed.
    assertNotNull(customer.findFieldByName("name", false));
  }

  /**
   * Depth-first search comparing each node's string form with text. On a match, the node is cast
   * to DefaultMutableTreeNode and its user object is returned, so the model's nodes must be of
   * that type. Returns null when nothing matches.
   */
  private static JamNodeDescriptor<?> find(TreeModel model, Object node, String text) {
    if (text.equals(String.valueOf(node))) return (JamNodeDescriptor<?>)((DefaultMutableTreeNode)node).getUserObject();
    for (int i = 0; i < model.getChildCount(node); i++) {
      JamNodeDescriptor<?> found = find(model, model.getChild(node, i), text);
      if (found != null) return found;
    }
    return null;
  }
}
