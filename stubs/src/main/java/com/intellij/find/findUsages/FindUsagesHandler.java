// Stand-in for the host platform: searches the usages of an element and the elements that go with it.
package com.intellij.find.findUsages;

import com.intellij.openapi.actionSystem.DataContext;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiReference;
import com.intellij.psi.search.searches.ReferencesSearch;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class FindUsagesHandler {
  private final PsiElement myPsiElement;

  protected FindUsagesHandler(@NotNull PsiElement psiElement) {
    myPsiElement = psiElement;
  }

  @NotNull
  public final PsiElement getPsiElement() {
    return myPsiElement;
  }

  @NotNull
  public final Project getProject() {
    return myPsiElement.getProject();
  }

  @NotNull
  public static FindUsagesOptions createFindUsagesOptions(@NotNull Project project, @Nullable DataContext dataContext) {
    // This stub ignores the data context, unlike the platform, which uses it to pick the default
    // search scope.
    return new FindUsagesOptions(project);
  }

  @NotNull
  public FindUsagesOptions getFindUsagesOptions(@Nullable DataContext dataContext) {
    return createFindUsagesOptions(getProject(), dataContext);
  }

  protected boolean isSearchForTextOccurrencesAvailable(@NotNull PsiElement psiElement, boolean isSingleFile) {
    return false;
  }

  @NotNull
  public PsiElement[] getPrimaryElements() {
    return new PsiElement[]{myPsiElement};
  }

  @NotNull
  public PsiElement[] getSecondaryElements() {
    return PsiElement.EMPTY_ARRAY;
  }

  /** The references to the primary and secondary elements. */
  @NotNull
  public Collection<PsiReference> findReferencesToHighlight() {
    List<PsiReference> result = new ArrayList<>();
    for (PsiElement element : getPrimaryElements()) result.addAll(ReferencesSearch.search(element).findAll());
    for (PsiElement element : getSecondaryElements()) result.addAll(ReferencesSearch.search(element).findAll());
    return result;
  }
}
