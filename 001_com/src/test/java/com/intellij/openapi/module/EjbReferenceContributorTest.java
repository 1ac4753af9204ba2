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

/** Job 26: bean names in @EJB(beanName) refer to the beans of the EJB module; an unknown name stays unresolved but offers them all. */
public class EjbReferenceContributorTest {
  @Test
  public void beanNamesResolveToTheirBeans() throws Exception {
    JavaeeTestProject p = new JavaeeTestProject()
      .write("src/shop/BillingBean.java", "package shop;\n@javax.ejb.Stateless(name = \"Billing\")\npublic class BillingBean {}\n")
      .write("src/shop/CartBean.java", "package shop;\npublic class CartBean {}\n")
      .write("src/shop/OrderBean.java", "package shop;\npublic class OrderBean {\n  @javax.ejb.EJB(beanName = \"Billing\") Object billing;\n" +
                                        "  @javax.ejb.EJB(beanName = \"Nosuch\") Object other;\n}\n")
      .ejbJar("<session><ejb-name>Cart</ejb-name><ejb-class>shop.CartBean</ejb-class><session-type>Stateful</session-type></session>");
    PsiReference billing = reference(p, "src/shop/OrderBean.java", "\"Billing\"");
    assertNotNull(billing.resolve());
    PsiReference missing = reference(p, "src/shop/OrderBean.java", "\"Nosuch\"");
    assertNull(missing.resolve());
    List<String> variants = new ArrayList<>();
    for (Object variant : missing.getVariants()) variants.add(((LookupElement)variant).getLookupString());
    assertTrue(variants.toString(), variants.contains("Billing") && variants.contains("Cart"));
    // the name of the bean annotation itself refers to the bean the class declares
    assertNotNull(reference(p, "src/shop/BillingBean.java", "\"Billing\"").resolve());
  }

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
