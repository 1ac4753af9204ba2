package com.intellij.spring.data.mongoDB.jam;

import com.intellij.jam.JamElement;
import com.intellij.jam.reflect.JamClassMeta;
import com.intellij.psi.PsiClass;
import com.intellij.spring.data.commons.model.jam.SpringDataJamUtil;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * @EnableMongoAuditing on a configuration class: audited fields are filled on save.
 */
public class EnableMongoAuditing implements JamElement {
  public static final String ANNOTATION = "org.springframework.data.mongodb.config.EnableMongoAuditing";
  public static final JamClassMeta<EnableMongoAuditing> META = new JamClassMeta<>(EnableMongoAuditing.class);

  /**
   * The annotated configuration class; the annotation is looked up on it again on each call,
   * nothing is cached.
   */
  private final PsiClass myClass;

  public EnableMongoAuditing(@NotNull PsiClass psiClass) {
    myClass = psiClass;
  }

  @NotNull
  @Override
  public PsiClass getPsiElement() {
    return myClass;
  }

  /**
   * The name of the bean that tells the current auditor, or null for the default.
   */
  @Nullable
  public String getAuditorAwareRef() {
    List<String> ref = SpringDataJamUtil.getStringValues(SpringDataJamUtil.findAnnotation(myClass, ANNOTATION), "auditorAwareRef");
    // A missing attribute and an explicit empty string both give null, so auditorAwareRef = ""
    // counts as the default.
    return ref.isEmpty() || ref.get(0).isEmpty() ? null : ref.get(0);
  }
}
