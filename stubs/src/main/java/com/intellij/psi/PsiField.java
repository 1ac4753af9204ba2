// Stand-in for the host platform: a Java field or enum constant.
package com.intellij.psi;

import com.intellij.util.ArrayFactory;
import org.jetbrains.annotations.NotNull;

public interface PsiField extends PsiMember, PsiVariable {
  PsiField[] EMPTY_ARRAY = new PsiField[0];
  ArrayFactory<PsiField> ARRAY_FACTORY = count -> count == 0 ? EMPTY_ARRAY : new PsiField[count];

  @NotNull
  @Override
  String getName();
}
