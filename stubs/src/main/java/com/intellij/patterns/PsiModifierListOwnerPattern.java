// Stand-in for the host platform: patterns on declarations that can carry annotations.
package com.intellij.patterns;

import com.intellij.codeInsight.AnnotationUtil;
import com.intellij.psi.PsiModifierListOwner;
import org.jetbrains.annotations.NotNull;

public class PsiModifierListOwnerPattern<T extends PsiModifierListOwner, Self extends PsiModifierListOwnerPattern<T, Self>>
  extends PsiElementPattern<T, Self> {
  protected PsiModifierListOwnerPattern(@NotNull Class<T> aClass) {
    super(aClass);
  }

  /** The declaration itself carries the annotation. */
  @NotNull
  public Self withAnnotation(@NotNull String qualifiedName) {
    return with("withAnnotation", (t, context) -> AnnotationUtil.findAnnotation(t, qualifiedName) != null);
  }

  /** The declaration carries one of the annotations. */
  @NotNull
  public Self withAnnotations(@NotNull String... qualifiedNames) {
    return with("withAnnotations", (t, context) -> AnnotationUtil.findAnnotation(t, qualifiedNames) != null);
  }
}
