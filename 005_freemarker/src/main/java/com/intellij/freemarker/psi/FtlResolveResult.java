package com.intellij.freemarker.psi;

import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiSubstitutor;
import com.intellij.psi.ResolveResult;
import com.intellij.psi.resolve.JavaMethodResolveHelper;

import org.jetbrains.annotations.NotNull;

/**
 * A resolve target together with what is wrong with it, if anything (a non-static member through a
 * class, an inapplicable method, a possibly undefined variable), and the generic substitution of
 * its qualifier.
 */
public class FtlResolveResult implements ResolveResult {
  public static final FtlResolveResult[] EMPTY_ARRAY = new FtlResolveResult[0];

  private final PsiElement myElement;
  private final JavaMethodResolveHelper.ErrorType myResolveError;
  private final PsiSubstitutor mySubstitutor;

  public FtlResolveResult(@NotNull PsiElement element, @NotNull JavaMethodResolveHelper.ErrorType resolveError, PsiSubstitutor substitutor) {
    myElement = element;
    myResolveError = resolveError;
    // A null substitutor is stored as EMPTY, so getSubstitutor never returns null.
    mySubstitutor = substitutor == null ? PsiSubstitutor.EMPTY : substitutor;
  }

  @NotNull
  @Override
  public PsiElement getElement() {
    return myElement;
  }

  @Override
  public boolean isValidResult() {
    // Any error makes the result invalid, even a possibly undefined variable, though getElement
    // still returns the target.
    return myResolveError == JavaMethodResolveHelper.ErrorType.NONE;
  }

  @NotNull
  public JavaMethodResolveHelper.ErrorType getResolveError() {
    return myResolveError;
  }

  @NotNull
  public PsiSubstitutor getSubstitutor() {
    return mySubstitutor;
  }

  @Override
  public boolean equals(Object o) {
    // The substitutor takes no part in equality or in hashCode. Two results with the same target
    // and error are equal even when their substitutions differ.
    return o instanceof FtlResolveResult && myElement.equals(((FtlResolveResult)o).myElement) &&
           myResolveError == ((FtlResolveResult)o).myResolveError;
  }

  @Override
  public int hashCode() {
    return myElement.hashCode() * 31 + myResolveError.hashCode();
  }
}
