/*
 * Resolves an @apply mixin name by collecting custom-property declarations whose name equals the
 * reference text. It looks first in the element's own file and then in the stylesheet index, over
 * the scope computed for that file. multiResolve gathers every candidate, resolve accepts only a
 * single one, and the message pattern names the missing property.
 */
package com.intellij.psi.css.resolve;

import com.intellij.openapi.util.TextRange;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementResolveResult;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiPolyVariantReference;
import com.intellij.psi.PsiReferenceBase;
import com.intellij.psi.ResolveResult;
import com.intellij.psi.css.CssDeclaration;
import com.intellij.psi.css.impl.stubs.index.CssIndexUtil;
import com.intellij.psi.css.impl.util.CssUtil;
import com.intellij.psi.css.reference.CssReference;
import com.intellij.psi.util.PsiTreeUtil;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.LinkedHashSet;
import java.util.Set;

/**
 * A custom property set named in @apply --name: resolves to the declarations of --name (with a { ... } value) in the file and in the stylesheets in scope.
 */
public class CssCustomMixinReference extends PsiReferenceBase<PsiElement> implements PsiPolyVariantReference, CssReference {
  public CssCustomMixinReference(@NotNull PsiElement element) {
    // The reference is not soft, so an unmatched name is highlighted as an error. The range covers
    // the whole element, so getCanonicalText is its entire text.
    super(element, TextRange.from(0, element.getTextLength()), false);
  }

  @NotNull
  @Override
  public ResolveResult[] multiResolve(boolean incompleteCode) {
    final String name = getCanonicalText();
    final PsiFile file = getElement().getContainingFile();
    if (file == null) return ResolveResult.EMPTY_ARRAY;
    // Insertion order keeps local declarations ahead of indexed ones. The set keeps a declaration
    // found by both passes only once, as equal objects.
    final Set<PsiElement> result = new LinkedHashSet<>();
    for (CssDeclaration declaration : PsiTreeUtil.findChildrenOfType(file, CssDeclaration.class)) {
      // Only isCustomProperty and an exact, case-sensitive name comparison decide a match.
      if (declaration.isCustomProperty() && name.equals(declaration.getPropertyName())) result.add(declaration);
    }
    // The index pass reaches stylesheets outside this file. The scope comes from CssUtil for the
    // file, so what it covers depends on that helper.
    for (CssDeclaration declaration : CssIndexUtil.findInScope(file.getProject(), CssUtil.getCompletionAndResolvingScopeForElement(file), CssDeclaration.class)) {
      if (declaration.isCustomProperty() && name.equals(declaration.getPropertyName())) result.add(declaration);
    }
    return PsiElementResolveResult.createResults(result);
  }

  @Nullable
  @Override
  public PsiElement resolve() {
    final ResolveResult[] results = multiResolve(false);
    // With several declarations of the same name, for example one in the file and one in another
    // stylesheet, resolve returns null while multiResolve still lists both.
    return results.length == 1 ? results[0].getElement() : null;
  }

  @NotNull
  @Override
  public String getUnresolvedMessagePattern() {
    // This is a MessageFormat pattern: {0} is filled with the reference text, and each doubled
    // quote prints as one quote.
    return "Cannot find custom property ''{0}''";
  }
}
