// Stand-in for the host platform: finds the members (classes, methods, fields) of the project that carry an annotation.
package com.intellij.psi.search.searches;

import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiMember;
import com.intellij.psi.search.SearchScope;
import com.intellij.util.Query;
import org.jetbrains.annotations.NotNull;

public final class AnnotatedMembersSearch {
  private AnnotatedMembersSearch() {
  }

  @NotNull
  public static Query<PsiMember> search(@NotNull PsiClass annotationClass, @NotNull SearchScope scope) {
    return AnnotatedElementsSearch.searchPsiMembers(annotationClass, scope);
  }
}
