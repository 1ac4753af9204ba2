/*
 * Wraps a class that carries the REST projection annotation and reads two of its attributes on
 * demand: the domain classes from types and the projection name from name. Each getter looks the
 * annotation up again on the stored class, so no attribute value is kept between calls.
 */
package com.intellij.spring.data.rest;

import com.intellij.jam.JamElement;
import com.intellij.jam.JamService;
import com.intellij.jam.reflect.JamClassMeta;
import com.intellij.psi.PsiClass;
import com.intellij.semantic.SemKey;
import com.intellij.spring.data.commons.model.jam.SpringDataJamUtil;

import java.util.LinkedHashSet;
import java.util.Set;

import org.jetbrains.annotations.NotNull;

/**
 * A projection interface annotated with @Projection(types = ..), naming the domain classes it
 * projects.
 */
public class SpringProjectionJamComponent implements JamElement {
  public static final String ANNOTATION = "org.springframework.data.rest.core.config.Projection";
  public static final SemKey<SpringProjectionJamComponent> JAM_KEY = JamService.JAM_ELEMENT_KEY.subKey("SpringProjectionJamComponent");
  /**
   * Registered under its own sub-key of the JAM element key, so lookups by JAM_KEY find these
   * components.
   */
  public static final JamClassMeta<SpringProjectionJamComponent> META = new JamClassMeta<>(null, SpringProjectionJamComponent.class, JAM_KEY);

  private final PsiClass myClass;

  public SpringProjectionJamComponent(@NotNull PsiClass psiClass) {
    myClass = psiClass;
  }

  @NotNull
  @Override
  public PsiClass getPsiElement() {
    return myClass;
  }

  @NotNull
  public Set<PsiClass> getDomainClasses() {
    // Copies the class values of types into an insertion-ordered set, so the annotation's order is
    // kept and a repeated class appears once; for example, types = {User.class, User.class} gives
    // [User].
    return new LinkedHashSet<>(SpringDataJamUtil.getClassValues(SpringDataJamUtil.findAnnotation(myClass, ANNOTATION), "types"));
  }

  /**
   * The projection's name in REST requests; empty when not given.
   */
  @NotNull
  public String getName() {
    // Only the first string value counts, and an empty list gives the empty string.
    java.util.List<String> names = SpringDataJamUtil.getStringValues(SpringDataJamUtil.findAnnotation(myClass, ANNOTATION), "name");
    return names.isEmpty() ? "" : names.get(0);
  }
}
