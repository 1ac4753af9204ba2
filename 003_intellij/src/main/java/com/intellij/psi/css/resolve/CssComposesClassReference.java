/*
 * Resolves a class name from a CSS-modules composes value by scanning the whole PSI tree of one
 * file for class selectors with that exact name. The constructor fixes which file to search.
 * multiResolve does the scan, resolve narrows the result to a single target, and the unresolved
 * message reuses the same name.
 */
package com.intellij.psi.css.resolve;

import com.intellij.openapi.util.TextRange;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementResolveResult;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiPolyVariantReference;
import com.intellij.psi.PsiReferenceBase;
import com.intellij.psi.ResolveResult;
import com.intellij.psi.css.CssBundle;
import com.intellij.psi.css.CssClass;
import com.intellij.psi.css.CssSelectorSuffixType;
import com.intellij.psi.css.reference.CssReference;
import com.intellij.psi.util.PsiTreeUtil;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.ArrayList;
import java.util.List;

/**
 * A class name in a CSS-modules "composes" value: resolves to the class selectors of that name in the source file
 * (the file named after "from", when given) or else in the file of the element.
 */
public class CssComposesClassReference extends PsiReferenceBase<PsiElement> implements PsiPolyVariantReference, CssReference {
  /**
   * The file to search, or null to fall back to the element's own file at resolve time.
   */
  private final PsiFile mySourceFile;

  public CssComposesClassReference(@NotNull PsiElement element, @Nullable PsiFile sourceFile) {
    // The range spans the whole element text, so the canonical text is the full class name. Soft
    // is false, so an unresolved name is reported.
    super(element, TextRange.from(0, element.getTextLength()), false);
    mySourceFile = sourceFile;
  }

  @NotNull
  @Override
  public ResolveResult[] multiResolve(boolean incompleteCode) {
    final PsiFile file = mySourceFile != null ? mySourceFile : getElement().getContainingFile();
    if (file == null) return ResolveResult.EMPTY_ARRAY;
    final String name = getCanonicalText();
    final List<PsiElement> result = new ArrayList<>();
    // findChildrenOfType checks every CssClass in the file, at any depth. The type test keeps only
    // class selectors, and equals makes the name match case-sensitive.
    for (CssClass cssClass : PsiTreeUtil.findChildrenOfType(file, CssClass.class)) {
      if (cssClass.getType() == CssSelectorSuffixType.CLASS && name.equals(cssClass.getName())) result.add(cssClass);
    }
    return PsiElementResolveResult.createResults(result);
  }

  @Nullable
  @Override
  public PsiElement resolve() {
    final ResolveResult[] results = multiResolve(false);
    // Two or more matching selectors count as ambiguous and give null; callers that want every
    // target use multiResolve.
    return results.length == 1 ? results[0].getElement() : null;
  }

  @NotNull
  @Override
  public String getUnresolvedMessagePattern() {
    // The message is already formatted with the class name, so it carries no placeholder.
    return CssBundle.message("css.inspections.unresolved.class.message", getCanonicalText());
  }
}
