/*
 * Resolves a keyframes name through the CSS file-based index across the project scope.
 * multiResolve builds the index key from the canonical text and visits every file that has values
 * for that key. Each stored offset is mapped to the element at that offset and then to its
 * enclosing CssKeyframesRule, and the rules found are collected as results. resolve gives a target
 * only when there is exactly one match, and no completion variants are offered.
 */
package com.intellij.psi.css.impl.util.references;

import com.google.common.collect.Sets;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementResolveResult;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiManager;
import com.intellij.psi.PsiPolyVariantReference;
import com.intellij.psi.PsiReferenceBase;
import com.intellij.psi.ResolveResult;
import com.intellij.psi.css.CssBundle;
import com.intellij.psi.css.CssKeyframesRule;
import com.intellij.psi.css.index.CssIndex;
import com.intellij.psi.css.index.CssIndexValue;
import com.intellij.psi.css.reference.CssReference;
import com.intellij.psi.search.GlobalSearchScope;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.util.ArrayUtil;
import com.intellij.util.indexing.FileBasedIndex;

import gnu.trove.TIntArrayList;

import java.util.Collection;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class CssKeyframesReference extends PsiReferenceBase<PsiElement> implements PsiPolyVariantReference, CssReference {

  public CssKeyframesReference(PsiElement psiElement) {
    super(psiElement);
  }

  @Override
  @NotNull
  public String getUnresolvedMessagePattern() {
    // The message includes the referenced name, taken from the canonical text.
    return CssBundle.message("unresolved.css.keyframes", getCanonicalText());
  }

  @Override
  @Nullable
  public PsiElement resolve() {
    final ResolveResult[] resolveResults = multiResolve(false);
    // With no match, or with several matches (for example the same name defined in two files),
    // this returns null, and callers must use multiResolve to see all candidates.
    return resolveResults.length == 1 ? resolveResults[0].getElement() : null;
  }

  @Override
  @NotNull
  public ResolveResult[] multiResolve(boolean incompleteCode) {
    // Results go into a hash set, so their order in the returned array is not defined.
    final Collection<ResolveResult> result = Sets.newHashSet();
    Project project = myElement.getProject();
    // Project scope covers project content only, so library stylesheets are not searched.
    GlobalSearchScope scope = GlobalSearchScope.projectScope(project);
    String key = CssIndexValue.KEYFRAMES.indexKey(getCanonicalText());
    FileBasedIndex.getInstance().processValues(CssIndex.CSS_INDEX, key, null, (file, value) -> {
      TIntArrayList values = value;
      // Files that have no PSI are skipped.
      PsiFile psiFile = PsiManager.getInstance(project).findFile(file);
      if (psiFile != null) {
        values.forEach(val -> {
          // Offsets that do not lie inside a keyframes rule produce no result.
          PsiElement declarationElement = PsiTreeUtil.getParentOfType(psiFile.findElementAt(val), CssKeyframesRule.class);
          if (declarationElement != null) {
            result.add(new PsiElementResolveResult(declarationElement));
          }
          // Returning true keeps iterating over the remaining offsets, and the outer return keeps
          // iterating over the remaining files.
          return true;
        });
      }
      return true;
    }, scope);
    return !result.isEmpty() ? result.toArray(new ResolveResult[result.size()]) : ResolveResult.EMPTY_ARRAY;
  }

  @NotNull
  public Object[] getVariants() {
    return ArrayUtil.EMPTY_OBJECT_ARRAY;
  }
}
