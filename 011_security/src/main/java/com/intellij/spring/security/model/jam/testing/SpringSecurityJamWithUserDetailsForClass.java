package com.intellij.spring.security.model.jam.testing;

import com.intellij.codeInsight.AnnotationUtil;
import com.intellij.jam.reflect.JamClassMeta;
import com.intellij.psi.PsiAnnotation;
import com.intellij.psi.PsiClass;
import com.intellij.semantic.SemKey;
import com.intellij.spring.security.model.jam.SpringSecurityJamElement;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * @WithUserDetails on a test class: every test method runs as the named user.
 */
public class SpringSecurityJamWithUserDetailsForClass extends SpringSecurityJamElement<PsiClass> {
  public static final String ANNOTATION = "org.springframework.security.test.context.support.WithUserDetails";
  public static final SemKey<SpringSecurityJamWithUserDetailsForClass> JAM_KEY =
    SECURITY_ROOT_JAM_KEY.subKey("SpringSecurityJamWithUserDetailsForClass");
  public static final JamClassMeta<SpringSecurityJamWithUserDetailsForClass> META =
    new JamClassMeta<>(null, SpringSecurityJamWithUserDetailsForClass.class, JAM_KEY);

  public SpringSecurityJamWithUserDetailsForClass(@NotNull PsiClass psiClass) {
    super(psiClass, ANNOTATION);
  }

  /**
   * The user name (the annotation's value, "user" when not written).
   */
  @NotNull
  public String getUserName() {
    // Reads the annotation on this class. When there is none, the default applies.
    return getUserName(getAnnotation());
  }

  /**
   * The name of the UserDetailsService bean that loads the user, or null for the only one.
   */
  @Nullable
  public String getUserDetailsServiceBeanName() {
    PsiAnnotation annotation = getAnnotation();
    // A missing annotation or attribute gives null.
    String name = annotation == null ? null : AnnotationUtil.getStringAttributeValue(annotation, "userDetailsServiceBeanName");
    // An empty name is treated like none. Both mean "the only UserDetailsService".
    return name == null || name.isEmpty() ? null : name;
  }

  /**
   * Shared with the method-level element, so class and method apply the same default.
   */
  @NotNull
  static String getUserName(@Nullable PsiAnnotation annotation) {
    String name = annotation == null ? null : AnnotationUtil.getStringAttributeValue(annotation, "value");
    // Only an absent value becomes "user". A written value="" stays empty.
    return name == null ? "user" : name;
  }
}
