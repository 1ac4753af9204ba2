/*
 * Sets up a project with an annotated stateless bean and a stateful bean declared only in
 * ejb-jar.xml. The tests then check that the facet's merged root lists both beans, that link
 * lookup finds them, and that their classes get EJB roles. project() builds the same setup for
 * both tests.
 */
package com.intellij.javaee.ejb;

import com.intellij.javaee.ejb.facet.EjbFacet;
import com.intellij.javaee.ejb.role.EjbClassRole;
import com.intellij.javaee.model.common.ejb.EnterpriseBean;
import com.intellij.javaee.model.common.ejb.SessionBean;
import com.intellij.javaee.model.enums.SessionType;
import com.intellij.javaee.testing.JavaeeTestProject;
import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.*;

/** The EJB model of a facet merges ejb-jar.xml beans with annotated bean classes; classes get EJB roles from it. */
public class EjbModelTest {
  /**
   * HelloBean exists only as annotations (name HelloEJB, local Hello); Cart exists only in the
   * descriptor, with home, remote and class.
   */
  private static JavaeeTestProject project() throws Exception {
    return new JavaeeTestProject()
      .write("src/shop/Hello.java", "package shop; public interface Hello { String greet(); }")
      .write("src/shop/HelloBean.java", "package shop; @javax.ejb.Stateless(name = \"HelloEJB\") @javax.ejb.Local(Hello.class) " +
                                        "public class HelloBean implements Hello { public String greet() { return null; } }")
      .write("src/shop/CartHome.java", "package shop; public interface CartHome extends javax.ejb.EJBHome { Cart create() throws javax.ejb.CreateException; }")
      .write("src/shop/Cart.java", "package shop; public interface Cart extends javax.ejb.EJBObject { void add(String item); }")
      .write("src/shop/CartBean.java", "package shop; public class CartBean implements javax.ejb.SessionBean { public void ejbCreate() {} public void add(String item) {} }")
      .ejbJar("<session><ejb-name>Cart</ejb-name><home>shop.CartHome</home><remote>shop.Cart</remote>" +
              "<ejb-class>shop.CartBean</ejb-class><session-type>Stateful</session-type></session>");
  }

  private static List<String> beanNames(EjbFacet facet) {
    List<String> names = new ArrayList<>();
    // getAllEjbs flattens the merged enterprise-beans element, and each name is read from
    // ejb-name.
    for (EnterpriseBean bean : EjbUtil.getAllEjbs(facet.getMergedRoot().getEnterpriseBeans())) names.add(bean.getEjbName().getValue());
    return names;
  }

  @Test
  public void descriptorAndAnnotatedBeansAreMerged() throws Exception {
    JavaeeTestProject p = project();
    EjbFacet facet = EjbFacet.getInstances(p.getModule()).iterator().next();
    // The annotated bean is listed under the name from @Stateless, HelloEJB, not under its class
    // name.
    assertEquals(Arrays.asList("Cart", "HelloEJB"), beanNames(facet));

    // Looked up by plain name with null as the second argument; the cast relies on the result
    // being a session bean.
    SessionBean hello = (SessionBean)EjbUtil.findEjbByLink(facet, null, "HelloEJB");
    assertNotNull(hello);
    // The stateless type comes from the annotation alone.
    assertEquals(SessionType.STATELESS, hello.getSessionType().getValue());
    assertEquals(p.findClass("shop.HelloBean"), hello.getEjbClass().getValue());
    // Taken from @Local(Hello.class).
    assertEquals("shop.Hello", hello.getBusinessLocals().get(0).getStringValue());
    // listed in @Local and implemented by the class: one business interface
    assertEquals(1, hello.getBusinessLocals().size());
    // "module.jar#name" links name the bean after '#'
    assertSame(facet.getMergedRoot().getEnterpriseBeans().getSessions().get(0).getEjbClass().getValue(),
               EjbUtil.findEjbByLink(facet, null, "cart.jar#Cart").getEjbClass().getValue());
  }

  @Test
  public void classesGetTheRolesOfTheirBeans() throws Exception {
    JavaeeTestProject p = project();
    // CartHome gets exactly one role, from its use as the home of Cart in the descriptor.
    EjbClassRole[] homeRoles = OldEjbRolesUtil.getEjbRoles(p.findClass("shop.CartHome"));
    assertEquals(1, homeRoles.length);
    assertEquals("Cart", homeRoles[0].getEnterpriseBean().getEjbName().getValue());
    // HelloBean gets its role from its annotations alone.
    assertEquals(1, OldEjbRolesUtil.getEjbRoles(p.findClass("shop.HelloBean")).length);
    // javax.ejb.EJBHome, although CartHome extends it, gets no role.
    assertEquals(0, OldEjbRolesUtil.getEjbRoles(p.findClass("javax.ejb.EJBHome")).length);
  }
}
