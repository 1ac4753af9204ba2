/*
 * Drives the migration of EJB 2 session beans to annotation style in two ways. One way calls
 * ApplyJavaeeStyleProcessor.findUsages with a hand-built or dialog-supplied configuration and
 * reads each usage's tooltip text. The other runs the ApplyJavaeeStyle action through Main.run and
 * reads the changed Java files it prints. The processor tests check the planned changes; the
 * action tests check the rewritten source text.
 */
package com.intellij.javaee.ejb.migration;

import com.intellij.javaee.ejb.EjbUtil;
import com.intellij.javaee.ejb.facet.EjbFacet;
import com.intellij.javaee.model.common.EnvironmentGroup;
import com.intellij.javaee.model.common.ejb.EnterpriseBean;
import com.intellij.javaee.model.common.ejb.Interceptor;
import com.intellij.javaee.testing.JavaeeTestProject;
import com.intellij.openapi.module.Module;
import com.intellij.usageView.UsageInfo;
import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Migrating an EJB 2 session bean to Java EE 5 style (the refactoring processor over the engine) computes its
 * changes: the bean class gets @Stateful, @RemoteHome, @Remote and @Init for its create method, the remote interface
 * becomes a business interface, and the descriptor elements the annotations replace are dropped.
 */
public class ApplyJavaeeStyleTest {
  @Test
  public void sessionBeanChanges() throws Exception {
    // Cart is a stateful session bean declared only in the descriptor, with home CartHome and
    // remote Cart.
    JavaeeTestProject p = new JavaeeTestProject()
      .write("src/shop/CartHome.java", "package shop; public interface CartHome extends javax.ejb.EJBHome { Cart create() throws javax.ejb.CreateException; }")
      .write("src/shop/Cart.java", "package shop; public interface Cart extends javax.ejb.EJBObject { void add(String item); }")
      .write("src/shop/CartBean.java", "package shop;\npublic class CartBean implements javax.ejb.SessionBean { public void ejbCreate() {} public void add(String item) {} }")
      .ejbJar("<session><ejb-name>Cart</ejb-name><home>shop.CartHome</home><remote>shop.Cart</remote>" +
              "<ejb-class>shop.CartBean</ejb-class><session-type>Stateful</session-type></session>");
    EjbFacet facet = EjbFacet.getInstances(p.getModule()).iterator().next();
    List<EnterpriseBean> beans = EjbUtil.getAllEjbs(facet.getMergedRoot().getEnterpriseBeans());
    // The configuration covers every bean and no interceptors, keeps home interfaces and enlists
    // every environment group. It copies descriptor content into annotations and deletes the
    // copied tags, but does not replace JNDI lookups, inline fields or create a persistence unit.
    ApplyJavaeeStyleConfiguration configuration = new ApplyJavaeeStyleConfiguration() {
      public EjbFacet getEjbFacet() { return facet; }
      public EnvironmentAccess getPreferredAccess() { return EnvironmentAccess.DEFAULT; }
      public Module getModule() { return p.getModule(); }
      public EnterpriseBean[] getEnterpriseBeans() { return beans.toArray(new EnterpriseBean[0]); }
      public Interceptor[] getInterceptors() { return new Interceptor[0]; }
      public boolean isHomeInterfaceEnabled(EnterpriseBean ejb) { return true; }
      public boolean isEnlisted(EnvironmentGroup entity) { return true; }
      public boolean isReplaceJndiLookups() { return false; }
      public boolean isInlineInjectedFields() { return false; }
      public boolean isCopyFromXml() { return true; }
      public boolean isDeleteCopiedXmlTags() { return true; }
      public boolean isCreatePersistenceUnit() { return false; }
    };
    List<String> usages = new ArrayList<>();
    // Each usage is cast to JavaeeStyleEngine.MyUsageInfo, so a usage of any other type would fail
    // the test with a ClassCastException.
    for (UsageInfo usage : new ApplyJavaeeStyleProcessor(p.getProject(), configuration).findUsages()) {
      usages.add(((JavaeeStyleEngine.MyUsageInfo)usage).getTooltipText());
    }
    // The tooltips escape quotes and angle brackets as HTML entities; unescaping them lets the
    // expected snippets be written as plain code and XML.
    String text = String.join("\n", usages).replace("&quot;", "\"").replace("&lt;", "<").replace("&gt;", ">");
    // Each snippet only has to appear somewhere in the joined text; their order is not checked.
    for (String change : new String[]{"@javax.ejb.Stateful(name = \"Cart\")", "@javax.ejb.RemoteHome(shop.CartHome.class)",
                                      "@javax.ejb.Remote({shop.Cart.class})", "@javax.ejb.Init(\"create\")",
                                      "<business-remote>shop.Cart</business-remote>"}) {
      // Passing the full text as the message shows every tooltip when a check fails.
      assertTrue(text, text.contains(change));
    }
    // The count fixes the number of changes, so an extra or lost change fails the test even when
    // all five snippets are present.
    assertEquals(7, usages.size());
  }

