package com.intellij.javaee.module.view.ejb.ejbLevel;

import com.intellij.javaee.EjbDataHolder;
import com.intellij.javaee.ejb.facet.EjbFacet;
import com.intellij.javaee.model.xml.ejb.EjbBase;
import com.intellij.javaee.testing.JavaeeTestProject;
import com.intellij.openapi.ui.Messages;
import org.junit.Test;

import static org.junit.Assert.*;

/**
 * The EJB class names dialog: on OK the named classes that don't exist are made, after the user agrees, in the
 * source root of the bean's classes, also when the bean class itself is one of them.
 */
public class EjbClassesPropertiesDialogTest {
  @Test
  public void missingClassesAreMadeBesideTheExistingOnes() throws Exception {
    JavaeeTestProject p = new JavaeeTestProject()
      .write("src/shop/CartHome.java", "package shop; public interface CartHome {}")
      .ejbJar("<session><ejb-name>Cart</ejb-name><local-home>shop.CartHome</local-home><local>shop.Cart</local>" +
              "<ejb-class>shop.CartBean</ejb-class><session-type>Stateless</session-type></session>");
    EjbFacet facet = EjbFacet.getInstances(p.getModule()).iterator().next();
    EjbBase bean = facet.getXmlRoot().getEnterpriseBeans().getSessions().get(0);
    // Answers YES to the confirmation, so the dialog goes on to make shop.CartBean and shop.Cart,
    // which don't exist.
    Messages.setTestDialogAnswer(Messages.YES);
    try {
      new EjbClassesPropertiesDialog(facet, new EjbDataHolder(bean), "Change EJB Classes", p.getProject(), bean).show();
    }
    finally {
      // Restored in finally, so a failing show cannot leave later dialogs answered YES.
      Messages.setTestDialogAnswer(Messages.CANCEL);
    }
    assertNotNull(p.findClass("shop.CartBean"));
    assertNotNull(p.findClass("shop.Cart"));
    // The greedy match keeps the path from its last "src/". For example,
    // ".../tmp/p/src/shop/Cart.java" gives "src/shop/Cart.java", the root that holds CartHome.
    assertEquals("src/shop/Cart.java", p.findClass("shop.Cart").getContainingFile().getVirtualFile().getPath().replaceAll(".*/(src/)", "$1"));
  }
}
