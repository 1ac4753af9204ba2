// Stand-in for the host platform: patterns on classes.
package com.intellij.patterns;

import com.intellij.psi.PsiClass;
import org.jetbrains.annotations.NotNull;

public class PsiClassPattern extends PsiMemberPattern<PsiClass, PsiClassPattern> {
  public PsiClassPattern() {
    super(PsiClass.class);
  }

  @NotNull
  public PsiClassPattern nonAnnotationType() {
    return with("nonAnnotationType", (t, context) -> !t.isAnnotationType());
  }

  @NotNull
  public PsiClassPattern isInterface() {
    return with("isInterface", (t, context) -> t.isInterface());
  }

  @NotNull
  public PsiClassPattern withQualifiedName(@NotNull String qualifiedName) {
    return with("withQualifiedName", (t, context) -> qualifiedName.equals(t.getQualifiedName()));
  }
}
