// Stand-in for the host platform: the usual base of the implementation classes of DOM model elements.
package com.intellij.jam.model.common;

import com.intellij.psi.JavaPsiFacade;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiManager;
import com.intellij.psi.search.GlobalSearchScope;
import com.intellij.util.xml.DomUtil;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class BaseImpl implements CommonDomModelElement {
  @Override
  public PsiElement getIdentifyingPsiElement() {
    return getXmlElement();
  }

  @Override
  public PsiFile getContainingFile() {
    return DomUtil.getFile(this);
  }

  @Override
  public PsiManager getPsiManager() {
    return getManager().getProject() == null ? null : PsiManager.getInstance(getManager().getProject());
  }

  @Nullable
  protected PsiClass findPsiClass(@Nullable String qualifiedName) {
    if (qualifiedName == null) return null;
    return JavaPsiFacade.getInstance(getManager().getProject()).findClass(qualifiedName, GlobalSearchScope.allScope(getManager().getProject()));
  }
}
