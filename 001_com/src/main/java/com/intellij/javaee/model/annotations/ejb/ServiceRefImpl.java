/*
 * Models a reference declared by the javax.xml.ws.WebServiceRef annotation, built either from the
 * annotated member or from the annotation itself. Static metadata describe the annotation, with
 * its class value and wsdlLocation attributes, and register the element under its own sub-key of
 * the shared reference key. Each accessor reads its attribute through the annotation reference.
 */
package com.intellij.javaee.model.annotations.ejb;

import com.intellij.jam.JamStringAttributeElement;
import com.intellij.jam.reflect.JamAnnotationMeta;
import com.intellij.jam.reflect.JamAttributeMeta;
import com.intellij.jam.reflect.JamClassAttributeMeta;
import com.intellij.jam.reflect.JamMemberMeta;
import com.intellij.javaee.model.annotations.AnnotationModelUtil;
import com.intellij.javaee.model.common.ServiceRef;
import com.intellij.openapi.util.NullableFactory;
import com.intellij.psi.PsiAnnotation;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiElementRef;
import com.intellij.psi.PsiMember;
import com.intellij.psi.ref.AnnotationChildLink;
import com.intellij.util.xml.GenericValue;

public class ServiceRefImpl extends JavaeeReferenceImpl implements ServiceRef {
  public static final JamAttributeMeta<JamStringAttributeElement<String>> WSDL_LOCATION_META = JamAttributeMeta.singleString("wsdlLocation");

  public static final JamAnnotationMeta SERVICE_ANNO_META = new JamAnnotationMeta("javax.xml.ws.WebServiceRef", REFERENCE_ARCHETYPE)
  .addAttribute(JamClassAttributeMeta.Single.CLASS_VALUE_META)
  .addAttribute(WSDL_LOCATION_META);

  public static final JamMemberMeta<PsiMember, ServiceRefImpl> SERVICE_META = new JamMemberMeta<PsiMember, ServiceRefImpl>(null, ServiceRefImpl.class, ServiceRefImpl.JAVAEE_REFERENCE_JAM_KEY.subKey("@WebServiceRef")).addAnnotation(
    SERVICE_ANNO_META);

  public ServiceRefImpl(final PsiMember psiMember) {
    super(psiMember);
  }

  public ServiceRefImpl(final PsiAnnotation psiAnnotation) {
    super(psiAnnotation);
  }

  @Override
  protected PsiElementRef<PsiAnnotation> createAnnoRef() {
    // Finds the annotation by its qualified name among the children of the member returned by
    // getPsiMember().
    return AnnotationChildLink.createRef(getPsiMember(), "javax.xml.ws.WebServiceRef");
  }

  @Override
  public GenericValue<PsiClass> getValue() {
    // Along with the annotation reference, passes a factory that derives a class from the
    // annotated member's type through AnnotationModelUtil.
    return JamClassAttributeMeta.Single.CLASS_VALUE_META.getJam(getAnnotationRef(), (NullableFactory<PsiClass>) () -> AnnotationModelUtil.getPsiMemberType(getPsiMember()));
  }

  @Override
  public GenericValue<String> getWsdlLocation() {
    return WSDL_LOCATION_META.getJam(getAnnotationRef());
  }
}
