/*
 * Represents a repository exported over REST through either the standard annotation or a custom
 * annotation name that is passed in. The stereotype base keeps the annotation name, and this class
 * keeps the annotated class. The static factories supply a per-module function that yields custom
 * annotation names, plus a producer that builds an element from an annotation-name and class pair,
 * so standard and custom annotations lead to the same element type.
 */
package com.intellij.spring.data.rest;

import com.intellij.jam.JamService;
import com.intellij.jam.reflect.JamClassMeta;
import com.intellij.jam.reflect.JamMemberMeta;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.util.Pair;
import com.intellij.psi.PsiClass;
import com.intellij.semantic.SemKey;
import com.intellij.spring.data.commons.model.jam.SpringDataJamUtil;
import com.intellij.spring.model.jam.SpringSemContributorUtil;
import com.intellij.spring.model.jam.stereotype.SpringStereotypeElement;
import com.intellij.util.Function;

import java.util.Collection;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A repository exported over REST with @RepositoryRestResource (or an annotation meta-annotated
 * with it); its excerpt projection is shown in collection resources.
 */
public class SpringRepositoryRestResource extends SpringStereotypeElement {
  public static final String ANNOTATION = "org.springframework.data.rest.core.annotation.RepositoryRestResource";
  public static final SemKey<JamMemberMeta> META_KEY = JamService.MEMBER_META_KEY.subKey("SpringRepositoryRestResourceMeta");
  public static final SemKey<SpringRepositoryRestResource> JAM_KEY = JamService.JAM_ELEMENT_KEY.subKey("SpringRepositoryRestResource");
  public static final JamClassMeta<SpringRepositoryRestResource> META = new JamClassMeta<>(null, SpringRepositoryRestResource.class, JAM_KEY);

  private final PsiClass myClass;

  public SpringRepositoryRestResource(@NotNull PsiClass psiClass) {
    // Without an explicit name, the standard annotation is used.
    this(ANNOTATION, psiClass);
  }

  public SpringRepositoryRestResource(@NotNull String annotation, @NotNull PsiClass psiClass) {
    super(annotation);
    myClass = psiClass;
  }

  @NotNull
  @Override
  public PsiClass getPsiElement() {
    return myClass;
  }

  @Nullable
  public PsiClass getProjectionClass() {
    // getAnnotationName may return null, and the standard name is then used instead, so the lookup
    // of excerptProjection still reads the usual annotation.
    String annotation = getAnnotationName();
    return SpringDataJamUtil.getClassValue(SpringDataJamUtil.findAnnotation(myClass, annotation == null ? ANNOTATION : annotation),
                                           "excerptProjection");
  }

  @NotNull
  public static Function<Module, Collection<String>> getRepositoryRestResourceAnnotations() {
    // Delegates to the shared utility with the standard annotation name, giving for each module
    // the custom annotation names to look for.
    return SpringSemContributorUtil.getCustomMetaAnnotations(ANNOTATION);
  }

  @NotNull
  public static Function<Pair<String, PsiClass>, SpringRepositoryRestResource> getRepositoryRestResourceProducer() {
    // Each pair is (annotation name, annotated class), so an element made for a custom annotation
    // reads excerptProjection from that annotation rather than from the standard one.
    return pair -> new SpringRepositoryRestResource(pair.getFirst(), pair.getSecond());
  }
}
