package com.intellij.jpa.references;

import com.intellij.codeInsight.lookup.LookupElement;
import com.intellij.jpa.JpaQueryParameterReferenceProvider;
import com.intellij.jpa.testing.JpaTestProject;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiLiteralExpression;
import com.intellij.psi.PsiNamedElement;
import com.intellij.psi.PsiReference;
import com.intellij.psi.util.PsiTreeUtil;
import org.junit.Test;

import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.*;

/**
 * Parameter references: the name given to setParameter refers to the parameter of the JPQL query the call is
 * chained on: a query string given to createQuery, or the named query createNamedQuery names.
 */
public class QueryParameterReferencesTest {
  @Test
  public void parameterNamesResolveToTheQueryParameters() throws Exception {
    // Each literal looked up below appears first in a setParameter call. The query strings have
    // different text, so they never match.
    JpaTestProject p = new JpaTestProject()
      .persistenceXml("<persistence-unit name=\"shop\"><class>shop.Item</class></persistence-unit>")
      .write("src/javax/persistence/EntityManager.java", "package javax.persistence; public interface EntityManager { " +
                                                         "Query createQuery(String ql); Query createNamedQuery(String name); }")
      .write("src/javax/persistence/Query.java", "package javax.persistence; public interface Query { Query setParameter(String name, Object value); }")
      .write("src/javax/persistence/NamedQuery.java", "package javax.persistence; public @interface NamedQuery { String name(); String query(); }")
      .write("src/shop/Item.java", "package shop; import javax.persistence.*;\n" +
                                   "@Entity @NamedQuery(name = \"Item.byTitle\", query = \"select i from Item i where i.title = :title\")\n" +
                                   "public class Item { @Id long id; String title; EntityManager em;\n" +
                                   "  void find() {\n" +
                                   "    em.createQuery(\"select i from Item i where i.id = :id and i.title = ?1\").setParameter(\"id\", 1L).setParameter(\"nosuch\", 2);\n" +
                                   "    em.createNamedQuery(\"Item.byTitle\").setParameter(\"title\", \"t\");\n" +
                                   "    Query q = em.createQuery(\"select i from Item i where i.title = :who\");\n" +
                                   "    q.setParameter(\"who\", \"x\");\n" +
                                   "  }\n" +
                                   "}\n");
    PsiReference id = reference(p, "\"id\"");
    assertTrue(id instanceof JpaQueryParameterReferenceProvider.QueryParameterReference);
    // The name resolves to the parameter inside the query string, named without its colon.
    PsiElement parameter = id.resolve();
    assertEquals("id", ((PsiNamedElement)parameter).getName());
    // a name the query lacks does not resolve; the names offered are the query's named parameters (not ?1)
    assertNull(reference(p, "\"nosuch\"").resolve());
    // Only "id" is offered. The positional ?1 is not a named parameter, so it never appears.
    assertEquals(List.of("id"), Arrays.stream(id.getVariants()).map(v -> ((LookupElement)v).getLookupString()).toList());
    // through the named query's name to the query of @NamedQuery
    assertEquals("title", ((PsiNamedElement)reference(p, "\"title\"").resolve()).getName());
    // through a local variable to the query it was initialized with
    assertEquals("who", ((PsiNamedElement)reference(p, "\"who\"").resolve()).getName());
  }

  /**
   * A literal with none or several references fails here, naming the literal.
   */
  private static PsiReference reference(JpaTestProject p, String literal) {
    for (PsiLiteralExpression expression : PsiTreeUtil.findChildrenOfType(p.file("src/shop/Item.java"), PsiLiteralExpression.class)) {
      if (expression.getText().equals(literal)) {
        PsiReference[] references = expression.getReferences();
        assertEquals(literal, 1, references.length);
        return references[0];
      }
    }
    throw new AssertionError(literal);
  }
}
