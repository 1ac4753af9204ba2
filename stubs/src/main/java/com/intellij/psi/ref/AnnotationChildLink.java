// Stand-in for the host platform: references to an annotation of a member by its qualified name.
package com.intellij.psi.ref;

import com.intellij.psi.PsiAnnotation;
import com.intellij.psi.PsiElementRef;
import com.intellij.psi.PsiModifierList;
import com.intellij.psi.PsiModifierListOwner;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class AnnotationChildLink {
  private final String myAnnoFqn;

  public AnnotationChildLink(@NotNull String annoFqn) {
    myAnnoFqn = annoFqn;
  }

  @NotNull
  public String getAnnotationQualifiedName() {
    return myAnnoFqn;
  }

  @Nullable
  public PsiAnnotation findLinkedChild(@Nullable PsiModifierListOwner member) {
    if (member == null) return null;
    PsiModifierList list = member.getModifierList();
    return list == null ? null : list.findAnnotation(myAnnoFqn);
  }

  @NotNull
  public PsiElementRef<PsiAnnotation> createChildRef(@Nullable PsiModifierListOwner member) {
    // Always gives an imaginary reference, even when the annotation exists; the platform gives a
    // real reference to an existing one.
    return PsiElementRef.imaginary(member, () -> findLinkedChild(member));
  }

  @NotNull
  public static PsiElementRef<PsiAnnotation> createRef(@Nullable PsiModifierListOwner member, @NotNull String annoFqn) {
    return new AnnotationChildLink(annoFqn).createChildRef(member);
  }
}
