/*
 * Wraps one javax.ejb.ActivationConfigProperty annotation as a model element, exposing its
 * propertyName and propertyValue attributes as string values read through JAM attribute metas. The
 * static metas describe the annotation and its two attributes, and each getter resolves its
 * attribute against the stored annotation on every call, so values follow edits to the source.
 */
package com.intellij.javaee.model.annotations.ejb;

import com.intellij.jam.JamElement;
import com.intellij.jam.JamStringAttributeElement;
import com.intellij.jam.model.common.CommonModelElement;
import com.intellij.jam.reflect.JamAnnotationMeta;
import com.intellij.jam.reflect.JamAttributeMeta;
import com.intellij.javaee.model.common.ejb.ActivationConfigProperty;
import com.intellij.psi.PsiAnnotation;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementRef;
import com.intellij.util.xml.GenericValue;

import org.jetbrains.annotations.NotNull;

class ActivationConfigPropertyImpl extends CommonModelElement.PsiBase implements ActivationConfigProperty, JamElement {
  public static final JamAttributeMeta<JamStringAttributeElement<String>> NAME_PARAMETER = JamAttributeMeta.singleString("propertyName");
  public static final JamAttributeMeta<JamStringAttributeElement<String>> VALUE_PARAMETER = JamAttributeMeta.singleString("propertyValue");
  public static final JamAnnotationMeta ACTIVATION_CONFIG_META =
    new JamAnnotationMeta("javax.ejb.ActivationConfigProperty").addAttribute(NAME_PARAMETER).addAttribute(VALUE_PARAMETER);
  private final PsiAnnotation myPsiAnnotation;

  /**
   * Holds the annotation itself rather than the class it decorates, and getPsiElement returns that
   * annotation.
   */
  public ActivationConfigPropertyImpl(final PsiAnnotation psiAnnotation) {
    myPsiAnnotation = psiAnnotation;
  }

  public GenericValue<String> getPropertyName() {
    // The JAM string element is cast to GenericValue; nothing is cached, so a fresh lookup runs on
    // each call.
    return (GenericValue<String>)NAME_PARAMETER.getJam(PsiElementRef.real(myPsiAnnotation));
  }

  public GenericValue<String> getPropertyValue() {
    return (GenericValue<String>)VALUE_PARAMETER.getJam(PsiElementRef.real(myPsiAnnotation));
  }

  @NotNull
  public PsiElement getPsiElement() {
    return myPsiAnnotation;
  }
}
