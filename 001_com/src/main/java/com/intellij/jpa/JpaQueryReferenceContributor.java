package com.intellij.jpa;

import com.intellij.patterns.StandardPatterns;
import com.intellij.psi.PsiReferenceContributor;
import com.intellij.psi.PsiReferenceRegistrar;
import org.jetbrains.annotations.NotNull;

import static com.intellij.patterns.PsiJavaPatterns.literalExpression;
import static com.intellij.patterns.PsiJavaPatterns.psiMethod;

/**
 * Registers the references of the JPA query API's strings: the name given to createNamedQuery("...") refers to the
 * named query, the name given to setParameter("...", value) to the parameter of the query it is set for.
 */
public class JpaQueryReferenceContributor extends PsiReferenceContributor {
  @Override
  public void registerReferenceProviders(@NotNull PsiReferenceRegistrar registrar) {
    // Only a literal first argument gets a reference; a name built at run time gets none.
    registrar.registerReferenceProvider(
      literalExpression().methodCallParameter(0, psiMethod().withName("createNamedQuery").definedInClass("javax.persistence.EntityManager")),
      new JpaQueryReferenceProvider());
    // TypedQuery redeclares setParameter, so calls through it resolve to its own method and need
    // their own pattern.
    registrar.registerReferenceProvider(
      literalExpression().methodCallParameter(0, StandardPatterns.or(psiMethod().withName("setParameter").definedInClass("javax.persistence.Query"),
                                                                     psiMethod().withName("setParameter").definedInClass("javax.persistence.TypedQuery"))),
      new JpaQueryParameterReferenceProvider());
  }
}
