/*
 * Models a class marked with javax.ejb.ApplicationException. APPLICATION_EXCEPTION_META binds this
 * type to classes whose root annotation is that one, and the contributor registers it for such
 * classes. The exception class value pairs the class with its annotation, and the rollback flag is
 * read from the annotation's rollback attribute as a Boolean.
 */
package com.intellij.javaee.model.annotations.ejb;

import com.intellij.codeInsight.AnnotationUtil;
import com.intellij.jam.JamElement;
import com.intellij.jam.model.common.CommonModelElement;
import com.intellij.jam.reflect.JamAnnotationMeta;
import com.intellij.jam.reflect.JamClassMeta;
import com.intellij.javaee.model.annotations.AnnotationGenericValue;
import com.intellij.javaee.model.annotations.AnnotationModelUtil;
import com.intellij.javaee.model.common.ejb.ApplicationException;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiElement;
import com.intellij.util.xml.GenericValue;

import org.jetbrains.annotations.NotNull;

public class ApplicationExceptionImpl extends CommonModelElement.PsiBase implements ApplicationException, JamElement {
  private static final JamAnnotationMeta APPLICATION_EXCEPTION_ANNO_META = new JamAnnotationMeta("javax.ejb.ApplicationException");
  /**
   * No parent meta is given; the root annotation is what ties an instance to a class.
   */
  public static final JamClassMeta<ApplicationExceptionImpl> APPLICATION_EXCEPTION_META =
    new JamClassMeta<ApplicationExceptionImpl>(null, ApplicationExceptionImpl.class).addRootAnnotation(APPLICATION_EXCEPTION_ANNO_META);

  private final PsiClass myPsiClass;

  public ApplicationExceptionImpl(final PsiClass psiClass) {
    myPsiClass = psiClass;
  }

  public GenericValue<PsiClass> getExceptionClass() {
    // Both getters look the annotation up again on each call instead of storing it.
    return AnnotationGenericValue.getInstance(myPsiClass, AnnotationUtil.findAnnotation(myPsiClass, "javax.ejb.ApplicationException"), null);
  }

  public GenericValue<Boolean> getRollback() {
    return AnnotationModelUtil.getObjectValue(AnnotationUtil.findAnnotation(myPsiClass, "javax.ejb.ApplicationException"), "rollback", Boolean.class);
  }

  @NotNull
  public PsiElement getPsiElement() {
    return myPsiClass;
  }
}
