package com.intellij.jpa;

import com.intellij.jpa.ql.JpqlLanguage;
import com.intellij.jpa.testing.JpaTestProject;
import com.intellij.lang.injection.InjectedLanguageManager;
import com.intellij.psi.PsiLiteralExpression;
import com.intellij.psi.util.PsiTreeUtil;
import org.junit.Test;

import static org.junit.Assert.assertEquals;

/**
 * Job 2 (dialect choice): through the registered language substitutor, the query injected into createQuery is HQL in a
 * module whose JPA facet has the Hibernate provider, and stays JPQL in one without it.
 */
public class JpaQueryLanguageSubstitutorTest {
  @Test
  public void injectedQueryFollowsTheProvider() throws Exception {
    assertEquals(JpqlLanguage.HQL, injectedLanguage("<setting name=\"provider-name\" value=\"Hibernate\"/>"));
    assertEquals(JpqlLanguage.JPQL, injectedLanguage(""));
  }

  private static Object injectedLanguage(String facetSettings) throws Exception {
    JpaTestProject p = new JpaTestProject(facetSettings)
      .persistenceXml("<persistence-unit name=\"shop\"/>")
      .write("src/javax/persistence/EntityManager.java", "package javax.persistence; public interface EntityManager { Object createQuery(String ql); }")
      .write("src/shop/Items.java", "package shop; class Items { javax.persistence.EntityManager em; Object all() { return em.createQuery(\"from Item\"); } }");
    PsiLiteralExpression query = PsiTreeUtil.findChildOfType(p.file("src/shop/Items.java"), PsiLiteralExpression.class);
    return InjectedLanguageManager.getInstance(p.getProject()).getInjectedPsiFiles(query).get(0).first.getLanguage();
  }
}
