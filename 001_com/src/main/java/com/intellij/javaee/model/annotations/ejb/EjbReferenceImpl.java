/*
 * Models a javax.ejb.EJB annotation on a member as an EJB reference for the annotation-based EJB
 * model. Metadata constants describe the annotation and its beanName and beanInterface attributes,
 * and EJB_META registers the model under an "@EJB" subkey of the shared reference key. The bean
 * name is resolved to an enterprise bean using the facet that owns the annotation and the same
 * annotation's bean interface, and no descriptions are kept.
 */
package com.intellij.javaee.model.annotations.ejb;

import com.intellij.jam.JamClassAttributeElement;
import com.intellij.jam.JamConverter;
import com.intellij.jam.JamStringAttributeElement;
import com.intellij.jam.reflect.JamAnnotationMeta;
import com.intellij.jam.reflect.JamAttributeMeta;
import com.intellij.jam.reflect.JamClassAttributeMeta;
import com.intellij.jam.reflect.JamMemberMeta;
import com.intellij.jam.reflect.JamStringAttributeMeta;
import com.intellij.javaee.ejb.EjbUtil;
import com.intellij.javaee.ejb.facet.EjbFacet;
import com.intellij.javaee.facet.JavaeeFacetUtil;
import com.intellij.javaee.model.annotations.AnnotationModelUtil;
import com.intellij.javaee.model.common.EjbReference;
import com.intellij.javaee.model.common.ejb.EnterpriseBean;
import com.intellij.javaee.model.xml.Description;
import com.intellij.openapi.util.NullableFactory;
import com.intellij.psi.PsiAnnotation;
import com.intellij.psi.PsiAnnotationMemberValue;
import com.intellij.psi.PsiElementRef;
import com.intellij.psi.PsiMember;
import com.intellij.psi.ref.AnnotationChildLink;

import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.Nullable;

public class EjbReferenceImpl extends JavaeeReferenceImpl implements EjbReference {
  /**
   * Converts the beanName string into a bean. If no PSI element backs the attribute, the result is
   * null. Otherwise it finds the EJB facet that owns that element and searches it by link name,
   * narrowed by the beanInterface value read from the same parent annotation.
   */
  public static final JamStringAttributeMeta.Single<EnterpriseBean> BEAN_NAME_META = JamAttributeMeta.singleString("beanName",new JamConverter<EnterpriseBean>() {
    @Override
    public EnterpriseBean fromString(@Nullable String s, JamStringAttributeElement<EnterpriseBean> context) {
      final PsiAnnotationMemberValue element = context.getPsiElement();
      // BEAN_INTERFACE_META is declared below, but this code only runs during conversion, after
      // both static fields have been set.
      return element == null? null : EjbUtil.findEjbByLink(
        JavaeeFacetUtil.getInstance().getJavaeeFacet(element, EjbFacet.ID), BEAN_INTERFACE_META.getJam(context.getParentAnnotationElement()).getValue(), s);
    }
  });
  public static final JamClassAttributeMeta.Single BEAN_INTERFACE_META = JamAttributeMeta.singleClass("beanInterface");

  public EjbReferenceImpl(PsiMember psiMember) {
    super(psiMember);
  }

  public EjbReferenceImpl(PsiAnnotation psiAnnotation) {
    super(psiAnnotation);
  }

  public static final JamAnnotationMeta EJB_ANNO_META = new JamAnnotationMeta("javax.ejb.EJB", REFERENCE_ARCHETYPE)
    .addAttribute(BEAN_NAME_META)
    .addAttribute(BEAN_INTERFACE_META);

  public static final JamMemberMeta<PsiMember, EjbReferenceImpl> EJB_META =
    new JamMemberMeta<PsiMember, EjbReferenceImpl>(null, EjbReferenceImpl.class, JAVAEE_REFERENCE_JAM_KEY.subKey("@EJB")).addAnnotation(EJB_ANNO_META);


  /**
   * Locates the EJB annotation on the wrapped member by its qualified name.
   */
  protected PsiElementRef<PsiAnnotation> createAnnoRef() {
    return AnnotationChildLink.createRef(getPsiMember(), "javax.ejb.EJB");
  }

  public JamClassAttributeElement getBeanInterface() {
    // Passes a factory that computes the annotated member's type, rather than the type itself, so
    // the type is only worked out if the attribute meta asks for it.
    return BEAN_INTERFACE_META.getJam(getAnnotationRef(), (NullableFactory)() -> AnnotationModelUtil.getPsiMemberType(getPsiMember()));
  }

  public JamStringAttributeElement<EnterpriseBean> getEjbLink() {
    return BEAN_NAME_META.getJam(getAnnotationRef());
  }

  /**
   * The annotation carries no description, so this list is always empty and adding a description
   * yields null.
   */
  public List<Description> getDescriptions() {
    return Collections.emptyList();
  }

  public Description addDescription() {
    return null;
  }
}
