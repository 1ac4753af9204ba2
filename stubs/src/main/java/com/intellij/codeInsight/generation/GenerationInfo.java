// Stand-in for the host platform: a generated member waiting to be put into a class.
package com.intellij.codeInsight.generation;

import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiMember;
import com.intellij.util.IncorrectOperationException;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface GenerationInfo {
  GenerationInfo[] EMPTY_ARRAY = new GenerationInfo[0];

  /** Adds the member to the class (the stand-in appends it; the anchor is not used). */
  void insert(@NotNull PsiClass aClass, @Nullable PsiElement anchor, boolean before) throws IncorrectOperationException;

  /** The member as it stands in the class after insert, or the prototype before. */
  PsiMember getPsiMember();
}