  /** The dialog over the facet lists the selected bean and, as the processor's configuration, has it annotated. */
  @Test
  public void dialogRunsTheMigration() throws Exception {
    // A stateless bean with only a remote interface and no home.
    JavaeeTestProject p = new JavaeeTestProject()
      .write("src/shop/Cart.java", "package shop; public interface Cart extends javax.ejb.EJBObject { void add(String item); }")
      .write("src/shop/CartBean.java", "package shop;\npublic class CartBean implements javax.ejb.SessionBean { public void add(String item) {} }")
      .ejbJar("<session><ejb-name>Cart</ejb-name><remote>shop.Cart</remote>" +
              "<ejb-class>shop.CartBean</ejb-class><session-type>Stateless</session-type></session>");
    EjbFacet facet = EjbFacet.getInstances(p.getModule()).iterator().next();
    // The dialog itself serves as the processor's configuration below; the lambda enlists every
    // environment group.
    ApplyJavaeeStyleDialog dialog = new ApplyJavaeeStyleDialog(p.getProject(), facet, group -> true);
    // Cart, the only bean, is the first entry of the dialog's list.
    assertEquals("Cart", dialog.getEnterpriseBeans()[0].getEjbName().getValue());
    List<String> usages = new ArrayList<>();
    for (UsageInfo usage : new ApplyJavaeeStyleProcessor(p.getProject(), dialog).findUsages()) {
      usages.add(((JavaeeStyleEngine.MyUsageInfo)usage).getTooltipText());
    }
    // Only quotes are unescaped here, which is enough for the annotation snippet.
    String text = String.join("\n", usages).replace("&quot;", "\"");
    assertTrue(text, text.contains("@javax.ejb.Stateless(name = \"Cart\")"));
  }

