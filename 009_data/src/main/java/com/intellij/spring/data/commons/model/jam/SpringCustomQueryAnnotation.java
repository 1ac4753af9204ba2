package com.intellij.spring.data.commons.model.jam;

import com.intellij.codeInsight.AnnotationUtil;
import com.intellij.jam.JamElement;
import com.intellij.jam.JamService;
import com.intellij.jam.reflect.JamMemberMeta;
import com.intellij.psi.PsiAnnotation;
import com.intellij.psi.PsiMethod;
import com.intellij.semantic.SemKey;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A repository method annotated with a query annotation (@Query, or an annotation meta-annotated
 * with @QueryAnnotation): its query comes from the annotation, not from its name.
 */
public class SpringCustomQueryAnnotation implements JamElement {
  public static final SemKey<JamMemberMeta> META_KEY = JamService.MEMBER_META_KEY.subKey("SpringCustomQueryAnnotationMeta");
  public static final SemKey<SpringCustomQueryAnnotation> JAM_KEY = JamService.JAM_ELEMENT_KEY.subKey("SpringCustomQueryAnnotation");

  /**
   * The name is looked up on the method on each call; the annotation object itself is never kept.
   */
  private final String myAnnotation;
  private final PsiMethod myMethod;

  public SpringCustomQueryAnnotation(@NotNull String annotation, @NotNull PsiMethod method) {
    myAnnotation = annotation;
    myMethod = method;
  }

  @NotNull
  @Override
  public PsiMethod getPsiElement() {
    return myMethod;
  }

  @NotNull
  public String getAnnotationName() {
    return myAnnotation;
  }

  @Nullable
  public PsiAnnotation getAnnotation() {
    // Searched anew on every call, so edits to the method show at once; null once the method no
    // longer carries the annotation.
    return AnnotationUtil.findAnnotation(myMethod, myAnnotation);
  }

  /**
   * The query text (the annotation's value), or null when not a constant.
   */
  @Nullable
  public String getQuery() {
    PsiAnnotation annotation = getAnnotation();
    return annotation == null ? null : AnnotationUtil.getStringAttributeValue(annotation, "value");
  }
}
