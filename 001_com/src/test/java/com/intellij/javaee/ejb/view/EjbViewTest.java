/*
 * The single test checks the EJB column of the Java EE tool window. It builds a module with one
 * bean declared by annotation and two declared in ejb-jar.xml, picks the
 * EjbJavaeeViewFrameworkProvider from the providers available for that module, creates its column
 * under a stub parent panel and reads the beans the column lists.
 */
package com.intellij.javaee.ejb.view;

import com.intellij.javaee.model.common.ejb.EnterpriseBean;
import com.intellij.javaee.testing.JavaeeTestProject;
import com.intellij.javaee.toolwindow.view.JavaeeViewFrameworkProvider;
import com.intellij.openapi.actionSystem.DefaultActionGroup;
import com.intellij.ui.FinderRecursivePanel;
import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.*;

/** The EJB column of the Java EE tool window: offered for modules with an EJB facet, listing the beans by name. */
public class EjbViewTest {
  @Test
  public void ejbColumnListsTheBeansOfTheModule() throws Exception {
    // Zeta comes only from its @Stateless name. Cart and alpha are two descriptor beans sharing
    // the class CartBean, and both are expected in the column.
    JavaeeTestProject p = new JavaeeTestProject()
      .write("src/shop/ZetaBean.java", "package shop; @javax.ejb.Stateless(name = \"Zeta\") public class ZetaBean {}")
      .write("src/shop/CartBean.java", "package shop; public class CartBean implements javax.ejb.SessionBean {}")
      .ejbJar("<session><ejb-name>Cart</ejb-name><ejb-class>shop.CartBean</ejb-class><session-type>Stateful</session-type></session>" +
              "<session><ejb-name>alpha</ejb-name><ejb-class>shop.CartBean</ejb-class><session-type>Stateless</session-type></session>");
    JavaeeViewFrameworkProvider provider = null;
    // The last matching provider is kept. A null result means none was available for this module.
    for (JavaeeViewFrameworkProvider available : JavaeeViewFrameworkProvider.getAvailableProviders(p.getModule())) {
      if (available instanceof EjbJavaeeViewFrameworkProvider) provider = available;
    }
    assertNotNull("registered and available for a module with an EJB facet", provider);
    // Stub parent panel with no items of its own; it exists only so the column has a parent.
    FinderRecursivePanel<Object> root = new FinderRecursivePanel<Object>(p.getProject(), "root") {
      protected List<Object> getListItems() { return Collections.emptyList(); }
      protected String getItemText(Object o) { return String.valueOf(o); }
      protected boolean hasChildren(Object o) { return true; }
    };
    // createModuleView returns the column as a panel. The cast to EjbFinderRecursivePanel exposes
    // getListItems, and the action group passed in is empty.
    EjbFinderRecursivePanel column = (EjbFinderRecursivePanel)provider.createModuleView(root, p.getModule(), new DefaultActionGroup());
    List<String> names = new ArrayList<>();
    // The expected order compares character codes: "Cart" and "Zeta" sort before "alpha" because
    // 'C' (67) and 'Z' (90) are below 'a' (97).
    for (EnterpriseBean bean : column.getListItems()) names.add(bean.getEjbName().getValue());
    // by name, case-sensitively
    assertEquals(Arrays.asList("Cart", "Zeta", "alpha"), names);
  }
}
