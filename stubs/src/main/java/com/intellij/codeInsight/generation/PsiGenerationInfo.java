// Stand-in for the host platform: a generated member given as a PSI element.
package com.intellij.codeInsight.generation;

import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiMember;
import com.intellij.util.IncorrectOperationException;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class PsiGenerationInfo<T extends PsiMember> implements GenerationInfo {
  private T myMember;

  public PsiGenerationInfo(@NotNull T member) {
    myMember = member;
  }

  @Override
  @SuppressWarnings("unchecked")
  public void insert(@NotNull PsiClass aClass, @Nullable PsiElement anchor, boolean before) throws IncorrectOperationException {
    // Appends, ignoring anchor and before, unlike the platform.
    myMember = (T)aClass.add(myMember);
  }

  @Override
  public T getPsiMember() {
    return myMember;
  }
}
