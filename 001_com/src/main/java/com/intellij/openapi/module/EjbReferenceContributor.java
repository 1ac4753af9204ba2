/*
 * Registers three reference providers so EJB names in XML and annotations take part in navigation,
 * rename and completion. The first covers the text of abstract-schema-name tags. The second covers
 * the name attribute of the Stateless, Stateful and MessageDriven annotations. The third covers
 * the beanName attribute of the EJB annotation. The platform calls registerReferenceProviders with
 * the registrar, and each provider then builds references on demand for every matching element
 * without sharing state. Bean lookups go through the EJB facet found for the element, and
 * completion variants are computed only when getVariants is asked.
 */
package com.intellij.openapi.module;

import com.intellij.codeInsight.lookup.LookupElement;
import com.intellij.codeInsight.lookup.LookupElementBuilder;
import com.intellij.jam.model.util.JamCommonUtil;
import com.intellij.javaee.JavaeeAnnoNameReference;
import com.intellij.javaee.ejb.EjbUtil;
import com.intellij.javaee.ejb.OldEjbRolesUtil;
import com.intellij.javaee.ejb.facet.EjbFacet;
import com.intellij.javaee.ejb.role.EjbClassRole;
import com.intellij.javaee.facet.JavaeeFacet;
import com.intellij.javaee.facet.JavaeeFacetUtil;
import com.intellij.javaee.model.common.ejb.EjbCommonModelUtil;
import com.intellij.javaee.model.common.ejb.EnterpriseBean;
import com.intellij.javaee.module.view.ejb.nodes.EjbNodeDescriptor;
import com.intellij.patterns.PsiJavaPatterns;
import com.intellij.psi.PsiAnnotation;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiReference;
import com.intellij.psi.PsiReferenceBase;
import com.intellij.psi.PsiReferenceContributor;
import com.intellij.psi.PsiReferenceProvider;
import com.intellij.psi.PsiReferenceRegistrar;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.util.Function;
import com.intellij.util.ProcessingContext;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.xml.util.XmlUtil;

import java.util.Collection;

import org.jetbrains.annotations.NotNull;

public class EjbReferenceContributor extends PsiReferenceContributor {
  public void registerReferenceProviders(@NotNull PsiReferenceRegistrar registrar) {
    XmlUtil.registerXmlTagReferenceProvider(registrar, new String[]{"abstract-schema-name"},
                                            EjbMetaDataContributor.ABSTRACT_SCHEMA_FILTER, true, new PsiReferenceProvider() {
      @NotNull
      public PsiReference[] getReferencesByElement(@NotNull PsiElement element, @NotNull ProcessingContext context) {
        // Self reference: the tag value resolves to its own element, so it serves as a target that
        // other references can point at.
        return new PsiReference[]{PsiReferenceBase.createSelfReference(element, element)};
      }
    });
    // Matches a string literal given as the name attribute of any one of the three bean-defining
    // annotations.
    registrar.registerReferenceProvider(
      PsiJavaPatterns.literalExpression().annotationParam(PsiJavaPatterns.string().oneOf(
        "javax.ejb.Stateless",
        "javax.ejb.Stateful",
        "javax.ejb.MessageDriven"),
                                                         "name"), new PsiReferenceProvider() {
      @NotNull
      public PsiReference[] getReferencesByElement(@NotNull PsiElement element, @NotNull ProcessingContext context) {
        // The enclosing class supplies the EJB roles; a literal outside any class yields no
        // references.
        PsiClass clazz = PsiTreeUtil.getParentOfType(element, PsiClass.class);
        if (clazz != null) {
          final EjbClassRole[] ejbRoles = OldEjbRolesUtil.getEjbRoles(clazz);
          // Gives one reference per EJB role of the class, each tied to that role's bean. A class
          // with two roles gives two references on the same literal, and a class with none gives
          // an empty array.
          return ContainerUtil.map2Array(ejbRoles, PsiReference.class, (Function<EjbClassRole, PsiReference>)ejbClassRole -> new JavaeeAnnoNameReference(element, ejbClassRole.getEnterpriseBean()));
        }
        return PsiReference.EMPTY_ARRAY;
      }
    });
    registrar.registerReferenceProvider(PsiJavaPatterns.literalExpression().annotationParam("javax.ejb.EJB", "beanName"),
                                        new PsiReferenceProvider() {
                                          @NotNull
                                          public PsiReference[] getReferencesByElement(@NotNull final PsiElement element, @NotNull ProcessingContext context) {
                                            PsiClass clazz = PsiTreeUtil.getParentOfType(element, PsiClass.class);
                                            // Both the enclosing class and the enclosing
                                            // annotation are required; if either is missing, no
                                            // reference is made.
                                            if (clazz == null) return PsiReference.EMPTY_ARRAY;
                                            final PsiAnnotation annotation = PsiTreeUtil.getParentOfType(element, PsiAnnotation.class);
                                            if (annotation == null) return PsiReference.EMPTY_ARRAY;
                                            // The beanInterface attribute, when it resolves to a
                                            // class, is passed to the link lookup together with
                                            // the name.
                                            final PsiClass beanInterface = JamCommonUtil.getPsiClass(annotation.findAttributeValue("beanInterface"));
                                            final String beanName = String.valueOf(JamCommonUtil.computeMemberValue(element));
                                            // The facet may be null, in which case module and
                                            // ejbFacet below are null as well and are passed on as
                                            // such.
                                            final JavaeeFacet facet = JavaeeFacetUtil.getInstance().getJavaeeFacet(element, EjbFacet.ID);
                                            final EnterpriseBean bean = EjbUtil.findEjbByLink(facet, beanInterface, beanName);
                                            final Module module = facet == null? null : facet.getModule();
                                            final EjbFacet ejbFacet = facet instanceof EjbFacet ? (EjbFacet)facet : null;
                                            // Exactly one reference is returned even when no bean
                                            // matched, so completion through getVariants still
                                            // works on an unmatched name.
                                            return new PsiReference[]{
                                              new JavaeeAnnoNameReference(element, bean) {
                                                @NotNull
                                                @Override
                                                public Object[] getVariants() {
                                                  // Variants are gathered at completion time from
                                                  // every EJB reachable through the project, module
                                                  // and EJB facet captured above, not only the linked
                                                  // bean.
                                                  final Collection<EnterpriseBean> allEjbs = EjbCommonModelUtil.getAllEjbs(element.getProject(), module, ejbFacet);
                                                  // Each bean becomes a lookup item showing its
                                                  // ejb-name value with the icon chosen for that bean.
                                                  return ContainerUtil.map2Array(allEjbs, LookupElement.class, (Function<EnterpriseBean, LookupElement>)bean1 -> LookupElementBuilder.create(bean1.getEjbName().getValue()).withIcon(EjbNodeDescriptor.getEjbIcon(bean1)));
                                                }
                                              }
                                            };
                                          }
                                        });
  }
}