  /**
   * Through the start: the action on a bean's file migrates the module's beans and prints the Java files it changed; an
   * annotated bean beside them keeps its annotations.
   */
  @Test
  public void actionMigratesTheBeanFromTheStart() throws Exception {
    // The stub SessionBean declares ejbRemove, which CartBean implements; PriceBean is already
    // annotated and has no descriptor entry.
    JavaeeTestProject p = new JavaeeTestProject()
      .write("src/javax/ejb/SessionBean.java", "package javax.ejb; public interface SessionBean extends EnterpriseBean { void ejbRemove(); }")
      .write("src/shop/CartHome.java", "package shop; public interface CartHome extends javax.ejb.EJBHome { Cart create() throws javax.ejb.CreateException; }")
      .write("src/shop/Cart.java", "package shop; public interface Cart extends javax.ejb.EJBObject { void add(String item) throws java.rmi.RemoteException; }")
      .write("src/shop/CartBean.java", "package shop;\npublic class CartBean implements javax.ejb.SessionBean {\n  public void ejbCreate() {}\n" +
                                       "  public void add(String item) {}\n  public void ejbRemove() {}\n}\n")
      .write("src/shop/PriceService.java", "package shop; public interface PriceService { double priceOf(String item); }")
      .write("src/shop/PriceBean.java", "package shop;\nimport javax.ejb.*;\n@Stateless(name = \"Pricing\") @Local(PriceService.class)\n" +
                                        "public class PriceBean implements PriceService { public double priceOf(String item) { return 1; } }\n")
      .ejbJar("<session><ejb-name>Cart</ejb-name><home>shop.CartHome</home><remote>shop.Cart</remote>" +
              "<ejb-class>shop.CartBean</ejb-class><session-type>Stateful</session-type></session>");
    java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
    // Runs the action as from the command line with CartBean's file path; the output goes to out
    // as UTF-8 with auto-flush.
    com.intellij.idea.Main.run(new String[]{"action", "ApplyJavaeeStyle", p.file("src/shop/CartBean.java").getVirtualFile().getPath()},
                               new java.io.PrintStream(out, true, "UTF-8"));
    String text = out.toString("UTF-8");
    // Each changed file is printed after a "--- name" line; Cart loses extends EJBObject and its
    // throws RemoteException.
    assertTrue(text, text.contains("--- Cart.java\npackage shop; public interface Cart { void add(String item); }\n"));
    // CartBean gains imports and class annotations, implements Cart instead of SessionBean, its
    // ejbCreate gets @Init("create"), and its empty ejbRemove is gone.
    assertTrue(text, text.contains("--- CartBean.java\npackage shop;\n\nimport javax.ejb.Stateful;\nimport javax.ejb.Remote;\n" +
                                   "@Stateful(name = \"Cart\") @javax.ejb.RemoteHome(CartHome.class) @Remote({Cart.class}) public class CartBean implements Cart {\n" +
                                   "  @javax.ejb.Init(\"create\") public void ejbCreate() {}\n  public void add(String item) {}\n}\n"));
    // PriceBean keeps its annotations; only @Local's value is rewritten as an array.
    assertTrue(text, text.contains("@Stateless(name = \"Pricing\") @Local({PriceService.class})\npublic class PriceBean implements PriceService {"));
  }

  /** Through the start: a session bean's ejbRemove with a body becomes its @PreDestroy callback, not a @Remove business method. */
  @Test
  public void ejbRemoveOfASessionBeanBecomesPreDestroy() throws Exception {
    // Unlike the previous test, ejbRemove here has a body, and the bean is stateless with no home.
    JavaeeTestProject p = new JavaeeTestProject()
      .write("src/javax/ejb/SessionBean.java", "package javax.ejb; public interface SessionBean extends EnterpriseBean { void ejbRemove(); }")
      .write("src/shop/Cart.java", "package shop; public interface Cart extends javax.ejb.EJBObject { void add(String item); }")
      .write("src/shop/CartBean.java", "package shop;\npublic class CartBean implements javax.ejb.SessionBean {\n  public void add(String item) {}\n" +
                                       "  public void ejbRemove() { System.out.println(\"bye\"); }\n}\n")
      .ejbJar("<session><ejb-name>Cart</ejb-name><remote>shop.Cart</remote><ejb-class>shop.CartBean</ejb-class><session-type>Stateless</session-type></session>");
    java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
    com.intellij.idea.Main.run(new String[]{"action", "ApplyJavaeeStyle", p.file("src/shop/CartBean.java").getVirtualFile().getPath()},
                               new java.io.PrintStream(out, true, "UTF-8"));
    String text = out.toString("UTF-8");
    // The method keeps its place and body and gains a fully qualified @PreDestroy.
    assertTrue(text, text.contains("  @javax.annotation.PreDestroy public void ejbRemove() { System.out.println(\"bye\"); }\n"));
  }
}
