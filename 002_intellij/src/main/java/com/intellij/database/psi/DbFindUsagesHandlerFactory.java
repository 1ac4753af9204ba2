/*
 * Supplies Find Usages for database objects. canFindUsages accepts only DbElement, and
 * createFindUsagesHandler returns null for anything else. The handler it builds adds the source
 * elements mapped to the object as secondary search targets, allows text-occurrence search, and
 * reads its options from the project's DbFindUsagesOptionsProvider.
 */
package com.intellij.database.psi;

import com.intellij.database.dataSource.srcStorage.DbSrcMapping;
import com.intellij.find.findUsages.FindUsagesHandler;
import com.intellij.find.findUsages.FindUsagesHandlerFactory;
import com.intellij.find.findUsages.FindUsagesOptions;
import com.intellij.openapi.actionSystem.DataContext;
import com.intellij.psi.PsiElement;
import com.intellij.psi.util.PsiUtilCore;
import com.intellij.util.containers.ContainerUtil;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class DbFindUsagesHandlerFactory extends FindUsagesHandlerFactory {
  @Override
  public boolean canFindUsages(@NotNull PsiElement element) {
    return element instanceof DbElement;
  }

  @Override
  public FindUsagesHandler createFindUsagesHandler(@NotNull PsiElement psiElement, boolean forHighlightUsages) {
    if (!(psiElement instanceof DbElement)) return null;
    return new FindUsagesHandler(psiElement) {
      @Override
      public PsiElement @NotNull [] getSecondaryElements() {
        // The cast holds because handlers are only created for DbElement.
        DbElement dbElement = (DbElement)getPsiElement();

        // Collects every source element DbSrcMapping reports for this object; when none are
        // reported, the result is an empty array.
        List<PsiElement> src = ContainerUtil.newSmartList();
        DbSrcMapping.getInstance().processSources(dbElement, src::add);

        return PsiUtilCore.toPsiElementArray(src);
      }

      @Override
      protected boolean isSearchForTextOccurrencesAvailable(@NotNull PsiElement psiElement, boolean isSingleFile) {
        return true;
      }

      @Override
      public @NotNull FindUsagesOptions getFindUsagesOptions(@Nullable DataContext dataContext) {
        // Options come from the per-project provider rather than from the data context.
        return DbFindUsagesOptionsProvider.getInstance(getProject()).getFindUsagesOptions();
      }
    };
  }
}
