// Stand-in for the host platform: finds the methods a method overrides (its super methods), then those the executors registered
// at superMethodsSearch add.
package com.intellij.psi.search.searches;

import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiMethod;
import com.intellij.psi.PsiSubstitutor;
import com.intellij.psi.util.MethodSignatureBackedByPsiMethod;
import com.intellij.util.CollectionQuery;
import com.intellij.util.Query;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.ArrayList;
import java.util.List;

public final class SuperMethodsSearch {
  public static final String EP_NAME = "com.intellij.superMethodsSearch";

  private SuperMethodsSearch() {
  }

  public static class SearchParameters {
    private final PsiMethod myMethod;
    private final PsiClass myClass;
    private final boolean myCheckBases;
    private final boolean myAllowStaticMethod;

    public SearchParameters(@NotNull PsiMethod method, @Nullable PsiClass psiClass, boolean checkBases, boolean allowStaticMethod) {
      myMethod = method;
      myClass = psiClass;
      myCheckBases = checkBases;
      myAllowStaticMethod = allowStaticMethod;
    }

    @NotNull
    public PsiMethod getMethod() {
      return myMethod;
    }

    @Nullable
    public PsiClass getPsiClass() {
      return myClass;
    }

    public boolean isCheckBases() {
      return myCheckBases;
    }

    public boolean isAllowStaticMethod() {
      return myAllowStaticMethod;
    }
  }

  @NotNull
  public static Query<MethodSignatureBackedByPsiMethod> search(@NotNull PsiMethod derivedMethod, @Nullable PsiClass psiClass,
                                                               boolean checkBases, boolean allowStaticMethod) {
    List<MethodSignatureBackedByPsiMethod> result = new ArrayList<>();
    for (PsiMethod superMethod : derivedMethod.findSuperMethods()) {
      if (psiClass == null || psiClass.equals(superMethod.getContainingClass())) {
        // Each signature carries the empty substitutor, so a generic superclass's type parameters
        // stay unsubstituted. The platform substitutes them for the derived class. checkBases and
        // allowStaticMethod reach only the executors.
        result.add(MethodSignatureBackedByPsiMethod.create(superMethod, PsiSubstitutor.EMPTY));
      }
    }
    SearchExecutors.addResults(EP_NAME, new SearchParameters(derivedMethod, psiClass, checkBases, allowStaticMethod), result);
    return new CollectionQuery<>(result);
  }
}
