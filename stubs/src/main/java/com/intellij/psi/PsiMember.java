// Stand-in for the host platform: a member of a Java class (class, method, field).
package com.intellij.psi;

import org.jetbrains.annotations.Nullable;

public interface PsiMember extends PsiModifierListOwner, NavigatablePsiElement, PsiTarget {
  PsiMember[] EMPTY_ARRAY = new PsiMember[0];

  @Nullable
  PsiClass getContainingClass();
}
