// Stand-in for the host platform: the context a parameter-info hint is created in.
package com.intellij.lang.parameterInfo;

import com.intellij.psi.PsiElement;
import org.jetbrains.annotations.NotNull;

public interface CreateParameterInfoContext extends ParameterInfoContext {
  Object[] getItemsToShow();

  void setItemsToShow(Object[] items);

  void showHint(@NotNull PsiElement element, int offset, @NotNull ParameterInfoHandler handler);
}
