// Stand-in for the host platform: patterns on annotations; an annotation's name is its qualified name.
package com.intellij.patterns;

import com.intellij.psi.PsiAnnotation;
import org.jetbrains.annotations.NotNull;

public class PsiAnnotationPattern extends PsiElementPattern<PsiAnnotation, PsiAnnotationPattern> {
  public PsiAnnotationPattern() {
    super(PsiAnnotation.class);
  }

  @NotNull
  @Override
  public PsiAnnotationPattern withName(@NotNull String qualifiedName) {
    return qName(qualifiedName);
  }

  @NotNull
  public PsiAnnotationPattern qName(@NotNull String qualifiedName) {
    return with("qName", (t, context) -> qualifiedName.equals(t.getQualifiedName()));
  }
}
