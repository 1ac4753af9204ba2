package com.intellij.javaee.ejb;

import com.intellij.javaee.ejb.inspections.EjbSessionHomeInterfaceInspection;
import com.intellij.javaee.ejb.inspections.EjbStaticAccessInspection;
import com.intellij.javaee.ejb.inspections.EjbThisExpressionInspection;
import com.intellij.javaee.managedbean.inspections.ManagedBeanClassInspection;
import com.intellij.javaee.testing.JavaeeTestProject;
import org.junit.Test;

import java.util.Arrays;
import java.util.Collections;

import static org.junit.Assert.assertEquals;

/** Jobs 22 and 19: the EJB and managed-bean class rules, on bean classes of the facet (other classes are left alone). */
public class EjbInspectionsTest {
  @Test
  public void beanClassRules() throws Exception {
    JavaeeTestProject p = new JavaeeTestProject()
      .write("src/shop/HelloBean.java",
             "package shop; @javax.ejb.Stateless public class HelloBean {\n" +
             "  static int counter; static final int MAX = 1;\n" +
             "  public int next() { counter++; return counter + MAX; }\n" +
             "  public HelloBean self() { return this; }\n" +
             "  private HelloBean inner() { return this; }\n" +
             "}")
      .write("src/shop/Plain.java", "package shop; public class Plain { static int n; public Plain self() { n = 1; return this; } }");
    assertEquals(Collections.singletonList("counter: Static field 'counter' must not be written in an EJB"),
                 p.inspect(new EjbStaticAccessInspection(), "src/shop/HelloBean.java"));
    assertEquals(Collections.singletonList("this: 'this' must not be returned from a public method of an EJB"),
                 p.inspect(new EjbThisExpressionInspection(), "src/shop/HelloBean.java"));
    assertEquals(Collections.emptyList(), p.inspect(new EjbStaticAccessInspection(), "src/shop/Plain.java"));
    assertEquals(Collections.emptyList(), p.inspect(new EjbThisExpressionInspection(), "src/shop/Plain.java"));
  }

  @Test
  public void sessionHomeCreateMethods() throws Exception {
    JavaeeTestProject p = new JavaeeTestProject()
      .write("src/shop/CartHome.java", "package shop; public interface CartHome extends javax.ejb.EJBHome {\n" +
                                       "  Cart create() throws javax.ejb.CreateException;\n" +
                                       "  Cart createFor(String who);\n" +
                                       "  String createName() throws javax.ejb.CreateException;\n" +
                                       "}")
      .write("src/shop/Cart.java", "package shop; public interface Cart extends javax.ejb.EJBObject {}")
      .write("src/shop/CartBean.java", "package shop; public class CartBean implements javax.ejb.SessionBean {}")
      .ejbJar("<session><ejb-name>Cart</ejb-name><home>shop.CartHome</home><remote>shop.Cart</remote>" +
              "<ejb-class>shop.CartBean</ejb-class><session-type>Stateful</session-type></session>");
    assertEquals(Arrays.asList("createFor: Method 'createFor' must declare 'javax.ejb.CreateException'",
                               "String: Method 'createName' must return shop.Cart"),
                 p.inspect(new EjbSessionHomeInterfaceInspection(), "src/shop/CartHome.java"));
  }

  @Test
  public void managedBeanClassShape() throws Exception {
    JavaeeTestProject p = new JavaeeTestProject()
      .write("src/shop/Counter.java", "package shop; @javax.annotation.ManagedBean(\"counter\") public final class Counter {\n" +
                                      "  @javax.annotation.ManagedBean public class Inner {}\n}")
      .write("src/shop/Plain.java", "package shop; public final class Plain {}");
    assertEquals(Arrays.asList("Counter: Class 'Counter' must not be 'final'", "Inner: Class 'Inner' must be 'static'"),
                 p.inspect(new ManagedBeanClassInspection(), "src/shop/Counter.java"));
    assertEquals(Collections.emptyList(), p.inspect(new ManagedBeanClassInspection(), "src/shop/Plain.java"));
  }
}
