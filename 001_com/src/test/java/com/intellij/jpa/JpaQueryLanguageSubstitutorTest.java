/*
 * Reads the language of queries injected into Java code and into XML descriptors, with and without
 * the Hibernate provider set in the JPA facet's settings. injectedLanguage builds a project where
 * a string literal is passed to EntityManager.createQuery. injectedXmlLanguage takes the first
 * text node of a descriptor. Both return the language of the first injected file, so either throws
 * if nothing was injected.
 */
package com.intellij.jpa;

import com.intellij.jpa.ql.JpqlLanguage;
import com.intellij.jpa.testing.JpaTestProject;
import com.intellij.lang.injection.InjectedLanguageManager;
import com.intellij.psi.PsiLiteralExpression;
import com.intellij.psi.SyntaxTraverser;
import com.intellij.psi.xml.XmlText;
import com.intellij.psi.util.PsiTreeUtil;
import org.junit.Test;

import static org.junit.Assert.assertEquals;

/**
 * Dialect choice: through the registered language substitutor, the query injected into createQuery is HQL in a
 * module whose JPA facet has the Hibernate provider, and stays JPQL in one without it; so is an orm.xml named query's.
 */
public class JpaQueryLanguageSubstitutorTest {
  @Test
  public void injectedQueryFollowsTheProvider() throws Exception {
    assertEquals(JpqlLanguage.HQL, injectedLanguage("<setting name=\"provider-name\" value=\"Hibernate\"/>"));
    // An empty settings string leaves the facet without a provider setting.
    assertEquals(JpqlLanguage.JPQL, injectedLanguage(""));
  }

  @Test
  public void descriptorQueriesFollowTheProviderAndTheNamespace() throws Exception {
    JpaTestProject p = new JpaTestProject("<setting name=\"provider-name\" value=\"Hibernate\"/>")
      .persistenceXml("<persistence-unit name=\"shop\"/>")
      .write("src/META-INF/orm.xml", "<entity-mappings><named-query name=\"all\"><query>from Item</query></named-query></entity-mappings>")
      .write("src/META-INF/ejb-jar.xml", "<ejb-jar xmlns=\"http://java.sun.com/xml/ns/javaee\"><ejb-ql>SELECT OBJECT(i) FROM Item i</ejb-ql></ejb-jar>");
    assertEquals(JpqlLanguage.HQL, injectedXmlLanguage(p, "src/META-INF/orm.xml"));
    // the EJB QL of a Java EE descriptor is JPQL
    assertEquals(JpqlLanguage.JPQL, injectedXmlLanguage(p, "src/META-INF/ejb-jar.xml"));
  }

  private static Object injectedXmlLanguage(JpaTestProject p, String path) {
    // The test descriptors have no text between tags, so the first XmlText is the query body.
    XmlText query = SyntaxTraverser.psiTraverser(p.file(path)).filter(XmlText.class).first();
    // get(0) takes the first injected file; an empty result list would throw here.
    return InjectedLanguageManager.getInstance(p.getProject()).getInjectedPsiFiles(query).get(0).first.getLanguage();
  }

  private static Object injectedLanguage(String facetSettings) throws Exception {
    // A small EntityManager source with createQuery(String) is written into src, so the call
    // resolves without a JPA library on the class path.
    JpaTestProject p = new JpaTestProject(facetSettings)
      .persistenceXml("<persistence-unit name=\"shop\"/>")
      .write("src/javax/persistence/EntityManager.java", "package javax.persistence; public interface EntityManager { Object createQuery(String ql); }")
      .write("src/shop/Items.java", "package shop; class Items { javax.persistence.EntityManager em; Object all() { return em.createQuery(\"from Item\"); } }");
    // "from Item" is the only literal in Items.java, so the first literal found is the query.
    PsiLiteralExpression query = PsiTreeUtil.findChildOfType(p.file("src/shop/Items.java"), PsiLiteralExpression.class);
    return InjectedLanguageManager.getInstance(p.getProject()).getInjectedPsiFiles(query).get(0).first.getLanguage();
  }
}
