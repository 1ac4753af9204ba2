// Stand-in for the host platform: a wildcard type argument, ?, ? extends T, ? super T.
package com.intellij.psi;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class PsiWildcardType extends PsiType {
  private final PsiType myBound;
  private final boolean myExtends;

  public PsiWildcardType(@Nullable PsiType bound, boolean isExtends) {
    myBound = bound;
    myExtends = isExtends;
  }

  @Nullable
  public PsiType getBound() {
    return myBound;
  }

  public boolean isExtends() {
    return myBound != null && myExtends;
  }

  public boolean isSuper() {
    return myBound != null && !myExtends;
  }

  public boolean isBounded() {
    return myBound != null;
  }

  /**
   * Null here for ? and ? super T; the platform's version gives java.lang.Object instead.
   */
  @Nullable
  public PsiType getExtendsBound() {
    return isExtends() ? myBound : null;
  }

  @NotNull
  @Override
  public String getCanonicalText() {
    return myBound == null ? "?" : (myExtends ? "? extends " : "? super ") + myBound.getCanonicalText();
  }

  @NotNull
  @Override
  public String getPresentableText() {
    return myBound == null ? "?" : (myExtends ? "? extends " : "? super ") + myBound.getPresentableText();
  }
}
