/*
 * Gives find-usages support to SQL definitions only. The handler's secondary elements are the
 * database object mapped to the definition, plus that object's source definitions or the
 * definition itself, expanded through their referenced elements. Text-occurrence search is always
 * offered, and the search options come from the project's database find-usages options provider.
 */
package com.intellij.sql;

import com.intellij.database.dataSource.srcStorage.DbSrcMapping;
import com.intellij.database.psi.DbElement;
import com.intellij.database.psi.DbFindUsagesOptionsProvider;
import com.intellij.find.findUsages.FindUsagesHandler;
import com.intellij.find.findUsages.FindUsagesHandlerFactory;
import com.intellij.find.findUsages.FindUsagesOptions;
import com.intellij.openapi.actionSystem.DataContext;
import com.intellij.psi.PsiElement;
import com.intellij.psi.util.PsiUtilCore;
import com.intellij.sql.psi.SqlDefinition;
import com.intellij.sql.psi.impl.SqlImplUtil;
import com.intellij.util.containers.ContainerUtil;

import java.util.List;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class SqlFindUsagesHandlerFactory extends FindUsagesHandlerFactory {
  @Override
  public boolean canFindUsages(@NotNull PsiElement element) {
    return element instanceof SqlDefinition;
  }

  @Override
  public FindUsagesHandler createFindUsagesHandler(@NotNull final PsiElement psiElement, boolean forHighlightUsages) {
    if (psiElement instanceof SqlDefinition) {
      return new FindUsagesHandler(psiElement) {
        @NotNull
        @Override
        public PsiElement[] getSecondaryElements() {
          DbSrcMapping srcMapping = DbSrcMapping.getInstance();
          SqlDefinition definition = (SqlDefinition)psiElement;
          DbElement dbElement = srcMapping.getDbElement(definition);
          List<PsiElement> elements = ContainerUtil.newSmartList();
          if (dbElement != null) {
            // Each mapped source is added to the list. When processSources returns false, the
            // definition itself is added too.
            if (!srcMapping.processSources(dbElement, elements::add)) elements.add(psiElement);
          }
          else {
            // With no mapped database object, only the definition's own referenced elements are
            // collected.
            elements.add(psiElement);
          }
          // A linked set keeps the mapped object first and the others in discovery order, and
          // drops any element reached from more than one source.
          Set<PsiElement> res = ContainerUtil.newLinkedHashSet();
          if (dbElement != null) {
            res.add(dbElement);
          }
          for (PsiElement element : elements) {
            if (element instanceof SqlDefinition) {
              // Every source that is a definition adds its own referenced elements; the set
              // removes repeats.
              res.addAll(SqlImplUtil.getReferencedElements((SqlDefinition)element));
            }
            else {
              res.add(element);
            }
          }
          // The primary definition is removed so that it never appears among its own secondary
          // elements.
          res.remove(psiElement);
          return PsiUtilCore.toPsiElementArray(res);
        }

        @Override
        protected boolean isSearchForTextOccurrencesAvailable(@NotNull PsiElement psiElement, boolean isSingleFile) {
          return true;
        }

        @NotNull
        @Override
        public FindUsagesOptions getFindUsagesOptions(@Nullable DataContext dataContext) {
          // Options come from the database find-usages provider rather than from the data context.
          return DbFindUsagesOptionsProvider.getInstance(getProject()).getFindUsagesOptions();
        }
      };
    }
    return null;
  }
}
