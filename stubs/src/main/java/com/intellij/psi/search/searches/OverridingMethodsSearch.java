// Stand-in for the host platform: finds the methods overriding a method (same signature in the inheritors of its class), then
// those the executors registered at overridingMethodsSearch add.
package com.intellij.psi.search.searches;

import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiMethod;
import com.intellij.psi.PsiModifier;
import com.intellij.psi.search.GlobalSearchScope;
import com.intellij.psi.search.SearchScope;
import com.intellij.util.CollectionQuery;
import com.intellij.util.Query;
import org.jetbrains.annotations.NotNull;

import java.util.ArrayList;
import java.util.List;

public final class OverridingMethodsSearch {
  public static final String EP_NAME = "com.intellij.overridingMethodsSearch";

  private OverridingMethodsSearch() {
  }

  public static class SearchParameters {
    private final PsiMethod myMethod;
    private final SearchScope myScope;
    private final boolean myCheckDeep;

    public SearchParameters(@NotNull PsiMethod method, @NotNull SearchScope scope, boolean checkDeep) {
      myMethod = method;
      myScope = scope;
      myCheckDeep = checkDeep;
    }

    @NotNull
    public PsiMethod getMethod() {
      return myMethod;
    }

    @NotNull
    public SearchScope getScope() {
      return myScope;
    }

    public boolean isCheckDeep() {
      return myCheckDeep;
    }
  }

  @NotNull
  public static Query<PsiMethod> search(@NotNull PsiMethod method) {
    return search(method, GlobalSearchScope.allScope(method.getProject()), true);
  }

  @NotNull
  public static Query<PsiMethod> search(@NotNull PsiMethod method, @NotNull SearchScope scope, boolean checkDeep) {
    // Overriding methods are collected at call time, before the query is returned. The platform's
    // query searches only when it is iterated, so results here can go stale.
    List<PsiMethod> result = new ArrayList<>();
    PsiClass aClass = method.getContainingClass();
    if (aClass != null && !method.isConstructor() && !method.hasModifierProperty(PsiModifier.PRIVATE) &&
        !method.hasModifierProperty(PsiModifier.STATIC)) {
      for (PsiClass inheritor : ClassInheritorsSearch.search(aClass, scope, checkDeep, true, true).findAll()) {
        PsiMethod overriding = inheritor.findMethodBySignature(method, false);
        if (overriding != null && overriding != method) result.add(overriding);
      }
    }
    SearchExecutors.addResults(EP_NAME, new SearchParameters(method, scope, checkDeep), result);
    return new CollectionQuery<>(result);
  }
}
