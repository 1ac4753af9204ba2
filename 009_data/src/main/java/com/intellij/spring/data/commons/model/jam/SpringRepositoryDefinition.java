/*
 * Represents a repository interface marked with RepositoryDefinition and reads its domain and id
 * classes from that annotation. Each getter looks the annotation up again and returns the first
 * resolved class of its attribute, or null.
 */
package com.intellij.spring.data.commons.model.jam;

import com.intellij.jam.JamService;
import com.intellij.jam.reflect.JamClassMeta;
import com.intellij.psi.PsiClass;
import com.intellij.semantic.SemKey;
import com.intellij.spring.model.jam.stereotype.SpringStereotypeElement;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A repository interface declared with @RepositoryDefinition(domainClass = .., idClass = ..)
 * instead of by extending Repository; it is a bean found by the repositories scan.
 */
public class SpringRepositoryDefinition extends SpringStereotypeElement {
  public static final String ANNOTATION = "org.springframework.data.repository.RepositoryDefinition";
  public static final SemKey<SpringRepositoryDefinition> JAM_KEY = JamService.JAM_ELEMENT_KEY.subKey("SpringRepositoryDefinition");
  /**
   * Registered under JAM_KEY, so the semantic layer finds this element by that key.
   */
  public static final JamClassMeta<SpringRepositoryDefinition> META = new JamClassMeta<>(null, SpringRepositoryDefinition.class, JAM_KEY);

  private final PsiClass myClass;

  public SpringRepositoryDefinition(@NotNull PsiClass psiClass) {
    super(ANNOTATION);
    myClass = psiClass;
  }

  @NotNull
  @Override
  public PsiClass getPsiElement() {
    return myClass;
  }

  @Nullable
  public PsiClass getDomainClass() {
    // If the annotation or the attribute is missing, getClassValues is empty and the result is
    // null.
    return SpringDataJamUtil.getClassValue(SpringDataJamUtil.findAnnotation(myClass, ANNOTATION), "domainClass");
  }

  @Nullable
  public PsiClass getIdClass() {
    return SpringDataJamUtil.getClassValue(SpringDataJamUtil.findAnnotation(myClass, ANNOTATION), "idClass");
  }
}
