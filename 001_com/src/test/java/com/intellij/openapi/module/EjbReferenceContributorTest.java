/*
 * Two tests check EJB bean names. The first writes one bean named by a @Stateless annotation and
 * one named only in ejb-jar.xml, then resolves the string literals of @EJB(beanName) and the
 * annotation's own name. The second runs completion through the IDE's command-line entry point at
 * an empty ejb-link and checks the printed list.
 */
package com.intellij.openapi.module;

import com.intellij.codeInsight.lookup.LookupElement;
import com.intellij.javaee.testing.JavaeeTestProject;
import com.intellij.psi.PsiLiteralExpression;
import com.intellij.psi.PsiReference;
import com.intellij.psi.util.PsiTreeUtil;
import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.*;

/** Bean names in @EJB(beanName) refer to the beans of the EJB module; an unknown name stays unresolved but offers them all. */
public class EjbReferenceContributorTest {
  @Test
  public void beanNamesResolveToTheirBeans() throws Exception {
    // Billing gets its name from the annotation and Cart only from ejb-jar.xml, so the completion
    // variants below must draw on both sources.
    JavaeeTestProject p = new JavaeeTestProject()
      .write("src/shop/BillingBean.java", "package shop;\n@javax.ejb.Stateless(name = \"Billing\")\npublic class BillingBean {}\n")
      .write("src/shop/CartBean.java", "package shop;\npublic class CartBean {}\n")
      .write("src/shop/OrderBean.java", "package shop;\npublic class OrderBean {\n  @javax.ejb.EJB(beanName = \"Billing\") Object billing;\n" +
                                        "  @javax.ejb.EJB(beanName = \"Nosuch\") Object other;\n}\n")
      .ejbJar("<session><ejb-name>Cart</ejb-name><ejb-class>shop.CartBean</ejb-class><session-type>Stateful</session-type></session>");
    // The literal is matched with its quotes, as it appears in the source.
    PsiReference billing = reference(p, "src/shop/OrderBean.java", "\"Billing\"");
    assertNotNull(billing.resolve());
    PsiReference missing = reference(p, "src/shop/OrderBean.java", "\"Nosuch\"");
    assertNull(missing.resolve());
    List<String> variants = new ArrayList<>();
    for (Object variant : missing.getVariants()) variants.add(((LookupElement)variant).getLookupString());
    // Uses contains rather than equality, so other variants may be offered too; the message shows
    // the full list on failure.
    assertTrue(variants.toString(), variants.contains("Billing") && variants.contains("Cart"));
    // the name of the bean annotation itself refers to the bean the class declares
    assertNotNull(reference(p, "src/shop/BillingBean.java", "\"Billing\"").resolve());
  }

  /** Through the start: an ejb-link in ejb-jar.xml completes with the beans' names (its DOM value's converter resolves them). */
  @Test
  public void ejbLinkCompletesToTheBeans() throws Exception {
    JavaeeTestProject p = new JavaeeTestProject()
      .write("src/shop/CartBean.java", "package shop;\npublic class CartBean {}\n")
      .ejbJar("<session><ejb-name>Cart</ejb-name><ejb-class>shop.CartBean</ejb-class><session-type>Stateful</session-type>" +
              "<ejb-local-ref><ejb-ref-name>ejb/Billing</ejb-ref-name><ejb-link></ejb-link></ejb-local-ref></session>" +
              "<session><ejb-name>Billing</ejb-name><session-type>Stateless</session-type></session>");
    String path = p.file("src/META-INF/ejb-jar.xml").getVirtualFile().getPath();
    // The offset points just past "<ejb-link>", inside the empty element, so completion runs with
    // an empty prefix.
    int offset = p.file("src/META-INF/ejb-jar.xml").getText().indexOf("<ejb-link>") + "<ejb-link>".length();
    java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
    // Completion output goes into the in-memory stream through an auto-flushing UTF-8 PrintStream,
    // then is read back as text.
    com.intellij.idea.Main.run(new String[]{"complete", path, String.valueOf(offset)}, new java.io.PrintStream(out, true, "UTF-8"));
    String text = out.toString("UTF-8");
    // Expects a header giving the empty prefix and the count, followed by the two bean names, each
    // indented two spaces.
    assertTrue(text, text.contains("(prefix ''): 2 items\n  Billing\n  Cart\n"));
  }

  /**
   * Returns the single reference of the first literal whose text equals the given one. The
   * assertion requires exactly one reference. The method throws an AssertionError carrying the
   * literal when none matches.
   */
  private static PsiReference reference(JavaeeTestProject p, String path, String literal) {
    for (PsiLiteralExpression expression : PsiTreeUtil.findChildrenOfType(p.file(path), PsiLiteralExpression.class)) {
      if (expression.getText().equals(literal)) {
        PsiReference[] references = expression.getReferences();
        assertEquals(literal, 1, references.length);
        return references[0];
      }
    }
    throw new AssertionError(literal);
  }
}
