// Stand-in for the host platform: a resolve result that holds its target.
package com.intellij.psi;

import org.jetbrains.annotations.NotNull;

import java.util.Collection;

/**
 * Unlike the host's class, this stub has no equals or hashCode, so two results for one element
 * compare unequal.
 */
public class PsiElementResolveResult implements ResolveResult {
  private final PsiElement myElement;
  private final boolean myValid;

  public PsiElementResolveResult(@NotNull PsiElement element) {
    this(element, true);
  }

  public PsiElementResolveResult(@NotNull PsiElement element, boolean validResult) {
    myElement = element;
    myValid = validResult;
  }

  @NotNull
  @Override
  public PsiElement getElement() {
    return myElement;
  }

  @Override
  public boolean isValidResult() {
    return myValid;
  }

  @NotNull
  public static ResolveResult[] createResults(@NotNull PsiElement... elements) {
    return createResults(java.util.Arrays.asList(elements));
  }

  @NotNull
  public static ResolveResult[] createResults(@NotNull Collection<? extends PsiElement> elements) {
    ResolveResult[] results = new ResolveResult[elements.size()];
    int i = 0;
    for (PsiElement element : elements) results[i++] = new PsiElementResolveResult(element);
    return results;
  }
}
