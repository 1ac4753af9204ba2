/*
 * Builds small EJB projects in which the bean class does not implement its bean's interfaces in
 * Java. The only link between them is the session entry in ejb-jar.xml. The tests then check that
 * the platform's inheritor, overriding, super-method and usage searches follow that link in both
 * directions.
 */
package com.intellij.javaee.ejb;

import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiMethod;
import com.intellij.psi.search.GlobalSearchScope;
import com.intellij.psi.search.searches.ClassInheritorsSearch;
import com.intellij.psi.search.searches.DirectClassInheritorsSearch;
import com.intellij.psi.search.searches.OverridingMethodsSearch;
import com.intellij.psi.search.searches.SuperMethodsSearch;
import com.intellij.javaee.testing.JavaeeTestProject;
import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;

/** Hierarchy searches show a bean class as the implementation of its bean's interfaces (no Java inheritance there). */
public class EjbSearchTest {
  @Test
  public void beanClassImplementsItsInterfaces() throws Exception {
    // CartBean implements only SessionBean. Plain declares the same add method but is not named in
    // ejb-jar.xml, so it serves as a control.
    JavaeeTestProject p = new JavaeeTestProject()
      .write("src/shop/CartHome.java", "package shop; public interface CartHome extends javax.ejb.EJBHome { Cart create() throws javax.ejb.CreateException; }")
      .write("src/shop/Cart.java", "package shop; public interface Cart extends javax.ejb.EJBObject { void add(String item); }")
      .write("src/shop/CartBean.java", "package shop; public class CartBean implements javax.ejb.SessionBean {\n" +
                                       "  public void ejbCreate() {}\n  public void add(String item) {}\n}")
      .write("src/shop/Plain.java", "package shop; public interface Plain { void add(String item); }")
      .ejbJar("<session><ejb-name>Cart</ejb-name><home>shop.CartHome</home><remote>shop.Cart</remote>" +
              "<ejb-class>shop.CartBean</ejb-class><session-type>Stateful</session-type></session>");
    PsiClass cart = p.findClass("shop.Cart");
    GlobalSearchScope scope = GlobalSearchScope.allScope(p.getProject());
    // Both the deep search and the direct-inheritor search report the bean class.
    assertEquals(Collections.singletonList("CartBean"), names(ClassInheritorsSearch.search(cart, scope, true).findAll()));
    assertEquals(Collections.singletonList("CartBean"), names(DirectClassInheritorsSearch.search(cart).findAll()));
    // Plain gets no inheritor, so a matching method alone does not create the link.
    assertEquals(Collections.emptyList(), names(ClassInheritorsSearch.search(p.findClass("shop.Plain"), scope, true).findAll()));

    PsiMethod add = cart.findMethodsByName("add", false)[0];
    PsiMethod beanAdd = p.findClass("shop.CartBean").findMethodsByName("add", false)[0];
    // Cart.add has exactly one overrider, CartBean.add.
    assertEquals(Collections.singletonList(beanAdd), new ArrayList<>(OverridingMethodsSearch.search(add).findAll()));
    // create() in the home is implemented by ejbCreate() in the bean class
    PsiMethod create = p.findClass("shop.CartHome").findMethodsByName("create", false)[0];
    PsiMethod ejbCreate = p.findClass("shop.CartBean").findMethodsByName("ejbCreate", false)[0];
    // A home interface's create method is matched by ejbCreate, even though the names differ.
    assertEquals(Collections.singletonList(ejbCreate), new ArrayList<>(OverridingMethodsSearch.search(create).findAll()));
    // The reverse search, from the bean's add, leads back to Cart.add.
    assertEquals(Arrays.asList(add), methods(SuperMethodsSearch.search(beanAdd, null, true, false).findAll()));
  }

  /** The bean class's implementation of an interface method may come from a class it extends. */
  @Test
  public void inheritedBeanMethodOverridesTheInterfaceMethod() throws Exception {
    // add is implemented only in the abstract BaseCartBean, which ejb-jar.xml does not name.
    JavaeeTestProject p = new JavaeeTestProject()
      .write("src/shop/Cart.java", "package shop; public interface Cart extends javax.ejb.EJBObject { void add(String item); }")
      .write("src/shop/BaseCartBean.java", "package shop; public abstract class BaseCartBean { public void add(String item) {} }")
      .write("src/shop/CartBean.java", "package shop; public class CartBean extends BaseCartBean implements javax.ejb.SessionBean {}")
      .ejbJar("<session><ejb-name>Cart</ejb-name><remote>shop.Cart</remote><ejb-class>shop.CartBean</ejb-class>" +
              "<session-type>Stateless</session-type></session>");
    PsiMethod add = p.findClass("shop.Cart").findMethodsByName("add", false)[0];
    PsiMethod baseAdd = p.findClass("shop.BaseCartBean").findMethodsByName("add", false)[0];
    assertEquals(Collections.singletonList(baseAdd), new ArrayList<>(OverridingMethodsSearch.search(add).findAll()));
  }

  /** Through the start: usages of a bean method are those of the interface method it implements for its bean. */
  @Test
  public void usagesOfABeanMethodAreThoseOfItsInterfaceMethod() throws Exception {
    JavaeeTestProject p = new JavaeeTestProject()
      .write("src/shop/Cart.java", "package shop; public interface Cart extends javax.ejb.EJBObject { void add(String item); }")
      .write("src/shop/CartBean.java", "package shop; public class CartBean implements javax.ejb.SessionBean {\n  public void add(String item) {}\n}")
      .write("src/shop/Client.java", "package shop; class Client {\n  void buy(Cart cart) { cart.add(\"book\"); }\n}")
      .ejbJar("<session><ejb-name>Cart</ejb-name><remote>shop.Cart</remote><ejb-class>shop.CartBean</ejb-class>" +
              "<session-type>Stateless</session-type></session>");
    java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
    com.intellij.idea.Main.run(new String[]{"usages", p.file("src/shop/CartBean.java").getVirtualFile().getPath(), "2:16"},
                               new java.io.PrintStream(out, true, "UTF-8"));
    String text = out.toString("UTF-8");
    // The expected output is Cart.add as the base method and one usage at Client.java 2:30, where
    // cart.add starts. startsWith allows further output after it.
    org.junit.Assert.assertTrue(text, text.startsWith("base method: Cart.add\nusages of element: 1\n  Client.java 2:30 add\n"));
  }

  /**
   * Simple class names, in the order the search returned them.
   */
  private static List<String> names(java.util.Collection<PsiClass> classes) {
    List<String> names = new ArrayList<>();
    for (PsiClass c : classes) names.add(c.getName());
    return names;
  }

  /**
   * Unwraps each signature to its PsiMethod so it can be compared with the method found above.
   */
  private static List<PsiMethod> methods(java.util.Collection<com.intellij.psi.util.MethodSignatureBackedByPsiMethod> signatures) {
    List<PsiMethod> result = new ArrayList<>();
    for (com.intellij.psi.util.MethodSignatureBackedByPsiMethod s : signatures) result.add(s.getMethod());
    return result;
  }
}
