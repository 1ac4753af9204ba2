// Stand-in for the host platform: finds the deepest methods a method overrides, then those the executors registered at
// deepestSuperMethodsSearch add (QueryExecutor<PsiMethod, PsiMethod>).
package com.intellij.psi.search.searches;

import com.intellij.psi.PsiMethod;
import com.intellij.util.CollectionQuery;
import com.intellij.util.Query;
import org.jetbrains.annotations.NotNull;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class DeepestSuperMethodsSearch {
  public static final String EP_NAME = "com.intellij.deepestSuperMethodsSearch";

  private DeepestSuperMethodsSearch() {
  }

  @NotNull
  public static Query<PsiMethod> search(@NotNull PsiMethod method) {
    List<PsiMethod> result = new ArrayList<>(Arrays.asList(method.findDeepestSuperMethods()));
    SearchExecutors.addResults(EP_NAME, method, result);
    return new CollectionQuery<>(result);
  }
}
