// Stand-in for the host platform: finds all pairs (method of the class, method overriding it), then those the executors
// registered at allOverridingMethodsSearch add.
package com.intellij.psi.search.searches;

import com.intellij.openapi.util.Couple;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiMethod;
import com.intellij.psi.search.GlobalSearchScope;
import com.intellij.psi.search.SearchScope;
import com.intellij.util.CollectionQuery;
import com.intellij.util.Query;
import org.jetbrains.annotations.NotNull;

import java.util.ArrayList;
import java.util.List;

public final class AllOverridingMethodsSearch {
  public static final String EP_NAME = "com.intellij.allOverridingMethodsSearch";

  private AllOverridingMethodsSearch() {
  }

  public static class SearchParameters {
    private final PsiClass myClass;
    private final SearchScope myScope;

    public SearchParameters(@NotNull PsiClass aClass, @NotNull SearchScope scope) {
      myClass = aClass;
      myScope = scope;
    }

    @NotNull
    public PsiClass getPsiClass() {
      return myClass;
    }

    @NotNull
    public SearchScope getScope() {
      return myScope;
    }
  }

  @NotNull
  public static Query<Couple<PsiMethod>> search(@NotNull PsiClass aClass) {
    return search(aClass, GlobalSearchScope.allScope(aClass.getProject()));
  }

  @NotNull
  public static Query<Couple<PsiMethod>> search(@NotNull PsiClass aClass, @NotNull SearchScope scope) {
    // The pairs are computed at once when search is called; the platform's query runs its
    // searchers only when the query is processed.
    List<Couple<PsiMethod>> result = new ArrayList<>();
    for (PsiMethod method : aClass.getMethods()) {
      for (PsiMethod overriding : OverridingMethodsSearch.search(method, scope, true).findAll()) {
        if (overriding.getContainingClass() != null && overriding.getContainingClass().isInheritor(aClass, true)) {
          result.add(Couple.of(method, overriding));
        }
      }
    }
    SearchExecutors.addResults(EP_NAME, new SearchParameters(aClass, scope), result);
    return new CollectionQuery<>(result);
  }
}
