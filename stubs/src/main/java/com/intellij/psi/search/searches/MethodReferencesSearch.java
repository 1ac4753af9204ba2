// Stand-in for the host platform: the references to a method (to the method itself; overriding methods are not followed
// here).
package com.intellij.psi.search.searches;

import com.intellij.psi.PsiMethod;
import com.intellij.psi.PsiReference;
import com.intellij.psi.search.SearchScope;
import com.intellij.util.Query;
import org.jetbrains.annotations.NotNull;

public class MethodReferencesSearch {
  @NotNull
  public static Query<PsiReference> search(@NotNull PsiMethod method, @NotNull SearchScope scope, boolean strictSignatureSearch) {
    // strictSignatureSearch is ignored here.
    return ReferencesSearch.search(method, scope);
  }
}
