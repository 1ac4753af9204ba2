/*
 * Builds a project with two session beans and an assembly descriptor, opens the method permissions
 * view over the facet's ejb-jar root, and reads its tree-table model back as text. The column
 * headers after the first are checked first. Then each row becomes its label followed by an x or a
 * dash for each column. The descriptor is set up so that each kind of mark lands on a different
 * node: the clerk role gets all of Price, the manager role gets Cart's local add, Cart's local
 * home is unchecked, and size is excluded.
 */
package com.intellij.javaee.module.view.ejb;

import com.intellij.javaee.J2EEBundle;
import com.intellij.javaee.ejb.facet.EjbFacet;
import com.intellij.javaee.module.view.ejb.permissions.EjbMethodPermissionsView;
import com.intellij.javaee.testing.JavaeeTestProject;
import org.junit.Test;

import javax.swing.table.TableModel;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.*;

/**
 * EJB method permissions: one column per security role, then "excluded" and "unchecked"; a bean, class or
 * method row is marked where a method-permission or the exclude list names it ("*" for all of a bean's methods).
 */
public class EjbMethodPermissionsViewTest {
  @Test
  public void rowsAreMarkedByTheMethodPermissionsAndTheExcludeList() throws Exception {
    // Cart gets a local home and a local interface, so its rows carry method nodes. Price names
    // only a bean class, so it appears as a single bean row.
    JavaeeTestProject p = new JavaeeTestProject()
      .write("src/javax/ejb/EJBLocalHome.java", "package javax.ejb; public interface EJBLocalHome {}")
      .write("src/shop/Cart.java", "package shop; public interface Cart extends javax.ejb.EJBLocalObject { void add(String item); int size(); }")
      .write("src/shop/CartHome.java", "package shop; public interface CartHome extends javax.ejb.EJBLocalHome { Cart create(); }")
      .write("src/shop/CartBean.java", "package shop; public class CartBean implements javax.ejb.SessionBean {}")
      .write("src/shop/PriceBean.java", "package shop; public class PriceBean implements javax.ejb.SessionBean {}")
      .write("src/META-INF/ejb-jar.xml", "<ejb-jar xmlns=\"http://java.sun.com/xml/ns/javaee\" version=\"3.0\"><enterprise-beans>" +
        "<session><ejb-name>Cart</ejb-name><local-home>shop.CartHome</local-home><local>shop.Cart</local><ejb-class>shop.CartBean</ejb-class></session>" +
        "<session><ejb-name>Price</ejb-name><ejb-class>shop.PriceBean</ejb-class></session>" +
        "</enterprise-beans><assembly-descriptor>" +
        "<security-role><role-name>clerk</role-name></security-role><security-role><role-name>manager</role-name></security-role>" +
        "<method-permission><role-name>clerk</role-name><method><ejb-name>Price</ejb-name><method-name>*</method-name></method></method-permission>" +
        "<method-permission><role-name>manager</role-name>" +
        "<method><ejb-name>Cart</ejb-name><method-intf>Local</method-intf><method-name>add</method-name></method></method-permission>" +
        "<method-permission><unchecked/><method><ejb-name>Cart</ejb-name><method-intf>LocalHome</method-intf><method-name>*</method-name></method></method-permission>" +
        "<exclude-list><method><ejb-name>Cart</ejb-name><method-name>size</method-name></method></exclude-list>" +
        "</assembly-descriptor></ejb-jar>");
    // Takes the first EJB facet the module reports; the project holds a single ejb-jar.xml.
    EjbFacet facet = EjbFacet.getInstances(p.getModule()).iterator().next();
    EjbMethodPermissionsView view = new EjbMethodPermissionsView(facet, facet.getXmlRoot());
    TableModel model = view.getTreeTableView().getModel();
    List<String> columns = new ArrayList<>();
    // Column 0 holds the node labels, so headers are collected from index 1. That gives the two
    // roles in declaration order, then the excluded and unchecked columns from the bundle.
    for (int c = 1; c < model.getColumnCount(); c++) columns.add(model.getColumnName(c));
    assertEquals(Arrays.asList("clerk", "manager", J2EEBundle.message("column.name.method.permissions.excluded"),
                               J2EEBundle.message("column.name.method.permissions.unchecked")), columns);
    List<String> rows = new ArrayList<>();
    for (int r = 0; r < model.getRowCount(); r++) {
      StringBuilder row = new StringBuilder(String.valueOf(model.getValueAt(r, 0)));
      // A cell counts as marked only when it is Boolean.TRUE; null or any other value prints as a
      // dash.
      for (int c = 1; c < model.getColumnCount(); c++) row.append(Boolean.TRUE.equals(model.getValueAt(r, c)) ? " x" : " -");
      rows.add(row.toString());
    }
    // CartHome is marked unchecked by the LocalHome permission with method name *, yet its
    // create() row stays empty. The manager mark lands only on add, under the local interface
    // Cart. size is excluded even though its method element names no interface. Price has no
    // interface nodes, so the clerk mark sits on its bean row.
    assertEquals(Arrays.asList("Cart - - - -",
                               "CartHome - - - x",
                               "create():Cart - - - -",
                               "Cart - - - -",
                               "add(String):void - x - -",
                               "size():int - - x -",
                               "Price x - - -"), rows);
  }
}
