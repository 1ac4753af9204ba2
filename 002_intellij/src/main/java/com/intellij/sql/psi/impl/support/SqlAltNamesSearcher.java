/*
 * Extends reference search for elements that implement SqlAltNamesProvider: each non-empty
 * alternative name is queued as a word search in the effective scope, targeting the element. Case
 * sensitivity follows the element's language, and other elements are ignored.
 */
package com.intellij.sql.psi.impl.support;

import com.intellij.openapi.application.QueryExecutorBase;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiReference;
import com.intellij.psi.search.SearchScope;
import com.intellij.psi.search.searches.ReferencesSearch;
import com.intellij.sql.psi.SqlAltNamesProvider;
import com.intellij.util.ObjectUtils;
import com.intellij.util.Processor;

import org.jetbrains.annotations.NotNull;

public class SqlAltNamesSearcher extends QueryExecutorBase<PsiReference, ReferencesSearch.SearchParameters> {
  public SqlAltNamesSearcher() {
    // true makes the query run inside a read action.
    super(true);
  }

  @Override
  public void processQuery(@NotNull ReferencesSearch.SearchParameters p, @NotNull Processor<PsiReference> consumer) {
    PsiElement refElement = p.getElementToSearch();
    SqlAltNamesProvider alt = ObjectUtils.tryCast(refElement, SqlAltNamesProvider.class);
    if (alt == null) return;

    SearchScope searchScope = p.getEffectiveSearchScope();

    for (String text : alt.getAltNames()) {
      if (StringUtil.isNotEmpty(text)) {
        p.getOptimizer().searchWord(text, searchScope, refElement.getLanguage().isCaseSensitive(), refElement);
      }
    }
  }
}
