// Stand-in for the host platform: the context a shown parameter-info hint is updated in.
package com.intellij.lang.parameterInfo;

import com.intellij.psi.PsiElement;

public interface UpdateParameterInfoContext extends ParameterInfoContext {
  void removeHint();

  void setParameterOwner(PsiElement o);

  PsiElement getParameterOwner();

  void setCurrentParameter(int index);

  Object[] getObjectsToView();
}
