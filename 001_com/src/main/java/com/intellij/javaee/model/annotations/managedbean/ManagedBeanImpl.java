/*
 * Models a class annotated with javax.annotation.ManagedBean as a managed bean. The static metas
 * tie the annotation and its single-string value attribute to a class meta, which getClassMeta
 * returns. The accessors read the bean name and the bean class from that annotation. getPomTarget
 * builds on getBeanName and serves both the class meta's pom target producer and
 * getIdentifyingPsiElement, so both report the same target.
 */
package com.intellij.javaee.model.annotations.managedbean;

import com.intellij.jam.JamPomTarget;
import com.intellij.jam.JamStringAttributeElement;
import com.intellij.jam.reflect.JamAnnotationMeta;
import com.intellij.jam.reflect.JamAttributeMeta;
import com.intellij.jam.reflect.JamClassMeta;
import com.intellij.jam.reflect.JamStringAttributeMeta;
import com.intellij.javaee.model.annotations.AnnotationGenericValue;
import com.intellij.javaee.model.annotations.ejb.EnvironmentGroupImpl;
import com.intellij.javaee.model.common.managedbean.ManagedBean;
import com.intellij.pom.PomTarget;
import com.intellij.pom.references.PomService;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiElement;
import com.intellij.util.xml.GenericValue;

public abstract class ManagedBeanImpl extends EnvironmentGroupImpl implements ManagedBean{
  /**
   * The annotation's value attribute, read as a single string, holds the bean name.
   */
  public static final JamStringAttributeMeta.Single<String> NAME_ATTRIBUTE_META = JamAttributeMeta.singleString("value");
  public static final JamAnnotationMeta MANAGED_BEAN_ANNO_META = new JamAnnotationMeta("javax.annotation.ManagedBean")
  .addAttribute(NAME_ATTRIBUTE_META);
  /**
   * Registered under a subkey of the environment key, with ManagedBean as the root annotation and
   * one pom target per bean, taken from getPomTarget.
   */
  public static final JamClassMeta<ManagedBeanImpl> MANAGED_BEAN_META = new JamClassMeta<ManagedBeanImpl>(ENV_GROUP_ARCHETYPE, ManagedBeanImpl.class,
      JAVAEE_ENVIRONMENT_KEY.subKey("@ManagedBean")).
    addRootAnnotation(MANAGED_BEAN_ANNO_META).
    addPomTargetProducer((ejb, consumer) -> consumer.consume(ejb.getPomTarget()));

  public ManagedBeanImpl(PsiClass psiClass) {
    super(psiClass);
  }

  @Override
  protected JamClassMeta<?> getClassMeta() {
    return MANAGED_BEAN_META;
  }

  @Override
  public JamStringAttributeElement<String> getBeanName() {
    // When the annotation gives no value, the lambda supplies the class's own name as the
    // fallback, so a class Foo with a bare annotation gets the name Foo.
    return NAME_ATTRIBUTE_META.getJam(MANAGED_BEAN_ANNO_META.getAnnotationRef(getPsiClass()),
        () -> getPsiClass().getName());
  }

  @Override
  public GenericValue<PsiClass> getBeanClass() {
    return AnnotationGenericValue.getInstance(getPsiClass(), MANAGED_BEAN_ANNO_META.getAnnotationRef(getPsiClass()).getPsiElement(), null);
  }

  private PomTarget getPomTarget() {
    JamStringAttributeElement<String> nameValue = getBeanName();
    // With no name literal written in the annotation, the class itself is the target; otherwise a
    // JamPomTarget is built from this bean and the name value.
    return nameValue.getPsiLiteral() == null ? getPsiClass() : new JamPomTarget(this, nameValue);
  }

  @Override
  public PsiElement getIdentifyingPsiElement() {
    return PomService.convertToPsi(getPsiClass().getProject(), getPomTarget());
  }
}
