// Stand-in for the host platform: a file made of a piece of code parsed on its own, resolved in a given scope.
package com.intellij.psi;

import com.intellij.psi.search.GlobalSearchScope;
import org.jetbrains.annotations.Nullable;

public interface PsiCodeFragment extends PsiFile {
  void forceResolveScope(@Nullable GlobalSearchScope scope);

  @Nullable
  GlobalSearchScope getForcedResolveScope();
}
