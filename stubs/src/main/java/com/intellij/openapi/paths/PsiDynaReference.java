// Stand-in for the host platform: a reference made of several path references over the same text (e.g. one per
// path resolver); it resolves to what any of them resolves to.
package com.intellij.openapi.paths;

import com.intellij.openapi.util.TextRange;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiPolyVariantReference;
import com.intellij.psi.PsiReference;
import com.intellij.psi.PsiReferenceBase;
import com.intellij.psi.ResolveResult;
import com.intellij.psi.PsiElementResolveResult;
import com.intellij.psi.impl.source.resolve.reference.impl.providers.PsiFileReference;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.ArrayList;
import java.util.List;

/**
 * Each added part sets this reference's range to its own, so the last part with a range wins;
 * multiResolve pools all parts' results, and resolve answers only when exactly one result came
 * back.
 */
public class PsiDynaReference<T extends PsiElement> extends PsiReferenceBase<T> implements PsiPolyVariantReference {
  private final List<PsiReference> myReferences = new ArrayList<>();

  public PsiDynaReference(@NotNull T element) {
    super(element, true);
  }

  public void addReference(@NotNull PsiReference reference) {
    myReferences.add(reference);
    TextRange range = reference.getRangeInElement();
    if (range != null) setRangeInElement(range);
  }

  @NotNull
  public List<PsiReference> getReferences() {
    return myReferences;
  }

  /** The last of the parts that is a file reference, or null. */
  @Nullable
  public PsiFileReference getLastFileReference() {
    for (int i = myReferences.size() - 1; i >= 0; i--) {
      if (myReferences.get(i) instanceof PsiFileReference) return (PsiFileReference)myReferences.get(i);
    }
    return null;
  }

  @Nullable
  @Override
  public PsiElement resolve() {
    ResolveResult[] results = multiResolve(false);
    return results.length == 1 ? results[0].getElement() : null;
  }

  @NotNull
  @Override
  public ResolveResult[] multiResolve(boolean incompleteCode) {
    List<ResolveResult> result = new ArrayList<>();
    for (PsiReference reference : myReferences) {
      if (reference instanceof PsiPolyVariantReference) {
        for (ResolveResult r : ((PsiPolyVariantReference)reference).multiResolve(incompleteCode)) result.add(r);
      }
      else {
        PsiElement target = reference.resolve();
        if (target != null) result.add(new PsiElementResolveResult(target));
      }
    }
    return result.toArray(ResolveResult.EMPTY_ARRAY);
  }
}
