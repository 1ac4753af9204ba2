/*
 * Reads the @WithUserDetails annotation on a test method. It uses the same annotation name as the
 * class-level element and the same user-name rule.
 */
package com.intellij.spring.security.model.jam.testing;

import com.intellij.jam.reflect.JamMethodMeta;
import com.intellij.psi.PsiMethod;
import com.intellij.semantic.SemKey;
import com.intellij.spring.security.model.jam.SpringSecurityJamElement;

import org.jetbrains.annotations.NotNull;

/**
 * @WithUserDetails on a test method: the method runs as the named user.
 */
public class SpringSecurityJamWithUserDetailsForMethod extends SpringSecurityJamElement<PsiMethod> {
  /**
   * Its own subkey of the security root key, separate from the class-level element's key, so the
   * two kinds stay apart.
   */
  public static final SemKey<SpringSecurityJamWithUserDetailsForMethod> JAM_KEY =
    SECURITY_ROOT_JAM_KEY.subKey("SpringSecurityJamWithUserDetailsForMethod");
  public static final JamMethodMeta<SpringSecurityJamWithUserDetailsForMethod> META =
    new JamMethodMeta<>(null, SpringSecurityJamWithUserDetailsForMethod.class, JAM_KEY);

  public SpringSecurityJamWithUserDetailsForMethod(@NotNull PsiMethod method) {
    // Both elements use the class-level ANNOTATION constant, so they read the same annotation.
    super(method, SpringSecurityJamWithUserDetailsForClass.ANNOTATION);
  }

  @NotNull
  public String getUserName() {
    // Delegating keeps the default of "user", for an annotation with no value, the same as at
    // class level.
    return SpringSecurityJamWithUserDetailsForClass.getUserName(getAnnotation());
  }
}
