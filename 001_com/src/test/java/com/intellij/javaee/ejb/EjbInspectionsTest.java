/*
 * Runs five EJB and managed-bean inspections on small test projects and compares the problems each
 * one reports. Every problem is the flagged text, a colon and the message, in the order inspect
 * returns them. Two tests also inspect an unannotated class with the same code shape and expect an
 * empty list, so the rules apply only to bean classes. The other tests tie interfaces to beans
 * through ejb-jar.xml, so the home and CMR checks are driven by the descriptor.
 */
package com.intellij.javaee.ejb;

import com.intellij.javaee.ejb.inspections.EjbEntityInterfaceInspection;
import com.intellij.javaee.ejb.inspections.EjbSessionHomeInterfaceInspection;
import com.intellij.javaee.ejb.inspections.EjbStaticAccessInspection;
import com.intellij.javaee.ejb.inspections.EjbThisExpressionInspection;
import com.intellij.javaee.managedbean.inspections.ManagedBeanClassInspection;
import com.intellij.javaee.testing.JavaeeTestProject;
import org.junit.Test;

import java.util.Arrays;
import java.util.Collections;

import static org.junit.Assert.assertEquals;

/** The EJB and managed-bean class rules, on bean classes of the facet (other classes are left alone). */
public class EjbInspectionsTest {
  @Test
  public void beanClassRules() throws Exception {
    // HelloBean is a bean only through @Stateless; Plain does similar things without being a bean.
    JavaeeTestProject p = new JavaeeTestProject()
      .write("src/shop/HelloBean.java",
             "package shop; @javax.ejb.Stateless public class HelloBean {\n" +
             "  static int counter; static final int MAX = 1;\n" +
             "  public int next() { counter++; return counter + MAX; }\n" +
             "  public HelloBean self() { return this; }\n" +
             "  private HelloBean inner() { return this; }\n" +
             "}")
      .write("src/shop/Plain.java", "package shop; public class Plain { static int n; public Plain self() { n = 1; return this; } }");
    // Only the write counter++ is reported; reading counter and using the static final MAX are
    // not.
    assertEquals(Collections.singletonList("counter: Static field 'counter' must not be written in an EJB"),
                 p.inspect(new EjbStaticAccessInspection(), "src/shop/HelloBean.java"));
    // Only the return in public self() is reported; the same return in private inner() is allowed.
    assertEquals(Collections.singletonList("this: 'this' must not be returned from a public method of an EJB"),
                 p.inspect(new EjbThisExpressionInspection(), "src/shop/HelloBean.java"));
    // Plain writes a static field and returns this from a public method, yet gets no problem
    // because it is not a bean class.
    assertEquals(Collections.emptyList(), p.inspect(new EjbStaticAccessInspection(), "src/shop/Plain.java"));
    assertEquals(Collections.emptyList(), p.inspect(new EjbThisExpressionInspection(), "src/shop/Plain.java"));
  }

  @Test
  public void sessionHomeCreateMethods() throws Exception {
    // CartHome is the home of a stateful session bean; create is correct, createFor lacks the
    // throws clause, and createName returns String instead of the remote interface.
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
    // create gets no problem; the missing exception is reported at the method name and the wrong
    // return type at the type String.
    assertEquals(Arrays.asList("createFor: Method 'createFor' must declare 'javax.ejb.CreateException'",
                               "String: Method 'createName' must return shop.Cart"),
                 p.inspect(new EjbSessionHomeInterfaceInspection(), "src/shop/CartHome.java"));
  }

  /** A CMR accessor's type follows the other role's multiplicity, also when that role has no field (one-way). */
  @Test
  public void cmrAccessorsOfAOneWayRelationship() throws Exception {
    // Vendor's role has multiplicity One and CMR field items; Item's role has Many and no CMR
    // field, so the relationship runs one way. Both entities use VendorBean as their class.
    JavaeeTestProject p = new JavaeeTestProject()
      .write("src/javax/ejb/EntityBean.java", "package javax.ejb; public interface EntityBean extends EnterpriseBean {}")
      .write("src/shop/VendorLocal.java", "package shop; public interface VendorLocal extends javax.ejb.EJBLocalObject {\n" +
                                          "  java.util.Collection getItems();\n  void setItems(ItemLocal items);\n}")
      .write("src/shop/ItemLocal.java", "package shop; public interface ItemLocal extends javax.ejb.EJBLocalObject {}")
      .write("src/shop/VendorBean.java", "package shop; public abstract class VendorBean implements javax.ejb.EntityBean {}")
      .write("src/META-INF/ejb-jar.xml", "<ejb-jar version=\"3.0\"><enterprise-beans>" +
             "<entity><ejb-name>Vendor</ejb-name><local>shop.VendorLocal</local><ejb-class>shop.VendorBean</ejb-class>" +
             "<persistence-type>Container</persistence-type><cmp-version>2.x</cmp-version></entity>" +
             "<entity><ejb-name>Item</ejb-name><local>shop.ItemLocal</local><ejb-class>shop.VendorBean</ejb-class>" +
             "<persistence-type>Container</persistence-type><cmp-version>2.x</cmp-version></entity></enterprise-beans>" +
             "<relationships><ejb-relation><ejb-relationship-role><multiplicity>One</multiplicity><relationship-role-source>" +
             "<ejb-name>Vendor</ejb-name></relationship-role-source><cmr-field><cmr-field-name>items</cmr-field-name></cmr-field>" +
             "</ejb-relationship-role><ejb-relationship-role><multiplicity>Many</multiplicity><relationship-role-source>" +
             "<ejb-name>Item</ejb-name></relationship-role-source></ejb-relationship-role></ejb-relation></relationships></ejb-jar>");
    // getItems returning Collection passes because the other role is Many; only setItems, taking a
    // single ItemLocal, is reported.
    assertEquals(Collections.singletonList("setItems: CMR field accessor 'setItems' must return java.util.Collection"),
                 p.inspect(new EjbEntityInterfaceInspection(), "src/shop/VendorLocal.java"));
  }

  @Test
  public void managedBeanClassShape() throws Exception {
    // Counter is final and annotated, its annotated Inner is not static, and Plain is final but
    // carries no annotation.
    JavaeeTestProject p = new JavaeeTestProject()
      .write("src/shop/Counter.java", "package shop; @javax.annotation.ManagedBean(\"counter\") public final class Counter {\n" +
                                      "  @javax.annotation.ManagedBean public class Inner {}\n}")
      .write("src/shop/Plain.java", "package shop; public final class Plain {}");
    // Two problems in declaration order: final on the outer class, missing static on the nested
    // class.
    assertEquals(Arrays.asList("Counter: Class 'Counter' must not be 'final'", "Inner: Class 'Inner' must be 'static'"),
                 p.inspect(new ManagedBeanClassInspection(), "src/shop/Counter.java"));
    // Plain's final modifier is not reported because the class has no @ManagedBean.
    assertEquals(Collections.emptyList(), p.inspect(new ManagedBeanClassInspection(), "src/shop/Plain.java"));
  }
}
