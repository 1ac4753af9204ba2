// Stand-in for the host platform: a reference from a string to a Java class by its qualified name.
package com.intellij.psi.impl.source.resolve.reference.impl.providers;

import com.intellij.openapi.util.TextRange;
import com.intellij.psi.JavaPsiFacade;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiReferenceBase;
import com.intellij.psi.search.GlobalSearchScope;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class JavaClassReference extends PsiReferenceBase<PsiElement> {
  public JavaClassReference(@NotNull PsiElement element, @NotNull TextRange rangeInElement) {
    super(element, rangeInElement);
  }

  @Nullable
  @Override
  public PsiElement resolve() {
    PsiElement element = getElement();
    return JavaPsiFacade.getInstance(element.getProject()).findClass(getValue(), GlobalSearchScope.allScope(element.getProject()));
  }
}
