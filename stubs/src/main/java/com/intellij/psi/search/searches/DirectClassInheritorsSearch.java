// Stand-in for the host platform: finds the classes that directly extend or implement a class (then those the executors
// registered at directClassInheritorsSearch add).
package com.intellij.psi.search.searches;

import com.intellij.psi.PsiClass;
import com.intellij.psi.search.GlobalSearchScope;
import com.intellij.psi.search.SearchScope;
import com.intellij.util.CollectionQuery;
import com.intellij.util.Query;
import org.jetbrains.annotations.NotNull;

import java.util.ArrayList;
import java.util.List;

public final class DirectClassInheritorsSearch {
  public static final String EP_NAME = "com.intellij.directClassInheritorsSearch";

  private DirectClassInheritorsSearch() {
  }

  public static class SearchParameters {
    private final PsiClass myClass;
    private final SearchScope myScope;

    public SearchParameters(@NotNull PsiClass aClass, @NotNull SearchScope scope) {
      myClass = aClass;
      myScope = scope;
    }

    @NotNull
    public PsiClass getClassToProcess() {
      return myClass;
    }

    @NotNull
    public SearchScope getScope() {
      return myScope;
    }
  }

  @NotNull
  public static Query<PsiClass> search(@NotNull PsiClass aClass) {
    return search(aClass, GlobalSearchScope.allScope(aClass.getProject()));
  }

  @NotNull
  public static Query<PsiClass> search(@NotNull PsiClass aClass, @NotNull SearchScope scope) {
    // The direct inheritors and the executors' additions are collected at call time into a fixed
    // list. The platform's query does the search only when it is iterated.
    List<PsiClass> result = new ArrayList<>();
    for (PsiClass c : ClassInheritorsSearchDirect.find(aClass, scope)) result.add(c);
    SearchExecutors.addResults(EP_NAME, new SearchParameters(aClass, scope), result);
    return new CollectionQuery<>(result);
  }

  /** The direct inheritors by Java inheritance (ClassInheritorsSearch without deep checking and without its executors). */
  private static final class ClassInheritorsSearchDirect {
    static List<PsiClass> find(PsiClass aClass, SearchScope scope) {
      List<PsiClass> result = new ArrayList<>();
      for (PsiClass c : ClassInheritorsSearch.search(aClass, scope, false, true, true).findAll()) {
        if (c.isInheritor(aClass, false)) result.add(c);
      }
      return result;
    }
  }
}
